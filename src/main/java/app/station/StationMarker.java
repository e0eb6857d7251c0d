/*
 * Draws one map marker bitmap, for either a single station or a cluster, from the values given to
 * the constructor. createBitmap calls buildBitmap, which checks aggType first. A nonzero value
 * inflates a cluster layout and fills its count texts. Zero picks one station layout from the
 * isCams, isRenderTarget, isBeyond, isVip, isInstant and isStar flags, then fills a count line, a
 * price and an optional logo, each only if that layout contains the matching view. aggType,
 * availableCount, totalCount, isCams, isRenderTarget and isBeyond are unboxed without null checks,
 * so they must be non-null whenever their branch is reached.
 */
package app.station;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.TypefaceCompat;

import com.zalvira.map.util.BitmapUtils;
import com.zalvira.map.util.MALatLong;

import plugin.R;

import marker.BaseMarker;

public class StationMarker extends BaseMarker {

    /**
     * Fast and slow counts with their totals. A count appears in the split text only when its
     * total is non-null and above 0. The beyond layouts ignore the totals and add the two counts,
     * treating null as 0.
     */
    public final Integer fastCount;
    public final Integer fastTotalCount;
    public final Integer slowCount;
    public final Integer slowTotalCount;
    public final Integer index;
    /**
     * Shown in the price view when the layout has one. Null shows as an empty string.
     */
    public final String priceText;
    public final Boolean isCams;
    public final Boolean isStar;
    public final Boolean isInstant;
    public final Boolean isVip;
    public final Boolean isActivity;
    public final Boolean isActivityLogo;
    public final Boolean isBeyond;
    public final Boolean isRenderTarget;
    public final Boolean isReserved;
    public final Integer stubGroupCount;
    /**
     * Zero selects a station marker, and 1 to 4 select a cluster layout. Any other nonzero value
     * returns the type1 layout as inflated, with none of its texts set.
     */
    public final Integer aggType;
    /**
     * Read only for aggType 1, which shows it next to totalCount. totalCount is used by cluster
     * types 1 to 4.
     */
    public final Integer availableCount;
    public final Integer totalCount;

    public StationMarker(Context context,
                         MALatLong maLatLong,
                         Integer fastCount,
                         Integer fastTotalCount,
                         Integer slowCount,
                         Integer slowTotalCount,
                         Boolean isCams,
                         Integer index,
                         String title,
                         Boolean isReserved,
                         Boolean isRenderTarget,
                         Boolean isActivity,
                         Boolean isBeyond,
                         Boolean isActivityLogo,
                         Boolean isInstant,
                         Boolean isVip,
                         Integer aggType,
                         Integer availableCount,
                         Integer totalCount,
                         Integer stubGroupCount,
                         String priceText,
                         Boolean isStar) {

        // The parameter order differs from the field order. Callers must match the parameter list,
        // not the field list. title goes to BaseMarker together with the context and position.
        super(context, maLatLong, title);
        this.fastCount = fastCount;
        this.fastTotalCount = fastTotalCount;
        this.slowCount = slowCount;
        this.slowTotalCount = slowTotalCount;
        this.index = index;
        this.isCams = isCams;
        this.isReserved = isReserved;
        this.isRenderTarget = isRenderTarget;
        this.isActivity = isActivity;
        this.isBeyond = isBeyond;
        this.isActivityLogo = isActivityLogo;
        this.isInstant = isInstant;
        this.isVip = isVip;
        this.aggType = aggType;
        this.availableCount = availableCount;
        this.totalCount = totalCount;
        this.stubGroupCount = stubGroupCount;
        this.priceText = priceText;
        this.isStar = isStar;

    }

    @Override
    public Bitmap createBitmap() {
        // The bitmap is rebuilt from the fields on every call, so no result is cached between
        // calls.
        return buildBitmap();
    }

    public final Bitmap buildBitmap() {
        // Loaded once per call and applied to every text view that is set below.
        Typeface typeface = TypefaceCompat.createFromResourcesFontFile(getContext(), getContext().getResources(), R.font.din_500_medium, "", 0);

        //聚合图标
        if (aggType != 0) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The type1 layout is inflated first and kept for aggType 1. Types 2 to 4 replace it
            // with their own layout.
            FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.ma_station_agg_type1, null);
            if (1 == aggType) {
                TextView aCount = layout.findViewById(R.id.stub_available_count);//可用数量
                // Values above 999 are capped at "999+". For example, 1200 shows "999+" and 42
                // shows "42".
                if (availableCount > 999) {
                    aCount.setText("999+");
                } else {
                    aCount.setText(availableCount + "");
                }
                // Any count of 10 or more, including 100 and above, gets font_12. Counts up to 9
                // keep the size the layout defines.
                if (availableCount > 9) {
                    aCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.font_12));
                } else if (availableCount > 99) {
                    aCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.font_11));
                }
                aCount.setTypeface(typeface, Typeface.BOLD);
                // The total uses regular weight, unlike the bold available count. It shrinks to
                // font_8 only above 100, so a total of exactly 100 keeps the layout size.
                TextView tCount = layout.findViewById(R.id.stub_total_count);
                if (totalCount > 999) {
                    tCount.setText("999+");
                } else {
                    tCount.setText(totalCount + "");
                }
                tCount.setTypeface(typeface);
                if (totalCount > 100) {
                    tCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.font_8));
                }
            } else if (2 == aggType) {
                layout = (FrameLayout) inflater.inflate(R.layout.ma_station_agg_type2, null);
                TextView tCount = layout.findViewById(R.id.stub_total_count);
                // Types 2 to 4 share a higher cap. 12000 shows "9999+", and any total above 999
                // uses font_15. For example, 1500 shows "1500" at font_15, while 800 keeps the
                // layout size.
                if (totalCount > 9999) {
                    tCount.setText("9999+");
                } else {
                    tCount.setText(totalCount + "");
                }
                if (totalCount > 999) {
                    tCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.font_15));
                } else if (totalCount > 9999) {
                    tCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.font_12));
                }
                tCount.setTypeface(typeface, Typeface.BOLD);
            } else if (3 == aggType) {
                // Same text and size rules as aggType 2. Only the inflated layout differs.
                layout = (FrameLayout) inflater.inflate(R.layout.ma_station_agg_type3, null);
                TextView tCount = layout.findViewById(R.id.stub_total_count);
                if (totalCount > 9999) {
                    tCount.setText("9999+");
                } else {
                    tCount.setText(totalCount + "");
                }
                if (totalCount > 999) {
                    tCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.font_15));
                } else if (totalCount > 9999) {
                    tCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.font_12));
                }
                tCount.setTypeface(typeface, Typeface.BOLD);
            } else if (4 == aggType) {
                // Same text and size rules as aggType 2, on the type4 layout.
                layout = (FrameLayout) inflater.inflate(R.layout.ma_station_agg_type4, null);
                TextView tCount = layout.findViewById(R.id.stub_total_count);
                if (totalCount > 9999) {
                    tCount.setText("9999+");
                } else {
                    tCount.setText(totalCount + "");
                }
                if (totalCount > 999) {
                    tCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.font_15));
                } else if (totalCount > 9999) {
                    tCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.font_12));
                }
                tCount.setTypeface(typeface, Typeface.BOLD);
            }
            // Clusters return here, so none of the station price, logo or count views below are
            // touched for them.
            return BitmapUtils.getViewBitmap(layout);
        }

        //站点图标
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every branch below inflates its own layout and replaces this one.
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.ma_station_marker_cams, null);
        // Builds the count line that goes into station_number_desc_textView.
        StringBuilder text = new StringBuilder();
        if (isCams) {
            if (isRenderTarget) {
                //渲染点
                layout = (FrameLayout) inflater.inflate(R.layout.ma_station_marker_cams_render_target, null);
                if (isVip != null && isVip) {
                    if (isInstant != null && isInstant && isStar != null && isStar) {
                        layout = (FrameLayout) inflater.inflate(R.layout.ma_station_marker_cams_render_target_vip_star_instant, null);
                    } else if (isInstant != null && isInstant) {
                        layout = (FrameLayout) inflater.inflate(R.layout.ma_station_marker_cams_render_target_vip_instant, null);
                    } else if (isStar != null && isStar) {
                        layout = (FrameLayout) inflater.inflate(R.layout.ma_station_marker_cams_render_target_vip_star, null);
                    } else {
                        layout = (FrameLayout) inflater.inflate(R.layout.ma_station_marker_cams_render_target_vip, null);
                    }
                } else {
                    if (isInstant != null && isInstant && isStar != null && isStar) {
                        layout = (FrameLayout) inflater.inflate(R.layout.ma_station_marker_cams_render_target_star_instant, null);
                    } else if (isInstant != null && isInstant) {
                        layout = (FrameLayout) inflater.inflate(R.layout.ma_station_marker_cams_render_target_instant, null);
                    } else if (isStar != null && isStar) {
                        layout = (FrameLayout) inflater.inflate(R.layout.ma_station_marker_cams_render_target_star, null);
                    }
                }
                // Not every layout has this view. When it is missing, no logo is set. When neither
                // VIP nor an activity flag is true, the logo keeps whatever image the layout
                // defines.
                ImageView logo = layout.findViewById(R.id.logo_iv);
                if (logo != null && isVip != null && isVip) {//VIP优先于活动
                    logo.setImageResource(R.drawable.map_ic_vipbig);
                    logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (logo != null && ((isActivity != null && isActivity) || (isActivityLogo != null && isActivityLogo))) {
                    logo.setImageResource(R.drawable.map_ic_activitybig);
                    logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // A count is shown only when its total is above 0. The separator space is added
                // only after a fast part, for example "快 5 慢 3" or "慢 3".
                if (fastCount != null && fastTotalCount != null && fastTotalCount > 0) {
                    text.append("快 ").append(fastCount);
                }
                if (slowCount != null && slowTotalCount != null && slowTotalCount > 0) {
                    text.append(text.length() > 0 ? " 慢 " : "慢 ").append(slowCount);
                }
            } else if (isBeyond) {
                // Beyond markers show one sum instead of the split fast and slow text. For
                // example, fast 2 and slow null give "2", whatever the totals are.
                layout = (FrameLayout) inflater.inflate(R.layout.ma_station_marker_cams_beyond, null);
                text.append((fastCount == null ? 0 : fastCount) + (slowCount == null ? 0 : slowCount));
            } else {
                // Unlike the render-target branch, a VIP station that is neither instant nor star
                // keeps this plain layout rather than a separate VIP variant.
                layout = (FrameLayout) inflater.inflate(R.layout.ma_station_marker_cams, null);
                if (isVip != null && isVip) {
                    if (isInstant != null && isInstant && isStar != null && isStar) {
                        layout = (FrameLayout) inflater.inflate(R.layout.ma_station_marker_cams_vip_star_instant, null);
                    } else if (isInstant != null && isInstant) {
                        layout = (FrameLayout) inflater.inflate(R.layout.ma_station_marker_cams_vip_instant, null);
                    } else if (isStar != null && isStar) {
                        layout = (FrameLayout) inflater.inflate(R.layout.ma_station_marker_cams_vip_star, null);
                    }
                } else {
                    if (isInstant != null && isInstant && isStar != null && isStar) {
                        layout = (FrameLayout) inflater.inflate(R.layout.ma_station_marker_cams_star_instant, null);
                    } else if (isInstant != null && isInstant) {
                        layout = (FrameLayout) inflater.inflate(R.layout.ma_station_marker_cams_instant, null);
                    } else if (isStar != null && isStar) {
                        layout = (FrameLayout) inflater.inflate(R.layout.ma_station_marker_cams_star, null);
                    }
                }
                ImageView logo = layout.findViewById(R.id.logo_iv);
                if (logo != null && isVip != null && isVip) {//VIP优先于活动
                    logo.setImageResource(R.drawable.map_ic_vipbig);
                    logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (logo != null && ((isActivity != null && isActivity) || (isActivityLogo != null && isActivityLogo))) {
                    logo.setImageResource(R.drawable.map_ic_activitybig);
                    logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // Same count-line rule as the render-target branch: fast 0 with a total of 4 still
                // shows "快 0", because only the total is tested.
                if (fastCount != null && fastTotalCount != null && fastTotalCount > 0) {
                    text.append("快 ").append(fastCount);
                }
                if (slowCount != null && slowTotalCount != null && slowTotalCount > 0) {
                    text.append(text.length() > 0 ? " 慢 " : "慢 ").append(slowCount);
                }
            }
        } else {
            // Non-cams stations have fewer layouts. There is no VIP, instant, star or logo
            // handling here, only the layout choice and the count line.
            if (isRenderTarget) {
                //渲染点
                layout = (FrameLayout) inflater.inflate(R.layout.ma_station_marker_other_render_target, null);
                if (fastCount != null && fastTotalCount != null && fastTotalCount > 0) {
                    text.append("快 ").append(fastCount);
                }
                if (slowCount != null && slowTotalCount != null && slowTotalCount > 0) {
                    text.append(text.length() > 0 ? " 慢 " : "慢 ").append(slowCount);
                }
            } else if (isBeyond) {
                layout = (FrameLayout) inflater.inflate(R.layout.ma_station_marker_other_beyond, null);
                // Same sum as the cams beyond branch, on the non-cams beyond layout.
                text.append((fastCount == null ? 0 : fastCount) + (slowCount == null ? 0 : slowCount));
            } else {
                layout = (FrameLayout) inflater.inflate(R.layout.ma_station_marker_other, null);
                if (fastCount != null && fastTotalCount != null && fastTotalCount > 0) {
                    text.append("快 ").append(fastCount);
                }
                if (slowCount != null && slowTotalCount != null && slowTotalCount > 0) {
                    text.append(text.length() > 0 ? " 慢 " : "慢 ").append(slowCount);
                }
            }
        }


        // The price unit and price are filled only in layouts that contain these views. Elsewhere
        // the lookup returns null and the step is skipped.
        TextView pu = layout.findViewById(R.id.station_price_unit_textView);
        if (pu != null) {
            pu.setText("￥");
            pu.setTypeface(typeface);
        }

        TextView pt = layout.findViewById(R.id.station_price_textView);
        if (pt != null) {
            // Passing "" for a null priceText overwrites any placeholder text the layout defines.
            pt.setText(priceText != null ? priceText : "");
            pt.setTypeface(typeface);
        }
        // Text may be empty when neither total is above 0.
        TextView tv = layout.findViewById(R.id.station_number_desc_textView);
        if (tv != null) {
            tv.setText(text);
            tv.setTypeface(typeface);
        }

        // The layout was inflated without a parent, so BitmapUtils.getViewBitmap receives a view
        // that is not attached to any window.
        return BitmapUtils.getViewBitmap(layout);
    }
}
