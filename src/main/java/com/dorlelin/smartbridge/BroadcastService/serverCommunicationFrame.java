/*
 * Defines only public static int constants, grouped as frame indexes and marker bytes, A6_ codes,
 * and GET and SET codes; the class has no methods or state.
 */
package com.dorlelin.smartbridge.BroadcastService;

public class serverCommunicationFrame{
    /**
     * The three index constants are 0, 1 and 2, and FRAMELENGHT is 4.
     */
    public static final int StartIndex = 0;
    public static final int CommandIndex = 1;
    public static final int LenghtIndex = 2;
    public static final int FRAMELENGHT = 4;
    public static final int STARTBYTE = 0xFC;
    public static final int STOPBYTE = 0xFB;

    /**
     * A6_ codes run from 0x01 to 0x07 and from 0x49 to 0x51; as hex literals, 0x49 and 0x50 are 73
     * and 80, not adjacent values.
     */
    public static final int A6_GET_DB = 0x01;
    public static final int A6_SET_DB = 0x02;
    public static final int A6_START_SCENE = 0x03;
    public static final int A6_START_STATUS = 0x04;
    public static final int A6_TEMPERATURE_VALUE = 0x05;
    public static final int A6_DOWNLOADED_DB = 0x06;
    public static final int A6_GET_VERSION = 0x07;
    public static final int A6_SEND_ABUS = 0x49;
    public static final int A6_SEND_KNX = 0x50;
    public static final int A6_GET_SMARTHOME_DB_COMMANDS=0x51;





    /*GET COMMANDS*/
    public static final int REBOOT = 0x91;
    /**
     * GET codes span 0x91 to 0x99 (SENDMESSAGE is 0x97 though listed last) and SET codes span 0x80
     * to 0x90, skipping 0x88, so no value repeats across groups.
     */
    public static final int DBGET = 0x92;
    public static final int GETPASSWORD = 0x93;
    public static final int NOPASS = 0x94;
    public static final int OKPASS = 0x95;
    public static final int CHECKPASSWORD = 0x96;
    public static final int NOID = 0x98;
    public static final int GETID = 0x99;
    public static final int SENDMESSAGE = 0x97;
    /*SET COMMANDS*/
    public static final int SETGPIO = 0x80;
    public static final int SETPROJECTNAME = 0x81;
    public static final int SETEMAIL = 0x82;
    public static final int SETROOMNUMBER = 0x83;
    public static final int SETADDRESS = 0x84;
    public static final int SETID = 0x85;
    public static final int CHANGEPASSWORD = 0x86;
    public static final int UPDATE = 0x87;
    public static final int STARTGETMESSAGE = 0x89;
    public static final int STOPGETMESSAGE = 0x90;


}
