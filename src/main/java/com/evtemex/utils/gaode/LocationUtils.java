/*
 * Static helpers for great-circle distance and for the current position kept in SharedPreferences.
 * When `GlobalVar.simulationMode` is "1", a non-empty simulated coordinate replaces the real one.
 * Coordinates are stored as strings and parsed into `MLocation`. Distances use -1 as the "unknown"
 * value, which `formatDistance` renders as "--".
 */
package com.evtemex.utils.gaode;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.etc.GlobalVar;

public class LocationUtils {

    /**
     * Sentinel returned when no current position can be parsed.
     */
    public static final int INVALID_DISTANCE = -1;
    /**
     * 纬度、经度
     *
     * @return 返回距离 km
     */
    public static double calcDistance(double lat, double lng, double realLat, double lonReal) {

        double radLat1 = toRadians(lat);
        double radLat2 = toRadians(realLat);
        double a = radLat1 - radLat2;
        double b = toRadians(lng) - toRadians(lonReal);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * 6378.137;
        return s;
    }

    private static double toRadians(double degrees){
        return degrees * Math.PI / 180;
    }

    /**
     * Returns -1 when the current position is missing or unparsable.
     */
    public static double getDistanceFromCurrent(double toLatitude, double toLongitude){

        double distance = INVALID_DISTANCE;
        MLocation currentLocation = getCurrentLocation();
        if(currentLocation != null) {

            distance = calcDistance(toLatitude, toLongitude,
                    currentLocation.getLatitude(), currentLocation.getLongitude());
        }
        return distance;
    }

    public static String getFormattedDistance(double toLatitude, double toLongitude){
        double distance = getDistanceFromCurrent(toLatitude,toLongitude);

        return formatDistance(distance);
    }

    /**
     * Float.MIN_VALUE is the smallest positive float, so only -1 itself maps to "--". Other values
     * get one decimal in the default locale, so 12.36 becomes "12.4".
     */
    public static String formatDistance(double distance) {
        if(Math.abs(distance - INVALID_DISTANCE) < Float.MIN_VALUE){
            return "--";
        }else{
            return String.format("%.1f",distance);
        }
    }

    /**
     * Returns a new object per call, or null if either stored value is missing or not a number.
     */
    public static MLocation getCurrentLocation() {
        MLocation currentLocation = new MLocation();
        try {
            String currentLat = LocationUtils.getLatitude();
            String currentLon = LocationUtils.getLongitude();

            currentLocation.setLatitude(Double.parseDouble(currentLat));
            currentLocation.setLongitude(Double.parseDouble(currentLon));

        } catch (Exception e) {
            currentLocation = null;
        }
        return currentLocation;
    }


    private static final String REAL_CITY_CODE_KEY = "REAL_CITY_CODE_KEY";
    private static final String LATITUDE_KEY = "LATITUDE_KEY";
    private static final String LONGITUDE_KEY = "LONGITUDE_KEY";
    private static final String SIMULATION_LATITUDE_KEY = "SIMULATION_LATITUDE_KEY";
    private static final String SIMULATION_LONGITUDE_KEY = "SIMULATION_LONGITUDE_KEY";

    /**
     * Empty string when nothing is stored.
     */
    public static String getRealCityCode() {
        SharedPreferences sp = SharePreferenceHelper.getInstance().getPreferences();
        return sp.getString(REAL_CITY_CODE_KEY, "");
    }

    /**
     * In simulation mode a non-empty simulated latitude wins; otherwise the stored real latitude,
     * or `defaultLat` if none is stored.
     */
    public static String getLatitudeOrDefault(String defaultLat) {
        String latitude = "";
        if (GlobalVar.simulationMode.equals("1")) {
            latitude = getSimulationLatitude();
        }
        final SharedPreferences sp = SharePreferenceHelper.getInstance().getPreferences();
        return TextUtils.isEmpty(latitude) ? sp.getString(LATITUDE_KEY, defaultLat) : latitude;
    }

    /**
     * Empty outside simulation mode, even when a simulated value is stored.
     */
    public static String getSimulationLatitude() {
        String latitude = "";
        if (GlobalVar.simulationMode.equals("1")) {
            final SharedPreferences sp = SharePreferenceHelper.getInstance().getPreferences();
            latitude = sp.getString(SIMULATION_LATITUDE_KEY, "");
        }
        return latitude;
    }

    public static String getLatitude() {
        return getLatitudeOrDefault("");
    }

    public static String getLongitudeOrDefault(String defaultLng) {
        String longitude = "";
        if (GlobalVar.simulationMode.equals("1")) {
            longitude = getSimulationLongitude();
        }
        final SharedPreferences sp = SharePreferenceHelper.getInstance().getPreferences();
        return TextUtils.isEmpty(longitude) ? sp.getString(LONGITUDE_KEY, defaultLng) : longitude;
    }

    public static String getSimulationLongitude() {
        String longitude = "";
        if (GlobalVar.simulationMode.equals("1")) {
            final SharedPreferences sp = SharePreferenceHelper.getInstance().getPreferences();
            longitude = sp.getString(SIMULATION_LONGITUDE_KEY, "");
        }
        return longitude;
    }

    public static String getLongitude() {
        return getLongitudeOrDefault("");
    }

    /**
     * `apply` updates memory at once and writes to disk in the background. The values take effect
     * only while simulation mode is "1".
     */
    public static void setSimulationLocation(String latitudeSim, String longitudeSim) {
        SharedPreferences.Editor sp = SharePreferenceHelper.getInstance().getEditor();
        sp.putString(SIMULATION_LATITUDE_KEY, latitudeSim);
        sp.putString(SIMULATION_LONGITUDE_KEY, longitudeSim);
        sp.apply();
    }

    /**
     * Empty strings make the getters fall back to the real coordinates.
     */
    public static void clearSimulationLocation() {
        SharedPreferences.Editor sp = SharePreferenceHelper.getInstance().getEditor();
        sp.putString(SIMULATION_LATITUDE_KEY, "");
        sp.putString(SIMULATION_LONGITUDE_KEY, "");
        sp.apply();
    }

    /**
     * Boxed values stay null until set.
     */
    public static class MLocation{
        private Double latitude;
        private Double longitude;

        public Double getLatitude() {
            return this.latitude;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public Double getLongitude() {
            return this.longitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }
    }
}
