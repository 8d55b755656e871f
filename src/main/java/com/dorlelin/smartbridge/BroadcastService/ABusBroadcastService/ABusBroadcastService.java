/*
 * Builds command frames for a device bus as hex text and hands each one to another component
 * through a broadcast Intent. Every command method runs the same steps: encode device type, the
 * constant 19, address, channel and a command byte into bytes; add them up for a one-byte
 * checksum; then assemble the frame text and pass it to sendMessage. Only the command byte differs
 * between methods: open 01, close 02, toggle 03, stop 07, status 10. The single shared instance
 * holds no state, so the calls can come in any order.
 */
package com.dorlelin.smartbridge.BroadcastService.ABusBroadcastService;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorlelin.smartbridge.Helper.StringHelper;

public class ABusBroadcastService {


    /**
     * Created eagerly when the class loads; with the constructor private, getInstance always
     * returns this same object.
     */
    private static final ABusBroadcastService ourInstance = new ABusBroadcastService();

    public static ABusBroadcastService getInstance() {
        return ourInstance;
    }

    private ABusBroadcastService() {
    }

    /**
     * Every frame leaves through here: the broadcast carries the int extra COMMAND = 13 and the
     * frame text under MessageToUart7. Anything that reads these extras must use the same action
     * string and keys.
     */
    public void sendMessage(Context context, String message) {
        Intent intent = new Intent("com.jr.callelevator.callelevator");
        intent.putExtra("COMMAND", 13);
        intent.putExtra("MessageToUart7", message);
        context.sendBroadcast(intent);
    }

    // Frame: FF, device type, 19, address, channel, command, checksum of the bytes in between, FE
    public void openDevice(Context context, String deviceType, String address, String channel) {
        // Only NullPointerException is caught and logged; any other exception raised while
        // building the frame reaches the caller.
        try {
            // These bytes are the five frame fields between the leading FF and the checksum. The
            // command is written as literal hex text, so it is the only one not padded.
            byte[] data = StringHelper.getInstance().hexStringToByteArray(
                    StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(deviceType))
                            + StringHelper.getInstance().convertTwoCharacter("19")
                            + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(address))
                            + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(channel))
                            + "01");

            int sum = 0;
            for (byte b : data) {
                // Java bytes are signed, so the mask makes 0x80 to 0xFF count as 128 to 255
                // instead of as negative values.
                sum += b & 0xFF;
            }

            // Keeps only the low byte of the sum. For example, bytes 01, 19, 02, 03, 01 sum to
            // 0x20, giving "20"; a sum of 0x105 gives "5". Integer.toHexString writes lowercase
            // digits with no leading zero, which is why the result goes through
            // convertTwoCharacter like the other fields.
            String checkSum = Integer.toHexString(sum & 0xFF);


            // Repeats the same field encoding as the checksum input and wraps it in FF and FE. Any
            // change to one field must be made in both places, or the checksum will not match the
            // frame.
            String message = "FF"
                    + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(deviceType))
                    + "19"
                    + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(address))
                    + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(channel))
                    + "01"
                    + StringHelper.getInstance().convertTwoCharacter(checkSum)
                    + "FE";

            sendMessage(context, message);
            Log.e("openAbusDevice", message);

        } catch (NullPointerException e) {
            Log.e("openDevice", "write(): " + e.toString());
        }
    }


    /**
     * Same frame as openDevice, with command byte 02.
     */
    public void closeDevice(Context context, String deviceType, String address, String channel) {
        try {
            byte[] data = StringHelper.getInstance().hexStringToByteArray(
                    StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(deviceType))
                            + StringHelper.getInstance().convertTwoCharacter("19")
                            + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(address))
                            + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(channel))
                            + "02");

            int sum = 0;
            for (byte b : data) {
                sum += b & 0xFF;
            }

            String checkSum = Integer.toHexString(sum & 0xFF);


            String message = "FF"
                    + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(deviceType))
                    + "19"
                    + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(address))
                    + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(channel))
                    + "02"
                    + StringHelper.getInstance().convertTwoCharacter(checkSum)
                    + "FE";

            sendMessage(context, message);
            Log.e("closeAbusDevice", message);

        } catch (NullPointerException e) {
            Log.e("closeDevice", "write(): " + e.toString());
        }
    }

    /**
     * Same frame as openDevice, with command byte 03.
     */
    public void toggleDevice(Context context, String deviceType, String address, String channel) {
        try {
            byte[] data = StringHelper.getInstance().hexStringToByteArray(
                    StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(deviceType))
                            + StringHelper.getInstance().convertTwoCharacter("19")
                            + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(address))
                            + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(channel))
                            + "03");

            int sum = 0;
            for (byte b : data) {
                sum += b & 0xFF;
            }

            String checkSum = Integer.toHexString(sum & 0xFF);


            String message = "FF"
                    + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(deviceType))
                    + "19"
                    + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(address))
                    + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(channel))
                    + "03"
                    + StringHelper.getInstance().convertTwoCharacter(checkSum)
                    + "FE";

            sendMessage(context, message);
            Log.e("toogleAbusDevice", message);

        } catch (NullPointerException e) {
            Log.e("toggleDevice", "write(): " + e.toString());
        }
    }

    /**
     * Same frame as openDevice, with command byte 07.
     */
    public void stopDevice(Context context, String deviceType, String address, String channel) {
        try {
            byte[] data = StringHelper.getInstance().hexStringToByteArray(
                    StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(deviceType))
                            + StringHelper.getInstance().convertTwoCharacter("19")
                            + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(address))
                            + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(channel))
                            + "07");

            int sum = 0;
            for (byte b : data) {
                sum += b & 0xFF;
            }

            String checkSum = Integer.toHexString(sum & 0xFF);


            String message = "FF"
                    + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(deviceType))
                    + "19"
                    + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(address))
                    + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(channel))
                    + "07"
                    + StringHelper.getInstance().convertTwoCharacter(checkSum)
                    + "FE";

            sendMessage(context, message);
            Log.e("stopAbusDevice", message);

        } catch (NullPointerException e) {
            Log.e("stopDevice", "write(): " + e.toString());
        }
    }

    /**
     * Same frame as openDevice, but the command text "10" is hex, so the byte sent and added to
     * the checksum is 0x10 (16), not ten.
     */
    public void statusDevice(Context context, String deviceType, String address, String channel) {
        try {
            byte[] data = StringHelper.getInstance().hexStringToByteArray(
                    StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(deviceType))
                            + StringHelper.getInstance().convertTwoCharacter("19")
                            + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(address))
                            + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(channel))
                            + "10");

            int sum = 0;
            for (byte b : data) {
                sum += b & 0xFF;
            }

            String checkSum = Integer.toHexString(sum & 0xFF);


            String message = "FF"
                    + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(deviceType))
                    + "19"
                    + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(address))
                    + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(channel))
                    + "10"
                    + StringHelper.getInstance().convertTwoCharacter(checkSum)
                    + "FE";

            sendMessage(context, message);
            Log.e("statusAbusDevice", message);

        } catch (NullPointerException e) {
            Log.e("statusDevice", "write(): " + e.toString());
        }
    }

    public void abusInit(Context context) {
    }
}
