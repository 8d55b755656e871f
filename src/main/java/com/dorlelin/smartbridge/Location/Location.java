package com.dorlelin.smartbridge.Location;

/**
 * One row of the location table in the local database. Every value is kept as given, with no
 * checks.
 */
public class Location {

    /**
     * Mirrors the _id column; stays 0 until setId is called, because the long constructor never
     * assigns it.
     */
    private int id;
    private String name;
    private String geofence;
    private String latitude;
    private String longitude;
    /**
     * The gateway id the user signs in with, stored in the text column named id (not _id).
     */
    private String serverId;
    /**
     * Kept as typed. FTPHelper reads it back as the gateway login password.
     */
    private String password;

    /**
     * Used by the data source when reading rows, which then fills every field through the setters.
     */
    public Location() {

    }

    /**
     * Parameter order matches the column order used by the data source, apart from the missing
     * _id.
     */
    public Location(String name, String geofence, String latitude, String longitude, String serverId, String password) {
        this.name = name;
        this.geofence = geofence;
        this.latitude = latitude;
        this.longitude = longitude;
        this.serverId = serverId;
        this.password = password;
    }

    public int getId() {
        return id;
    }

    /**
     * Set by the data source from _id. A Location that was never read from the table keeps 0.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGeofence() {
        return geofence;
    }

    public void setGeofence(String geofence) {
        this.geofence = geofence;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getServerId() {
        return serverId;
    }

    /**
     * For locations saved at login, this holds the same text as the name.
     */
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
