/*
 * Shared constants for the bridge: intent action and extra names, command codes, and the layout of
 * the serial frames that MessageFifo parses.
 */
package com.dorlelin.smartbridge.BroadcastService;

public class DorlelinSmartHomeCommunicationFrame {

    public static final String GET_VERSION_INTENT_FILTER = "com.dorlelin.server.GETVERSION";
    public static final String SET_DB_INTENT_FILTER = "com.dorlelin.server.SETDATABASE";
    public static final String GET_DB_INTENT_FILTER = "com.dorlelin.server.GETDATABASE";
    public static final String OKPASS = "com.dorlelin.server.OKPASS";
    public static final String SERVERKILL = "com.dorlelin.server.SERVERKILL";
    public static final String SENDGPIOTOSERVERKEY = "com.dorlelin.server.SendGpio";

    /**
     * Frame bytes besides the payload: MessageFifo looks for the stop byte at offset payload
     * length plus 7, so a whole frame is length + 8 bytes.
     */
    public static final int  FRAMELENGHT = 7;
    public static final int  GPIO = 10;

    public static final int  StartIndex = 0;
    public static final int  CommandIndex = 1;
    /**
     * Offset of the payload length byte; for a length of 2 the stop byte sits at offset 9 and the
     * frame spans 10 bytes.
     */
    public static final int  LenghtIndex = 5;

    /**
     * Held as int because Java bytes are signed; a received byte must be masked with 0xFF before
     * it can equal 0xFF or 0xFE.
     */
    public final static int  STARTBYTE = 0xFF;
    public final static int  STOPBYTE = 0xFE;

    public static final String KeyUartReceiveBrodcastReceiver = "com.jr.callelevator.callelevator";

    /**
     * Matches the action MessageFifo uses when it broadcasts each parsed frame as hex text.
     */
    public static final String KeyUartReceiveBrodcastSender = "com.jr.uart.receive";
    public static final String KeyUartMessage =  "MessageToUart7";

    public static final String UartReceiverMessageFromServer = "MESSAGE";
    public static final String UartReceiverMessage = "UartReceiverMessage";


    public static final int receiveHangup = 7;


    /**
     * These command codes share one numbering with receiveHangup, GPIO, GPIOREQUEST and
     * READMESSAGEFROMSERVER; every value from 0 to 12 is used once.
     */
    public static final int CommandElevator = 0;
    public static final int CommandAlarmOn = 1;
    public static final int CommandAlarmOff = 2;
    public static final int CommandElavatorNoRelay = 3;
    public static final int UartInit = 4;
    public static final int UartSendMessage = 5;
    public static final int GpioReadInit = 6;

    public static final int READMESSAGEFROMSERVER = 12;

    public static final int SceneModeOn = 8;
    public static final int SceneModeOff = 9;


    public static final String CONFIRM = "CONFIRM";

    public final static String GPIOREQUESTSTATUS = "GPIOREQUESTSTATUS";
    public static final int GPIOREQUEST = 11;

    public final static String FAILED_TAG = "FAILED";
    public static final String GPIOSTATUS = "GpioStatus";
    public static final String GPIOPIN = "GpioPin";

    public static final String SCENEMODEON = "SCENEMODEON";
    public static final String SCENESENDFAILED = "SCENESENDFAILED";
    public static final String UARTFAILED = "UARTFAILED";
    public static final String SENDCOMMAND = "COMMAND";
    public static final String SENDMESSAGE = "KeyUartMessage";


}
