// Stand-in for AMap search SDK's GeocodeResult (forward geocoding is never started, so never built).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
