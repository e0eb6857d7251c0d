/*
 * Turns a PoiItemV2 search hit into a point of interest that is itself an MALatLong. The
 * constructor copies the location, region names, address, ids, type and business details from the
 * hit. Each field then has a getter and a setter. The constructor leaves adcode and distance
 * alone, so they stay null and 0 until their setters run.
 */
package com.zalvira.map.engine.model;

import com.amap.api.services.core.PoiItemV2;
import com.zalvira.map.util.MALatLong;

public class MaPoiItem extends MALatLong {
    //省份名称
    private String province;

    //城市名称
    private String city;

    //区片名称
    private String district;

    //区域编码
    private String adcode;

    //地址信息
    private String address;

    //POI的id
    private String uid;

    //POI的title名称
    private String name;

    //POI点类型编码
    private String typeCode;

    //POI点类型
    private String typeDes;

    //POI点商家信息
    //商家评分
    private String rating;

    //图片url
    private String photo;

    //POI点商家信息
    //今日营业时间
    private String opentimeToday;

    //POI点商家信息
    //一周营业时间
    private String opentimeWeek;

    //POI点商家信息
    //商家电话
    private String tel;

    //距离
    private long distance;


    /**
     * Coordinates come from getLatLonPoint() and are tagged Type.GCJ02LL in the superclass. A null
     * item or point throws NullPointerException before any field is set. The district comes from
     * getAdName, the address from getSnippet, the uid from getPoiId and the name from getTitle,
     * each copied as given.
     */
    public MaPoiItem(PoiItemV2 item) {
        super(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(), Type.GCJ02LL);
        this.province = item.getProvinceName();
        this.city = item.getCityName();
        this.district = item.getAdName();

        this.address = item.getSnippet();
        this.uid = item.getPoiId();
        this.name = item.getTitle();

        this.typeCode = item.getTypeCode();
        this.typeDes = item.getTypeDes();

        // Each business-derived field (rating, today's and weekly opening times, phone) falls back
        // to null when getBusiness() returns null. The check is repeated per field, so
        // getBusiness() is called again for every one.
        this.rating = item.getBusiness() == null ? null : item.getBusiness().getmRating();
        // Only the first photo's URL is kept; a null or empty photo list gives null. For example,
        // with two photos the URL at index 0 is stored and the second is ignored.
        this.photo = (item.getPhotos() != null && item.getPhotos().size() > 0) ? item.getPhotos().get(0).getUrl() : null;
        this.opentimeToday = item.getBusiness() == null ? null : item.getBusiness().getOpentimeToday();
        this.opentimeWeek = item.getBusiness() == null ? null : item.getBusiness().getOpentimeWeek();
        this.tel = item.getBusiness() == null ? null : item.getBusiness().getTel();
    }

    public String getAdcode() {
        return adcode;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public long getDistance() {
        return distance;
    }

    public String getDistrict() {
        return district;
    }

    public String getName() {
        return name;
    }

    public String getOpentimeToday() {
        return opentimeToday;
    }

    public String getOpentimeWeek() {
        return opentimeWeek;
    }

    public String getPhoto() {
        return photo;
    }

    public String getProvince() {
        return province;
    }

    public String getRating() {
        return rating;
    }

    public String getTel() {
        return tel;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public String getUid() {
        return uid;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpentimeToday(String opentimeToday) {
        this.opentimeToday = opentimeToday;
    }

    public void setOpentimeWeek(String opentimeWeek) {
        this.opentimeWeek = opentimeWeek;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setTypeDes(String typeDes) {
        this.typeDes = typeDes;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
