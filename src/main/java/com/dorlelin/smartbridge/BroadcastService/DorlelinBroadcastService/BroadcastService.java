/*
 * Turns app-level requests into broadcast Intents for a separate receiver to act on. The
 * connection, relay and scene-mode calls carry an integer COMMAND code. The device methods instead
 * build a hex text frame and hand it to sendMessage, which wraps it in a UART send command. Each
 * frame is FF, a command byte, a second byte, the device ID byte, a two-byte payload, a one-byte
 * checksum and FE. The checksum is the low byte of the sum of the bytes that the method's loop
 * adds up. The class keeps no state, so one shared instance serves every caller.
 */
package com.dorlelin.smartbridge.BroadcastService.DorlelinBroadcastService;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorlelin.smartbridge.BroadcastService.DorlelinSmartHomeCommunicationFrame;
import com.dorlelin.smartbridge.Helper.StringHelper;

/**
 * Every method builds a fresh Intent and sends it through the Context the caller passes, so
 * nothing is kept between calls.
 */
public class BroadcastService {

    //Bize ait ekledigimiz tekil veriler
    private static final BroadcastService ourInstance = new BroadcastService();

    public static BroadcastService getInstance() {
        return ourInstance;
    }

    private BroadcastService() {
    }

    /**
     * Sends the address and port with the UartInit code so the receiver can open its link. The
     * port arrives as text: Integer.valueOf throws NumberFormatException for null or non-numeric
     * text such as "80a". That exception is not caught here, so no broadcast is sent.
     */
    public void connection(Context context, String ip, String Port){
        Intent intent = new Intent("com.jr.callelevator.callelevator");
        intent.putExtra("IP", ip);
        intent.putExtra("PORT", Integer.valueOf(Port));
        intent.putExtra("COMMAND", DorlelinSmartHomeCommunicationFrame.UartInit);
        context.sendBroadcast(intent);
    }

    /**
     * Carries only a COMMAND code and no other extras.
     */
    public void disconnection(Context context){
        Intent intent = new Intent("com.jr.callelevator.callelevator");
        intent.putExtra("COMMAND", 12);
        context.sendBroadcast(intent);
    }

    /**
     * Every frame built below passes through here. The frame text goes in the MessageToUart7 extra
     * alongside the UartSendMessage code, unchanged, with no check of its length or digits.
     */
    public void sendMessage(Context context, String dataToSend){
        Intent intent = new Intent("com.jr.callelevator.callelevator");
        intent.putExtra("COMMAND", DorlelinSmartHomeCommunicationFrame.UartSendMessage);
        intent.putExtra("MessageToUart7", dataToSend);
        context.sendBroadcast(intent);
    }

    /**
     * Sends a bare broadcast on a separate action, with no extras.
     */
    public void setDb(Context context){
        Intent intent = new Intent("com.dorlelin.server.SETDATABASE");
        context.sendBroadcast(intent);
    }

    /**
     * Scene start goes out on its own action, not through the frame builders. It carries a
     * FUNCTION string and the scene ID as an int extra.
     */
    public void startScene(Context context, int ScendeID){
        Intent intent = new Intent("com.dorlelin.server.STARTSCENE");
        intent.putExtra("FUNCTION", "STARTSCENE");
        intent.putExtra("ID", ScendeID);
        context.sendBroadcast(intent);
    }

    /**
     * Pin and status go as int extras with the GPIO code; no range check is made here.
     */
    public void relayModule(Context context, int pin, int status){
        Intent intent = new Intent("com.jr.callelevator.callelevator");
        intent.putExtra("COMMAND", DorlelinSmartHomeCommunicationFrame.GPIO);
        intent.putExtra("GpioPin", pin);
        intent.putExtra("GpioStatus", status);
        context.sendBroadcast(intent);
    }

    /**
     * Asks for a pin's state with the GPIOREQUEST code. Nothing is returned here, and the pin is
     * logged only after the broadcast has gone out.
     */
    public void stateRelayModule(Context context, int pin){
        Intent intent = new Intent("com.jr.callelevator.callelevator");
        intent.putExtra("COMMAND", DorlelinSmartHomeCommunicationFrame.GPIOREQUEST);
        intent.putExtra("GpioPin", pin);
        context.sendBroadcast(intent);
        Log.d("GpioSend", String.valueOf(pin));
    }

    /**
     * Carries only the SceneModeOn code; sceneModeOff below differs only in its code.
     */
    public void sceneModeOn(Context context){
        Intent intent = new Intent("com.jr.callelevator.callelevator");
        intent.putExtra("COMMAND", DorlelinSmartHomeCommunicationFrame.SceneModeOn);
        context.sendBroadcast(intent);
    }

    public void sceneModeOff(Context context){
        Intent intent = new Intent("com.jr.callelevator.callelevator");
        intent.putExtra("COMMAND", DorlelinSmartHomeCommunicationFrame.SceneModeOff);
        context.sendBroadcast(intent);
    }

    /**
     * Builds the frame with command byte 01, second byte 01, the device ID converted from decimal
     * text, and payload 0000. For an ID that converts to 0A, the sum is 01+01+0A = 0x0C, giving FF
     * 01 01 0A 0000 0C FE.
     */
    public void openDevice(Context context, String DeciamlID){
        // Only NullPointerException is caught; it is logged and nothing is sent. Any other
        // exception from the ID conversion reaches the caller.
        try {
            StringBuilder checksum = new StringBuilder();
            int sum = 0;
            // The summed bytes leave out FF, the 0000 payload and FE; omitting 0000 changes
            // nothing, since zero bytes add nothing. The ID conversion runs again when the message
            // is built, so both expressions must stay identical or the checksum will not match the
            // frame.
            for (byte data : StringHelper.getInstance().hexStringToByteArray("01" + "01" + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(DeciamlID)))) {
                // Java bytes are signed, so the mask makes a byte such as 0x82 count as 130 rather
                // than -126.
                int i = data & 0xFF;
                sum += i;
            }
            // Keeps only the low byte of the sum: a sum of 0x12C gives checksum 0x2C.
            Integer integer = sum & 0xFF;
            // Integer.toHexString gives no leading zero, so 0x0C becomes "c"; convertTwoCharacter
            // runs on it before it is placed in the frame.
            String s = Integer.toHexString(integer);
            s = StringHelper.getInstance().convertTwoCharacter(s);
            checksum.append(s);
            String message = "FF" +
                    "01" + "01" + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(DeciamlID)) + "0000" + checksum.toString() + "FE";
            sendMessage(context,message);
        } catch (NullPointerException e) {
            Log.e("openDevice", "write(): " + e.toString());
        }
    }

    /**
     * Same layout as openDevice with command byte 02, and the finished frame is logged. For ID
     * byte 0A the checksum is 02+01+0A = 0x0D.
     */
    public void closeDevice(Context context, String DeciamlID) {
        try {
            StringBuilder checksum = new StringBuilder();
            int sum = 0;
            for (byte data : StringHelper.getInstance().hexStringToByteArray("02" + "01" + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(DeciamlID)))) {
                int i = data & 0xFF;
                sum += i;
            }
            Integer integer = sum & 0xFF;
            String s = Integer.toHexString(integer);
            s = StringHelper.getInstance().convertTwoCharacter(s);
            checksum.append(s);
            String message = "FF" +
                    "02" + "01" + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(DeciamlID)) + "0000" + checksum.toString() + "FE";
            sendMessage(context,message);
            Log.e("closeDevice", message);
        } catch (NullPointerException e) {
            Log.e("closeDevice", "write(): " + e.toString());
        }
    }

    /**
     * Same layout with command byte 03; for ID byte 0A the checksum is 0x0E.
     */
    public void toggleDevice(Context context, String DeciamlID) {
        try {
            StringBuilder checksum = new StringBuilder();
            int sum = 0;
            for (byte data : StringHelper.getInstance().hexStringToByteArray("03" + "01" + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(DeciamlID)))) {
                int i = data & 0xFF;
                sum += i;
            }
            Integer integer = sum & 0xFF;
            String s = Integer.toHexString(integer);
            s = StringHelper.getInstance().convertTwoCharacter(s);
            checksum.append(s);
            String message = "FF" +
                    "03" + "01" + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(DeciamlID)) + "0000" + checksum.toString() + "FE";
            sendMessage(context,message);
            Log.e("toggleDevice", message);
        } catch (NullPointerException e) {
            Log.e("toggleDevice", "write(): " + e.toString());
        }
    }

    /**
     * Command byte 20 with payload 0000; no reply is read by this method. For ID byte 0A the sum
     * is 0x20+0x01+0x0A = 0x2B.
     */
    public void stateDevice(Context context, String DeciamlID) {
        try {
            StringBuilder checksum = new StringBuilder();
            int sum = 0;
            for (byte data : StringHelper.getInstance().hexStringToByteArray("20" + "01" + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(DeciamlID)))) {
                int i = data & 0xFF;
                sum += i;
            }
            Integer integer = sum & 0xFF;
            String s = Integer.toHexString(integer);
            s = StringHelper.getInstance().convertTwoCharacter(s);
            checksum.append(s);
            String message = "FF" +
                    "20" + "01" + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(DeciamlID)) + "0000" + checksum.toString() + "FE";
            sendMessage(context, message);
        } catch (NullPointerException e) {
            Log.e("stateDevice", "write(): " + e.toString());
        }
    }

    /**
     * Command byte 26, otherwise laid out like stateDevice, and the frame is logged.
     */
    public void thermostatStateDevice(Context context, String DeciamlID) {
        try {
            StringBuilder checksum = new StringBuilder();
            int sum = 0;
            for (byte data : StringHelper.getInstance().hexStringToByteArray("26" + "01" + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(DeciamlID)))) {
                int i = data & 0xFF;
                sum += i;
            }
            Integer integer = sum & 0xFF;
            String s = Integer.toHexString(integer);
            s = StringHelper.getInstance().convertTwoCharacter(s);
            checksum.append(s);
            String message = "FF" +
                    "26" + "01" + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(DeciamlID))
                     + "0000" + checksum.toString() + "FE";
            sendMessage(context, message);
            Log.e("thermostatStateDevice", message);
        } catch (NullPointerException e) {
            Log.e("thermostatStateDevice", "write(): " + e.toString());
        }
    }

    /**
     * Command byte 06 with a payload of a fixed 01 and the dimmer value converted from decimal.
     * For ID 0A and a value that converts to 32, the sum is 06+01+0A+01+01+32 = 0x45.
     */
    public void dimmerDevice(Context context, String DeciamlID, String dimmerValue) {
        try {
            StringBuilder checksum = new StringBuilder();
            int sum = 0;
            // Unlike the frames above, the summed bytes here include the payload, so both the
            // fixed 01 and the value byte count toward the checksum.
            for (byte data : StringHelper.getInstance().hexStringToByteArray("06" + "01"
                    + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(DeciamlID)) + "0101"
                    + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(dimmerValue)))) {
                int i = data & 0xFF;
                sum += i;
            }
            Integer integer = sum & 0xFF;
            String s = Integer.toHexString(integer);
            s = StringHelper.getInstance().convertTwoCharacter(s);
            checksum.append(s);
            // Must repeat exactly the pieces summed above, in the same order.
            String message = "FF" + "06" + "01" + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(DeciamlID))
                    + "0101" + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(dimmerValue))
                    + checksum.toString() + "FE";
            sendMessage(context,message);
            Log.e("dimmer", message);
        } catch (NullPointerException e) {
            Log.e("dimmerDevice", "write(): " + e.toString());
        }
    }

    /**
     * Builds the same frame as dimmerDevice, command 06 with a fixed 01 and the given value as
     * payload; only the log tag differs.
     */
    public void blindsCurtainShutterDevice(Context context, String DeciamlID, String blindsCurtainShutterValue){
        try {
            StringBuilder checksum = new StringBuilder();
            int sum = 0;
            for (byte data : StringHelper.getInstance().hexStringToByteArray("06" + "01"
                    + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(DeciamlID)) + "0101"
                    + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(blindsCurtainShutterValue)))) {
                int i = data & 0xFF;
                sum += i;
            }
            Integer integer = sum & 0xFF;
            String s = Integer.toHexString(integer);
            s = StringHelper.getInstance().convertTwoCharacter(s);
            checksum.append(s);
            String message = "FF" + "06" + "01" + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(DeciamlID))
                    + "0101" + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(blindsCurtainShutterValue))
                    + checksum.toString() + "FE";
            sendMessage(context,message);
            Log.e("blindsDevice", message);
        } catch (NullPointerException e) {
            Log.e("blindsDevice", "write(): " + e.toString());
        }
    }

    /**
     * Command byte 07 with payload 0000, laid out like openDevice.
     */
    public void stopBlindsCurtainShutterDevice(Context context, String DeciamlID){
        try {
            StringBuilder checksum = new StringBuilder();
            int sum = 0;
            for (byte data : StringHelper.getInstance().hexStringToByteArray("07" + "01" + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(DeciamlID)))) {
                int i = data & 0xFF;
                sum += i;
            }
            Integer integer = sum & 0xFF;
            String s = Integer.toHexString(integer);
            s = StringHelper.getInstance().convertTwoCharacter(s);
            checksum.append(s);
            String message = "FF" + "07" + "01" + StringHelper.getInstance()
                    .convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(DeciamlID))
                    + "0000"
                    + checksum.toString() + "FE";
            sendMessage(context,message);
            Log.e("stopBlindsDevice", message);
        } catch (NullPointerException e) {
            Log.e("stopBlindsDevice", "write(): " + e.toString());
        }
    }

    /**
     * Command byte 82 carries five fields after 0105. Power and modeAndFan are used as hex text as
     * given, while sleep and setPoint are converted from decimal. For ID 0A, power 01, modeAndFan
     * 21, sleep 00, setPoint 18, timer "0" and timerHour "0", the sum is 0xCD.
     */
    public void thermostatDevice(Context context, String DeciamlID, String power,
                                 String modeAndFan, String sleep, String setPoint,
                                 String timer, String timerHour) {
        try {
            StringBuilder checksum = new StringBuilder();
            int sum = 0;
            // The summed bytes cover everything from the command to the end of the payload, 0105
            // included. Timer and timerHour are concatenated without padding, so the frame length
            // depends on their digit counts; one digit each fills one byte.
            for (byte data : StringHelper.getInstance().hexStringToByteArray("82" + "01" +
                    StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(DeciamlID)) + "0105"
                    + StringHelper.getInstance().convertTwoCharacter(power)
                    + StringHelper.getInstance().convertTwoCharacter(modeAndFan)
                    + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(sleep))
                    + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(setPoint))
                    + timer + StringHelper.getInstance().decimalToHexadecimal(timerHour)
                    )) {
                int i = data & 0xFF;
                sum += i;
            }
            Integer integer = sum & 0xFF;
            String s = Integer.toHexString(integer);
            s = StringHelper.getInstance().convertTwoCharacter(s);
            checksum.append(s);
            // Same pieces in the same order as the summed text above.
            String message = "FF" + "82" + "01" +
                    StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(DeciamlID))
                    + "0105" + StringHelper.getInstance().convertTwoCharacter(power)
                    + StringHelper.getInstance().convertTwoCharacter(modeAndFan)
                    + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(sleep))
                    + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(setPoint))
                    + timer + StringHelper.getInstance().decimalToHexadecimal(timerHour)
                   + checksum.toString() + "FE";
            sendMessage(context,message);
            Log.e("thermostatDevice", message);
        } catch (NullPointerException e) {
            Log.e("thermostatDevice", "write(): " + e.toString());
        }
    }

    /**
     * Command byte 31 with 04 as the second byte instead of 01. The checksum still covers only the
     * three leading bytes: for ID byte 0A it is 0x31+0x04+0x0A = 0x3F.
     */
    public void deleteDevice(Context context, String DeciamlID) {
        try {
            StringBuilder checksum = new StringBuilder();
            int sum = 0;
            for (byte data : StringHelper.getInstance().hexStringToByteArray("31" + "04" + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(DeciamlID)))) {
                int i = data & 0xFF;
                sum += i;
            }
            Integer integer = sum & 0xFF;
            String s = Integer.toHexString(integer);
            s = StringHelper.getInstance().convertTwoCharacter(s);
            checksum.append(s);
            String message =  "FF" +
                    "31" + "04" + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(DeciamlID)) + "0000" +
                    checksum.toString() + "FE";
            sendMessage(context,message);
        } catch (NullPointerException e) {
            Log.e("deleteDevice", "write(): " + e.toString());
        }
    }

    /**
     * Sends a fixed frame with command F2 and all other bytes zero; its checksum byte F2 follows
     * the same rule, as F2 plus zero bytes is F2.
     */
    public void reset(Context context){
        try {
            sendMessage(context,"FFF200000000F2FE");
        } catch (NullPointerException e) {
            Log.e("resetTTL", "write(): " + e.toString());
        }
    }
}
