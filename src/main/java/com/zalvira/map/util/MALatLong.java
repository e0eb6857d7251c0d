/*
 * Holds one coordinate and the system it is given in. The fields have getters but no setters, so
 * once an instance is built it changes only if Gson fills it while parsing. toString is for logs.
 */
package com.zalvira.map.util;

/**
 * A coordinate with the system it is given in. Gson reads and writes it as
 * {"latitude":..,"longitude":..,"type":"BD09LL"}.
 */
public class MALatLong {
    /**
     * Gson writes the constant's name, e.g. BD09LL; a JSON object without a type leaves the field
     * null.
     */
    public enum Type {
        WGS84LL, GCJ02LL, BD09LL
    }

    private double latitude;
    private double longitude;
    private Type type;

    public MALatLong(double latitude, double longitude, Type type) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return "MALatLong{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", type=" + type +
                '}';
    }
}
