package com.evtemex.beacon;

/**
 * Key-value data for one beacon plus coordinates. set records changes, isDirty reports them, and
 * sync pushes them and reports through the callback.
 */
public interface BeaconData {
    /**
     * Syncs the beacon data and reports the result to the callback
     */
    public void sync(BeaconDataNotifier callback);

    /**
     * Retrieves data from the current BeaconData instance
     */
    public String get(String key);

    /**
     * Sets a new value into the BeaconData object for synching
     */
    public void set(String key, String value);

    /**
     * Whether or not the BeaconData has been modified
     * @return isDirty
     */
    public boolean isDirty();

    /**
     * Sets the latitude
     */
    public void setLatitude(Double latitude);

    /**
     * Sets the longitude
     */
    public void setLongitude(Double longitude);

    /**
     * Gets the current value of the latitude
     * @return latitude
     */
    public Double getLatitude();

    /**
     * Gets the current value of the longitude
     * @return longitude
     */
    public Double getLongitude();
}
