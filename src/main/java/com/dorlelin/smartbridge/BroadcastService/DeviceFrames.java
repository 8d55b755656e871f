/*
 * Mutable holder that pairs an integer id and status with an array of message bytes; the array is
 * stored and returned as the same reference, not copied.
 */
package com.dorlelin.smartbridge.BroadcastService;

public class DeviceFrames {

    int ID;
    byte[] MESSAGES;
    int STATUS;

    public  DeviceFrames (int ID, byte[] MESSAGES, int STATUS){

        this.ID = ID;
        this.MESSAGES = MESSAGES;
        this.STATUS = STATUS;
    }

    public  int getId(){
        return ID;
    }
    public  int getStatus(){
        return STATUS;
    }
    public byte[] getMessages(){
        return MESSAGES;
    }

    public void setId(int Id) {
        this.ID=Id;
    }
    public void setMessages(byte[] messages) {
        this.MESSAGES=messages;
    }
    public void setStatus(int status) {
        this.STATUS=status;
    }



}
