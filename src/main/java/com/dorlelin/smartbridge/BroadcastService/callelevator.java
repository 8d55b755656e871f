/*
 * Relays broadcast commands to other broadcast actions and runs a timed send queue for scene mode.
 * onReceive reads an integer COMMAND extra. It decodes hex payloads to bytes for the default, Abus
 * or KNX send actions, and forwards GPIO pin and status pairs to SENDGPIOTOSERVERKEY. In manual
 * mode a UART frame is broadcast at once. In scene mode it is validated and queued in the static
 * deviceFrames list. A check loop, a 1 ms retry ticker and RemoveDevice then send, resend, drop or
 * release the head frame. Separately, connect opens a socket on a background thread whose read
 * loop feeds MessageFifo and reconnects on disconnect.
 */
package com.dorlelin.smartbridge.BroadcastService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.net.Socket;
import java.util.ArrayList;

public class callelevator extends BroadcastReceiver
{
    /**
     * Public action for forwarding a GPIO pin and status; the extras reuse the GpioPin and
     * GpioStatus keys.
     */
    public static final String SENDGPIOTOSERVERKEY = "com.dorlelin.server.SendGpio";
    /**
     * Values of the COMMAND extra; only 5, 8, 9, 10, 12, 13 and 14 have a case in onReceive, so
     * any other value does nothing.
     */
    private final int CommandElevator = 0;
    private final int CommandAlarmOn = 1;
    private final int CommandAlarmOff = 2;
    private final int CommandElavatorNoRelay=3;
    private final int UartInit = 4;
    private final int UartSendMessage = 5;
    private final int GpioReadInit = 6;
    private final int receiveHangup = 7;
    private final int SceneModeOn=8;
    private final int SceneModeOff=9;
    private final int GPIO=10;
    private final int GPIOREQUEST=11;
    private final int READMESSAGEFROMSERVER=12;
    private final int AbusSendMessage=13;
    private final int KnxSendMessage=14;
    private final int StartStatus=15;
    private final String GPIOREQUESTSTATUS="GPIOREQUESTSTATUS";
    private final String GPIOPIN="GpioPin";
    private final String GPIOSTATUS="GpioStatus";
    private final String KeyUartReceiveBrodcastReceiver="com.jr.uart.receive";
    private final String KeyUartMessage = "MessageToUart7";
    private final String FAILED_TAG ="FAILED";
    private final String SCENEMODEON ="SCENEMODEON";
    private final String UARTFAILED ="UARTFAILED";
    private final String SCENESENDFAILED ="SCENESENDFAILED";
    private final String SENDMESSAGE ="KeyUartMessage";
    private final String SENDCOMMAND="COMMAND";
    private final String GETIP="IP";
    private final String GETPORT="PORT";
    public static final String UartReceiverMessageFromServer = "MESSAGE";
    /**
     * UartSave queues a frame only if it begins with START_BYTE and has STOP_BYTE at the index
     * derived from its length byte.
     */
    private static int START_BYTE = 0xFF;
    private static int FEEDBACK_BYTE = 0xA0;
    private static int ENVIRONMENT_FEEDBACK = 0xE8;
    private static int REQUEST_BYTE = 0x20;
    private static int FEEDBACKCLIENT_BYTE = 0x10;
    private static int BINDING_BYTE = 0x20;
    private static int START_BINDING = 0x30;
    private static int REPLY_DELETE = 0x21;
    private static int DELETE_BINDING = 0x31;
    private static int STOP_BYTE = 0xFE;
    // SET/GET MAC commands
    private static int SET_MAC = 0xF0;
    private static int GET_MAC = 0xF1;
    private static int REPLY_MAC = 0xF1;
    private static int SET_FACTORY = 0xF2;
    // Frame indexes
    private static int FIRST_INDEX = 0;
    private static int COMMAND_INDEX = 1;
    private static int ID_INDEX = 3;
    // Termo commands
    private static int TERMO_CONTROL = 0x82;
    private static int TERMO_FEEDBACK = 0x81;                  // termo device
    private static int TERMO_REQUEST = 0x26;
    private static int DIMMER_CONTROL=0x07;
    /**
     * ON and OFF, together with REQUEST_BYTE, TERMO_CONTROL, DIMMER_CONTROL, TERMO_REQUEST and
     * SET_POSITION, are the command bytes UartSave accepts for queuing.
     */
    private static int ON=0x01;
    private static int OFF=0x02;
    private static int TOGGLEE=0x03;
    private static int SET_POSITION=0x06;
    private static int CURATIN_STOP=0x07;
    // Offset of the stop byte past the length value
    private static int TOTAL_COUNT = 7;
    /**
     * For example, a length value of 3 puts the stop byte at index 10, so the frame must hold at
     * least 11 bytes.
     */
    private static int LENGHT_INDEX = 5;
//  Handler
    static Context ctx;
    /**
     * Tick limits for the retry ticker: after more than 100 ticks the head frame is resent, and
     * after more than 1000 ticks without feedback it is dropped.
     */
    static final int timeFinishCount=100;
    static final int timeRomeveFinishTime=1000;
    private static final int timeTaskSenstive = 1;
    /**
     * Pending scene-mode frames; index 0 is the one sent and retried, and entries leave on
     * matching feedback or on the removal timeout.
     */
    static ArrayList<DeviceFrames> deviceFrames = new ArrayList<>();
    /**
     * timeCounter restarts on every send, while timeCounterRemove restarts only on feedback or a
     * timeout drop, so it measures time since the last progress.
     */
    static int timeCounter = 0;
    static int timeCounterRemove = 0;
    /**
     * True while the retry ticker keeps rescheduling itself; set after a send and cleared when the
     * send task finds the queue empty.
     */
    static boolean TimerOff = false;
    /**
     * Allows the check loop to start a send; a send clears it and feedback or SceneModeOn sets it,
     * so apart from ticker retries the next send waits for feedback.
     */
    static boolean SceneTimeOutControl = false;
    static boolean WorkMode; /*1=scene , 0=manual*/
    /**
     * mHandler posts to the main looper; the other two use new Handler(), which binds to the
     * looper of the thread that initializes this class.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());
    public static Handler mHandlerReq = new Handler();
    public static Handler mHandlerCheckFeedBack = new Handler();
    //NATIVE
    static Socket socket = null;
    static BufferedOutputStream out = null;
    static DataInputStream in = null;
    /**
     * Kept so the read loop can reconnect to the same server after a disconnect.
     */
    static String staticIPADDRESS = "";
    static int staticPORT = 0;
    /**
     * One shared buffer; each socket read overwrites what the previous read left in it.
     */
    static byte[] buffer = new byte[1024];
    String TAG = "DorlelinSmartHomeElevator";
    int LenOfMessage = 0;

    /**
     * Delay in milliseconds for the send task and for each pass of the check loop.
     */
    private static int HANDLER_TIME_OUT = 5;

    /**
     * STATE_OFF replaces the OFF command byte in the command stored with a queued frame.
     */
    private static int STATE_ON = 0x01;
    private static int STATE_OFF = 0x00;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d(TAG,"received message");
        ctx = context;
        int command;
        command = intent.getIntExtra(SENDCOMMAND,-1);
        Log.d("command ", String.valueOf(command));
        switch (command)
        {
//*******************************************************************************************
            case UartSendMessage:{
                // The intent must carry a hex string under MessageToUart7; a null string makes
                // hexStringToByteArray throw NullPointerException.
                byte[] bytes = hexStringToByteArray(intent.getStringExtra(KeyUartMessage));
                // Manual mode broadcasts the frame immediately, while scene mode queues it for the
                // timed send loop.
                if(!WorkMode){
                    writeMessage(bytes);
                }else{
                    UartSave(bytes);
                }
            }break;
//*******************************************************************************************
            case SceneModeOn:{
                WorkMode=true;
                // The check loop reschedules itself every 5 ms while WorkMode stays true, and
                // because SceneTimeOutControl is set, its first pass sends the head frame.
                startTimeCheckFeedBack();
                SceneTimeOutControl = true;
                Log.d("Mode Changed","SceneModeOn");
            }break;
//*******************************************************************************************
            case SceneModeOff:{
                // The check loop stops at its next pass because it reschedules only while WorkMode
                // is true; queued frames stay in deviceFrames.
                WorkMode=false;
                Log.d("Mode Changed","SceneModeOff");
            }break;
//*******************************************************************************************
            case GPIO:{
                Log.d("elevator","enter gpio");
                int pin = intent.getIntExtra(GPIOPIN,-1);
                Log.d("GpioPin", String.valueOf(pin));
                // A missing pin (-1) returns without forwarding, but a missing status is forwarded
                // as -1.
                if(pin!=-1){
                    int status=0;
                    status = intent.getIntExtra(GPIOSTATUS,-1);
                    Intent intent1=new Intent(SENDGPIOTOSERVERKEY);
                    intent1.putExtra(GPIOPIN,pin);
                    intent1.putExtra(GPIOSTATUS,status);
                    ctx.sendBroadcast(intent1);
                    Log.d("Status", String.valueOf(status));
                }
                else
                    return;
            }break;
//*******************************************************************************************
            case READMESSAGEFROMSERVER:{
                Log.d(TAG,"READMESSAGEFROMSERVER");
            }break;
//*******************************************************************************************
            case AbusSendMessage:{
                byte[] bytes = hexStringToByteArray(intent.getStringExtra(KeyUartMessage));
                Intent intent1=new Intent("com.dorlelin.server.SendMessageAbus");
                intent1.putExtra(UartReceiverMessageFromServer,bytes);
                ctx.sendBroadcast(intent1);
            }break;
//*******************************************************************************************
            case KnxSendMessage:{
                byte[] bytes = hexStringToByteArray(intent.getStringExtra(KeyUartMessage));
                Intent intent1=new Intent("com.dorlelin.server.SendMessageKnx");
                intent1.putExtra(UartReceiverMessageFromServer,bytes);
                ctx.sendBroadcast(intent1);
            }break;
//*******************************************************************************************
        }
    }

    /**
     * Sends the head frame without removing it, restarts the ticker and blocks further check-loop
     * sends; with an empty queue it restarts MessageFifo and stops the ticker.
     */
    private Runnable mUpdateTimeTask = new Runnable()
    {
        public void run()
        {
            if (deviceFrames.size() != 0) {
                writeMessage(deviceFrames.get(0).getMessages());
                timeCounter = 0;
                startTimeReq();
                SceneTimeOutControl = false;
                TimerOff = true;
            } else {
                MessageFifo.Restart();
                TimerOff = false;
            }
        }
    };

    private void startTime()
    {
        // Removing before posting keeps at most one pending send, even when both the check loop
        // and the ticker call this.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask,HANDLER_TIME_OUT);
    }

    private Runnable mUpdateTimeTaskReq = new Runnable()
    {
        public void run()
        {
            // Each run counts one tick, and the 1 ms delay is only a minimum.
            timeCounter++;
            timeCounterRemove++;
            // Resends through startTime but leaves timeCounterRemove running, so a frame without
            // feedback is still dropped after 1000 ticks.
            if(timeCounter > timeFinishCount){
                    if(TimerOff){
                        startTime();
                        timeCounter = 0;
                    }
            }
            if(timeCounterRemove > timeRomeveFinishTime){
                deviceFrames.remove(0);
                timeCounterRemove = 0;
            }
            if(TimerOff){
                mHandlerReq.postDelayed(mUpdateTimeTaskReq,timeTaskSenstive);
            }
        }
    };

   private void startTimeReq()
    {
        mHandlerReq.removeCallbacks(mUpdateTimeTaskReq);
        mHandlerReq.postDelayed(mUpdateTimeTaskReq,timeTaskSenstive);
    }

    private Runnable mUpdateTimeCheckFeedBack = new Runnable()
    {
        public void run()
        {
            Log.d("SceneTimeOutControl", String.valueOf(SceneTimeOutControl));
            // A send clears this flag and feedback sets it again, so a pass only sends when the
            // flag is set.
            if(SceneTimeOutControl){
                startTime();
            }
            if(WorkMode) {
                mHandlerCheckFeedBack.postDelayed(this, HANDLER_TIME_OUT);
            }
        }
    };

    private void startTimeCheckFeedBack()
    {
        mHandlerCheckFeedBack.removeCallbacks(mUpdateTimeCheckFeedBack);
        mHandlerCheckFeedBack.postDelayed(mUpdateTimeCheckFeedBack,HANDLER_TIME_OUT);
    }

    /**
     * Takes an unsigned feedback frame; if byte 1 is FEEDBACKCLIENT_BYTE or TERMO_FEEDBACK, every
     * queued frame whose id equals byte 3 is removed, the removal timer resets and the check loop
     * may send again.
     */
    public static void RemoveDevice(int [] uartMessage) {
        if(uartMessage != null){
            if (uartMessage.length > ID_INDEX) {
                if (deviceFrames.size() != 0) {
                    // Iterating from the end keeps the indexes of unvisited entries valid while
                    // removing.
                    for (int i = deviceFrames.size() - 1; i >= 0; i--) {
                        if ((uartMessage[COMMAND_INDEX] == FEEDBACKCLIENT_BYTE ||
                                uartMessage[COMMAND_INDEX] == TERMO_FEEDBACK) && deviceFrames.get(i).getId() == uartMessage[ID_INDEX]) {
                            timeCounterRemove = 0;
                            deviceFrames.remove(i);
                            SceneTimeOutControl = true;
                        }
                    }
                }
            }
        }
    }

    public void UartSave(byte[] bytes) {
        int i;
        // Masking gives values from 0 to 255 for comparison with constants such as 0xFF; for
        // example, byte -1 becomes 255.
        int [] uartMessage = new int[bytes.length];
        for(i = 0;i < bytes.length;i++){
            uartMessage[i]=bytes[i]&(0xff);
        }
        if(deviceFrames.size() <= 0){
            MessageFifo.Restart();
        }
        if (uartMessage.length <= LENGHT_INDEX) {
            return;
        }
        // For example, length byte 2 gives stopIndex 9, so a frame shorter than 10 bytes is
        // ignored with no broadcast.
        int stopIndex = uartMessage[LENGHT_INDEX] + TOTAL_COUNT;
        if (stopIndex >= uartMessage.length) {
            return;
        }
        if (uartMessage[FIRST_INDEX] == START_BYTE && uartMessage[stopIndex] == STOP_BYTE) {
            // A well-formed frame with any other command is not queued; instead the UART receive
            // action gets a FAILED broadcast whose FAILED extra is SCENEMODEON.
            if(uartMessage[COMMAND_INDEX] != ON &&
                    uartMessage[COMMAND_INDEX] != OFF &&
                    uartMessage[COMMAND_INDEX] != REQUEST_BYTE &&
                    uartMessage[COMMAND_INDEX] != TERMO_CONTROL &&
                    uartMessage[COMMAND_INDEX] != DIMMER_CONTROL &&
                    uartMessage[COMMAND_INDEX] != TERMO_REQUEST &&
                    uartMessage[COMMAND_INDEX] != SET_POSITION
                    ){
                Intent localIntent = new Intent(KeyUartReceiveBrodcastReceiver);
                localIntent.putExtra(SENDCOMMAND,FAILED_TAG);
                localIntent.putExtra(FAILED_TAG, SCENEMODEON);
                ctx.sendBroadcast(localIntent);
            }else{
                // OFF is stored as STATE_OFF (0x00), TERMO_CONTROL (0x82) as TERMO_FEEDBACK
                // (0x81), and every other accepted command unchanged.
                int command=uartMessage[COMMAND_INDEX];
                if(uartMessage[COMMAND_INDEX] == OFF){
                    command = STATE_OFF;
                }else{
                    command = uartMessage[COMMAND_INDEX];
                }
                if(uartMessage[COMMAND_INDEX] == TERMO_CONTROL){
                    command = TERMO_FEEDBACK;
                }
                // The signed bytes are stored for resending, keyed by the id at index 3.
                deviceFrames.add(new DeviceFrames(uartMessage[ID_INDEX],bytes,command));
                Log.e("deviceFrames.add", String.valueOf(uartMessage[ID_INDEX]) + " " + String.valueOf(command));
            }
        }
    }

    /*
    * SERVER PART (NATIVE)
    * */
    public void connect(final String IPADDRESS, final int PORT)
    {
        // Saved so stayConnect can call connect again with the same address.
        staticPORT = PORT;
        staticIPADDRESS = IPADDRESS;
        new Thread("thread-a in native"){
            @Override
            public void run()
            {
                try {
                    socket = new Socket(IPADDRESS,PORT);
                    out = new BufferedOutputStream(socket.getOutputStream());
                    in = new DataInputStream(socket.getInputStream());
                } catch (Exception e) {
                    Log.d(TAG,e.toString());
                }
                // stayConnect runs on this thread and blocks in its read loop.
                if(socket != null)
                {
                    if(socket.isClosed())
                        Log.d(TAG,"No connection to server");
                    else
                        stayConnect();
                }
            }
        }.start();
    }

    private void stayConnect()
    {
        boolean forever = true;
        // Each call creates and starts a new MessageFifo.
        MessageFifo messageFifo = new MessageFifo(ctx);
        messageFifo.messageCheckStart();
        while (forever)
        {
            int bufferSize = 0;
            try {
                // Blocks until data arrives, and an exception is handled like end of stream.
                bufferSize = in.read(buffer);
            } catch (Exception e) {
                bufferSize = -1;
            }
            if(bufferSize == -1)
            {
                Log.d(TAG,"Disconnect from the server");
                try {
                    socket.close();
                } catch (Exception e) {
                }
                socket = null;
                out = null;
                in = null;
                forever = false;
                // The reconnect runs on a new thread, and this loop ends.
                connect(staticIPADDRESS,staticPORT);
            }
            // Single-byte reads are discarded, while longer reads go to MessageFifo with their
            // length.
            if(bufferSize > 1){
                messageFifo.addMessage(buffer,bufferSize);
            }
        }
    }

    /**
     * Broadcasts the bytes to the send action rather than writing to the socket; used for manual
     * sends and for every scene send or retry.
     */
    public void writeMessage(byte[] message)
    {
        Intent localIntent = new Intent("com.dorlelin.server.SendMessage");
        localIntent.putExtra("MESSAGE",message);
        ctx.sendBroadcast(localIntent);
    }

    public static String ByteArrayToHexString(byte[] bytes)
    {
        final char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++)
        {
            // Masking keeps the index non-negative; for example, byte -96 becomes 160 (0xA0) and
            // yields 'A' and '0'.
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Convert a string of hex characters into a byte array
     * @param s hex string
     * @return byte array
     */
    public static byte[] hexStringToByteArray(String s)
    {
        int len = s.length();
        // An odd trailing character is left unused because the loop needs a full pair.
        byte[] data = new byte[len / 2];
        for (int i = 0; i + 1 < len; i += 2)
        {
            // For example, "A0" gives 10<<4 + 0 = 160, which is stored as byte -96.
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }
}
