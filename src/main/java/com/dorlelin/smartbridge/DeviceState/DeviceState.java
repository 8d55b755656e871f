/*
 * Holds one row of the device_state table as plain fields. These are the row id, the device and
 * scene ids, an int type, and a set of settings and sensor readings kept as strings.
 * DeviceStateDataSource fills an instance from a cursor through the setters, and reads it back
 * through the getters when inserting or updating, so each field corresponds to one column.
 */
package com.dorlelin.smartbridge.DeviceState;

public class DeviceState
{
	/**
	 * id mirrors the _id column; the full constructor leaves it at 0, so it is set only through
	 * setId, and the data source never writes it back on insert or update.
	 */
	private int id,deviceId,sceneId;
	/**
	 * Readings and settings are text, not numbers; a target temperature, for instance, is whatever
	 * string the column held, so callers parse it themselves. Objects built by the data source
	 * from a row hold "" for a NULL column, while the no-argument constructor leaves these null.
	 */
	private String selected,state,hvac,fan,timer,timerHour,sleep,
				   currentTemperature,targetTemperature,temperatureSensor,
				   brightnessSensor,motionSensor,reservedSensor;
    private String setValue, hcMode, ncMode, nightMode, fanMode;
	private int type;
	
	/**
	 * The data source uses this form and then calls every setter; until then strings are null and
	 * ints are 0.
	 */
	public DeviceState() {
	}
	
	/**
	 * Takes every column value except id; many String parameters sit side by side, so swapping two
	 * of them still compiles. Objects made here suit insertion, which writes no id.
	 */
	public DeviceState(int deviceId, int sceneId, String selected, String state, String hvac,
                       String fan, String timer, String timerHour,
                       String sleep, String currentTemperature,
                       String targetTemperature, String temperatureSensor, String brightnessSensor,
                       String motionSensor, String reservedSensor,
                       String setValue, String hcMode, String ncMode, String nightMode, String fanMode, int type) {
		this.deviceId = deviceId;
		this.sceneId = sceneId;
		this.selected = selected;
		this.state = state;
		this.hvac = hvac;
		this.fan = fan;
		this.timer = timer;
		this.timerHour = timerHour;
		this.sleep = sleep;
		this.currentTemperature = currentTemperature;
		this.targetTemperature = targetTemperature;
		this.temperatureSensor = temperatureSensor;
		this.brightnessSensor = brightnessSensor;
		this.motionSensor = motionSensor;
		this.reservedSensor = reservedSensor;
        this.setValue = setValue;
        this.hcMode = hcMode;
        this.ncMode = ncMode;
        this.nightMode = nightMode;
        this.fanMode = fanMode;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	/**
	 * Meaningful only for objects read from the database; updateDeviceState takes the target row
	 * id as a separate argument instead of reading this field.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getSceneId() {
		return sceneId;
	}

	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getHvac() {
		return hvac;
	}

	public void setHvac(String hvac) {
		this.hvac = hvac;
	}

	public String getFan() {
		return fan;
	}

	public void setFan(String fan) {
		this.fan = fan;
	}

	public String getTimer() {
		return timer;
	}

	public void setTimer(String timer) {
		this.timer = timer;
	}

	public String getTimerHour() {
		return timerHour;
	}

	public void setTimerHour(String timerHour) {
		this.timerHour = timerHour;
	}

	public String getSleep() {
		return sleep;
	}

	public void setSleep(String sleep) {
		this.sleep = sleep;
	}

	public String getCurrentTemperature() {
		return currentTemperature;
	}

	public void setCurrentTemperature(String currentTemperature) {
		this.currentTemperature = currentTemperature;
	}

	public String getTargetTemperature() {
		return targetTemperature;
	}

	public void setTargetTemperature(String targetTemperature) {
		this.targetTemperature = targetTemperature;
	}

	public String getTemperatureSensor() {
		return temperatureSensor;
	}

	public void setTemperatureSensor(String temperatureSensor) {
		this.temperatureSensor = temperatureSensor;
	}

	public String getBrightnessSensor() {
		return brightnessSensor;
	}

	public void setBrightnessSensor(String brightnessSensor) {
		this.brightnessSensor = brightnessSensor;
	}

	public String getMotionSensor() {
		return motionSensor;
	}

	public void setMotionSensor(String motionSensor) {
		this.motionSensor = motionSensor;
	}

	public String getReservedSensor() {
		return reservedSensor;
	}

	public void setReservedSensor(String reservedSensor) {
		this.reservedSensor = reservedSensor;
	}

	public String getSetValue() {
        return setValue;
    }

    public void setSetValue(String setValue) {
        this.setValue = setValue;
    }

    public String getHcMode() {
        return hcMode;
    }

    public void setHcMode(String hcMode) {
        this.hcMode = hcMode;
    }

    public String getNcMode() {
        return ncMode;
    }

    public void setNcMode(String ncMode) {
        this.ncMode = ncMode;
    }

    public String getNightMode() {
        return nightMode;
    }

    public void setNightMode(String nightMode) {
        this.nightMode = nightMode;
    }

    public String getFanMode() {
        return fanMode;
    }

    public void setFanMode(String fanMode) {
        this.fanMode = fanMode;
    }

    /**
     * A NULL type column reads back as 0, the same value a fresh object starts with.
     */
    public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}
