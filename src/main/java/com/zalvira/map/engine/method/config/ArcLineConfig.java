/*
 * Carries the start, passing and end points of an arc path plus its color string and stroke width.
 * The class declares only getters, so nothing inside it assigns these fields.
 */
package com.zalvira.map.engine.method.config;

import com.zalvira.map.util.MALatLong;

/**
 * 圆弧型路径
 */
public class ArcLineConfig {
    /**
     * 路径开始点
     */
    private MALatLong startPoint;
    /**
     * 路径途径点
     */
    private MALatLong passedPoint;
    /**
     * 路径结束点
     */
    private MALatLong endPoint;

    /**
     * 路径颜色
     */
    private String color;
    /**
     * 路径线宽
     */
    private double strokeWidth;

    /**
     * The color is returned exactly as stored; this class does not parse or check it.
     */
    public String getColor() {
        return color;
    }

    public MALatLong getEndPoint() {
        return endPoint;
    }

    public MALatLong getPassedPoint() {
        return passedPoint;
    }

    public MALatLong getStartPoint() {
        return startPoint;
    }

    public double getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Lists all five fields; each point prints through its own toString, or as "null".
     */
    @Override
    public String toString() {
        return "ArcLineConfig{" +
                "startPoint=" + startPoint +
                ", passedPoint=" + passedPoint +
                ", endPoint=" + endPoint +
                ", color='" + color + '\'' +
                ", strokeWidth=" + strokeWidth +
                '}';
    }
}
