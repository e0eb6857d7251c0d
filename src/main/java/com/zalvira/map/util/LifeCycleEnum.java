package com.zalvira.map.util;

/**
 * The lifecycle events Flutter sends to lifeCycleEvent, by name.
 */
public enum LifeCycleEnum {
    RESUME, PAUSED, DISPOSE
}
