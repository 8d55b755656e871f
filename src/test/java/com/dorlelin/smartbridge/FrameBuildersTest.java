/*
 * Checks the exact frame text that the SmartBridge, KNX and ABus broadcast services emit for each
 * command. Each builder is called with the Robolectric application. sent() then reads the
 * "MessageToUart7" extra of the most recent broadcast Intent, so every assertion must directly
 * follow the call it checks. Expected frames come from smartBridge() and knxWrite(), which end in
 * frame(), or from frame() called directly. The checksum is always the low byte of the body's sum.
 */
package com.dorlelin.smartbridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dorlelin.smartbridge.BroadcastService.ABusBroadcastService.ABusBroadcastService;
import com.dorlelin.smartbridge.BroadcastService.DorlelinBroadcastService.BroadcastService;
import com.dorlelin.smartbridge.BroadcastService.KnxBroadcastService.KnxBroadcastService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The frames the three buses' builders hand to callelevator, against GUIDE §3. */
@RunWith(RobolectricTestRunner.class)
public class FrameBuildersTest {
    /**
     * The builders broadcast through this application, and its shadow records every Intent for
     * sent() to read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachBusBuildsItsCommandsInTheGatewayFormat() {
        BroadcastService sb = BroadcastService.getInstance();
        sb.openDevice(app, "5");
        assertEquals(smartBridge(0x01, 5, 0), sent());
        sb.closeDevice(app, "5");
        assertEquals(smartBridge(0x02, 5, 0), sent());
        sb.toggleDevice(app, "200");
        assertEquals(smartBridge(0x03, 200, 0), sent());
        sb.stopBlindsCurtainShutterDevice(app, "7");
        assertEquals(smartBridge(0x07, 7, 0), sent());
        sb.stateDevice(app, "9");
        assertEquals(smartBridge(0x20, 9, 0), sent());
        sb.thermostatStateDevice(app, "8");
        assertEquals(smartBridge(0x26, 8, 0), sent());
        sb.dimmerDevice(app, "6", "65");
        // The dimmer level goes out as a single data byte, so the length byte is 1.
        assertEquals(smartBridge(0x06, 6, 1, 65), sent());
        sb.blindsCurtainShutterDevice(app, "7", "0");
        assertEquals(smartBridge(0x06, 7, 1, 0), sent());
        // power, mode << 4 | fan, sleep, set-point, timer << 4 | hours: as the thermostat dialog passes them
        sb.thermostatDevice(app, "8", "1", "12", "1", "24", "1", "12");
        // Mode and fan "12" arrive as byte 0x12 and the set-point 24 as 0x18. Timer 1 with hours
        // 12 becomes 1 << 4 | 12 = 0x1C.
        assertEquals(smartBridge(0x82, 8, 1, 1, 0x12, 1, 24, 0x1C), sent());

        KnxBroadcastService knx = KnxBroadcastService.getInstance();
        // KNX ids are decimal group addresses: 2584 is 0x0A18, which the frame carries as high and
        // low bytes.
        knx.openDevice(app, "2584");
        assertEquals(knxWrite(0x0A18, 1), sent());
        knx.closeDevice(app, "2584");
        assertEquals(knxWrite(0x0A18, 0), sent());
        knx.stopBlindsCurtainShutterDevice(app, "2590");
        assertEquals(knxWrite(0x0A1E, 0), sent());
        knx.dimmerDevice(app, "2600", "135");
        assertEquals(knxWrite(0x0A28, 135), sent());
        // The set-point 3198 is 0x0C7E and goes out as two value bytes, which raises the frame
        // length to 13.
        knx.thermostatDevice(app, "2608", "3198");
        assertEquals(knxWrite(0x0A30, 0x0C, 0x7E), sent());
        knx.thermostatDeviceHCMode(app, "2609", "1");
        assertEquals(knxWrite(0x0A31, 1), sent());
        knx.thermostatDeviceNCMode(app, "2610", "0");
        assertEquals(knxWrite(0x0A32, 0), sent());
        knx.thermostatNightMode(app, "2611", "1");
        assertEquals(knxWrite(0x0A33, 1), sent());
        knx.thermostatFanMode(app, "2612", "255");
        assertEquals(knxWrite(0x0A34, 255), sent());
        knx.stateDevice(app, "2613");
        // The state request is shorter, with eight body bytes, hence the 68080868 header.
        assertEquals(frame("68080868", "16", 0x73, 0xF0, 0x05, 0x0A, 0x35, 0x00, 0x01, 0x01), sent());
        knx.reset(app);
        // reset sends a fixed frame text, which is compared as it is.
        assertEquals("104040166802026853A7FA16", sent());

        ABusBroadcastService abus = ABusBroadcastService.getInstance();
        abus.openDevice(app, "80", "160", "2");                 // checksum 0C
        // The string ids are decimal: 80 becomes 0x50 and 160 becomes 0xA0. Their sum with the
        // other bytes is 0x10C, of which only the low byte is kept.
        assertEquals(frame("FF", "FE", 0x50, 0x19, 160, 2, 0x01), sent());
        abus.closeDevice(app, "80", "5", "2");
        assertEquals(frame("FF", "FE", 0x50, 0x19, 5, 2, 0x02), sent());
        abus.toggleDevice(app, "80", "5", "2");
        assertEquals(frame("FF", "FE", 0x50, 0x19, 5, 2, 0x03), sent());
        abus.stopDevice(app, "80", "5", "2");
        assertEquals(frame("FF", "FE", 0x50, 0x19, 5, 2, 0x07), sent());
        abus.statusDevice(app, "48", "6", "1");
        // The status request has 0x30 (48) in the first body byte and command 0x10.
        assertEquals(frame("FF", "FE", 0x30, 0x19, 6, 1, 0x10), sent());
    }

    /** The frame text of the last command handed to callelevator. */
    private String sent() {
        // If nothing has been broadcast yet, the index below is -1 and the lookup throws.
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        // Upper-casing lets the builders emit hex digits in either case.
        return intents.get(intents.size() - 1).getStringExtra("MessageToUart7").toUpperCase();
    }

    /** FF CMD 01 ID X LEN DATA… CS FE. */
    private static String smartBridge(int cmd, int id, int x, int... data) {
        // Five fixed bytes precede the data: command, 0x01, id, X and the data count.
        int[] body = new int[data.length + 5];
        body[0] = cmd;
        body[1] = 0x01;
        body[2] = id;
        body[3] = x;
        body[4] = data.length;
        System.arraycopy(data, 0, body, 5, data.length);
        return frame("FF", "FE", body);
    }

    /** 68 L L 68 73 F0 06 GA 00 01 GA 03 N VALUE… CS 16. */
    private static String knxWrite(int address, int... value) {
        int[] body = new int[value.length + 11];
        // The group address appears twice, high byte first. The last head byte is the number of
        // value bytes.
        int[] head = {0x73, 0xF0, 0x06, address >> 8, address & 0xFF, 0x00, 0x01, address >> 8, address & 0xFF, 0x03, value.length};
        System.arraycopy(head, 0, body, 0, head.length);
        System.arraycopy(value, 0, body, head.length, value.length);
        // Both L bytes repeat the body length: a single value gives 12 bytes, so the header is
        // "680C0C68".
        return frame(String.format("68%02X%02X68", body.length, body.length), "16", body);
    }

    /** start, the body, the low byte of the body's sum, end. */
    private static String frame(String start, String end, int... body) {
        StringBuilder text = new StringBuilder(start);
        int sum = 0;
        for (int b : body) {
            // Each int must lie in 0 to 255 to take exactly two digits.
            text.append(String.format("%02X", b));
            sum += b;
        }
        return text.append(String.format("%02X", sum & 0xFF)).append(end).toString();
    }
}
