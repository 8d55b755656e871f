/*
 * Collects app-wide helpers behind one eagerly created singleton: hex and number conversions,
 * preference access, toasts posted to the main thread, screen and network queries, and fixed
 * catalogs of device and scene types built from resources. It also holds public lists of devices,
 * cards and states that other code fills and that the selection and lookup methods here read and
 * change, so those lists must be populated before they are queried. Three parsers split an
 * upper-cased hex string into frames: a variable-length FF…FE frame, a fixed eight-byte FF…FE
 * frame and a KNX 68…16 frame. The first two leave the unread tail in StringValuesHelper; the
 * third fills the data-point lists at the end of the class and rebuilds one outgoing frame per
 * record.
 */
package com.dorlelin.smartbridge.Helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.dorlelin.smartbridge.Device.Device;
import com.dorlelin.smartbridge.Device.DeviceCard;
import com.dorlelin.smartbridge.DeviceState.DeviceState;
import com.dorlelin.smartbridge.DeviceType.DeviceType;
import com.dorlelin.smartbridge.R;
import com.dorlelin.smartbridge.SceneType.SceneType;

import java.util.ArrayList;
import java.util.List;

public class StringHelper {

    /**
     * Bound to the main looper, so every Runnable posted through it runs on the UI thread
     * whichever thread posts it; static, hence shared by all callers.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper()); //A Main Handler

    //get instance
    private static final StringHelper ourInstance = new StringHelper();
    /**
     * Returns the one instance created when the class is loaded; every method below that calls
     * getInstance() therefore works on this same object and its lists.
     */
    public static StringHelper getInstance() {
        return ourInstance;
    }

    /**
     * Private so ourInstance stays the only instance.
     */
    private StringHelper() {
    }


    //set default
    public void setDefault(Context context, String name,String defaultValue){

        //set default
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(name, defaultValue);
        // commit() writes synchronously on the calling thread and returns whether it succeeded;
        // that result is dropped here.
        editor.commit();
    }

    //get default
    public String getDefault(Context context, String name){

        //get default
        String value = "None";
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key yields the string "None" rather than null, so the result can be compared
        // without a null check.
        value = sharedPref.getString(name, value);
        return value;
    }

    //alert message
    public void alertMessage(String msg, final Context context){
        final CharSequence text = msg;
        // The toast is created and shown inside a Runnable posted to UIHandler, so it runs on the
        // main thread even when alertMessage is called from another thread; msg is copied into a
        // final local so the anonymous class can capture it.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context,text,Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    //start and terminator
    public final String startCharacter = "FF";
    /**
     * Marker bytes as two upper-case hex characters; the FF/FE parsers upper-case their input
     * before comparing, so lower-case markers in received data still match.
     */
    public final String terminator = "FE";

    //knx start and stop character
    public final String knxStartCharacter = "68";
    /**
     * Start and stop bytes of the frames read by getKnxFeedBackData, compared with the upper-cased
     * input.
     */
    public final String knxStopCharacter = "16";

    //hex string to byte array
    public byte[] hexStringToByteArray(String hexString){
        // Turns pairs of hex digits into bytes, e.g. "1AFF" gives {26, -1}. The length must be
        // even, or charAt(i+1) throws on the last odd digit; Character.digit returns -1 for a
        // non-hex character, which is folded into the byte without an error.
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // High digit shifted into the top four bits plus low digit: '1','A' gives (1 << 4) +
            // 10 = 26; 'F','F' gives 255, which the cast stores as -1.
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i+1), 16));
        }
        return data;
    }

    //byte array to hex
    private final static char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Inverse of hexStringToByteArray, always upper case and two characters per byte, e.g. {26,
     * -1} gives "1AFF"; an empty array gives "".
     */
    public static String byteArrayToHexString(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF turns a negative byte such as -1 into 255 before shifting, so v
            // >>> 4 stays in 0..15 and can index hexArray.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    //hex to dec
    public String hexadecimalToDecimal(byte bytes){
        // %02x on a byte prints its unsigned two-digit hex form, so byte -1 gives "ff" and then
        // "255", and byte 10 gives "0a" and then "10"; the result always lies in 0..255.
        String input = String.format("%02x", bytes).trim();
        int  decimal = Integer.parseInt(input, 16);
        return  String.valueOf(decimal);
    }

    //hex to dec
    public int hexToDec(String s) {
        // Parses base 16 in either case; an empty or non-hex string throws NumberFormatException,
        // which the frame parsers below do not catch. A leading '-' is accepted.
        int decimal = Integer.parseInt(s, 16);

        return decimal;
    }

    /**
     * A KNX temperature in whole degrees: values up to 2048 are hundredths of a degree; above that,
     * 2048 is subtracted and the rest is divided by 50. Example: 2048 + 1100 = 3148 gives 1100 / 50
     * = 22. Integer division drops the fraction.
     */
    public int knxTemperature(String hex) {
        // The boundary value itself takes the first branch: hex "800" is 2048 and gives 2048 / 100
        // = 20.
        return hexToDec(hex) <= 2048 ? hexToDec(hex) / 100 : (hexToDec(hex) - 2048) / 50;
    }

    //decimal to hex
    public String decimalToHexadecimal(String decimal){
        // Parses the argument as a base-10 int and prints it in lower-case hex without padding,
        // e.g. "26" gives "1a" and "5" gives "5"; a negative number gives its eight-digit
        // two's-complement form. Callers pad the result with convertTwoCharacter or
        // convertFourCharacter.
        int newHex = Integer.parseInt(decimal);
        return Integer.toHexString(newHex);
    }

    //Device Card Selected
    public Boolean isDeviceCardSelected(List<DeviceCard> deviceCardList){
        // True if at least one card's status is exactly "On" (case-sensitive); the loop does not
        // stop at the first match, and an empty list gives false.
        Boolean selected = false;
        for(int i = 0; i < deviceCardList.size(); i++)
        {
            if(deviceCardList.get(i).getStatus().equals("On")){
                selected = true;
            }
        }
        return selected;
    }

    //Device Card Selected Count
    public int getDeviceCardSelectedCount(List<DeviceCard> deviceCardList){
        // Uses the same test as isDeviceCardSelected, so the two agree: a count above zero exactly
        // when that method returns true.
        int selectedCount = 0;
        for(int i = 0; i < deviceCardList.size(); i++)
        {
            if(deviceCardList.get(i).getStatus().equals("On")){
                selectedCount++;
            }
        }
        return selectedCount;
    }

    //selected device id list
    public List<String> deviceIdList(List<DeviceCard> deviceCardList){
        // Returns the ids of cards with status "On" as decimal strings, in list order;
        // selectedDeviceStateList and selectedDeviceCardList parse such strings back to ints.
        List<String> mStringList = new ArrayList<String>();
        for(int i = 0; i < deviceCardList.size(); i++)
        {
            if(deviceCardList.get(i).getStatus().equals("On")){
                mStringList.add(String.valueOf(deviceCardList.get(i).getDeviceId()));
            }
        }
        return mStringList;
    }

    //selected device id list
    public List<String> deviceStateIdList(List<DeviceState> deviceStateList){
        // Same as deviceIdList but for states, where selection is the string "true" returned by
        // getSelected rather than a card status.
        List<String> mStringList = new ArrayList<String>();
        for(int i = 0; i < deviceStateList.size(); i++)
        {
            if(deviceStateList.get(i).getSelected().equals("true")){
                mStringList.add(String.valueOf(deviceStateList.get(i).getDeviceId()));
            }
        }
        return mStringList;
    }

    //selected device state list
    public List<DeviceState> selectedDeviceStateList(List<String> deviceStateList){
        List<DeviceState> mDeviceState = new ArrayList<DeviceState>();
        for(int i = 0; i < deviceStateList.size(); i++)
        {
            // Matches each requested id against the shared deviceStateList of this singleton,
            // keeping the order of the requested ids; an id with no match adds nothing, a repeated
            // id adds the state again, and a non-numeric id throws NumberFormatException.
            for(int j = 0; j < getInstance().deviceStateList.size(); j++){
                if(Integer.parseInt(deviceStateList.get(i)) == getInstance().deviceStateList.get(j).getDeviceId()){
                    mDeviceState.add(getInstance().deviceStateList.get(j));
                }
            }
        }
        return mDeviceState;
    }

    //selected device card list
    public List<DeviceCard> selectedDeviceCardList(List<String> deviceStateList){
        List<DeviceCard> mDeviceCard = new ArrayList<DeviceCard>();
        for(int i = 0; i < deviceStateList.size(); i++)
        {
            // Same matching as selectedDeviceStateList but against the shared deviceCardList;
            // every card with a matching id is added, so duplicate ids in the card list give
            // duplicate entries.
            for(int j = 0; j < getInstance().deviceCardList.size(); j++){
                if(Integer.parseInt(deviceStateList.get(i)) == getInstance().deviceCardList.get(j).getDeviceId()){
                    mDeviceCard.add(getInstance().deviceCardList.get(j));
                }
            }
        }
        return mDeviceCard;
    }

    public List<String> abusFeedBackIDArray = new ArrayList<>();
    public List<Device> abusFeedBackDeviceArray = new ArrayList<>();

    //set device state
    public void setStateDeviceState(int deviceId, String state){
        // find the device and set its state
        for(int j = 0; j < deviceStateList.size(); j++) {
            // Updates only the first state with this id and stops; an unknown id leaves the list
            // unchanged.
            if (deviceStateList.get(j).getDeviceId() == deviceId) {
                deviceStateList.get(j).setState(state);
                break;
            }
        }
    }

    //device state list
    public List<DeviceState> deviceStateList = new ArrayList<>();

    //device card list
    public List<DeviceCard> deviceCardList = new ArrayList<>();

    //get device type list
    public List<DeviceType> getDeviceTypeList(Device device, Context context){

        List<DeviceType> mStateAvailableTypesList = new ArrayList<DeviceType>();

        // Chooses the catalog by comparing the device's type with the three StaticValuesHelper
        // constants; a match replaces the empty list with a freshly built catalog on each call.
        if(device.getType() == StaticValuesHelper.getInstance().DORLELIN_DEVICE){
            mStateAvailableTypesList = getAllDeviceTypeList(context);
        }

        //knx
        if(device.getType() == StaticValuesHelper.getInstance().KNX_DEVICE){
            mStateAvailableTypesList =  getAllKnxDeviceTypeList(context);
        }

        //abus
        if(device.getType() == StaticValuesHelper.getInstance().ABUS_DEVICE){
            mStateAvailableTypesList =  getAllAbusDeviceTypeList(context);
        }

        // An unmatched type returns the empty list created above, so callers that index into it
        // must handle size zero.
        return mStateAvailableTypesList;
    }

    /**
     * Sets the card view and the on or off drawable name for every card with this id. typeName is
     * an index into deviceTypeList, not a name: for the list from getAllDeviceTypeList, typeName 3
     * selects the dimmer entry and gives "dimmer" or "dimmer_off".
     */
    public void setCardPhotoStatusDeviceCard(int deviceId, int photo, int typeName, List<DeviceType> deviceTypeList){

        for(int i = 0; i < deviceCardList.size(); i++){

            // The state is read at the card's index i, so deviceStateList must hold the same
            // device at the same position as deviceCardList; a state that is neither exactly "on"
            // nor "off" leaves the photo as it was.
            if(deviceCardList.get(i).getDeviceId() == deviceId){

                //set photo power status
                deviceCardList.get(i).setCardView(photo);

                // switch to on
                if(deviceStateList.get(i).getState().equals("on")) {
                    deviceCardList.get(i).setDevicePhoto(deviceTypeList.get(typeName).getDrawableName());
                }

                // switch to off
                if(deviceStateList.get(i).getState().equals("off")) {
                    deviceCardList.get(i).setDevicePhoto(deviceTypeList.get(typeName).getOffDrawableName());
                }
            }
        }
    }

    //device list
    public List<Device> deviceList = new ArrayList<>();

    //get device card selected
    public Boolean getDeviceCardSelected(int deviceId){

        Boolean isSelected = false;
        int deviceCardNumber = -1;

        for (int j = 0; j < getInstance().deviceCardList.size(); j++) {
            if (getInstance().deviceCardList.get(j).getDeviceId() == deviceId) {
                deviceCardNumber = j;
                break;
            }
        }

        // With no match deviceCardNumber is still -1 here and get(-1) throws
        // IndexOutOfBoundsException, so the id must be present in deviceCardList.
        isSelected = getInstance().deviceCardList.get(deviceCardNumber).getSelected();

        return isSelected ;
    }

    //favorite device card list
    public List<DeviceCard> favoriteDeviceCardList = new ArrayList<>();

    //favorite device card id list
    public List<Integer> favoriteDeviceCardIdList = new ArrayList<>();

    //get scene icon number
    public int getSceneIcon(String iconName, Context context){
        // Maps a scene drawable name such as "movie" to that scene's icon value.
        // getAllSceneTypeList builds a new list each time it is called, here once per loop test,
        // once per comparison and once more for the result; the lists are identical, so an index
        // found in one is valid in the next.
        int iconNumber = 0;
        for(int i = 0; i < getInstance().getAllSceneTypeList(context).size(); i++) {

            if (getInstance().getAllSceneTypeList(context).get(i).getDrawableName().equals(iconName)) {
                iconNumber = i;
                break;
            }
        }

        // With no match iconNumber stays 0, so an unknown name returns the icon of the first
        // scene, the "home" entry, instead of failing.
        return getInstance().getAllSceneTypeList(context).get(iconNumber).getIconName();
    }

    //get icon resource by drawable name
    public int getIcon(String iconName, Context context, List<DeviceType> deviceTypeList){
        // Looks for iconName among both the on and off drawable names; each entry is tested for on
        // first, then off, and the first entry matching either wins. Several relay entries share
        // the off name "relay", so "relay" returns the off icon of the earliest of them. No match
        // returns 0.
        int iconNumber = 0;
        for(int j = 0; j < deviceTypeList.size(); j++) {

            if (deviceTypeList.get(j).getDrawableName().equals(iconName)) {
                iconNumber = deviceTypeList.get(j).getIconName();
                break;
            }else if (deviceTypeList.get(j).getOffDrawableName().equals(iconName)) {
                iconNumber = deviceTypeList.get(j).getOffIconName();
                break;
            }
        }
        return iconNumber;
    }

    //get off drawable name of the device icon
    public String getOffIcon(Device device, Context context, List<DeviceType> deviceTypeList){
        // Resolves the device's current icon name to its off variant. Only on names are matched,
        // so a device already showing an off name, or an unknown name, falls back to entry 0, the
        // light entry in all three catalogs, giving "light_off". Example: "dimmer" gives
        // "dimmer_off". An empty list throws at get(0).
        int deviceTypeNumber = 0;

        for(int k = 0; k < deviceTypeList.size(); k++) {
            if (deviceTypeList.get(k).getDrawableName().equals(device.getIconName())) {
                deviceTypeNumber = k;
                break;
            }
        }

        return deviceTypeList.get(deviceTypeNumber).getOffDrawableName();
    }

    //get type of the device icon
    public int getIconDeviceType(Device device, Context context, List<DeviceType> deviceTypeList){
        // Same search and fallback as getOffIcon, but returns getType() of the matched entry, or
        // of entry 0 when nothing matches.
        int deviceTypeNumber = 0;

        for(int k = 0; k < deviceTypeList.size(); k++) {
            if (deviceTypeList.get(k).getDrawableName().equals(device.getIconName())) {
                deviceTypeNumber = k;
                break;
            }
        }

        return deviceTypeList.get(deviceTypeNumber).getType();
    }

    //get device type all
    public static List<DeviceType> getAllDeviceTypeList(Context context){

        // Builds a new list on each call with localized labels read from context resources. Each
        // entry passes an on and an off drawable, a label, a numeric code and the on and off
        // drawable names; the names are what getIcon, getOffIcon and getIconDeviceType compare
        // with a device's icon name. Position matters: several lookups fall back to index 0 and
        // setCardPhotoStatusDeviceCard selects by index, so inserting or reordering entries
        // changes their results.
        List<DeviceType> mStateAvailableTypesList = new ArrayList<DeviceType>();

        mStateAvailableTypesList.add(new DeviceType( R.drawable.light, R.drawable.light_off,context.getResources().getString(R.string.light) , 1, "light", "light_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.lamp, R.drawable.lamp_off,context.getResources().getString( R.string.lamp ) , 1, "lamp",  "lamp_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.lampshade, R.drawable.lampshade_off, context.getResources().getString(R.string.lampshade) , 1, "lampshade", "lampshade_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.dimmer, R.drawable.dimmer_off, context.getResources().getString(R.string.dimmer) , 2, "dimmer", "dimmer_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.curtain, R.drawable.curtain_off,context.getResources().getString(R.string.curtains) , 3, "curtain", "curtain_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.shutter, R.drawable.shutter_off, context.getResources().getString(R.string.blinds) , 3, "shutter", "shutter_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.fan, R.drawable.fan_off, context.getResources().getString(R.string.fan) , 1, "fan", "fan_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.thermostat, R.drawable.thermostat_off,context.getResources().getString(R.string.thermostat) , 4, "thermostat", "thermostat_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.sensor, R.drawable.sensor_off, context.getResources().getString(R.string.sensor) , 5, "sensor", "sensor_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.air_conditioner, R.drawable.air_conditioner_off, context.getResources().getString(R.string.air_conditioner) , 11, "air_conditioner", "air_conditioner_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.tv, R.drawable.tv_off, context.getResources().getString(R.string.tv) , 11, "tv", "tv_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.multimedia, R.drawable.multimedia_off, context.getResources().getString(R.string.multimedia) , 11, "multimedia", "multimedia_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.on_off, R.drawable.on_off_off, context.getResources().getString(R.string.on_off) , 1, "on_off", "on_off_off"));
        // The five output entries have their own on names but all share the off drawable and the
        // off name "relay", as does pulse below, so a getIcon lookup of "relay" in this list
        // resolves to relay_1, the first of them.
        mStateAvailableTypesList.add(new DeviceType( R.drawable.relay_1, R.drawable.relay, context.getResources().getString(R.string.output_1) , 6, "relay_1", "relay"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.relay_2, R.drawable.relay, context.getResources().getString(R.string.output_2) , 7, "relay_2", "relay"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.relay_3, R.drawable.relay, context.getResources().getString(R.string.output_3) , 8, "relay_3", "relay"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.relay_4, R.drawable.relay, context.getResources().getString(R.string.output_4) , 9, "relay_4", "relay"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.relay_5, R.drawable.relay, context.getResources().getString(R.string.output_5) , 10, "relay_5", "relay"));
        // The label is a literal, not a string resource, so it is not localized; both drawables
        // are the same pulse image.
        mStateAvailableTypesList.add(new DeviceType( R.drawable.pulse, R.drawable.pulse, "Pulse" , 12, "pulse", "relay"));

        return mStateAvailableTypesList;
    }


    //knx device type all
    public static List<DeviceType> getAllKnxDeviceTypeList(Context context){

        // The first thirteen entries of getAllDeviceTypeList in the same order, without relay
        // outputs or pulse, so indexes 0 to 12 line up between the two lists.
        List<DeviceType> mStateAvailableTypesList = new ArrayList<DeviceType>();

        mStateAvailableTypesList.add(new DeviceType( R.drawable.light, R.drawable.light_off,context.getResources().getString(R.string.light) , 1, "light", "light_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.lamp, R.drawable.lamp_off,context.getResources().getString( R.string.lamp ) , 1, "lamp",  "lamp_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.lampshade, R.drawable.lampshade_off, context.getResources().getString(R.string.lampshade) , 1, "lampshade", "lampshade_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.dimmer, R.drawable.dimmer_off, context.getResources().getString(R.string.dimmer) , 2, "dimmer", "dimmer_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.curtain, R.drawable.curtain_off,context.getResources().getString(R.string.curtains) , 3, "curtain", "curtain_off"));
        // Unlike getAllDeviceTypeList, the on name here is "blinds" while the off name stays
        // "shutter_off", so a device icon name of "shutter" does not match this entry by on name.
        mStateAvailableTypesList.add(new DeviceType( R.drawable.shutter, R.drawable.shutter_off, context.getResources().getString(R.string.blinds) , 3, "blinds", "shutter_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.fan, R.drawable.fan_off, context.getResources().getString(R.string.fan) , 1, "fan", "fan_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.thermostat, R.drawable.thermostat_off,context.getResources().getString(R.string.thermostat) , 4, "thermostat", "thermostat_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.sensor, R.drawable.sensor_off, context.getResources().getString(R.string.sensor) , 5, "sensor", "sensor_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.air_conditioner, R.drawable.air_conditioner_off, context.getResources().getString(R.string.air_conditioner) , 11, "air_conditioner", "air_conditioner_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.tv, R.drawable.tv_off, context.getResources().getString(R.string.tv) , 11, "tv", "tv_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.multimedia, R.drawable.multimedia_off, context.getResources().getString(R.string.multimedia) , 11, "multimedia", "multimedia_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.on_off, R.drawable.on_off_off, context.getResources().getString(R.string.on_off) , 1, "on_off", "on_off_off"));

        return mStateAvailableTypesList;
    }

    //abus device type all
    public static List<DeviceType> getAllAbusDeviceTypeList(Context context){

        // Catalog returned for ABUS_DEVICE: the common load types without TV and multimedia, plus
        // only the second relay output, pulse and a heat pump entry with code 13, which no other
        // list contains. The last two labels are literals rather than resources.
        List<DeviceType> mStateAvailableTypesList = new ArrayList<DeviceType>();

        mStateAvailableTypesList.add(new DeviceType( R.drawable.light, R.drawable.light_off,context.getResources().getString(R.string.light) , 1, "light", "light_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.lamp, R.drawable.lamp_off,context.getResources().getString( R.string.lamp ) , 1, "lamp",  "lamp_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.lampshade, R.drawable.lampshade_off, context.getResources().getString(R.string.lampshade) , 1, "lampshade", "lampshade_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.dimmer, R.drawable.dimmer_off, context.getResources().getString(R.string.dimmer) , 2, "dimmer", "dimmer_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.curtain, R.drawable.curtain_off,context.getResources().getString(R.string.curtains) , 3, "curtain", "curtain_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.shutter, R.drawable.shutter_off, context.getResources().getString(R.string.blinds) , 3, "blinds", "shutter_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.fan, R.drawable.fan_off, context.getResources().getString(R.string.fan) , 1, "fan", "fan_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.thermostat, R.drawable.thermostat_off,context.getResources().getString(R.string.thermostat) , 4, "thermostat", "thermostat_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.sensor, R.drawable.sensor_off, context.getResources().getString(R.string.sensor) , 5, "sensor", "sensor_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.air_conditioner, R.drawable.air_conditioner_off, context.getResources().getString(R.string.air_conditioner) , 11, "air_conditioner", "air_conditioner_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.on_off, R.drawable.on_off_off, context.getResources().getString(R.string.on_off) , 1, "on_off", "on_off_off"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.relay_2, R.drawable.relay, context.getResources().getString(R.string.output_2) , 7, "relay_2", "relay"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.pulse, R.drawable.pulse, "Pulse" , 12, "pulse", "relay"));
        mStateAvailableTypesList.add(new DeviceType( R.drawable.heat_pump, R.drawable.heat_pump_off, "Heat Pump" , 13, "heat_pump", "heat_pump_off"));

        return mStateAvailableTypesList;
    }


    //get scene type all
    public static List<SceneType> getAllSceneTypeList(Context context){

        // Eight scenes with English labels that are not localized; order matters for getSceneIcon,
        // whose fallback is the first entry, "home".
        List<SceneType> mSceneAvailableTypesList = new ArrayList<SceneType>();

        mSceneAvailableTypesList.add(new SceneType(R.drawable.home, "At Home", "home"));
        mSceneAvailableTypesList.add(new SceneType(R.drawable.out, "Out", "out"));
        mSceneAvailableTypesList.add(new SceneType(R.drawable.morning, "Good Morning","morning"));
        mSceneAvailableTypesList.add(new SceneType(R.drawable.night, "Good Night", "night"));
        mSceneAvailableTypesList.add(new SceneType(R.drawable.breakfast, "Breakfast Time", "breakfast"));
        mSceneAvailableTypesList.add(new SceneType(R.drawable.dinner, "Dinner Time", "dinner"));
        mSceneAvailableTypesList.add(new SceneType(R.drawable.movie, "Movie Time", "movie"));
        mSceneAvailableTypesList.add(new SceneType(R.drawable.alarm, "Security", "alarm"));

        return mSceneAvailableTypesList;
    }

    //check the internet connectivity
    public boolean isNetworkConnected(Context context) {

        //connection manager
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        //network information
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Only the mobile and Wi-Fi network types are queried, so a connection of any other type
        // is reported here as not connected.
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        //neither mobile nor wifi connected (a missing network type counts as not connected)
        if((mobile == null || !mobile.getState().equals(NetworkInfo.State.CONNECTED)) && (wifi == null || !wifi.getState().equals(NetworkInfo.State.CONNECTED))){
            return false;
        }else{
            return true;
        }
    }





    //temperature conversion
    public String fahToCel(int fTemp) {
        // Integer arithmetic with the multiplication first, so the result truncates toward zero:
        // 75 gives 43 * 5 / 9 = 215 / 9 = 23, and 0 gives -160 / 9 = -17.
        String celVal = String.valueOf((fTemp-32) * 5 / 9);
        return celVal;
    }


    //percentage calculation
    public String toPercent(int prValue) {
        // 100% to 255 scale
        String valInPr = String.valueOf(100-(prValue * 100 / 255));
        // valInPr maps a 0..255 level onto an inverted percentage: 0 gives 100, 255 gives 0, and
        // 128 gives 100 - 12800 / 255 = 100 - 50 = 50; values above 255 give negative results.
        return valInPr;
    }

    //check the tablet
    public static boolean isTablet(Context context) {
        // Masks the size bits of screenLayout and treats large and extra-large as tablets, since
        // the size constants rise from small to xlarge.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    //screen width
    public int getWindowWidth(WindowManager windowManager){
        // Width in pixels of the default display, read into a fresh DisplayMetrics on each call.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        return  screenWidth;
    }

    //screen height
    public int getWindowHeight(WindowManager windowManager){
        // Height counterpart of getWindowWidth, read the same way.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        return  screenHeight;
    }

    //get the low binary
    public String getLowBinary(String string){
        String hexValue = String.valueOf(string);
        // Returns the last two characters, e.g. "1a3" gives "a3", keeping only the low byte of a
        // hex value. The input must have at least two characters, otherwise charAt throws
        // StringIndexOutOfBoundsException.
        char second = hexValue.charAt(hexValue.length()-2);
        char third = hexValue.charAt(hexValue.length()-1);
        String returnString = String.valueOf(second) + String.valueOf(third);
        return returnString;
    }

    //Read FeedBack Data
    public List<String> getFeedBackData(String feedbackData){

        //String to uppercase
        String data = feedbackData.toUpperCase();

        //Feedback Array String
        List<String> feedBackDataArrayStrings = new ArrayList<>();

        //Start And Terminator
        int startIndexFF = data.indexOf(startCharacter);
        int terminatorFE;

        // Frame layout in characters from the FF at s: four header bytes at s+2..s+9, a length
        // byte L at s+10, L data bytes from s+12, a checksum byte at s+12+2L and FE at s+14+2L,
        // 2L+16 characters in all. Only the first FF is found by indexOf; after each frame parsing
        // resumes right after its FE, so frames must follow each other with no gap.
        while (startIndexFF != -1) {

            //Boundary Condition
            if(startIndexFF + 10 +2> data.length()){
                // Fewer than twelve characters from s means the length byte is not there yet; the
                // loop stops and leaves StringValuesHelper.feedBackData as it was.
                break;
            }

            //sub-array length

            int subArrayLength =hexToDec(data.substring(startIndexFF+10, startIndexFF+10+2));

            //check the start and terminator
            terminatorFE = ((startIndexFF + subArrayLength * 2) + 7 +7);


            // terminatorFE is s + 2L + 14; e.g. L = 1 puts FE at s+16, so the whole frame needs
            // s+18 characters. An incomplete frame ends the loop, and it stays at the start of the
            // tail stored after the previous frame, if there was one.
            if((terminatorFE + 2) <= (data.length())){

                int secondBitLine = startIndexFF + 2;
                int thirdBitLine = startIndexFF + 4;
                int forthBitLine = startIndexFF + 6;
                int fifthBitLine = startIndexFF + 8;

                //checksum position
                int sixthBitLine = (startIndexFF + subArrayLength * 2 + 12);

                int subArraySum = 0;

                // Adds the L data bytes; byte i sits at s+10+2i, so i = 1 is at s+12 and i = L at
                // s+10+2L, just before the checksum.
                for(int i = 1; i <= subArrayLength; i++){

                    subArraySum += hexToDec(data.substring((startIndexFF+10) + i * 2, (startIndexFF+10) + i * 2+2));
                }

                //sum of all digits except the checksum digit
                int getX =
                        hexToDec(data.substring(secondBitLine, secondBitLine + 2)) +
                                hexToDec(data.substring(thirdBitLine, thirdBitLine + 2)) +
                                hexToDec(data.substring(forthBitLine, forthBitLine + 2)) +
                                hexToDec(data.substring(fifthBitLine, fifthBitLine + 2)) +
                                subArrayLength +
                                subArraySum;

                //one byte value
                getX = getX & 0xFF;


                Boolean checkSumX;

                // Example frame FF 01 02 03 04 01 05 10 FE: 1+2+3+4, plus L = 1, plus data 5 gives
                // 16 = 0x10, matching the checksum byte; sums above 255 wrap, so 0x1F4 is compared
                // as F4.
                checkSumX = hexToDec(data.substring(sixthBitLine, sixthBitLine + 2))  ==  getX ?  true: false;

                // A frame with a wrong checksum or no FE at the computed place is dropped, but the
                // loop still moves past it using its declared length.
                if(data.substring(terminatorFE , terminatorFE+ 2).equals(terminator) && checkSumX){

                    int subArray = secondBitLine;

                    // Keeps the header, length and data, 2L+10 characters from s+2, without FF,
                    // checksum and FE; the example frame gives "010203040105".
                    feedBackDataArrayStrings.add(data.substring(subArray, subArray + (terminatorFE - secondBitLine - 2)));
                    Log.e("Feed-Back Data Strings", String.valueOf(feedBackDataArrayStrings));
                }

                int remaining = data.length() - (terminatorFE+2);
                int remainingData = terminatorFE + 2;

                // Whatever follows this frame's FE becomes the shared tail, "" after a frame that
                // ends the input; it is overwritten after every frame, so after the call it holds
                // the unread tail, including any incomplete frame.
                StringValuesHelper.getInstance().feedBackData = data.substring(remainingData, remainingData + remaining);

                Log.e("feedBackData", StringValuesHelper.getInstance().feedBackData);

                if(remaining>0){

                    // Jumps directly to the character after FE; whatever sits there is treated as
                    // the next frame's FF without checking it.
                    startIndexFF = terminatorFE + 2;

                    continue;
                }else{

                    startIndexFF = -1;
                }

            }else {
                break;
            }
        }

        return feedBackDataArrayStrings;
    }


    /**
     * Parses fixed-size frames of 16 characters: FF, five data bytes at s+2..s+11, a checksum at
     * s+12 equal to the low byte of their sum, and FE at s+14. Valid frames yield their five data
     * bytes, and the tail after the last frame read is stored in
     * StringValuesHelper.abusFeedBackData.
     */
    public List<String> getAbusFeedBackData(String feedbackData){

        Log.e("getAbusFeedBackData" ,"getAbusFeedBackData");

        //String to uppercase
        String data = feedbackData.toUpperCase();

        //Feedback Array String
        List<String> abusFeedBackDataArrayStrings = new ArrayList<>();

        //Start And Terminator
        int startIndexFF = data.indexOf(startCharacter);
        int terminatorFE;

        // As in getFeedBackData, only the first FF is located by search; each following frame is
        // expected to start right after the previous FE.
        while (startIndexFF != -1) {

            Log.e("while" ,"true");


            //check the start and terminator
            terminatorFE = ((startIndexFF + 7) + 7);

            //Boundary Condition
            if(terminatorFE + 2 > data.length()){
                // A frame shorter than 16 characters from s ends the loop and leaves
                // abusFeedBackData unchanged.
                break;
            }


            if((terminatorFE) < (data.length())){

                int secondBitLine = startIndexFF + 2;
                int thirdBitLine = startIndexFF + 4;
                int forthBitLine = startIndexFF + 6;
                int fifthBitLine = startIndexFF + 8;
                int sixthBitLine = startIndexFF + 10;

                int seventhBitLine = startIndexFF + 12;

                //sum of all digits except the checksum digit
                int getX =
                        hexToDec(data.substring(secondBitLine, secondBitLine + 2)) +
                                hexToDec(data.substring(thirdBitLine, thirdBitLine + 2)) +
                                hexToDec(data.substring(forthBitLine, forthBitLine + 2)) +
                                hexToDec(data.substring(fifthBitLine, fifthBitLine + 2)) +
                                hexToDec(data.substring(sixthBitLine, sixthBitLine + 2));

                Boolean checkSumX;

                // Example FF 01 02 03 04 05 0F FE: 1+2+3+4+5 = 15 = 0x0F, so the frame is
                // accepted; only the low byte of the sum is compared.
                checkSumX = (getX & 0xFF) == hexToDec(data.substring(seventhBitLine, seventhBitLine + 2)) ?  true: false;

                if(data.substring(terminatorFE , terminatorFE+ 2).equals(terminator) && checkSumX){

                    int subArray = secondBitLine;

                    // Length (14 - 2 + 2) - 4 = 10 characters from s+2, the five data bytes
                    // without checksum and FE; the example gives "0102030405".
                    abusFeedBackDataArrayStrings.add(data.substring(subArray, subArray + (terminatorFE - secondBitLine + 2) - 4));

                    Log.e("Abus Feed-Back Data", String.valueOf(abusFeedBackDataArrayStrings));
                }

                int remaining = data.length() - (terminatorFE+2);
                int remainingData = terminatorFE + 2;

                // Overwritten after each frame, so after the call it holds the characters after
                // the last frame's FE, or "" when the input ends there.
                StringValuesHelper.getInstance().abusFeedBackData = data.substring(remainingData, remainingData + remaining);

                Log.e("abusfeedBackData", StringValuesHelper.getInstance().abusFeedBackData);

                if(remaining>0){

                    Log.e("return" ,"strings");

                    startIndexFF = terminatorFE + 2;

                    continue;
                }else{

                    Log.e("startIndex" ,"-1");

                    startIndexFF = -1;
                }

            }else {
                break;
            }
        }

        Log.e("return" ,"strings");

        return abusFeedBackDataArrayStrings;
    }

    //Read KNX FeedBack Data
    public List<String> getKnxFeedBackData(String feedbackData){

        Log.e("getKnxFeedBackData" ,"getKnxFeedBackData");

        //String to uppercase
        String data = feedbackData.toUpperCase();

        //Feedback Array String
        List<String> feedBackDataArrayStrings = new ArrayList<>();

        //Start And Terminator
        int startIndex68 = data.indexOf(knxStartCharacter);
        int knxStopIndex16;


        //Data Point Array
        dpList1.clear();
        dpList2.clear();
        staticList1.clear();
        staticList2.clear();
        statusList.clear();

        Log.e("getKnxFeedBackData" ,"1");

        //single pass, only the first frame is read
        while (startIndex68 != -1) {

            Log.e("getKnxFeedBackData" ,"2");

            //Boundary Condition
            if(startIndex68 + 2 +2> data.length()){
                // Fewer than four characters from the 68 means the length byte is missing, and
                // nothing is parsed.
                break;
            }

            Log.e("getKnxFeedBackData" ,"3");

            //sub-array length
            int subArrayLength =hexToDec(data.substring(startIndex68+2, startIndex68+2+2));

            //check the start and terminator
            knxStopIndex16 = ((startIndex68 + subArrayLength * 2) + 10);

            //Check If KNX Stop Character fits in the Feedback
            if(knxStopIndex16 + 2 <= (data.length())){

                // Layout from the 68 at s: length byte L at s+2, characters s+4..s+7 not read, L
                // body bytes from s+8, a checksum byte at s+8+2L and 16 at s+10+2L; e.g. L = 12
                // puts the stop byte at s+34.
                Log.e("getKnxFeedBackData" ,"4");

                //check for start and terminator
                if(data.substring(knxStopIndex16, knxStopIndex16 + 2).toString().equals(knxStopCharacter)){

                    Log.e("getKnxFeedBackData" ,"5");

                    // Body: five single bytes at s+8..s+17, a two-byte record count at s+18..s+21,
                    // then the records from s+22.
                    int secondBitLine = startIndex68 + 8;
                    int thirdBitLine = startIndex68 + 10;
                    int forthBitLine = startIndex68 + 12;
                    int fifthBitLine = startIndex68 + 14;
                    int sixthBitLine = startIndex68 + 16;

                    int seventhBitLine = startIndex68 + 18;

                    //checksum position
                    int eighthBitLine = (startIndex68 + subArrayLength * 2 + 8);

                    if(seventhBitLine + 4 > data.length()){
                        break;
                    }

                    // Read as four hex characters, so the count can reach 65535; the loop below is
                    // also bounded by the data length.
                    int deviceCount = hexToDec(data.toString().substring(seventhBitLine, seventhBitLine+4));
                    int j = 0;

                    // Each record at offset j from s+22 has two data-point bytes and two further
                    // bytes, then one status byte when the fourth byte is 1 (10 characters) or two
                    // when it is 2 (12 characters). For another value j is not advanced, so the
                    // next iteration reads the same offset again.
                    for(int i = 0; i < deviceCount; i++){
                        // Stops once the 34 characters that a two-status record at offset j needs
                        // are not all present, even if the record has only one status.
                        if((startIndex68+34) + j > data.length()){
                            break;
                        }
                        Log.e("deviceCount", String.valueOf(deviceCount));
                        Log.e("getKnxFeedBackData" ,"6");
                        dpList1.add(String.valueOf(hexToDec(data.toString().substring((startIndex68+22) + j, (startIndex68+24) + j))));
                        dpList2.add(String.valueOf(hexToDec(data.toString().substring((startIndex68+24) + j, (startIndex68+26) + j))));
                        staticList1.add(String.valueOf(hexToDec(data.toString().substring((startIndex68+26) + j, (startIndex68+28) + j))));
                        staticList2.add(String.valueOf(hexToDec(data.toString().substring((startIndex68+28) + j, (startIndex68+30) + j))));

                        if(hexToDec(data.toString().substring((startIndex68+28) + j, (startIndex68+30) + j)) == 1){
                            statusList.add(String.valueOf(hexToDec(data.toString().substring((startIndex68+30) + j, (startIndex68+32) + j))));
                            j += 10;
                        }else if(hexToDec(data.toString().substring((startIndex68+28) + j, (startIndex68+30) + j)) == 2){
                            statusList.add(String.valueOf(hexToDec(data.toString().substring((startIndex68+30) + j, (startIndex68+32) + j))));
                            statusList.add(String.valueOf(hexToDec(data.toString().substring((startIndex68+32) + j, (startIndex68+34) + j))));
                            j += 12;

                        }

                    }

                    Log.e("getKnxFeedBackData" ,"7");

                    //device value
                    int device1 = hexToDec(data.toString().substring(secondBitLine, secondBitLine + 2));
                    int device2 = hexToDec(data.toString().substring(thirdBitLine, thirdBitLine + 2));
                    int device3 = hexToDec(data.toString().substring(forthBitLine, forthBitLine + 2));
                    int device4 = hexToDec(data.toString().substring(fifthBitLine, fifthBitLine + 2));
                    int device5 = hexToDec(data.toString().substring(sixthBitLine, sixthBitLine + 2));


                    int knxDataPoint = 0;

                    //calculation
                    for (int k = 0; k < dpList1.size(); k++) {

                        Log.e("getKnxFeedBackData" ,"8");

                        // The calculated checksum adds the five body bytes, the record count as
                        // one 16-bit number and every record byte read back from the lists; e.g. a
                        // count of 0x0102 adds 258.
                        knxDataPoint =
                                knxDataPoint +
                                        Integer.parseInt(dpList1.get(k)) +
                                        Integer.parseInt(dpList2.get(k)) +
                                        Integer.parseInt(staticList1.get(k)) +
                                        Integer.parseInt(staticList2.get(k));
                    }
                    for (int k = 0; k < statusList.size(); k++) {

                        Log.e("getKnxFeedBackData" ,"9");

                        knxDataPoint = knxDataPoint + Integer.parseInt(statusList.get(k));
                    }

                    //knx-transmitted-checksum
                    int knxtransmittedChecksum = hexToDec(data.toString().substring(eighthBitLine, eighthBitLine + 2));
                    int knxCalculatedChecksum =
                            device1 +
                                    device2 +
                                    device3 +
                                    device4 +
                                    device5 +
                                    deviceCount +
                                    knxDataPoint;

                    String knxTemp = "";

                    // transmitted-checksum and auto-generated-checksum equal
                    Boolean isCheckSum;
                    // Compares only the low byte as lower-case hex: a calculated sum of 419 gives
                    // "1a3" and then "a3", and a transmitted byte of 163 gives "a3", so they
                    // match. getLowBinary needs at least two hex digits here.
                    isCheckSum = getInstance().convertTwoCharacter(getInstance().decimalToHexadecimal(String.valueOf(knxtransmittedChecksum))).equals(getLowBinary(getInstance().decimalToHexadecimal(String.valueOf(knxCalculatedChecksum)))) ? true: false;

                    if(data.toString().substring(knxStopIndex16 , knxStopIndex16+ 2).toString().equals(knxStopCharacter) && isCheckSum){

                        Log.e("getKnxFeedBackData" ,"10");

                        // j now indexes statusList, which holds one entry per one-status record
                        // and two per two-status record, so it advances by 1 or 2 in step with the
                        // records.
                        j = 0;
                        for(int i = 0; i < dpList1.size(); i++) {

                            //one status value
                            if (staticList2.get(i).equals("1")) {

                                //check sum value
                                byte[] values = getInstance().hexStringToByteArray("F3F0C1" + getInstance().convertTwoCharacter(getInstance().decimalToHexadecimal(dpList1.get(i))) + getInstance().convertTwoCharacter(getInstance().decimalToHexadecimal(dpList2.get(i))) + "0001" + getInstance().convertTwoCharacter(getInstance().decimalToHexadecimal(dpList1.get(i))) + getInstance().convertTwoCharacter(getInstance().decimalToHexadecimal(dpList2.get(i))) + "1801" + getInstance().convertFourCharacter(getInstance().decimalToHexadecimal(statusList.get(j))));
                                // The checksum covers every byte after 68 0C 0C 68: F3 F0 C1, the
                                // data point twice with 00 01 between, 18 01 and the status, 12
                                // bytes in all, which matches the 0C length. The status is padded
                                // to four characters here, adding a 00 byte that leaves the sum
                                // unchanged.
                                int values1 = 0;
                                for (byte b : values) {
                                    values1 += b & 0xFF;
                                }
                                // Low byte of the sum in lower-case hex, padded to two characters,
                                // e.g. a sum of 0x40A gives "0a".
                                String checkSum1 = getInstance().convertTwoCharacter(Integer.toHexString(values1 & 0xFF));

                                //knx-string
                                knxTemp = "680C0C68F3F0C1" + getInstance().convertTwoCharacter(getInstance().decimalToHexadecimal(dpList1.get(i))) + getInstance().convertTwoCharacter(getInstance().decimalToHexadecimal(dpList2.get(i))) + "0001" + getInstance().convertTwoCharacter(getInstance().decimalToHexadecimal(dpList1.get(i))) + getInstance().convertTwoCharacter(getInstance().decimalToHexadecimal(dpList2.get(i))) + "1801" + getInstance().convertTwoCharacter(getInstance().decimalToHexadecimal(statusList.get(j))) + checkSum1 + "16";

                                Log.e("Data Point 1", getInstance().convertTwoCharacter(getInstance().decimalToHexadecimal(dpList1.get(i))));
                                Log.e("Data Point 2", getInstance().convertTwoCharacter(getInstance().decimalToHexadecimal(dpList2.get(i))));
                                Log.e("Status", getInstance().convertTwoCharacter(getInstance().decimalToHexadecimal(statusList.get(j))));
                                j++;
                            }

                            //two status values
                            if(staticList2.get(i).equals("2")){

                                //check sum value
                                byte[] values = getInstance().hexStringToByteArray("F3F0C1" + getInstance().convertTwoCharacter(getInstance().decimalToHexadecimal(dpList1.get(i))) + getInstance().convertTwoCharacter(getInstance().decimalToHexadecimal(dpList2.get(i))) + "0001" + getInstance().convertTwoCharacter(getInstance().decimalToHexadecimal(dpList1.get(i))) + getInstance().convertTwoCharacter(getInstance().decimalToHexadecimal(dpList2.get(i))) + "1802" + getInstance().convertFourCharacter(getInstance().decimalToHexadecimal(statusList.get(j))) + getInstance().convertFourCharacter(getInstance().decimalToHexadecimal(statusList.get(j+1))));
                                // Same checksum for two statuses: 13 bytes ending in 18 02 and
                                // both status values, matching the 0D length in the frame built
                                // below.
                                int values1 = 0;
                                for (byte b : values) {
                                    values1 += b & 0xFF;
                                }
                                String checkSum1 = getInstance().convertTwoCharacter(Integer.toHexString(values1 & 0xFF));

                                //knx-string
                                knxTemp = "680D0D68F3F0C1" + getInstance().convertTwoCharacter(getInstance().decimalToHexadecimal(dpList1.get(i))) + getInstance().convertTwoCharacter(getInstance().decimalToHexadecimal(dpList2.get(i))) + "0001" + getInstance().convertTwoCharacter(getInstance().decimalToHexadecimal(dpList1.get(i))) + getInstance().convertTwoCharacter(getInstance().decimalToHexadecimal(dpList2.get(i))) + "1802" + getInstance().convertTwoCharacter(getInstance().decimalToHexadecimal(statusList.get(j))) + getInstance().convertTwoCharacter(getInstance().decimalToHexadecimal(statusList.get(j+1))) +checkSum1 + "16";
                                j = j + 2;

                            }

                            // Added for every record: when the fourth byte is neither 1 nor 2,
                            // knxTemp still holds the previous record's frame, or "" for the first
                            // record. Variable bytes in knxTemp are lower case and constants upper
                            // case.
                            feedBackDataArrayStrings.add(knxTemp);

                            Log.e("Feed-Back Data Strings", String.valueOf(feedBackDataArrayStrings));

                        }

                    }
                }
            }

            // Unconditional break, so at most the first 68 frame is read per call and, unlike the
            // FF parsers, no tail is stored.
            break;
        }

        Log.e("getKnxFeedBackData" ,"return");

        return feedBackDataArrayStrings;
    }



    //convert two character
    public String convertTwoCharacter(String text){
        // Pads a single character to two, e.g. "a" gives "0a"; an empty string or one of two or
        // more characters is returned unchanged, so values above 0xFF keep all their digits.
        if(text.length() == 1){
            text = "0" + text;
        }

        return text;
    }

    //convert four character
    public String convertFourCharacter(String text){
        // Left-pads one to three characters with zeros to four, e.g. "1a" gives "001a"; empty or
        // longer strings are returned as they are.
        if(text.length() == 3){
            text = "0" + text;
        }else if(text.length() == 2){
            text = "00" + text;
        }else if(text.length() == 1){
            text = "000" + text;
        }

        return text;
    }

    //knx feedback data points and status values
    public List<String> statusList = new ArrayList<>();
    /**
     * Filled by getKnxFeedBackData: entry i of dpList1, dpList2, staticList1 and staticList2
     * describes record i, each a decimal string of one byte, while statusList is flat with one or
     * two values per record as staticList2 says.
     */
    public List<String> dpList1 = new ArrayList<>();
    public List<String> dpList2 = new ArrayList<>();
    public List<String> staticList1 = new ArrayList<>();
    public List<String> staticList2 = new ArrayList<>();

    //room device card list
    public List<DeviceCard> roomDeviceCardList = new ArrayList<>();

}
