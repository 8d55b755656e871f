package com.dorlelin.smartbridge.Device;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import io.feeeei.circleseekbar.CircleSeekBar;

import java.util.List;

/**
 * Adapter whose static fields hold the views of a single device card, so the static feedback
 * methods can update that card without an instance. Every static view and device must be set
 * before any feedback method runs, or these calls throw NullPointerException.
 */
public class DeviceRecyclerViewAdapter extends RecyclerView.Adapter<DeviceRecyclerViewHolders> {

    private List<Device> deviceList;
    private static Context context;
    static TextView status, dimmer, setValue;
    static ImageView heatImageView, coldImageView, nightImageView, comfortImageView, moonImageView, fanImageView;
    static Device device;
    static CircleSeekBar seekBar;
    static TextView currentTemperatureTextView, temperatureSensorTextView, brightnessSensorTextView, motionSensorTextView;
    static SeekBar timerSeekBar;
    static SegmentedGroup fanSegmentedGroup, timerSegmentedGroup, sleepSegmentedGroup;
    static TextView timerHourTextView;
    public static String modeValue;
    public static String powerState;

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    /**
     * Group addresses arrive as hex and are compared as decimal strings against the device's
     * stored data points. Each block below acts only when the address matches either the command
     * or the feedback data point.
     */
    public static void knxFeedBackStateChange(String groupAddress, String data) {
        // device type 2: dimmer
        if ((device.getDeviceType() == 2) && (device.getBindingId().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress))) || device.getFeedBackDp().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress))))) {
            if (data.equals("00")) {
                dimmer.setText("0" + context.getResources().getString(R.string.brightness));
            } else
                dimmer.setText(((StringHelper.getInstance().hexToDec(data) - 55) * 10 / 20) + context.getResources().getString(R.string.brightness));
        }

        // device type 4: thermostat
        if (device.getDeviceType() == 4) {
            if (device.getSetDp().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress))) || device.getFeedBackSetDp().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress)))) {
                // Values up to 2048 are read as hundredths of a degree; above that, 2048 is
                // subtracted and the rest is divided by 50. Example: 2048 + 1100 = 3148 gives 1100
                // / 50 = 22. Integer division drops the fraction.
                if (StringHelper.getInstance().hexToDec(data) <= 2048) {
                    setValue.setText((StringHelper.getInstance().hexToDec(data) / 100) + "°C");
                } else
                    setValue.setText(((StringHelper.getInstance().hexToDec(data) - 2048) / 50) + "°C");
            }

            if (device.getHcDp().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress))) || device.getFeedBackHcDp().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress)))) {
                // "00" selects heating and "01" cooling; any other payload leaves both icons
                // unchanged.
                if (data.equals("00")) {
                    heatImageView.setImageResource(R.drawable.heat);
                    coldImageView.setImageResource(R.drawable.off_cold);
                }

                if (data.equals("01")) {
                    heatImageView.setImageResource(R.drawable.off_heat);
                    coldImageView.setImageResource(R.drawable.cold);
                }
            }

            if ((device.getNcDp().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress))) || device.getFeedBackNcDp().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress))))) {
                // Only "01" is handled here; "00" on this data point changes no icon.
                if (data.equals("01")) {
                    comfortImageView.setImageResource(R.drawable.comfort);
                    moonImageView.setImageResource(R.drawable.moon_off);
                    nightImageView.setImageResource(R.drawable.knx_night_off);
                }
            }

            if (device.getNightDp().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress))) || device.getFeedBackNightDp().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress)))) {
                if (data.equals("00")) {
                    comfortImageView.setImageResource(R.drawable.comfort_off);
                    moonImageView.setImageResource(R.drawable.moon);
                    nightImageView.setImageResource(R.drawable.knx_night_off);
                }

                if (data.equals("01")) {
                    comfortImageView.setImageResource(R.drawable.comfort_off);
                    moonImageView.setImageResource(R.drawable.moon_off);
                    nightImageView.setImageResource(R.drawable.knx_night);
                }
            }

            // Fan payloads map only 00, AA and FF to low, medium and high; other values keep the
            // current choice.
            if (device.getFanDp().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress))) || device.getFeedBackFanDp().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress)))) {
                if (data.equals("00")) {
                    fanSegmentedGroup.check(R.id.low);
                } else if (data.equals("AA")) {
                    fanSegmentedGroup.check(R.id.medium);
                } else if (data.equals("FF")) {
                    fanSegmentedGroup.check(R.id.high);
                }
            }

            // The current temperature uses the same offset-and-divide rule as the set value above
            // 2048, with no branch for values up to 2048.
            if (device.getTemperatureDp().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress)))) {
                currentTemperatureTextView.setText(((StringHelper.getInstance().hexToDec(data) - 2048) / 50) + "°C");
            }
        }
    }

    /**
     * Only the set temperature is shown, and it goes into the current-temperature view; the other
     * arguments are not read.
     */
    public static void abusfeedBackStateChange(String onOffState, String modePercent, String fanLevel, String setTemperature) {
        currentTemperatureTextView.setText(StringHelper.getInstance().hexToDec(setTemperature) + "°C");
    }

    /**
     * The three branches are exclusive. A non-empty temp means a thermostat frame, otherwise a
     * non-empty inTemp means a sensor frame, and otherwise the card shows the stop text.
     */
    public static void feedBackStateChange(String fanSpeed, String onOff, String mode, String auto, String sleep, String temp, String checkTemp, String timerOnOff, String timerTime, String inTemp, String inLight, String inMotion, String windowFlag) {
        if (!"".equals(temp)) {
            if (onOff.equals("01")) {
                // powerState and modeValue are kept as "1" or "0" strings for other code to read.
                // A mode outside 0 to 2 leaves modeValue at its last value.
                powerState = "1";
            } else
                powerState = "0";
            currentTemperatureTextView.setText(StringHelper.getInstance().hexToDec(temp) + "°C");
            setValue.setText(StringHelper.getInstance().hexToDec(checkTemp) + "°C");

            // The seek bar progress is the set temperature minus 5. Example: 25 °C gives progress
            // 20.
            seekBar.setCurProcess(StringHelper.getInstance().hexToDec(checkTemp) - 5);
            if (mode.equals("0")) {
                heatImageView.setImageResource(R.drawable.off_heat);
                coldImageView.setImageResource(R.drawable.cold);
                fanImageView.setImageResource(R.drawable.off_therm_fan);
                seekBar.setReachedColor(Color.rgb(2, 102, 175));
                seekBar.setPointerColor(Color.rgb(167, 208, 239));
                modeValue = "0";
            } else if (mode.equals("1")) {
                heatImageView.setImageResource(R.drawable.heat);
                coldImageView.setImageResource(R.drawable.off_cold);
                fanImageView.setImageResource(R.drawable.off_therm_fan);
                seekBar.setReachedColor(Color.rgb(241, 148, 51));
                seekBar.setPointerColor(Color.rgb(255, 206, 150));
                modeValue = "1";
            } else if (mode.equals("2")) {
                heatImageView.setImageResource(R.drawable.off_heat);
                coldImageView.setImageResource(R.drawable.off_cold);
                fanImageView.setImageResource(R.drawable.therm_fan);
                seekBar.setReachedColor(Color.rgb(43, 167, 255));
                seekBar.setPointerColor(Color.rgb(201, 232, 255));
                modeValue = "2";
            }

            // Despite its name, auto carries the fan level: 0 to 2 for low to high and 3 for auto.
            if (auto.equals("0")) {
                fanSegmentedGroup.check(R.id.low);
            } else if (auto.equals("1")) {
                fanSegmentedGroup.check(R.id.medium);
            } else if (auto.equals("2")) {
                fanSegmentedGroup.check(R.id.high);
            } else if (auto.equals("3")) {
                fanSegmentedGroup.check(R.id.auto);
            }

            if (sleep.equals("0")) {
                sleepSegmentedGroup.check(R.id.sleep_off);
            } else if (sleep.equals("1")) {
                sleepSegmentedGroup.check(R.id.sleep_on);
            }

            if (timerOnOff.equals("0")) {
                timerSegmentedGroup.check(R.id.timer_off);
            } else if (timerOnOff.equals("1")) {
                timerSegmentedGroup.check(R.id.timer_on);
            } else if (timerOnOff.equals("2")) {
                timerSegmentedGroup.check(R.id.timer_null);
            }

            // Timer hours start at 1 while the seek bar starts at 0, so progress is hours minus 1.
            // Example: 0x04 gives progress 3 and "4H".
            timerSeekBar.setProgress(StringHelper.getInstance().hexToDec(timerTime) - 1);
            timerHourTextView.setText(StringHelper.getInstance().hexToDec(timerTime) + "H");

        } else if (!"".equals(inTemp)) {
            // Sensor temperature arrives in Fahrenheit and is converted to Celsius for display.
            temperatureSensorTextView.setText(StringHelper.getInstance().fahToCel(StringHelper.getInstance().hexToDec(inTemp)) + "°C");
            brightnessSensorTextView.setText("%" + StringHelper.getInstance().toPercent(StringHelper.getInstance().hexToDec(inLight)));
            // A motion byte of "00" shows the sensor_on text; any other value shows sensor_off.
            if (inMotion.equals("00")) motionSensorTextView.setText(context.getResources().getString(R.string.sensor_on));
            else motionSensorTextView.setText(context.getResources().getString(R.string.sensor_off));
        } else
            status.setText(context.getResources().getString(R.string.stop));
    }

}
