/*
 * A plain mutable record for one configured device. It holds the device's display data (name,
 * icon, room, binding), its protocol selector, and a set of datapoint strings, where most write
 * datapoints have a feedBack counterpart. It also holds an address, a channel and an ABUS control
 * type. There is no logic beyond getters and setters; the list adapter and the card view holder
 * read these values to pick icons, badges and on/off behaviour.
 */
package com.dorlelin.smartbridge.Device;

public class Device {

    /**
     * The full constructor does not take this value, so it stays 0 until setId is called. The view
     * holder passes getId to StringHelper when it records a state change, so a Device without an
     * id would be filed under 0.
     */
    private int id;
    private String name;
    private String iconName;
    private String roomId;
    private String bindingId;
    private String relay;
    /**
     * Datapoints come in pairs: setDp, hcDp, ncDp, nightDp and fanDp each have a feedBack field,
     * while relay, temperatureDp and stopDp have none.
     */
    private String feedBackDp;
    private String setDp;
    private String feedBackSetDp;
    private String hcDp;
    private String feedBackHcDp;
    private String ncDp;
    private String feedBackNcDp;
    private String temperatureDp;
    private String stopDp;
    /**
     * An int code kept separate from the protocol in type. The card view holder skips on/off
     * toggling entirely when this is 11 or 12.
     */
    private int deviceType;
    /**
     * Stored as a String, not a boolean; nothing in this class interprets its value.
     */
    private String favorite;
    /**
     * Protocol selector. The UI checks it against StaticValuesHelper DORLELIN/KNX/ABUS_DEVICE and also
     * against the literals 0, 1 and 2.
     */
    private int type;
    private String nightDp;
    private String feedBackNightDp;
    private String fanDp;
    private String feedBackFanDp;
    private String address;
    private String channel;
    /**
     * ABUS-specific settings; this class only stores them alongside the other protocols' fields.
     */
    private String abusControlType;
    /**
     * Leaves every reference null and both ints at 0, for filling in through the setters.
     */
    public Device() {

    }

    /**
     * The argument order differs from the field order: favorite, deviceType and type come after
     * stopDp, followed by the night and fan pairs. Since most parameters are Strings, swapping two
     * neighbours still compiles and silently misassigns datapoints.
     */
    public Device(String name, String iconName, String roomId, String bindingId, String relay,  String feedBackDp, String setDp,String feedBackSetDp, String hcDp,String feedBackHcDp, String ncDp,String feedBackNcDp, String temperatureDp, String stopDp,String favorite,int deviceType,int type,String nightDp,String feedBackNightDp,String fanDp,String feedBackFanDp,String address,String channel,String abusControlType) {
        this.name = name;
        this.iconName = iconName;
        this.roomId = roomId;
        this.bindingId = bindingId;
        this.relay = relay;
        this.feedBackDp = feedBackDp;
        this.setDp = setDp;
        this.feedBackSetDp = feedBackSetDp;
        this.hcDp = hcDp;
        this.feedBackHcDp = feedBackHcDp;
        this.ncDp = ncDp;
        this.feedBackNcDp = feedBackNcDp;

        this.temperatureDp = temperatureDp;
        this.stopDp = stopDp;
        this.favorite = favorite;
        this.deviceType = deviceType;
        this.type=type;

        this.nightDp=nightDp;
        this.feedBackNightDp=feedBackNightDp;
        this.fanDp=fanDp;
        this.feedBackFanDp=feedBackFanDp;
        this.address=address;
        this.channel=channel;
        this.abusControlType=abusControlType;
    }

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

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRelay() {
        return relay;
    }

    public void setRelay(String relay) {
        this.relay = relay;
    }

    public String getBindingId() {
        return bindingId;
    }

    public void setBindingId(String bindingId) {
        this.bindingId = bindingId;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getFeedBackDp() {
        return feedBackDp;
    }

    public void setFeedBackDp(String feedBackDp) {
        this.feedBackDp = feedBackDp;
    }

    public String getSetDp() {
        return setDp;
    }

    public void setSetDp(String setDp) {
        this.setDp = setDp;
    }

    public String getFeedBackSetDp() {
        return feedBackSetDp;
    }

    public void setFeedBackSetDp(String feedBackSetDp) {
        this.feedBackSetDp = feedBackSetDp;
    }

    public String getHcDp() {
        return hcDp;
    }

    public void setHcDp(String hcDp) {
        this.hcDp = hcDp;
    }

    public String getFeedBackHcDp() {
        return feedBackHcDp;
    }

    public void setFeedBackHcDp(String feedBackHcDp) {
        this.feedBackHcDp = feedBackHcDp;
    }

    public String getNcDp() {
        return ncDp;
    }

    public void setNcDp(String ncDp) {
        this.ncDp = ncDp;
    }

    public String getFeedBackNcDp() {
        return feedBackNcDp;
    }

    public void setFeedBackNcDp(String feedBackNcDp) {
        this.feedBackNcDp = feedBackNcDp;
    }

    public String getTemperatureDp() {
        return temperatureDp;
    }

    public void setTemperatureDp(String temperatureDp) {
        this.temperatureDp = temperatureDp;
    }

    public String getStopDp() {
        return stopDp;
    }

    public void setStopDp(String stopDp) {
        this.stopDp = stopDp;
    }

    /**
     * Compared by == against StaticValuesHelper's DORLELIN_DEVICE, KNX_DEVICE and ABUS_DEVICE
     * constants to choose badges and device type lists.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNightDp() {
        return nightDp;
    }

    public void setNightDp(String nightDp) {
        this.nightDp = nightDp;
    }

    public String getFeedBackNightDp() {
        return feedBackNightDp;
    }

    public void setFeedBackNightDp(String feedBackNightDp) {
        this.feedBackNightDp = feedBackNightDp;
    }

    public String getFanDp() {
        return fanDp;
    }

    public void setFanDp(String fanDp) {
        this.fanDp = fanDp;
    }

    public String getFeedBackFanDp() {
        return feedBackFanDp;
    }

    public void setFeedBackFanDp(String feedBackFanDp) {
        this.feedBackFanDp = feedBackFanDp;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAbusControlType() {
        return abusControlType;
    }

    public void setAbusControlType(String abusControlType) {
        this.abusControlType = abusControlType;
    }
}
