/*
 * A mutable latitude and longitude pair held in public fields.
 */
package com.dallavex.kxx.data.entity;

public class LatlngPoint {
    public double lat;
    public double lng;
}
