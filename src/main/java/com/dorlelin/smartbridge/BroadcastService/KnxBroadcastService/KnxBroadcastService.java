/*
 * Turns device commands into hex-string frames and hands each frame to another component by
 * broadcasting an Intent that carries it in the MessageToUart7 extra with COMMAND 14. Each command
 * method joins fixed hex pieces with addresses and values converted through StringHelper. It sums
 * the body bytes into a one-byte checksum and wraps the body as 68, length, length, 68, body,
 * checksum, 16. scene packs many addresses into one frame whose length it computes, while reset
 * sends a fixed string. The only state is the single eager instance plus the knxInit flag in
 * StaticValuesHelper, which knxInit reads and then sets.
 */
package com.dorlelin.smartbridge.BroadcastService.KnxBroadcastService;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorlelin.smartbridge.Helper.StaticValuesHelper;
import com.dorlelin.smartbridge.Helper.StringHelper;

import java.util.List;

public class KnxBroadcastService {
    //region Singleton
    private static final KnxBroadcastService ourInstance = new KnxBroadcastService();

    public static KnxBroadcastService getInstance() {
        return ourInstance;
    }

    private KnxBroadcastService() {
    }
    //endregion

    //region KNX INIT
    public void knxInit(Context mContext){
        // The COMMAND extra carries the shared knxInit flag as it was before this call; the flag
        // is then set to true, so the first call sends the earlier value and every later call
        // sends true.
        Intent intentSend = new Intent("com.jr.callelevator.callelevator");
        intentSend.putExtra("COMMAND", StaticValuesHelper.getInstance().knxInit);
        mContext.sendBroadcast(intentSend);
        StaticValuesHelper.getInstance().knxInit = true;
        Log.e("KnxBroadcastService", "Knxİnit");
    }
    //endregion

    //region SEND
    public void sendMessage(Context mContext, String message){
        // Every frame from this class leaves through here, under the same action with COMMAND 14
        // and the hex text in MessageToUart7; sendBroadcast returns nothing, so a missing receiver
        // goes unnoticed.
        Intent intentSend = new Intent("com.jr.callelevator.callelevator");
        intentSend.putExtra("COMMAND", 14);
        intentSend.putExtra("MessageToUart7", message);
        mContext.sendBroadcast(intentSend);
    }
    //endregion

    //region KNX COMMANDS
    public void openDevice(Context mContext, String knxAddress) {
        try {
            // The body is first (3 bytes), the converted address (2), last (2), the address again
            // (2) and sub (3), twelve bytes in all, which matches the 0C written twice in the
            // header below, the same length field that scene computes.
            String sub = "030101"; // ON COMMAND
            String first = "73F006"; // SEND KNX COMMAND
            String last = "0001";

            // Only the body is parsed to bytes for the checksum; the 68 framing bytes and the
            // trailing 16 are left out of the sum.
            byte[] frame = StringHelper.getInstance().hexStringToByteArray(first + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + last + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + sub);
            int checksum = 0;
            // Masking with 0xff reads each signed byte as 0 to 255, so 0xF0 adds 240 rather than
            // -16.
            for (byte bytecheck : frame) {
                checksum += (bytecheck & 0xff);
            }
            // Only the low byte of the sum is kept: a sum of 0x105 becomes 0x05, and toHexString
            // returns "5" without a leading zero, which is why result goes through
            // convertTwoCharacter before it is placed.
            String result = Integer.toHexString(checksum & 0xff);
            // The body hex is rebuilt from the same pieces rather than reused from the expression
            // above, so any change to one must be repeated in the other or the checksum will not
            // describe the sent bytes.
            String msg = "680C0C68" + first + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + last + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + sub + StringHelper.getInstance().convertTwoCharacter(result) + "16";

            sendMessage(mContext, msg);
            Log.e("openKnxDevice", msg);
        } catch (NullPointerException e) {
            // Only a NullPointerException, such as the one a null context raises in sendBroadcast,
            // is logged and swallowed, so the caller gets no signal; other exception types
            // propagate.
            Log.e("openDevice", "write(): " + e.toString());
        }
    }

    public void closeDevice(Context mContext, String knxAddress) {
        try {
            // Same twelve-byte frame as openDevice, with only the last byte of sub changed from 01
            // to 00.
            String sub = "030100"; // OFF COMMAND
            String first = "73F006"; // SEND KNX COMMAND
            String last = "0001";

            byte[] frame = StringHelper.getInstance().hexStringToByteArray(first + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + last + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + sub);
            int checksum = 0;
            for (byte bytecheck : frame) {
                checksum += (bytecheck & 0xff);
            }
            String result = Integer.toHexString(checksum & 0xff);
            String msg = "680C0C68" + first + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + last + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + sub + StringHelper.getInstance().convertTwoCharacter(result) + "16";

            sendMessage(mContext, msg);
            Log.e("closeKnxDevice", msg);
        } catch (NullPointerException e) {
            Log.e("closeDevice", "write(): " + e.toString());
        }
    }

    public void dimmerDevice(Context mContext, String knxAddress, String degree) {
        try {

            // sub is two bytes here and the degree, converted to one byte, supplies the third byte
            // that open and close carry inside sub, so the header length stays 0C.
            String sub = "0301";
            String first = "73F006"; // SEND KNX COMMAND
            String last = "0001";

            // The degree is converted both in this checksum expression and in msg below, and both
            // must yield the same byte.
            byte[] frame = StringHelper.getInstance().hexStringToByteArray(first + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + last + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + sub + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(degree)));
            int checksum = 0;
            for (byte bytecheck : frame) {
                checksum += (bytecheck & 0xff);
            }
            String result = Integer.toHexString(checksum & 0xff);
            String msg = "680C0C68" + first + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + last + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + sub + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(degree)) + StringHelper.getInstance().convertTwoCharacter(result) + "16";

            sendMessage(mContext, msg);
            Log.e("dimmerKnxDevice", msg);
        } catch (NullPointerException e) {
            Log.e("dimmerDevice", "write(): " + e.toString());
        }
    }

    public void stopBlindsCurtainShutterDevice(Context mContext, String knxAddress){
        try {
            // sub equals closeDevice's, so this frame is byte for byte what closeDevice sends for
            // the same address; unlike most of the methods here it writes no log.
            String sub = "030100"; // STOP COMMAND
            String first = "73F006"; // SEND KNX COMMAND
            String last = "0001";

            byte[] frame = StringHelper.getInstance().hexStringToByteArray(first + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + last + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + sub);
            int checksum = 0;
            for (byte bytecheck : frame) {
                checksum += (bytecheck & 0xff);
            }
            String result = Integer.toHexString(checksum & 0xff);
            String msg = "680C0C68" + first + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + last + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + sub + StringHelper.getInstance().convertTwoCharacter(result) + "16";

            sendMessage(mContext, msg);

        } catch (NullPointerException e) {
            Log.e("stopBlindsDevice", "write(): " + e.toString());
        }

    }

    public void thermostatDevice(Context mContext, String knxAddress, String value) {
        try {
            // The value is converted to two bytes instead of one, so the body grows to thirteen
            // bytes and the header below uses 0D instead of 0C.
            String sub = "0302"; // 2byte
            String first = "73F006"; // SEND KNX COMMAND
            String last = "0001";

            byte[] frame = StringHelper.getInstance().hexStringToByteArray(first + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + last + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + sub + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(value)));
            int checksum = 0;
            for (byte bytecheck : frame) {
                checksum += (bytecheck & 0xff);
            }
            String result = Integer.toHexString(checksum & 0xff);
            // Counting the body: 3 + 2 + 2 + 2 + 2 + 2 = 13 bytes, written as 0D in both length
            // positions.
            String msg = "680D0D68" + first + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + last + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + sub + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(value)) + StringHelper.getInstance().convertTwoCharacter(result) + "16";

            sendMessage(mContext, msg);
            Log.e("thermostatDevice", msg);
        } catch (NullPointerException e) {
            Log.e("thermostatDevice", "write(): " + e.toString());
        }
    }

    public void thermostatDeviceHCMode(Context mContext, String knxAddress, String value) {
        try {
            // Same layout as dimmerDevice: a two-byte sub plus the value as one byte, twelve body
            // bytes under a 0C header.
            String sub = "0301"; // HEATING-COOLING MODE
            String first = "73F006"; // SEND KNX COMMAND
            String last = "0001";

            byte[] frame = StringHelper.getInstance().hexStringToByteArray(first + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + last + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + sub + StringHelper.getInstance().convertTwoCharacter((StringHelper.getInstance().decimalToHexadecimal(value))));
            int checksum = 0;
            for (byte bytecheck : frame) {
                checksum += (bytecheck & 0xff);
            }
            String result = Integer.toHexString(checksum & 0xff);
            String msg = "680C0C68" + first + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + last + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + sub + StringHelper.getInstance().convertTwoCharacter((StringHelper.getInstance().decimalToHexadecimal(value))) + StringHelper.getInstance().convertTwoCharacter(result) + "16";

            sendMessage(mContext, msg);
        } catch (NullPointerException e) {
            Log.e("thermostatDevice", "write(): " + e.toString());
        }
    }

    public void thermostatDeviceNCMode(Context mContext, String knxAddress, String value) {
        try {
            // Built exactly as thermostatDeviceHCMode; the value passed in is the only input that
            // changes the frame.
            String sub = "0301"; // HEATING-COOLING MODE
            String first = "73F006"; // SEND KNX COMMAND
            String last = "0001";

            byte[] frame = StringHelper.getInstance().hexStringToByteArray(first + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + last + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + sub + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(value)));
            int checksum = 0;
            for (byte bytecheck : frame) {
                checksum += (bytecheck & 0xff);
            }
            String result = Integer.toHexString(checksum & 0xff);
            String msg = "680C0C68" + first + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + last + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + sub + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(value)) + StringHelper.getInstance().convertTwoCharacter(result) + "16";

            sendMessage(mContext, msg);
        } catch (NullPointerException e) {
            Log.e("thermostatDevice", "write(): " + e.toString());
        }
    }

    public void thermostatNightMode(Context mContext, String knxAddress, String value) {
        try {
            // Same one-byte-value frame as the other mode setters; only the address and value
            // decide what is sent.
            String sub = "0301"; // NIGHTMODE
            String first = "73F006"; // SEND KNX COMMAND
            String last = "0001";

            byte[] frame = StringHelper.getInstance().hexStringToByteArray(first + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + last + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + sub + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(value)));
            int checksum = 0;
            for (byte bytecheck : frame) {
                checksum += (bytecheck & 0xff);
            }
            String result = Integer.toHexString(checksum & 0xff);
            String msg = "680C0C68" + first + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + last + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + sub + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(value)) + StringHelper.getInstance().convertTwoCharacter(result) + "16";

            sendMessage(mContext, msg);
        } catch (NullPointerException e) {
            Log.e("thermostatDevice", "write(): " + e.toString());
        }
    }

    public void thermostatFanMode(Context mContext, String knxAddress, String value) {
        try {
            // Same one-byte-value frame as the other mode setters, differing only in the address
            // and value supplied.
            String sub = "0301"; // FANMODE
            String first = "73F006"; // SEND KNX COMMAND
            String last = "0001";

            byte[] frame = StringHelper.getInstance().hexStringToByteArray(first + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + last + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + sub + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(value)));
            int checksum = 0;
            for (byte bytecheck : frame) {
                checksum += (bytecheck & 0xff);
            }
            String result = Integer.toHexString(checksum & 0xff);
            String msg = "680C0C68" + first + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + last + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + sub + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(value)) + StringHelper.getInstance().convertTwoCharacter(result) + "16";

            sendMessage(mContext, msg);
        } catch (NullPointerException e) {
            Log.e("thermostatDevice", "write(): " + e.toString());
        }
    }

    public void stateDevice(Context mContext, String knxAddress) {
        try {
            // This frame has a single address and no last field: first (3), address (2) and sub
            // (3) make eight bytes, hence the 08 length in the header.
            String sub = "000101"; // STATE
            // first differs from the other commands only in its last byte, 05 instead of 06.
            String first = "73F005"; // SEND KNX COMMAND

            byte[] frame = StringHelper.getInstance().hexStringToByteArray(first + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + sub);
            int checksum = 0;
            for (byte bytecheck : frame) {
                checksum += (bytecheck & 0xff);
            }
            String result = Integer.toHexString(checksum & 0xff);
            // The header is written as 680808 plus 68, the same four-byte pattern the other
            // methods write as one literal.
            String msg = "680808" + "68" + first + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(knxAddress)) + sub + StringHelper.getInstance().convertTwoCharacter(result) + "16";

            sendMessage(mContext, msg);
        } catch (NullPointerException e) {
            Log.e("thermostatDevice", "write(): " + e.toString());
        }
    }

    public void reset(Context mContext) {
        try {
            // The frame is a fixed literal, so no checksum or length is computed here and no
            // address applies.
            String msg = "104040166802026853A7FA16";
            Log.e("reset", msg);

            // With a null context the exception is thrown inside sendMessage, caught here and only
            // logged.
            sendMessage(mContext, msg);
        } catch (NullPointerException e) {
            Log.e("reset", "write(): " + e.toString());
        }
    }

    public void scene(Context mContext, List<String> address, List<String> status, List<String> cmdtype){
        try{
            // An empty address list sends nothing; address, status and cmdtype are read in step by
            // index, so status and cmdtype must be at least as long as address.
            if(!address.isEmpty()){

                // a thermostat ("4") occupies five consecutive entries
                int count4ByteAddress = 0;
                // Each "4" makes the loop skip the next four entries, so their own cmdtype values
                // are never checked; types 1, 4, x, x, x, x, 1 give a count of 1.
                for(int a = 0; a < cmdtype.size(); a++){
                    if(cmdtype.get(a).equals("4")){
                        count4ByteAddress++;
                        a += 4;
                    }

                }

                // frame length: 7 header bytes plus 5 bytes per entry, one more for each 2-byte value
                int packetCount1 = address.size() * 2 + 7 + address.size() * 2 + (address.size() - count4ByteAddress) + count4ByteAddress * 2;

                // last2 collects the per-address blocks. packetCount1 reduces to 5 * size + 7 +
                // count4ByteAddress: two plain entries plus one thermostat group give size 7 and
                // count 1, so 35 + 7 + 1 = 43 bytes, that is 7 header bytes, 10 for the plain
                // entries and 26 for the group. The length is written as one byte, so it must stay
                // at or below 255, which allows at most 49 plain entries.
                String last2 = "";

                for(int x = 0; x < address.size(); x++){
                    // A "4" entry needs four more entries after it: its own address goes out with
                    // 0302 and a two-byte status, then the next four addresses each with 0301 and
                    // a one-byte status. Fewer remaining entries make get throw
                    // IndexOutOfBoundsException, which the NullPointerException catch does not
                    // handle.
                    if(cmdtype.get(x).equals("4")){
                        last2 = last2 +
                                StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(address.get(x))) +
                                "0302" +
                                StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(status.get(x))) +
                                StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(address.get(x + 1))) +
                                "0301" +
                                StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(status.get(x + 1))) +
                                StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(address.get(x + 2))) +
                                "0301" +
                                StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(status.get(x + 2))) +
                                StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(address.get(x + 3))) +
                                "0301" +
                                StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(status.get(x + 3))) +
                                StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(address.get(x + 4))) +
                                "0301" +
                                StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(status.get(x + 4)));
                        // Together with the loop's own increment this moves x past all five
                        // entries of the group, matching the skip in the counting loop.
                        x += 4;
                    }
                    else {
                        // A plain entry adds five bytes: two of address, 0301 and one byte of
                        // status.
                        last2 = last2 +
                                StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(address.get(x))) +
                                "0301" +
                                StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(status.get(x)));
                    }
                }

                // The checksummed body is 73F006, then the first address and the size of the
                // address list as two bytes each, then every block from last2; the framing bytes
                // and trailing 16 are again excluded.
                byte[] frame = StringHelper.getInstance().hexStringToByteArray("73F006" + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(address.get(0))) + StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(String.valueOf(address.size()))) + last2);
                int checksum = 0;
                for (byte bytecheck : frame) {
                    checksum += (bytecheck & 0xff);
                }
                String result = Integer.toHexString(checksum & 0xff);

                // packetCount1 fills both length positions, and the bytes between the second 68
                // and the checksum repeat the checksummed body exactly.
                String msg = "68"
                        + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(String.valueOf(packetCount1))) +
                        StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(String.valueOf(packetCount1))) +
                        "68" +
                        "73F006" +
                        StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(address.get(0))) +
                        StringHelper.getInstance().convertFourCharacter(StringHelper.getInstance().decimalToHexadecimal(String.valueOf(address.size()))) +
                        last2 +
                        StringHelper.getInstance().convertTwoCharacter(result) +
                        "16";
                // One broadcast carries the whole scene, however many addresses it holds.
                sendMessage(mContext, msg);
                Log.e("scene", msg);
            }

        }catch(NullPointerException e){
            Log.e("scene", "write(): " + e.toString());
        }

    }
    //endregion
}
