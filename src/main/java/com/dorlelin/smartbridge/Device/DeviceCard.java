/*
 * A mutable record describing how one device appears as a card. It holds the device id, photo and
 * names, a status string, an int view value, a selected flag and a set value, with plain getters
 * and setters and no logic of its own.
 */
package com.dorlelin.smartbridge.Device;

public class DeviceCard {

    private int deviceId;
    private String devicePhoto;
    private String deviceName;
    private String roomName;
    /**
     * In "Add Devices" mode the view holder compares this to exactly "Off" and flips it between
     * "Off" and "On". Any other value, including a different case, counts as not "Off".
     */
    private String status;
    private int cardView;
    /**
     * This is a boxed Boolean, so it can be null (the no-arg constructor leaves it null), and
     * unboxing a null value throws.
     */
    private Boolean selected;
    private String setValue;

    public DeviceCard() {

    }

    public DeviceCard(int deviceId,String devicePhoto, String deviceName, String roomName,String status,int cardView,Boolean selected,String setValue) {
        this.deviceId = deviceId;
        this.devicePhoto = devicePhoto;
        this.deviceName = deviceName;
        this.roomName = roomName;
        this.status = status;
        this.cardView = cardView;
        this.selected=selected;
        this.setValue=setValue;
    }


    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDevicePhoto() {
        return devicePhoto;
    }

    public void setDevicePhoto(String devicePhoto) {
        this.devicePhoto = devicePhoto;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCardView() {
        return cardView;
    }

    public void setCardView(int cardView) {
        this.cardView = cardView;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public String getSetValue() {
        return setValue;
    }

    public void setSetValue(String setValue) {
        this.setValue = setValue;
    }
}
