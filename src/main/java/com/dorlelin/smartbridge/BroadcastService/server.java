/*
 * Keeps one TCP connection from this device to a remote server and bridges it with Android
 * broadcasts in both directions. A broadcast to onReceive either starts connect on a background
 * thread, when no session is running, or resends the id and password over the open socket. Once
 * connected, connect registers dynamic receivers that turn app broadcasts into framed messages for
 * writeMessage, starts the Handler keep-alive, and starts the stayConnect reader thread, which
 * validates incoming frames and dispatches them by command byte. Outgoing frames start with 0xFC,
 * then a command byte, a data-length byte, the data, a one-byte checksum and 0xFB. The socket,
 * streams, receive buffer, id and flags are static fields shared by the reader thread, the
 * receivers and the keep-alive task, which calls connect again once a disconnect has cleared the
 * socket.
 */
package com.dorlelin.smartbridge.BroadcastService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;

import com.dorlelin.smartbridge.Helper.FTPHelper;
import com.dorlelin.smartbridge.Helper.StaticValuesHelper;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Manifest;
import com.dorlelin.smartbridge.R;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * Most state is static, so any instance sees the same socket, streams and flags. The db field and
 * the dynamic receiver fields belong to the instance whose onReceive ran connect, because
 * connect's thread registers them through that instance.
 */
public class server extends BroadcastReceiver {

    /**
     * Port that connect opens its Socket to; the host comes from IPADDRESS.
     */
    private static final int PORT                = 6524;
    private static final String IPADDRESS        = "";
    private static final String TAG              = "DorlelinServer";

    private static final int ConnectDelay       = 1000;
    /**
     * Milliseconds between keep-alive runs: a one-byte frame is sent every 3000 ms while the
     * socket is non-null, and a reconnect is tried 3000 ms after the socket is cleared.
     */
    private static final int DelayLiveInfo      = 3000;

    /**
     * Reader thread created by stayConnect; each successful connect replaces it with a new thread.
     */
    public static Thread stayconnect;
    /**
     * connect sets these streams and the disconnect or kill paths set them to null together with
     * socket, which is why writeMessage only needs to test socket.
     */
    static DataInputStream in;
    static BufferedOutputStream out;
    public static Socket socket;

    /**
     * Shared receive buffer, filled by the reader thread's read. The handlers called from the
     * reader's switch (setId, getGpio, PasswordCheck, sendKnxMessage, sendAbusFeedbackMessage,
     * databaseFunction) read the current frame from it on the same thread, before the next read
     * overwrites it.
     */
    static byte[] buffer      = new byte[1024];
    /**
     * Zero means the server has not assigned an id, and connect then calls noid instead of sendId;
     * setMyId and setId change it.
     */
    static int myId           = 0;
    /**
     * Four id bytes, most significant first; sendId fills it from toBytes and setId fills it from
     * an incoming frame.
     */
    static byte[] myDeviceId  = new byte[4];

    /**
     * Loop condition of the reader thread; the disconnect path and KillServer clear it, and each
     * new stayConnect sets it again.
     */
    public static boolean DisconnectCheck        = true;
    /**
     * Set only after the socket and both streams exist, so onReceive resends the id and password
     * only over a stream that was opened.
     */
    static boolean servisRunning                 = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class, so
     * the keep-alive Runnable and its writeMessage calls run on that thread.
     */
    public static Handler mHandlerReq            = new Handler();
    /**
     * While true, the keep-alive reconnects after a disconnect; KillServer sets it false, so the
     * next run unregisters two receivers instead of reconnecting.
     */
    public static boolean exit                   = true;

    /**
     * Set in onReceive before connect runs; every registration, broadcast and database access in
     * this class goes through it.
     */
    static Context context;

    /**
     * Created only on the path that starts a connection; setId and PasswordCheck use it from the
     * reader thread.
     */
    DataBase db;

    /**
     * Digits that bytesToHex indexes by nibble value, giving uppercase output.
     */
    protected final static char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * when broadcast intent is received this work start.
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        /**
         * for allow to do network operations in UI thread
         */
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // Lets the calling thread do network work without a StrictMode violation; it matters in
        // the else branch, where sendId and sendPassword write to the socket directly from
        // onReceive.
        StrictMode.setThreadPolicy(policy);

        Log.d(TAG, "on receive server");
        // With no running session a new connection is started; otherwise the existing socket is
        // reused to announce the current id and password again, for example after setMyId or
        // setnewPassword.
        if(!servisRunning){
            this.context = context;
            // The database helper must exist before connect, because the reader thread's setId and
            // PasswordCheck call it.
            db = new DataBase(this.context);
            Log.e(TAG,"start server");
            connect();
        }
        else{
            Log.e(TAG,"server running");
            // Runs on the receiving instance, but sendId and sendPassword write through the static
            // socket stream opened by the first instance.
            sendId(myId);
            sendPassword();
        }
    }

    /**
     * set the my id for the get id
     * @param _id
     */
    public static void setMyId(int _id){
        // Static, so it takes effect on the next connect or on the next onReceive resend; passing
        // 0 makes connect send noid instead of an id frame.
        myId = _id;
        Log.d(TAG, "" + String.valueOf(myId));
    }

    /**
     * set the new password
     * @param _password
     */
    static boolean password       = true;
    /**
     * Password text that sendPassword encodes; it stays null until setnewPassword runs, and
     * sendPassword then catches the resulting exception and sends nothing.
     */
    static String passwordString;
    public static void setnewPassword(String _password)
    {
        // Re-enables reconnect attempts in the keep-alive after a NOPASS reply cleared the flag;
        // the new password is not sent here but on the next connect or onReceive resend.
        password = true;
        passwordString = _password;
        Log.d(TAG, "Password set");
    }

    /**
     * connecting to server and stating read stream
     */
    public void connect() {

        // The Socket constructor blocks until it connects or fails, so connecting runs on its own
        // thread rather than on the caller's.
        Thread connect = new Thread("thread-a in native") {
            @Override
            public void run() {

                try{
                    Log.d(TAG, "trying connect");
                    // A failed connect throws and is only logged, leaving socket as it was, null
                    // after a disconnect or kill, so the check below reports it.
                    socket = new Socket(IPADDRESS,PORT);
                    out = new BufferedOutputStream(socket.getOutputStream());
                    in = new DataInputStream(socket.getInputStream());

                    Log.d(TAG, "socket connected");
                    // The connection flag in StaticValuesHelper is set together with servisRunning
                    // and both are cleared together in the reader's disconnect path.
                    servisRunning = true;
                    StaticValuesHelper.getInstance().connectionFlag = true;
                }
                catch(Exception e){
                    Log.d(TAG, e.toString());
                }
                // Non-null only when a socket was created; a failed attempt is logged, and no
                // keep-alive is posted on this path.
                if(socket != null)
                {
                    if(socket.isClosed())
                    {
                        Log.d(TAG, "No connection to server");
                    }
                    else{
                        // The server is told whether to expect an id: id 0 takes the noid path,
                        // any other id goes out in a sendId frame; the password follows in both
                        // cases.
                        if(myId == 0)
                            noid();
                        else{
                            Log.d(TAG, "myDeviceId = " + String.valueOf(myId));
                            sendId(myId);
                        }
                        sendPassword();

                        // Each Register method checks its field for null before registering, so
                        // after a reconnect on the same instance the receivers are not registered
                        // twice.
                        RegistergetMessageFromSmartHomeApp();
                        RegistergetMessageKnxFromSmartHomeApp();
                        RegistergetMessageAbusFromSmartHomeApp();
                        RegisterSetTempetureBroadcastReceiver();
                        RegisterGetDbBroadcastReceiver();
                        RegisterSendGpio();
                        // Restarts the keep-alive chain; stayConnect starts after it, and the
                        // remaining registrations run while the reader thread may already be
                        // receiving.
                        startTimeSendInfo();
                        RegistergetStartSceneBroadcastReceiver();
                        RegistergetStartStatusBroadcastReceiver();
                        stayConnect();
                        RegisterkillServer();
                        RegisterSetDbBroadcastReceiver();
                        RegisterGetVersionBroadcastReceiver();
                    }
                }
                else
                    Log.d(TAG, "Socket is null");
            }};
        connect.start();
    }

    /**
     * sending ID for the Server add id list on HomeSanner
     * @param _id
     */
    private void sendId(int _id){
        // toBytes gives the id most significant byte first, and the frame below writes those bytes
        // in reverse, least significant first; for id 258, toBytes gives {0,0,1,2} and the frame
        // carries 02 01 00 00.
        myDeviceId = toBytes(_id);
        // 157 is 0x99 + 0x04, the command and length bytes, so the checksum is command plus length
        // plus the four id bytes, truncated to one byte; id 258 gives 157+0+0+1+2 = 160, sent as
        // 0xA0. Adding signed bytes gives the same low eight bits as adding unsigned ones.
        int checksum = 157 + myDeviceId[0] + myDeviceId[1] + myDeviceId[2] + myDeviceId[3];

        /**
         * writeMessage method functon;
         stream[0] = start byte               // Constant
         stream[1] = command byte             // constant
         stream[2] = length of command        // constant
         stream[3] = 4. data is ID_ID_ID_ID  // variable
         stream[4] = 3. data is ID_ID_ID_ID  // variable
         stream[5] = 2. data is ID_ID_ID_ID  // variable
         stream[6] = 1. data is ID_ID_ID_ID  // variable
         stream[7] = checksum of the DATA     // variable
         stream[8] = end byte                 // constant
         */
        writeMessage(new byte[] { (byte) 0xFC,
                (byte) 0x99,
                (byte) 0x4,
                myDeviceId[3],
                myDeviceId[2],
                myDeviceId[1],
                myDeviceId[0],
                (byte)checksum,
                (byte) 0xFB });
    }

    /**
     * this function working fore always and deal to received messages
     * this function make connection stay.
     */
    private void stayConnect() {

        // Reader thread: it blocks on the socket's input, parses each read as one frame starting
        // at buffer[0], and handles the frame before reading again; bytes after the first frame in
        // a read are not parsed.
        stayconnect = new Thread("thread-a in native") {
            @Override
            public void run() {
                Log.d(TAG, "connected to server");
                //---start MessageFifo class---
                MessageFifo messageFifo = new MessageFifo(context);
                // The queue that receives the 0xFF-framed messages is started once per reader
                // thread, before any message is added to it.
                messageFifo.messageCheckStart();

                // Reset here because KillServer or an earlier disconnect leaves it false, which
                // would end this loop at once.
                DisconnectCheck = true;

                while(DisconnectCheck)
                {
                    int read = 0;
                    try{
                        // Returns the number of bytes received, at most 1024, or -1 once the
                        // server closes the stream.
                        read = in.read(buffer);

                    }
                    catch(Exception e){
                        read = -1;                  // a reset or closed connection ends it as a disconnect does
                    }

                    // Disconnect path: clearing socket lets the next keep-alive run call connect
                    // again, as long as password and exit are still true. Because read stays -1,
                    // the frame check below is skipped and the loop ends.
                    if(read == -1){
                        Log.d(TAG, "Disconnect from the server");
                        getFeedBackUnRegisterBroadcast();
                        DisconnectCheck = false;
                        servisRunning = false;
                        StaticValuesHelper.getInstance().connectionFlag = false;
                        try {
                            // socket may already be null when KillServer closed it; the exception
                            // that close then throws is caught and ignored.
                            socket.close();
                        } catch (Exception e) { }
                        socket = null;
                        out = null;
                        in = null;
                    }
                    // The shortest valid frame, with no data, is five bytes (FC, command, 00,
                    // checksum, FB), so shorter reads are dropped.
                    if(read>4)
                    {
                        String readString = "";
                        int[] readInt = new int[read];
                        for(int i = 0; i < readInt.length; i++)
                        {
                            // Masks each byte to 0..255 so the comparisons with 0xFC, 0xFB and the
                            // checksum use unsigned values.
                            readInt[i] = buffer[i] & 0xFF;
                            readString += String.format("%02X", readInt[i]);
                        }
                        Log.d(TAG, readString);
                        // readInt[2] is the data length L, and the end byte must sit at index L+4;
                        // the L+4 < read test keeps that index inside the bytes read. Example: FC
                        // 99 04 00 00 01 02 A0 FB is nine bytes with L = 4, so 0xFB is checked at
                        // index 8.
                        if(readInt[0] == 0xFC && readInt[2] + 4 < read && readInt[readInt[2] + 4] == 0xFB)
                        {
                            int checkSum = 0;
                            // Sums the command, length and data bytes, indices 1 to L+2; for the
                            // example above, 0x99+4+0+0+1+2 = 160 = 0xA0, which matches the byte
                            // at index 7.
                            for(int i = 1; i < readInt[2] + 4 - 1; i++ )
                            {
                                checkSum = checkSum + readInt[i];
                            }
                            // Keeps the low eight bits so the sum compares with the single
                            // checksum byte at index L+3.
                            checkSum = checkSum & 0xFF;
                            Log.d(TAG, "checksum = " + String.format("%02X", checkSum));
                            if(readInt[readInt[2] + 4 - 1] == checkSum)
                            {
                                // Command byte, matched against the constants in
                                // serverCommunicationFrame; command values not listed there are
                                // ignored.
                                int message = readInt[1];

                                switch(message)
                                {
                                    case serverCommunicationFrame.NOPASS:                      //  NOPASS: server rejected the password
                                        Log.d(TAG, "NOPASS");
                                        Intent no_passwort = new Intent("com.dorlelin.server.OKPASS");
                                        no_passwort.putExtra("CONFIRM", false);
                                        context.sendBroadcast(no_passwort);
                                        // Clearing the flag stops the keep-alive from reconnecting
                                        // after the socket drops, until setnewPassword sets it
                                        // again.
                                        password = false;
                                        break;

                                    case serverCommunicationFrame.OKPASS:                      //  OKPASS: server confirmed the password
                                        Log.d(TAG, "OKPASS");
                                        Intent okpass = new Intent("com.dorlelin.server.OKPASS");
                                        okpass.putExtra("CONFIRM", true);
                                        context.sendBroadcast(okpass);
                                        break;

                                    case serverCommunicationFrame.GETID:                      //  GETID
                                        Log.d(TAG, "GETID");
                                        break;

                                    case serverCommunicationFrame.SETID:                      //  SETID
                                        // setId reads the new id bytes from buffer, so it has to
                                        // run here, before the next read.
                                        setId();
                                        Log.d(TAG, "SETID");
                                        break;

                                    case serverCommunicationFrame.CHANGEPASSWORD:                      //  CHANGEPASSWORD
                                        Log.d(TAG, "CHANGEPASSWORD");
                                        break;

                                    case serverCommunicationFrame.UPDATE:                      //  UPDATE
                                        Log.d(TAG, "UPDATE");
                                        break;

                                    case serverCommunicationFrame.REBOOT:                      //  REBOOT
                                        Log.d(TAG, "REBOOT");
                                        break;

                                    case serverCommunicationFrame.CHECKPASSWORD:                      //  CHECKPASSWORD
                                        Log.d(TAG, "CHECKPASSWORD");
                                        // PasswordCheck reads the password bytes that follow the
                                        // length byte from the shared buffer.
                                        PasswordCheck();
                                        break;

                                    case serverCommunicationFrame.SETGPIO:                      //  Set gpio
                                        // getGpio reads the pin and status bytes from buffer[3]
                                        // and buffer[4] of this frame.
                                        getGpio();
                                        Log.d(TAG, "SETID");
                                        break;

                                    case serverCommunicationFrame.DBGET:                      //  Server Ready to DBGET.
                                        // These commands, like GETID, CHANGEPASSWORD, UPDATE and
                                        // REBOOT above, are only logged.
                                        Log.d(TAG, "DBGET");
                                        break;

                                    case serverCommunicationFrame.A6_SEND_KNX:                      //  Send the Knx Message bus.
                                        // Forwards the frame's data bytes as a hex string in a
                                        // broadcast.
                                        sendKnxMessage();
                                        break;

                                    case serverCommunicationFrame.A6_GET_SMARTHOME_DB_COMMANDS:                      //  Received the dataBase command.
                                        // The database sub-command is in buffer[3], the first data
                                        // byte.
                                        databaseFunction();
                                        break;

                                    case serverCommunicationFrame.A6_SEND_ABUS:                      //  Send the Abus, Message bus.
                                        Log.d(TAG, "A6_SEND_ABUS");
                                        sendAbusFeedbackMessage();
                                        break;

                                    case serverCommunicationFrame.STARTGETMESSAGE:
                                        Log.d(TAG, "STARTGETMESSAGE");
                                        break;

                                    case serverCommunicationFrame.STOPGETMESSAGE:
                                        Log.d(TAG, "STOPGETMESSAGE");
                                        break;

                                    case serverCommunicationFrame.SENDMESSAGE:
                                        Log.d(TAG, "SENDMESSAGE");
                                        break;

                                    case serverCommunicationFrame.GETPASSWORD:
                                        Log.d(TAG, "GETPASSWORD");
                                        break;

                                    case serverCommunicationFrame.NOID:
                                        Log.d(TAG, "NOID");
                                        break;
                                }
                            }
                            else
                                Log.d(TAG, "checksum is fail");
                        }
                        else if(readInt[0] == 0xFF && read > 5 && readInt[5] + 7 < read && readInt[readInt[5] + 7] == 0xFE)
                        {
                            // A second frame format: it starts with 0xFF, has its length at index
                            // 5 and its end byte 0xFE at index length+7; with length 2, 0xFE must
                            // be at index 9, so at least ten bytes must have been read. No
                            // checksum is checked on this path.
                            Log.d(TAG, "DorlelinSmartHomeControl");
                            // Hands the shared buffer and the byte count to the queue.
                            messageFifo.addMessage(buffer, read);
                        }
                    }
                }
            }
        };
        stayconnect.start();
    }

    /**
     * this function get message from Uart port and broadcast it
     */
    private void sendKnxMessage(){
        String UartReceiverMessage = "";
        // Hex-encodes the L data bytes, indices 3 to L+2, as uppercase two-digit pairs; data 0A FF
        // becomes "0AFF".
        for(int i = 3; i < buffer[2] + 3; i++){
            UartReceiverMessage += String.format("%02X", buffer[i] & 0xFF);
        }
        // Receivers of this action get the command name in COMMAND and the data in
        // UartReceiverMessage; GetFeedbackBroadcastReceiver reads the same two extras.
        Intent Status = new Intent("com.jr.knx");
        Status.putExtra("COMMAND","KeyUartMessage");
        Status.putExtra("UartReceiverMessage", UartReceiverMessage);

        context.sendBroadcast(Status);
        Log.d("", UartReceiverMessage);
    }

    //============================ABUS DRIVER=======================================================
    /**
     * this function get message from Uart port and broadcast it
     */
    private void sendAbusFeedbackMessage(){
        // Same hex encoding as sendKnxMessage; only the broadcast action and the log tag differ.
        String UartReceiverMessage = "";
        for(int i = 3; i < buffer[2] + 3; i++){
            UartReceiverMessage += String.format("%02X", buffer[i] & 0xFF);
        }
        Intent Status = new Intent("com.jr.abus");
        Status.putExtra("COMMAND","KeyUartMessage");
        Status.putExtra("UartReceiverMessage", UartReceiverMessage);

        context.sendBroadcast(Status);
        Log.d("Abus: ", UartReceiverMessage);
    }

    /**
     * this function when want to send get, set database message and  get database and dbVersion
     */
    private void databaseFunction(){

        // The sub-command byte is compared as a signed Java byte against the case constants.
        switch(buffer[3]){

            case serverCommunicationFrame.A6_SET_DB:
                // Downloads the database using the value stored under "ID" by StringHelper, not
                // the in-memory myId.
                FTPHelper.getInstance().getDatabaseFromServer(context, StringHelper.getInstance().getDefault(context, "ID"));
                break;

            case serverCommunicationFrame.A6_DOWNLOADED_DB:
                StringHelper.getInstance().alertMessage(context.getResources().getString(R.string.database_upload), context);
                break;

            case serverCommunicationFrame.A6_GET_VERSION:
                // buffer[4] is the version byte; String.valueOf of a Java byte prints it as a
                // signed number.
                String version = String.valueOf(buffer[4]);
                Log.e(TAG, version);
                StaticValuesHelper.getInstance().dbVersion = buffer[4];

                break;
        }
    }

    /**
     * when system is running and get setDatabase message system receive
     */
    private SetDbBroadcastReceiver setDbBroadcastReceiver;
    /**
     * Registered on the application context so the receiver keeps working after the broadcast that
     * started the connection has been handled; the null check makes repeated calls do nothing.
     */
    private void RegisterSetDbBroadcastReceiver() {
        if (setDbBroadcastReceiver == null) {
            setDbBroadcastReceiver = new SetDbBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.dorlelin.server.SETDATABASE");
            context.getApplicationContext().registerReceiver(setDbBroadcastReceiver, filter);
        }
    }
    private void UnRegisterSetDbBroadcastReceiver() {
        if (setDbBroadcastReceiver != null) {
            context.unregisterReceiver(setDbBroadcastReceiver);
            setDbBroadcastReceiver = null;
        }
    }
    private class SetDbBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "setDatabase command");
            byte[] bytes = new byte[6];
            bytes[0] = (byte) 0xFC;
            bytes[1] = (byte) 0x51;
            bytes[2] = (byte) 0x01;
            bytes[3] = (byte) 0x02;
            // Checksum is command plus length plus sub-command: 0x51+0x01+0x02 = 0x54.
            bytes[4] = (byte) (bytes[1] + bytes[2] + bytes[3]);
            bytes[5] = (byte) 0xFB;

            writeMessage(bytes);
        }
    }

    /**
     * when system is running and get getVersion message system receive
     */
    private GetVersionBroadcastReceiver getVersionBroadcastReceiver;
    private void RegisterGetVersionBroadcastReceiver() {
        if (getVersionBroadcastReceiver == null) {
            getVersionBroadcastReceiver = new GetVersionBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.dorlelin.server.GETVERSION");
            context.getApplicationContext().registerReceiver(getVersionBroadcastReceiver, filter);
        }
    }

    private void UnRegisterGetVersionBroadcastReceiver() {
        if (getVersionBroadcastReceiver != null) {
            context.unregisterReceiver(getVersionBroadcastReceiver);
            getVersionBroadcastReceiver = null;
        }
    }

    private class GetVersionBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d(TAG, "get VERSION");
            /**
             * writeMessage method functon;
             container[0] = start byte                        ->  Constant
             container[1] = command byte.                     ->  Constant
             container[2] = length of. data byte length       ->  variable
             container[3] = command for getVersion            ->  Constant
             container[4] = checksum                          ->  variable
             container[5] = end byte                          ->  Constant
             */

            byte[] container      = new byte[6];
            // Command 0x51 carries a one-byte sub-command; 0x07 asks for the database version,
            // which the server answers through databaseFunction's A6_GET_VERSION case.
            container[0] = (byte) 0xFC;
            container[1] = (byte) 0x51;
            container[2] = (byte) 0x01;
            container[3] = (byte) 0x07;
            // 0x51+0x01+0x07 = 0x59.
            container[4] = (byte) (container[1] + container[2] + container[3]);
            container[5] = (byte) 0xFB;

            writeMessage(container);
        }
    }

    /**
     * when system is running and get getDatabase message system receive
     */
    private GetDbBroadcastReceiver getDbBroadcastReceiver;
    private void RegisterGetDbBroadcastReceiver() {
        if (getDbBroadcastReceiver == null) {
            getDbBroadcastReceiver = new GetDbBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.dorlelin.server.GETDATABASE");
            context.getApplicationContext().registerReceiver(getDbBroadcastReceiver, filter);
        }
    }
    private void UnRegisterGetDbBroadcastReceiver() {
        if (getDbBroadcastReceiver != null) {
            context.unregisterReceiver(getDbBroadcastReceiver);
            getDbBroadcastReceiver = null;
        }
    }
    private class GetDbBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "getDatabase command");
            /**
             * writeMessage method functon;
             container[0] = start byte                        ->  Constant
             container[1] = command byte.                     ->  Constant
             container[2] = length of. data byte length       ->  variable
             container[3] = command for getDatabase           ->  Constant
             container[4] = checksum                          ->  variable
             container[5] = end byte                          ->  Constant
             */

            byte[] container      = new byte[6];
            container[0] = (byte) 0xFC;
            container[1] = (byte) 0x51;
            container[2] = (byte) 0x01;
            container[3] = (byte) 0x01;
            // Sub-command 0x01, checksum 0x51+0x01+0x01 = 0x53.
            container[4] = (byte) (container[1] + container[2] + container[3]);
            container[5] = (byte) 0xFB;

            writeMessage(container);
        }
    }

    /**
     * get status and pin from server and send Switch panel
     */
    private void getGpio(){
        // Pin and status are the first two data bytes and are widened to int with their sign.
        byte pin     = buffer[3];
        byte status  = buffer[4];

        // The GPIO state from the server is passed on as a broadcast with COMMAND set to
        // GPIOREQUESTSTATUS.
        Intent getStatus = new Intent("com.jr.uart.receive");
        getStatus.putExtra("COMMAND", "GPIOREQUESTSTATUS");
        getStatus.putExtra("GpioPin", (int) pin);
        getStatus.putExtra("GpioStatus", (int) status);

        Log.d("GPIOSTATUS = " ,  String.valueOf(status));
        Log.d("GPIOPIN = " ,  String.valueOf(pin));

        context.sendBroadcast(getStatus);
    }

    /**
     * get password from server check and send related message
     */
    private void PasswordCheck()
    {
        // Sized by the length byte, so the copy below fills the array exactly with the data bytes.
        byte[] container      = new byte[buffer[2]];

        int counter  = 0;

        for (int i = 3; i < buffer[2] + 3; i++) {
            container[counter] = buffer[i];
            counter++;
        }
        String decrypted = "";
        try{
            // ISO-8859-9 maps each byte to one character, so the string length equals the data
            // length.
            decrypted = new String(container, "ISO-8859-9");
            Log.d("Text Decryted : ", "password received");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // An empty password, from a zero length byte or a failed decode, skips the comparison and
        // no reply is written.
        if(!decrypted.equals("") && !decrypted.isEmpty())
        {
            // The received text is compared with the password held by DataBase.
            String readPassword = db.getPassword();
            Log.d(TAG, "password read");
            if(readPassword.equals(decrypted))
            {
                byte[] checkPassword = {};
                writeMessage(checkPassword);
                Log.d(TAG, "pasword is match");
            }
            else
            {
                byte[] checkPassword = {};
                writeMessage(checkPassword);
                Log.d(TAG, "pasword isn't match");
            }
        }
    }

    /**
     * if get setId command from Server, set the ID and Save the Database
     */
    private void setId()
    {
        // Copies the data bytes into myDeviceId in arrival order; with a length of 4 the array is
        // filled exactly.
        int counter  = 0;
        for (int i = 3; i < buffer[2] + 3; i++) {
            myDeviceId[counter] = buffer[i];
            counter++;
        }
        // ByteBuffer reads big-endian by default, so the data bytes 00 00 01 02 give id 258.
        myId = ByteBuffer.wrap(myDeviceId).getInt();
        // Stored through DataBase; the new id is also used by the next sendId from this process.
        db.SetDeviceId(myId);
        Log.d(TAG, "" + String.valueOf(myId));
    }

    /**
     *  send GPIO function
     *  1- GPIO Pin number
     *  2- GPIO status, for the PIN
     */
    public void sendGpio(int pin, int status){
        // Frame FC 80 02 pin status checksum FB.
        byte[] bytes = new byte[7];
        bytes[0] = (byte)0xFC;
        bytes[1] = (byte)0x80;
        bytes[2] = (byte)2;
        bytes[3] = (byte)pin;
        bytes[4] = (byte)status;
        // bytes[1] is (byte)0x80 = -128, so subtracting it adds 128, which has the same low eight
        // bits as adding 0x80; the result equals command + length + pin + status, as the reader's
        // check computes it. Pin 5, status 1: 5+1+2+128 = 136, sent as 0x88.
        int checksum = bytes[3] + bytes[4] + bytes[2] - bytes[1] ;
        bytes[5] = (byte)checksum;
        bytes[6] = (byte)0xFB;

        writeMessage(bytes);
    }

    /**
     * if system is running and get killServer message system receive
     */
    private KillServer killServer;
    private void RegisterkillServer() {
        if (killServer == null) {
            killServer = new KillServer();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.dorlelin.server.SERVERKILL");
            context.getApplicationContext().registerReceiver(killServer, filter);
        }
    }
    private void UnRegisterkillServer() {
        if (killServer != null) {
            context.unregisterReceiver(killServer);
            killServer = null;
        }
    }
    private class KillServer extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "kill");
            // exit = false makes the next keep-alive run unregister receivers instead of
            // reconnecting.
            exit = false;
            DisconnectCheck = false;
            try {
                // Closing the socket makes the reader's blocked read fail; its catch turns that
                // into -1, so the disconnect path runs and clears servisRunning.
                if (socket != null)
                    socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
            out = null;
            in = null;
            // Only this receiver is removed here; the keep-alive's exit branch later removes the
            // SendGpio and SendMessage receivers.
            UnRegisterkillServer();
        }
    }

    /**
     * if system is running and get SendGpio message system receive
     * this  function send Gpio status ans Pin form Smart Home application to Smart Bridge
     */
    private getSendGpio sendGpioFromPhone;
    private void RegisterSendGpio() {
        if (sendGpioFromPhone == null) {
            sendGpioFromPhone = new getSendGpio();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.dorlelin.server.SendGpio");
            context.getApplicationContext().registerReceiver(sendGpioFromPhone, filter);
        }
    }
    private void UnRegisterSendGpio() {
        if (sendGpioFromPhone != null) {
            context.unregisterReceiver(sendGpioFromPhone);
            sendGpioFromPhone = null;
        }
    }
    private class getSendGpio extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing GpioPin extra gives -1 and no frame is sent; a missing GpioStatus is sent
            // as -1, that is 0xFF.
            int pin     = intent.getIntExtra("GpioPin", -1);
            int status  = intent.getIntExtra("GpioStatus", -1);
            if(pin != -1)
                sendGpio(pin, status);
            else
                return;
            // Logged only when a frame was sent, since the else branch returns first.
            Log.d(TAG, "getSendGpio");
        }
    }

    /**
     * if system is running and get SetTemp message system receive
     */
    private SetTempetureBroadcastReceiver setTempetureBroadcastReceiver;
    private void RegisterSetTempetureBroadcastReceiver() {
        if (setTempetureBroadcastReceiver == null) {
            setTempetureBroadcastReceiver = new SetTempetureBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.dorlelin.server.SETTEMP");
            context.getApplicationContext().registerReceiver(setTempetureBroadcastReceiver, filter);
        }
    }
    public void unRegisterSetTempetureBroadcastReceiver() {
        if (setTempetureBroadcastReceiver != null) {
            context.unregisterReceiver(setTempetureBroadcastReceiver);
            setTempetureBroadcastReceiver = null;
        }
    }
    private class SetTempetureBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "getMessageFromSmartHomeApp");
            // Missing extras default to -1, which the byte casts below send as 0xFF.
            int zone     = intent.getIntExtra("ID", -1);
            int value  = intent.getIntExtra("VALUE", -1);

            byte[] container      = new byte[8];
            container[0] = (byte) 0xFC;
            container[1] = (byte) 0x51;
            container[2] = (byte) 0x03;
            container[3] = (byte) 0x05;
            container[4] = (byte) zone;
            container[5] = (byte) value;
            // Command, length, sub-command 0x05, zone and value summed; zone 2 and value 22 give
            // 0x51+3+5+2+22 = 113, sent as 0x71.
            container[6] = (byte) (container[1] + container[2] + container[3] + container[4] + container[5]);
            container[7] = (byte) 0xFB;

            writeMessage(container);
        }
    }

    /**
     * if system is running and get GetStartStatus message system receive
     */
    private GetStartStatusBroadcastReceiver getStartStatusBroadcastReceiver;
    private void RegistergetStartStatusBroadcastReceiver() {
        if (getStartStatusBroadcastReceiver == null) {
            getStartStatusBroadcastReceiver = new GetStartStatusBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.dorlelin.server.STARTSTATUS");
            context.getApplicationContext().registerReceiver(getStartStatusBroadcastReceiver, filter);
        }
    }
    public void unRegistergetStartStatusBroadcastReceiver() {
        if (getStartStatusBroadcastReceiver != null) {
            context.unregisterReceiver(getStartStatusBroadcastReceiver);
            getStartStatusBroadcastReceiver = null;
        }
    }
    private class GetStartStatusBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "Request SmartHome");
            // The value to send is read from the ID extra; a missing extra is sent as 0xFF.
            int status     = intent.getIntExtra("ID", -1);
            byte[] container      = new byte[7];
            container[0] = (byte) 0xFC;
            container[1] = (byte) 0x51;
            container[2] = (byte) 0x02;
            container[3] = (byte) 0x04;
            container[4] = (byte) status;
            // Sub-command 0x04 with one value byte; value 1 gives 0x51+2+4+1 = 0x58.
            container[5] = (byte) (container[1] + container[2] + container[3] + container[4]);
            container[6] = (byte) 0xFB;

            writeMessage(container);
        }
    }

    /**
     * if system is running and get Start Scene message system receive
     */
    private GetStartSceneBroadcastReceiver getStartSceneBroadcastReceiver;
    private void RegistergetStartSceneBroadcastReceiver() {
        if (getStartSceneBroadcastReceiver == null) {
            getStartSceneBroadcastReceiver = new GetStartSceneBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.dorlelin.server.STARTSCENE");
            context.getApplicationContext().registerReceiver(getStartSceneBroadcastReceiver, filter);
        }
    }
    public void unRegistergetStartSceneBroadcastReceiver() {
        if (getStartSceneBroadcastReceiver != null) {
            context.unregisterReceiver(getStartSceneBroadcastReceiver);
            getStartSceneBroadcastReceiver = null;
        }
    }
    private class GetStartSceneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "getMessageFromSmartHomeApp");
            int status     = intent.getIntExtra("ID", -1);
            byte[] container      = new byte[7];
            container[0] = (byte) 0xFC;
            container[1] = (byte) 0x51;
            container[2] = (byte) 0x02;
            container[3] = (byte) 0x03;
            container[4] = (byte) status;
            // Same layout as the start-status frame but with sub-command 0x03; scene 1 gives
            // 0x51+2+3+1 = 0x57.
            container[5] = (byte) (container[1] + container[2] + container[3] + container[4]);
            container[6] = (byte) 0xFB;

            writeMessage(container);
        }
    }

    /**
     * if system is running and get Abus message system receive
     */
    private getMessageAbusFromSmartHomeApp DynamicgetMessageAbusFromSmartHomeApp;
    private void RegistergetMessageAbusFromSmartHomeApp() {
        if (DynamicgetMessageAbusFromSmartHomeApp == null) {
            DynamicgetMessageAbusFromSmartHomeApp = new getMessageAbusFromSmartHomeApp();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.dorlelin.server.SendMessageAbus");
            context.getApplicationContext().registerReceiver(DynamicgetMessageAbusFromSmartHomeApp, filter);
        }
    }
    public void unRegistergetMessageAbusFromSmartHomeApp() {
        if (DynamicgetMessageAbusFromSmartHomeApp != null) {
            context.unregisterReceiver(DynamicgetMessageAbusFromSmartHomeApp);
            DynamicgetMessageAbusFromSmartHomeApp = null;
        }
    }
    private class getMessageAbusFromSmartHomeApp extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "getMessageAbusFromSmartHomeApp");
            // The MESSAGE extra is required; the frame is five bytes longer than it (start,
            // command, length, checksum, end).
            byte[] container = intent.getByteArrayExtra("MESSAGE");
            byte[] writeMessage = new byte[container.length + 4 + 1];
            writeMessage[0] = (byte) 0xFC;
            writeMessage[1] = (byte) 0x49;
            // The length byte holds container.length truncated to eight bits.
            writeMessage[2] = (byte) (container.length);
            // Starts the sum with length and command, then adds each data byte; data {0x10, 0x20}
            // gives 2+0x49+0x10+0x20 = 0x7B.
            int checkSum = container.length + 0x49;
            int counter = 3;
            for (int i = 0; i < container.length; i++) {
                writeMessage[counter] = container[i];
                checkSum += writeMessage[counter];
                counter++;
            }
            writeMessage[counter] =(byte)(checkSum);
            writeMessage[counter + 1] = (byte) 0xFB;

            writeMessage(writeMessage);
        }
    }

    /**
     * if system is running and get Knx Message message system receive
     */
    private getMessageKnxFromSmartHomeApp DynamicgetMessageKnxFromSmartHomeApp;
    private void RegistergetMessageKnxFromSmartHomeApp() {
        if (DynamicgetMessageKnxFromSmartHomeApp == null) {
            DynamicgetMessageKnxFromSmartHomeApp = new getMessageKnxFromSmartHomeApp();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.dorlelin.server.SendMessageKnx");
            context.getApplicationContext().registerReceiver(DynamicgetMessageKnxFromSmartHomeApp, filter);
        }
    }
    public void unRegistergetMessageKnxFromSmartHomeApp() {
        if (DynamicgetMessageKnxFromSmartHomeApp != null) {
            context.unregisterReceiver(DynamicgetMessageKnxFromSmartHomeApp);
            DynamicgetMessageKnxFromSmartHomeApp = null;
        }
    }
    private class getMessageKnxFromSmartHomeApp extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "getMessageKnxFromSmartHomeApp");
            byte[] container = intent.getByteArrayExtra("MESSAGE");
            byte[] writeMessage = new byte[container.length + 4 + 1];
            writeMessage[0] = (byte) 0xFC;
            // Same framing as the Abus receiver with command 0x50; data {0x10} gives 1+0x50+0x10 =
            // 0x61.
            writeMessage[1] = (byte) 0x50;
            writeMessage[2] = (byte) (container.length);
            int checkSum = container.length + 0x50;
            int counter = 3;
            for (int i = 0; i < container.length; i++) {
                writeMessage[counter] = container[i];
                checkSum += writeMessage[counter];
                counter++;
            }
            writeMessage[counter] =(byte)(checkSum);
            writeMessage[counter + 1] = (byte) 0xFB;

            writeMessage(writeMessage);
        }
    }

    /**
     * if system is running and get Smart Phone Smart Home message system receive
     */
    private getMessageFromSmartHomeApp DynamicgetMessageFromSmartHomeApp;
    private void RegistergetMessageFromSmartHomeApp() {
        if (DynamicgetMessageFromSmartHomeApp == null) {
            DynamicgetMessageFromSmartHomeApp = new getMessageFromSmartHomeApp();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.dorlelin.server.SendMessage");
            context.getApplicationContext().registerReceiver(DynamicgetMessageFromSmartHomeApp, filter);
        }
    }
    public void unRegistergetMessageFromSmartHomeApp() {
        if (DynamicgetMessageFromSmartHomeApp != null) {
            context.unregisterReceiver(DynamicgetMessageFromSmartHomeApp);
            DynamicgetMessageFromSmartHomeApp = null;
        }
    }
    private class getMessageFromSmartHomeApp extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "getMessageFromSmartHomeApp");
            byte[] container = intent.getByteArrayExtra("MESSAGE");

            byte[] writeMessage = new byte[container.length + 4 + 1];
            writeMessage[0] = (byte) 0xFC;
            // Command 0x97 is also used by GetFeedbackBroadcastReceiver, so app messages and
            // feedback messages reach the server in the same frame type.
            writeMessage[1] = (byte) 0x97;
            writeMessage[2] = (byte) (container.length);
            int checkSum = container.length + 0x97;
            int counter = 3;
            for (int i = 0; i < container.length; i++) {
                writeMessage[counter] = container[i];
                checkSum += writeMessage[counter];
                counter++;
            }
            writeMessage[counter] = (byte) (checkSum);
            writeMessage[counter + 1] = (byte) 0xFB;

            writeMessage(writeMessage);
        }
    }

    /**
     * GetRoomNumber requests the room number of the local device
     */
    private GetRoomNumberBroadcastReceiver getRoomNumberBroadcast;
    private void getRoomNumber(){
        // The result receiver is registered before the request is broadcast, so a reply sent right
        // away is not missed.
        GetRoomNumberBroadcastReceiverRegister();
        Intent getRoomNumber = new Intent("com.welbell.android.IPADDR.check");
        getRoomNumber.putExtra("DEVICESERIAL", "LOCALDEVICE");

        context.sendBroadcast(getRoomNumber);
    }
    private void GetRoomNumberBroadcastReceiverRegister() {
        if (getRoomNumberBroadcast == null) {
            getRoomNumberBroadcast = new GetRoomNumberBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.welbell.android.IPADDR.check.result");
            context.getApplicationContext().registerReceiver(getRoomNumberBroadcast, filter);
        }
    }
    private void GetRoomNumberBroadcastUnReceiverRegister() {
        if (getRoomNumberBroadcast != null) {
            context.unregisterReceiver(getRoomNumberBroadcast);
            getRoomNumberBroadcast = null;
        }
    }
    private class GetRoomNumberBroadcastReceiver extends BroadcastReceiver {
        int Result = 3;

        @Override
        public void onReceive(Context context, Intent intent) {

            Result = intent.getIntExtra("RESULT", 3);

            // Only RESULT 5 is acted on; any other value, or a missing extra that defaults to 3,
            // leaves the receiver registered for the next reply.
            if(Result == 5)
            {
                // The serial string is stored first because sendRoomNumber reads LocalDevice; the
                // receiver unregisters itself after one successful reply.
                LocalDevice = intent.getStringExtra("DEVICESERIAL");
                sendRoomNumber();
                GetRoomNumberBroadcastUnReceiverRegister();
            }
        }
    }
    /**
     * getFeedBackRegisterBroadcast,getFeedBackUnRegisterBroadcast ;
     * - use for the send uart feedback to the server
     * - on disconnect from server the unregister method is called
     */
    private GetFeedbackBroadcastReceiver getFeedbackBroadcastReceiver;
    private void getFeedBackRegisterBroadcast() {
        if (getFeedbackBroadcastReceiver == null) {
            getFeedbackBroadcastReceiver = new GetFeedbackBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.jr.uart.receive");
            // Registered with Manifest.permission.FEEDBACK, so only senders holding that
            // permission can deliver to it.
            context.getApplicationContext().registerReceiver(getFeedbackBroadcastReceiver, filter, Manifest.permission.FEEDBACK, null);
        }
    }
    private void getFeedBackUnRegisterBroadcast() {
        if (getRoomNumberBroadcast != null) {
            context.unregisterReceiver(getRoomNumberBroadcast);
            getRoomNumberBroadcast = null;
        }
    }
    private class GetFeedbackBroadcastReceiver extends BroadcastReceiver {

        int Result = 3;

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only KeyUartMessage commands are forwarded; other commands on this action are
            // ignored.
            if(intent.getStringExtra("COMMAND").equals("KeyUartMessage")){

                String UartReceiverMessage = intent.getStringExtra("UartReceiverMessage");
                Log.d(TAG, UartReceiverMessage);
                // The hex text is decoded back to raw bytes before framing; "0AFF" becomes {0x0A,
                // 0xFF}.
                byte[] getFeedback  = hexStringToByteArray(UartReceiverMessage);

                byte[] writeMessage = new byte[getFeedback.length + 5];
                writeMessage[0] = (byte) 0xFC;
                writeMessage[1] = (byte) 0x97;
                writeMessage[2] = (byte)getFeedback.length;
                // Sum of length, command 0x97 and data bytes, truncated when stored; {0x0A, 0xFF}
                // gives 2+0x97+0x0A+0xFF = 0x1A2, sent as 0xA2.
                int checkSum = getFeedback.length + 0x97;
                int counter = 3;
                for (int i = 0; i < getFeedback.length; i++) {
                    writeMessage[counter] = getFeedback[i];
                    checkSum = checkSum + getFeedback[i];
                    counter++;
                }
                writeMessage[counter] = (byte) (checkSum);
                writeMessage[counter + 1] = (byte) 0xFB;

                writeMessage(writeMessage);
            }
        }
    }

    /**
     * sendRoomNumber prepares the room number of the LocalDevice as a message for the Server
     */
    String LocalDevice = "";
    private void sendRoomNumber(){
        // Splits the serial on single spaces, drops the first four tokens and the last one, and
        // joins the rest; "a b c d 01 02 z" keeps "01" and "02" and gives "0102".
        String[] removeSpace = LocalDevice.split(" ");
        LocalDevice = "";
        for (int i = 4; i < removeSpace.length - 1; i++){
            LocalDevice += removeSpace[i];
        }
        Log.d(TAG, "LocalDevice = " + LocalDevice);

        // The joined hex text must have an even length with at least two bytes, because the frame
        // below reads LocalDeviceByte[0] and [1].
        byte[] LocalDeviceByte = hexStringToByteArray(LocalDevice);

        for (int i = 0; i < LocalDeviceByte.length; i++){
            Log.d(TAG, String.valueOf(LocalDeviceByte[i]));
        }

        // 133 is 0x83 + 2, the command and length bytes; room bytes {1, 2} give 136, sent as 0x88.
        int checksum = LocalDeviceByte[0] + 133 + LocalDeviceByte[1];

        /**

         stream[0] = start byte                         // Constant
         stream[1] = command byte                       // constant
         stream[2] = length of command                  // constant
         stream[3] = Room number low byte               // constant
         stream[4] = Room number High byte              // constant
         stream[5] = checksum                           // variable
         stream[6] = end byte                           // constant
         */

        writeMessage(new byte[] { (byte) 0xFC,
                (byte) 0x83,
                (byte) 0x2,
                LocalDeviceByte[0],
                LocalDeviceByte[1],
                (byte)checksum,
                (byte) 0xFB });
    }

    /**
     * sendPassword sends the predefined password to the server for the security
     */
    public void sendPassword()
    {
        try {
            // ISO-8859-9 gives one byte per character, so the length byte equals the character
            // count.
            byte[] passArray = passwordString.getBytes("ISO-8859-9");

            byte[] sendPassword = new byte[passArray.length + 4 + 1];

            sendPassword[0]  = (byte) 0xFC;
            sendPassword[1]  = (byte) 0x96;
            sendPassword[2]  = (byte) passArray.length;

            int count =  3;
            // (byte)0x96 is -106, which has the same low eight bits as 150, so the sum matches
            // command + length + data; "ab" gives 2+150+97+98 = 347, sent as 0x5B.
            int checkSum = (byte) passArray.length + (byte) 0x96;

            for(int i = 0; i < passArray.length; i++)
            {
                sendPassword[count] = passArray[i];
                checkSum += passArray[i];
                count++;
            }

            Log.d(TAG, "Checksum = " + String.valueOf(checkSum));
            // The cast keeps the low eight bits of the running sum.
            sendPassword[count]      = (byte)checkSum;
            sendPassword[count + 1 ] = (byte)0xFB;

            writeMessage(sendPassword);

            Log.d(TAG, "password sent");
        }
        catch (Exception e){}
    }

    private void setRoomNumber(){
        getRoomNumber();
    }

    /**
     * gives Message to Server
     * @param bytes
     */
    public void writeMessage(byte[] bytes){
        // socket and out are cleared together, so a non-null socket means the stream exists.
        if(socket != null)
        {
            for(int i = 0; i < bytes.length; i++){
                try{
                    // Each byte goes into the BufferedOutputStream and reaches the socket on
                    // flush; an IOException is swallowed, so the caller is not told the write
                    // failed.
                    out.write(bytes[i]);
                }catch(IOException e){
                }
            }
            try {
                out.flush();
            } catch (IOException e) {
            }
            /**
             * Dont change delay time.
             */

            try {
                // Sleeps 100 ms on the calling thread after every frame, spacing consecutive
                // frames from that thread; this also blocks the main thread when a receiver or the
                // keep-alive writes.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        else
        {
            Log.d(TAG, "no connection to server");
        }
    }

    public void noid()
    {
        byte[] noid = hexStringToByteArray("");
        writeMessage(noid);
    }

    private void setProjectName(){

    }
    private void setAddress(){

    }
    private void setEmail(){

    }

    private void startTimeSendInfo() {
        // Removing any pending run first keeps a reconnect from starting a second keep-alive chain
        // beside the old one.
        mHandlerReq.removeCallbacks(mUpdateTimeTaskReq);
        mHandlerReq.postDelayed(mUpdateTimeTaskReq, DelayLiveInfo);
    }

    private final Runnable mUpdateTimeTaskReq = new Runnable() {
        public void run() {
            // While connected, a single 0xFC byte is sent and the task reposts itself; once socket
            // is null it stops reposting, and the chain restarts only through startTimeSendInfo on
            // a successful connect.
            if(socket != null){
                    byte[] aliveRequest = new byte[] { (byte) 0xFC};
                    writeMessage(aliveRequest);
                    mHandlerReq.postDelayed(mUpdateTimeTaskReq, DelayLiveInfo);
            }
            else if(password){
                // Both password and exit must still be true for a reconnect; a NOPASS reply or
                // KillServer stops it.
                if(exit)
                {
                    connect();
                    Log.d(TAG, "Trying again connect");
                }
                else
                {
                    Log.d(TAG, "exit");
                    // Only these two receivers are removed on exit; the others stay registered.
                    UnRegisterSendGpio();
                    unRegistergetMessageFromSmartHomeApp();
                }
            }
        }
    };

    public static String bytesToHex(byte[] bytes) {
        // Two characters per byte, high nibble first; {0x0A, (byte)0xFF} becomes "0AFF".
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        // Expects an even number of hex digits; each pair fills one byte, so "0AFF" gives {10,
        // -1}. Character.digit returns -1 for a non-hex character.
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    byte[] toBytes(int i)
    {
        byte[] result = new byte[4];

        // Most significant byte first; 258 gives {0, 0, 1, 2}, the order ByteBuffer.getInt reads
        // back in setId.
        result[0] = (byte) (i >> 24);
        result[1] = (byte) (i >> 16);
        result[2] = (byte) (i >> 8);
        result[3] = (byte) (i);

        return result;
    }
}
