// Stand-in for AMap map SDK: a latitude/longitude pair (GCJ-02).
package com.amap.api.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * This stub does not clamp latitude or wrap longitude, unlike the AMap SDK's LatLng.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LatLng && ((LatLng) o).latitude == latitude && ((LatLng) o).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
