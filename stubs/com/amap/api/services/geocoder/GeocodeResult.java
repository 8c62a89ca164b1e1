package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK's GeocodeResult (not served by any registry); the app reads
 * nothing from it.
 */
public class GeocodeResult {
}
