package com.zalvira.map.engine.model;

/**
 * Marker anchor as fractions of the icon, parsed by Gson from {"x":0.5,"y":1.0}.
 */
public class Anchor {
    public float x;
    public float y;
}
