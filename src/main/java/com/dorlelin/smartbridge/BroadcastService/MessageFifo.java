package com.dorlelin.smartbridge.BroadcastService;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Accumulates raw UART bytes and extracts complete frames delimited by START_BYTE and STOP_BYTE.
 * Each frame is broadcast as a hex string.
 */
public class MessageFifo {


    private static int ON = 1;
    private static int OFF = 2;
    private static int TOGGLEE = 3;

    private static int TERMO_FEEDBACK = 0x81;
    private static int TERMO_CONTROL = 0x82;
    private static int DIMMER_CONTROL = 7;
    private static int SET_POSITION = 6;
    private static int CURATIN_STOP = 7;

    private static int ENVIRONMENT_FEEDBACK = 0xE8;

    private static int DELETE_BINDING = 0x31;
    private static int START_BINDING  = 0x30;
    private static int REPLY_DELETE = 0x21;

    private static int REPLY_MAC = 0xF1;
    private static int SET_FACTORY = 0xF2;
    private static int GET_MAC = 0xF1;
    private static int SET_MAC = 0xF0;

    private static int REQUEST_BYTE = 0x20;
    private static int FEEDBACKCLIENT_BYTE = 0x10;
    private static int BINDING_BYTE = 0x20;

    private static int START_BYTE = 0xFF;
    private static int STOP_BYTE = 0xFE;
    private static int FEEDBACK_BYTE = 0xA0;
    private static int STATE_ON = 1;
    private static int STATE_OFF = 0;


    private final int CommandElevator = 0;
    private final int CommandAlarmOn = 1;
    private final int CommandAlarmOff = 2;
    private final int CommandElavatorNoRelay = 3;
    private final int UartInit = 4;
    private final int UartSendMessage = 5;
    private final int GpioReadInit = 6;

    private final int receiveHangup = 7;

    private static int COMMAND_INDEX = 1;
    private static int ID_INDEX = 3;
    private static int LENGHT_INDEX = 5;
    private static int FIRST_INDEX = 0;
    /**
     * Same framing as DorlelinSmartHomeCommunicationFrame.FRAMELENGHT: total frame size = length byte
     * + 8.
     */
    private static int TOTAL_COUNT = 7;



    static Context ctx;


    /**
     * All fields are static, so every instance shares one buffer and the context from the most
     * recently constructed instance.
     */
    static LinkedList<Byte> fifoHead = new LinkedList<Byte>();
    static List<Byte> fifoTail = Collections.synchronizedList(new LinkedList<Byte>());


    static  int[] veri = new int[128];

    static String message = "";

    private final String KeyUartReceiveBrodcastReceiver = "com.jr.uart.receive";
    private final String KeyUartMessage =  "MessageToUart7";

    private final String FAILED_TAG = "FAILED";

    private final String SCENEMODEON = "SCENEMODEON";
    private final String UARTFAILED = "UARTFAILED";
    private final String SCENESENDFAILED = "SCENESENDFAILED";

    private final String SENDMESSAGE = "KeyUartMessage";
    private final String SENDCOMMAND = "COMMAND";



    public MessageFifo(Context context){

        this.ctx = context;

    }


    /**
     * Polls without sleeping. One thread serves the shared buffer for good; later calls find it running.
     */
    static Thread checkThread;
    public void messageCheckStart(){

        if (checkThread != null)
            return;
        checkThread = new Thread("thread-a in native") {
            @Override
            public void run() {
                while(true){
                    CheckMessage();
                }
            }
        };
        checkThread.start();
    }



    /**
     * Copies only the first lenghtt bytes. A lenghtt larger than message.length throws
     * ArrayIndexOutOfBoundsException.
     */
    public void addMessage(byte[] message, int lenghtt){

        for(int i=0;i<lenghtt;i++){
            synchronized (fifoTail) {
                fifoTail.add(message[i]);
            }
        }
    }


    /**
     * Moves bytes from fifoHead to the end of fifoTail in order, one byte per lock acquisition.
     */
    public void checkFifo(){

        while (!fifoHead.isEmpty()) {
            synchronized (fifoTail) {
                fifoTail.add(fifoHead.removeFirst());
            }
        }

    }

    public static void Restart(){

        fifoTail.removeAll(fifoTail);

    }



    /**
     * Scans the shared buffer under its lock for a START_BYTE followed by a complete frame. Bytes at
     * the front that start no frame, or a frame whose stop byte does not match, are dropped; an
     * incomplete frame stays in the buffer for later calls.
     */
    public void CheckMessage(){

        synchronized (fifoTail) {
            if (fifoTail == null){
                return;
            }

            for (int i = 0; i < fifoTail.size(); i++) {

                if (!fifoTail.isEmpty() && (toUnsigned(fifoTail.get(i).byteValue()) == START_BYTE)) {
                    //Find START_BYTE equal index in tail
                    if (fifoTail.size() > (i + LENGHT_INDEX)) {
                        //if there are more than lenght bytes availiable  get end index in tail
                        int endIndex = toUnsigned(fifoTail.get(i + LENGHT_INDEX).byteValue()) + i + TOTAL_COUNT;
                        //check if there is more bytes in tail than endIndex
                        if (fifoTail.size() > endIndex) {
                            // Is it really last is STOP_BYTE
                            if (toUnsigned(fifoTail.get(endIndex).byteValue()) == STOP_BYTE) {
                                //yes lets get message
                                byte[] DorlelinMessage = new byte[endIndex - i + 1];
                                // veri starts at 128 entries but a frame can reach 255 + 8 = 263
                                // bytes, so it grows when needed.
                                if (veri.length < DorlelinMessage.length) {
                                    veri = new int[DorlelinMessage.length];
                                }
                                message = "";
                                for (int j = 0; j < DorlelinMessage.length; j++) {
                                    // Removing at index i shifts the next frame byte into position
                                    // i, so the whole frame is consumed from the front.
                                    DorlelinMessage[j] = fifoTail.get(i).byteValue();
                                    fifoTail.remove(i);
                                    veri[j] = toUnsigned(DorlelinMessage[j]);
                                    message = message +  String.format("%02X", veri[j]);
                                }
                                // A device's answer takes its frame off the scene queue.
                                callelevator.RemoveDevice(veri);


                                Log.d("Parsmessage", message);

                                // Delivers the parsed frame as uppercase hex, e.g. bytes FF 01 ...
                                // FE become "FF01...FE".
                                Intent i2 = new Intent(KeyUartReceiveBrodcastReceiver);
                                i2.putExtra(SENDCOMMAND, SENDMESSAGE);
                                i2.putExtra(DorlelinSmartHomeCommunicationFrame.UartReceiverMessage, message);
                                ctx.sendBroadcast(i2);

                            } else if (i == 0) {
                                fifoTail.remove(i--);       // a corrupted frame's start byte
                            }


                        } // if (fifoTail.size() > endIndex) {
                    }
                } else if (i == 0) {
                    fifoTail.remove(i--);                   // a byte that starts no frame
                }
            }

        }// End of Synchronize
    }


    /**
     * Converts a signed byte to 0..255, e.g. (byte)0xFF = -1 becomes 255. Without this,
     * comparisons with START_BYTE and STOP_BYTE would never match.
     */
    private int toUnsigned(byte b){


        return b & 0xFF;
    }








}
