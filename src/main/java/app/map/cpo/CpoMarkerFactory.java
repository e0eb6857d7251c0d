/*
 * Builds a StationMarker by passing every argument, in the same order, straight to its constructor; it
 * adds no defaults and no checks.
 */
package app.map.cpo;

import android.content.Context;

import com.zalvira.map.util.MALatLong;

import app.station.StationMarker;

public class CpoMarkerFactory {
    /**
     * 获取CPO点;
     */
    public static StationMarker createCpoMarker(Context context, MALatLong position
            , Integer dcAvailableCnt, Integer dcTotalCnt, Integer acAvailableCnt, Integer acTotalCnt
            , Boolean isCams, Integer index, String id, Boolean isReserved
            , Boolean isCpoDetailClicked, Boolean isDiscount, Boolean beyondDistance, Boolean redEnvelope
            , Boolean isVinPlugAndCharge, Boolean isVipMemberStation
            , Integer aggType, Integer stubUsefulCount, Integer stubCount, Integer stubGroupCount
            , String currentPrice, Boolean isStarStation) {
        // The boxed arguments are forwarded as given, so nulls reach StationMarker unchanged.
        return new StationMarker(context, position
                , dcAvailableCnt, dcTotalCnt
                , acAvailableCnt, acTotalCnt
                , isCams, index, id, isReserved
                , isCpoDetailClicked, isDiscount, beyondDistance, redEnvelope
                , isVinPlugAndCharge, isVipMemberStation
                , aggType, stubUsefulCount, stubCount, stubGroupCount
                , currentPrice, isStarStation);
    }
}
