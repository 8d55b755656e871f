/*
 * Runs a stored scene by id, either by handing the whole scene to BroadcastService or by replaying
 * its saved device states one by one. The replay reads the scene's DeviceState rows, looks up each
 * selected row's Device, and turns the device type and stored state into one BroadcastService
 * command. The commands are bracketed by sceneModeOn and sceneModeOff. Every call sits in its own
 * try block that ignores exceptions, so one failed device does not stop the rest or skip the
 * closing sceneModeOff.
 */
package com.dorlelin.smartbridge.Helper;

import android.content.Context;

import com.dorlelin.smartbridge.BroadcastService.DorlelinBroadcastService.BroadcastService;
import com.dorlelin.smartbridge.Device.Device;
import com.dorlelin.smartbridge.Device.DeviceDataSource;
import com.dorlelin.smartbridge.DeviceState.DeviceState;
import com.dorlelin.smartbridge.DeviceState.DeviceStateDataSource;

import java.util.List;

public class SceneHelper {
    private static final SceneHelper ourInstance = new SceneHelper();

    public static SceneHelper getInstance() {
        return ourInstance;
    }

    private SceneHelper() {
    }

    /**
     * sceneId selects the DeviceState rows, and the context is passed through to every data source
     * and BroadcastService call.
     */
    public void startScene(Context context,int sceneId) {

        // A "db_version" preference equal to "true" sends only the scene id and lets
        // BroadcastService run the scene; any other value uses the local replay below.
        if (StringHelper.getInstance().getDefault(context, "db_version").equals("true")) {

            BroadcastService.getInstance().startScene(context, sceneId);


        } else {
            DeviceStateDataSource db = new DeviceStateDataSource(context);
            DeviceDataSource deviceDataSource = new DeviceDataSource(context);
            // Both data sources are created on each call, and commands go out in the order
            // getAllDeviceState returns the rows.
            List<DeviceState> deviceStates = db.getAllDeviceState(sceneId);
            // An empty scene sends nothing at all, not even the sceneModeOn/sceneModeOff pair.
            if (!deviceStates.isEmpty()) {
                try {
                    // sceneModeOn goes out before any device command, and its failure is ignored,
                    // so the device commands are still sent.
                    BroadcastService.getInstance().sceneModeOn(context);
                } catch (Exception e) {
                }
                for (int i = 0; i < deviceStates.size(); i++) {
                    // Only rows whose selected flag is exactly the string "true" are applied; the
                    // others are passed over without a command.
                    if (deviceStates.get(i).getSelected().equals("true")) {
                        List<Device> devices = deviceDataSource.getDeviceId(deviceStates.get(i).getDeviceId());
                        // A row whose device was deleted is skipped, so the rest still run.
                        if (devices.isEmpty()) continue;
                        // If the lookup returns several devices, only the first is used.
                        Device device = devices.get(0);

                        // Device type picks the command: 2 is dimmable, 4 thermostat, 6 to 10
                        // relay channels, 11 open only, 12 toggle, anything else open/close.
                        if (device.getDeviceType() == 2) {

                            // State "on" and "off" switch the device fully; any other state is
                            // read as a number and sent as a dim level.
                            if (deviceStates.get(i).getState().equals("on")) {
                                try {

                                    BroadcastService.getInstance().openDevice(context, device.getBindingId());
                                } catch (Exception e) {
                                }
                            } else if (deviceStates.get(i).getState().equals("off")) {
                                try {
                                    BroadcastService.getInstance().closeDevice(context, device.getBindingId());
                                } catch (Exception e) {
                                }
                            } else {
                                try {
                                    // Integer division scales 0..100 into 30..100: "50" gives
                                    // 50*7=350, /10=35, +30=65, and "0" gives 30. A non-numeric
                                    // state throws NumberFormatException, which is caught, so that
                                    // device gets no command.
                                    String value = String.valueOf((((Integer.parseInt(deviceStates.get(i).getState())) * 7) / 10) + 30);
                                    BroadcastService.getInstance().dimmerDevice(context, device.getBindingId(), value);
                                } catch (Exception e) {
                                }
                            }

                        } else if (device.getDeviceType() == 4) {
                            int status;
                            if (deviceStates.get(i).getState().equals("on")) {
                                // Only "on" maps to status 1; every other state, including "off",
                                // sends 0.
                                status = 1;
                            } else {
                                status = 0;
                            }
                            try {
                                // Stored hvac and fan are combined with + into a single argument;
                                // the remaining thermostat settings are passed as stored.
                                BroadcastService.getInstance().thermostatDevice(context, device.getBindingId(), String.valueOf(status), deviceStates.get(i).getHvac() + deviceStates.get(i).getFan(), deviceStates.get(i).getSleep(), deviceStates.get(i).getTargetTemperature(), deviceStates.get(i).getTimer(), deviceStates.get(i).getTimerHour());
                            } catch (Exception e) {
                            }

                        } else if (device.getDeviceType() == 6) {
                            // Types 6 to 10 each drive one relay channel, 1 to 5 in order, with 1
                            // for "on" and 0 for any other state; the binding id is not used.
                            boolean status;
                            if (deviceStates.get(i).getState().equals("on")) {
                                status = true;
                            } else {
                                status = false;
                            }
                            try {
                                if (status) {
                                    BroadcastService.getInstance().relayModule(context, 1, 1);
                                } else {
                                    BroadcastService.getInstance().relayModule(context, 1, 0);
                                }
                            } catch (Exception e) {
                            }


                        } else if (device.getDeviceType() == 7) {
                            boolean status;
                            if (deviceStates.get(i).getState().equals("on")) {
                                status = true;
                            } else {
                                status = false;
                            }
                            try {
                                if (status) {
                                    BroadcastService.getInstance().relayModule(context, 2, 1);
                                } else {
                                    BroadcastService.getInstance().relayModule(context, 2, 0);
                                }
                            } catch (Exception e) {
                            }

                        } else if (device.getDeviceType() == 8) {
                            boolean status;
                            if (deviceStates.get(i).getState().equals("on")) {
                                status = true;
                            } else {
                                status = false;
                            }
                            try {
                                if (status) {
                                    BroadcastService.getInstance().relayModule(context, 3, 1);
                                } else {
                                    BroadcastService.getInstance().relayModule(context, 3, 0);
                                }
                            } catch (Exception e) {
                            }
                        } else if (device.getDeviceType() == 9) {
                            boolean status;
                            if (deviceStates.get(i).getState().equals("on")) {
                                status = true;
                            } else {
                                status = false;
                            }
                            try {
                                if (status) {
                                    BroadcastService.getInstance().relayModule(context, 4, 1);
                                } else {
                                    BroadcastService.getInstance().relayModule(context, 4, 0);
                                }
                            } catch (Exception e) {
                            }

                        } else if (device.getDeviceType() == 10) {
                            boolean status;
                            if (deviceStates.get(i).getState().equals("on")) {
                                status = true;
                            } else {
                                status = false;
                            }
                            try {
                                if (status) {
                                    BroadcastService.getInstance().relayModule(context, 5, 1);
                                } else {
                                    BroadcastService.getInstance().relayModule(context, 5, 0);
                                }
                            } catch (Exception e) {
                            }
                        } else if (device.getDeviceType() == 11) {

                            try {
                                // Type 11 always opens, whatever the stored state.
                                BroadcastService.getInstance().openDevice(context, device.getBindingId());
                            } catch (Exception e) {
                            }
                        } else if (device.getDeviceType() == 12) {
                            try {
                                // Type 12 always toggles, so running the scene twice flips the
                                // device back.
                                BroadcastService.getInstance().toggleDevice(context, device.getBindingId());
                            } catch (Exception e) {
                            }
                        } else {
                            boolean status;
                            // Remaining types open on "on" and close on any other state.
                            if (deviceStates.get(i).getState().equals("on")) {
                                status = true;
                            } else {
                                status = false;
                            }
                            try {
                                if (status) {
                                    BroadcastService.getInstance().openDevice(context, device.getBindingId());
                                } else {
                                    BroadcastService.getInstance().closeDevice(context, device.getBindingId());
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                try {
                    // Sent after the whole loop, even when some device commands threw.
                    BroadcastService.getInstance().sceneModeOff(context);
                } catch (Exception e) {
                }
            }
        }
    }

}
