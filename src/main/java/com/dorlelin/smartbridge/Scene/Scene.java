package com.dorlelin.smartbridge.Scene;

/**
 * One row of the scene table. Every value, the favorite flag and the timer fields included, is
 * kept as text, so callers compare and parse the strings themselves.
 */
public class Scene {

    /**
     * Mirrors the _id column; stays 0 until setId is called, because the long constructor never
     * assigns it.
     */
    private int id;
    private String name;
    private String iconName;
    /**
     * Holds the string "true" for scenes that getAllFavoriteScenes should return.
     */
    private String favorite;
    /**
     * The timer flag is text like the rest. The tests store "" or "false" for scenes without a
     * timer.
     */
    private String timer;
    /**
     * Hour and minute are text, so "07" and "7" differ as strings even though they parse to the
     * same number.
     */
    private String hour;
    private String minute;
    /**
     * One text field per weekday. The tests pass "" for every day when no timer is set.
     */
    private String monday;
    private String tuesday;
    private String wednesday;
    private String thursday;
    private String friday;
    private String saturday;
    private String sunday;

    /**
     * Used by the data source when reading rows, which then fills every field through the setters.
     */
    public Scene() {

    }

    /**
     * Parameter order matches the column order used by the data source, apart from the missing
     * _id.
     */
    public Scene(String name, String iconName, String favorite, String timer, String hour, String minute, String monday, String tuesday, String wednesday, String thursday, String friday, String saturday, String sunday) {
        this.name = name;
        this.iconName = iconName;
        this.favorite = favorite;
        this.timer = timer;
        this.hour = hour;
        this.minute = minute;
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.friday = friday;
        this.saturday = saturday;
        this.sunday = sunday;
    }

    /**
     * Returns 0 for a Scene built with the long constructor and not yet read back. The tests take
     * ids from getLastSceneId.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    /**
     * Returns the stored text unchanged: "true", "false", or null for a Scene made with the empty
     * constructor whose setter was never called.
     */
    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getMonday() {
        return monday;
    }

    public void setMonday(String monday) {
        this.monday = monday;
    }

    public String getTuesday() {
        return tuesday;
    }

    public void setTuesday(String tuesday) {
        this.tuesday = tuesday;
    }

    public String getWednesday() {
        return wednesday;
    }

    public void setWednesday(String wednesday) {
        this.wednesday = wednesday;
    }

    public String getThursday() {
        return thursday;
    }

    public void setThursday(String thursday) {
        this.thursday = thursday;
    }

    public String getFriday() {
        return friday;
    }

    public void setFriday(String friday) {
        this.friday = friday;
    }

    public String getSaturday() {
        return saturday;
    }

    public void setSaturday(String saturday) {
        this.saturday = saturday;
    }

    public String getSunday() {
        return sunday;
    }

    public void setSunday(String sunday) {
        this.sunday = sunday;
    }
}
