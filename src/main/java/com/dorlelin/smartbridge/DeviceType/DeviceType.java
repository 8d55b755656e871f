package com.dorlelin.smartbridge.DeviceType;

/**
 * One entry of the fixed device type lists built in StringHelper: the on and off icons, the shown
 * name, the numeric type and the drawable names stored with a device.
 */
public class DeviceType {

    /**
     * Despite the name, a drawable resource id, passed straight to setImageResource.
     */
    private int iconName;
    /**
     * Drawable resource id for the off state, used like iconName.
     */
    private int offIconName;
    private String name;
    /**
     * The device type number stored in the device table (1 on/off, 2 dimmer, 3 blinds,
     * 4 thermostat, 5 sensor, 6 to 10 relays, 11 and 12 no on/off toggling, 13 heat pump).
     */
    private int type;
    /**
     * The text saved as a device's icon name, and matched against it to find the type again.
     */
    private String drawableName;
    /**
     * Saved with the device for the off state, alongside drawableName.
     */
    private String offDrawableName;

    /**
     * Values are kept as given. The two ints are resource ids, and the two names are the text
     * stored with a device.
     */
    public DeviceType(int iconName, int offIconName, String name, int type, String drawableName, String offDrawableName) {
        this.iconName = iconName;
        this.offIconName = offIconName;
        this.name = name;
        this.type = type;
        this.drawableName = drawableName;
        this.offDrawableName = offDrawableName;
    }

    public int getIconName() {
        return iconName;
    }

    public int getOffIconName() {
        return offIconName;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getDrawableName() {
        return drawableName;
    }

    public String getOffDrawableName() {
        return offDrawableName;
    }
}
