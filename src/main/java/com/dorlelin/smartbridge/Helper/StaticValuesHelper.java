/*
 * Holds the app's shared command codes, intent action and extra-key strings, and mutable runtime
 * flags on one eagerly created instance. The constants are instance fields, not static, so they
 * are read through getInstance(). The flags are public and any caller can write them, which makes
 * this instance shared state across the app.
 */
package com.dorlelin.smartbridge.Helper;

import com.dorlelin.smartbridge.Helper.DialogHelper.DialogServiceFactory;
import com.dorlelin.smartbridge.Helper.DialogHelper.TextDialogService;

public class StaticValuesHelper {

    private static final StaticValuesHelper ourInstance = new StaticValuesHelper();
    /**
     * Integer command codes in this set are 0 to 5 and 8 to 14, each a distinct value; any new
     * code should stay distinct from these.
     */
    public final int CommandElevator = 0;
    public final int CommandAlarmOn = 1;
    public final int CommandAlarmOff = 2;
    public final int CommandElavatorNoRelay = 3;
    public final int UartInit = 4;
    public final int UartSendMessage = 5;
    /**
     * Dotted names below are intent action strings and the plain ones are keys or tags; a sender
     * and a receiver only meet if both use the same string.
     */
    public final String KeyUartIntent = "com.jr.callelevator.callelevator";
    public final String KeyUartReceiveBrodcastReceiver = "com.jr.uart.receive";
    public final String KeyUartMessage = "MessageToUart7";
    public final String UartReceiverMessage = "UartReceiverMessage";
    public final int SceneModeOn = 8;
    public final int SceneModeOff = 9;
    public final int GPIO = 10;
    public final String GpioPin = "GpioPin";
    public final String GpioStatus = "GpioStatus";
    public final String SENDMESSAGE = "KeyUartMessage";
    public final String SENDCOMMAND = "COMMAND";
    public final String FAILED_TAG = "FAILED";
    public final String SCENEMODEON = "SCENEMODEON";
    public final String UARTFAILED = "UARTFAILED";
    public final String SCENESENDFAILED = "SCENESENDFAILED";
    public final String KeySceneIntent = "com.jr.scene.receive";
    public final String KEYSCENE = "Scene";
    public final String GPIOREQUESTSTATUS = "GPIOREQUESTSTATUS";
    public final int GPIOREQUEST = 11;
    public final String GETIP = "IP";
    public final String GETPORT = "PORT";
    public final String CONNECTION_TAG = "CONNECTION";
    public final int Disconnect = 12;
    public final int KNXSendMessage = 14;
    public final String KeyUartReceiveBrodcastReceiverKNX = "com.jr.knx";
    public final int ABUSSendMessage = 13;
    public final String KeyUartReceiveBrodcastReceiverAbus = "com.jr.abus";
    public final String GET_DB_INTENT_FILTER = "com.dorlelin.server.GETDATABASE";
    public final String GET_VERSION_INTENT_FILTER = "com.dorlelin.server.GETVERSION";
    public final String SET_DB_INTENT_FILTER = "com.dorlelin.server.SETDATABASE";
    public final String SMARTHOME_FUNCTION_GETDB = "GETDB";
    public final String SMARTHOME_FUNCTION_SETDB = "SETDB";
    public final String SMARTHOME_FUNCTION_STARTSCENE = "STARTSCENE";
    public final String SMARTHOME_FUNCTION_STARTSTATUS = "STARTSTATUS";
    public final String SMARTHOME_FUNCTION = "FUNCTION";
    public final String SMARTHOME_FUNCTION_ID = "ID";
    public final String SMARTHOME_FUNCTION_VALUE = "VALUE";
    public final String START_SCENE_INTENT_FILTER = "com.dorlelin.server.STARTSCENE";
    /**
     * These flags start false; they are Boolean wrappers, so they unbox without error as long as
     * nobody assigns null.
     */
    public Boolean sceneAddDecoration = false;
    public Boolean deviceAddDecoration = false;
    public Boolean sceneFragmentAddDecoration = false;
    public Boolean roomFragmentAddDecoration = false;
    public Boolean roomMenuFragmentAddDecoration = false;
    /**
     * Possible values for device below; it starts at 0, the Dorlelin type.
     */
    public final int DORLELIN_DEVICE = 0;
    public final int KNX_DEVICE = 1;
    public final int ABUS_DEVICE = 2;
    /**
     * Holds one of DORLELIN_DEVICE, KNX_DEVICE or ABUS_DEVICE; nothing here stops another int from
     * being stored.
     */
    public int device = DORLELIN_DEVICE;
    public int networkFlag = 0;
    public Boolean connectionFlag = false;
    /**
     * One dialog factory, built with a TextDialogService, is shared by every caller of this
     * instance.
     */
    public DialogServiceFactory dialogTextServiceFactory = new DialogServiceFactory(new TextDialogService());
    /**
     * Init, connection and database flags begin false, and dbVersion begins at 0, until other code
     * sets them.
     */
    public Boolean uartInit = false;
    public Boolean knxInit = false;
    public Boolean abusInit = false;
    public Boolean dbFlag = false;
    public int dbVersion = 0;
    private StaticValuesHelper() {
    }

    public static StaticValuesHelper getInstance() {
        return ourInstance;
    }
}
