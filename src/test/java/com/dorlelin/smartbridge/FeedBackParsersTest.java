/*
 * Checks the StringHelper singleton's feedback parsers against frames built here, where the
 * checksum is the low byte of the body's byte sum. The SmartBridge and ABus tests load the shared
 * StringValuesHelper buffers and call the parser. They then expect the unfinished tail of the
 * input to be written back into that same buffer field, so a later call can complete it. The last
 * test runs FeedBack.feedBack() over the buffer and collects what its listener reports.
 */
package com.dorlelin.smartbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlelin.smartbridge.BroadcastService.DorlelinBroadcastService.FeedBack;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedBackParsersTest {

    private final StringHelper parser = StringHelper.getInstance();
    private final StringValuesHelper buffers = StringValuesHelper.getInstance();

    @Test
    public void smartBridgeFramesAreSplitCheckedAndTheRestKept() {
        String over0xFF = "A00130000164";   // sum 0x136
        String over0x1FF = "A001C8800164";  // sum 0x24E
        buffers.feedBackData = "";
        // The buffer is a singleton field that earlier tests may have left filled, so it is
        // emptied first. The trailing six bytes are a frame that has no checksum or end yet.
        buffers.feedBackData += frame("FF", over0xFF, "FE") + frame("FF", over0x1FF, "FE") + "FFA001050001";
        assertEquals(Arrays.asList(over0xFF, over0x1FF), parser.getFeedBackData(buffers.feedBackData));
        assertEquals("FFA001050001", buffers.feedBackData);

        // the rest of the truncated frame arrives with a frame whose checksum is wrong
        String bad = "FFA001060001" + "01" + "AA" + "FE";
        // This completes the kept tail: A0+01+05+00+01+00 = 0xA7, so it becomes a valid frame. The
        // frame after it carries AA where its sum is 0xA9, so it is dropped and nothing is left
        // over.
        buffers.feedBackData += "00" + checksum("A00105000100") + "FE" + bad;
        assertEquals(Collections.singletonList("A00105000100"), parser.getFeedBackData(buffers.feedBackData));
        assertEquals("", buffers.feedBackData);
    }

    @Test
    public void abusFramesWithLargeSumsPassAndWrongChecksumsDoNot() {
        String over0xFF = "5019FA0201";     // sum 0x166
        String bad = "FF3019050216" + "00" + "FE";
        // The leading frame's checksum byte does not match its sum, so it is skipped. The frame
        // after it comes back without start, checksum and end, and the bare start "FF5019" stays
        // buffered.
        buffers.abusFeedBackData = bad + frame("FF", over0xFF, "FE") + "FF5019";
        assertEquals(Collections.singletonList(over0xFF), parser.getAbusFeedBackData(buffers.abusFeedBackData));
        assertEquals("FF5019", buffers.abusFeedBackData);
    }

    @Test
    public void knxFeedbackIsRebuiltFromItsGroupAddressAndValue() {
        // The twelve body bytes sum to 0x3A0, giving checksum A0. The 0C in the header equals the
        // body length.
        String knx = frame("680C0C68", "F3F0C10A0300010A031801C8", "16");
        assertEquals("680C0C68F3F0C10A0300010A031801C8A016", knx);
        // group address, value and checksum come back as lower-case hex
        assertEquals(Collections.singletonList("680C0C68F3F0C10a0300010a031801c8a016"), parser.getKnxFeedBackData(knx));
        // Changing only the checksum byte to A1 makes the frame fail its check, so nothing is
        // returned.
        assertTrue(parser.getKnxFeedBackData(knx.replace("A016", "A116")).isEmpty());
        // a checksum below 0x10 keeps both digits, for one status byte and for two
        assertEquals(Collections.singletonList("680C0C68F3F0C10a0300010a031801300816"),
                parser.getKnxFeedBackData(frame("680C0C68", "F3F0C10A0300010A03180130", "16")));
        // The thirteen-byte body (header 0D) holds a two-byte value and reaches the same sum,
        // 0x308.
        assertEquals(Collections.singletonList("680D0D68F3F0C10a0300010a031802200f0816"),
                parser.getKnxFeedBackData(frame("680D0D68", "F3A7B1A506C594F911947C0D1C", "16")));
    }

    @Test
    public void eachReportOfABatchStartsFromEmptyValues() {
        final List<String> reports = new ArrayList<>();
        // Only id, state, mode and temperature are recorded. The constructor's other two arguments
        // are passed as null.
        FeedBack feedBack = new FeedBack((id, state, mode, fan, sleep, current, target, timer, hour, temperature,
                light, motion, reserved) -> reports.add(id + ":" + state + ":" + mode + ":" + temperature), null, null);
        buffers.feedBackData = frame("FF", "810108000701002100181601", "FE") + frame("FF", "E80109000419800100", "FE");
        feedBack.feedBack();
        // The second report has empty state and mode and only its temperature, so values from the
        // first frame must not carry into it.
        assertEquals(Arrays.asList("08:01:2:", "09:::19"), reports);
    }

    /**
     * Wraps a hex body between start and end markers, with its checksum just before the end
     * marker, as the parsers expect.
     */
    private static String frame(String start, String body, String end) {
        return start + body + checksum(body) + end;
    }

    /**
     * Adds each two-digit hex byte and keeps the low byte as two upper-case digits. For
     * "A00130000164" the sum 0x136 gives "36". The input must have an even length.
     */
    private static String checksum(String hex) {
        int sum = 0;
        for (int i = 0; i < hex.length(); i += 2) {
            sum += Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        return String.format("%02X", sum & 0xFF);
    }
}
