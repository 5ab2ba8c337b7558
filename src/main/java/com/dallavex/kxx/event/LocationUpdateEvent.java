/*
 * Carries no data; subscribers react to the event type alone.
 */
package com.dallavex.kxx.event;

public class LocationUpdateEvent {
}
