package gateway;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The gateway stand-in's devices on its three buses and the frames it answers with: SmartBridge
 * feedback raw (FF ... FE), KNX feedback in an FC 50 envelope, ABUS feedback in an FC 49 envelope.
 * Every method returns the frames to send, one complete frame each.
 */
final class Devices {

    private static final int SWITCH = 0, LEVEL = 1, THERMOSTAT = 2, SENSOR = 3;
    private static final int CELSIUS = 22;
    /** KNX group-address columns of the device table reported for a KNX device. */
    private static final String[] KNX_COLUMNS = {"binding_id", "set_dp", "hc_dp", "nc_dp", "night_dp", "fan_dp", "temperature_dp"};

    /** One SmartBridge device. */
    private static final class Dev {
        int kind = SWITCH;
        int state;
        int mode, fan, sleep, target = CELSIUS, current = CELSIUS, timer, hour;
        int temp = CELSIUS, light, motion;
    }

    private final GatewayDb db;
    private final Map<Integer, Dev> smartBridge = new TreeMap<>();
    /** group address -> {value, byte count} */
    private final Map<Integer, int[]> knx = new TreeMap<>();
    /** address << 8 | channel -> {type, status, address, channel} */
    private final Map<Integer, int[]> abus = new TreeMap<>();
    private final Map<Integer, Integer> gpio = new TreeMap<>();

    Devices(GatewayDb db) {
        this.db = db;
    }

    synchronized int state(String bus, int id) {
        Dev dev = smartBridge.get(id);
        int[] value = ("knx".equals(bus) ? knx : abus).get(id);
        Integer pin = gpio.get(id);
        switch (bus) {
            case "smartbridge":
                return dev == null ? -1 : dev.state;
            case "setpoint":
                return dev == null ? -1 : dev.target;
            case "knx":
                return value == null ? -1 : value[0];
            case "abus":
                return value == null ? -1 : value[1];
            default:
                return pin == null || !"gpio".equals(bus) ? -1 : pin;
        }
    }

    synchronized void setSensor(int id, int celsius, int light, int motion) {
        Dev dev = device(id, 0x20);
        dev.kind = SENSOR;
        dev.temp = celsius;
        dev.light = light;
        dev.motion = motion;
    }

    synchronized void setKnx(int address, int value, int bytes) {
        knx.put(address, new int[]{value, bytes});
    }

    /** FC 97 payload: SmartBridge frames FF CMD 01 ID X LEN DATA... CS FE. */
    synchronized List<byte[]> smartBridge(byte[] data) {
        List<byte[]> out = new ArrayList<>();
        for (int p = 0; p + 8 <= data.length; p++) {
            int len = data[p + 5] & 0xFF;
            int end = p + len + 7;
            if ((data[p] & 0xFF) == 0xFF && end < data.length && (data[end] & 0xFF) == 0xFE
                    && sum(data, p + 1, p + len + 6) == (data[p + len + 6] & 0xFF)) {
                command(data[p + 1] & 0xFF, data[p + 3] & 0xFF, unsigned(data, p + 6, p + 6 + len), out);
                p = end;
            }
        }
        return out;
    }

    private void command(int cmd, int id, int[] data, List<byte[]> out) {
        if (cmd == 0x30) {                                  // binding: hand out a new id
            Set<Integer> used = new HashSet<>(smartBridge.keySet());
            used.addAll(db.smartBridgeTypes().keySet());
            int newId = 1;
            while (used.contains(newId) && newId < 255) {
                newId++;
            }
            device(newId, cmd);
            out.add(frame(0xFF, 0x20, 0x04, newId, 0x00, 0x00));
        } else if (cmd == 0x31) {                           // delete: forget it, reply 21
            smartBridge.remove(id);
            out.add(frame(0xFF, 0x21, 0x04, id, 0x00, 0x00));
        } else if (cmd <= 0x03 && cmd >= 0x01 || cmd == 0x06 || cmd == 0x07 || cmd == 0x20 || cmd == 0x26 || cmd == 0x82) {
            Dev dev = device(id, cmd);
            int on = dev.kind == LEVEL ? 100 : 1;
            if (cmd == 0x01 || cmd == 0x02 || cmd == 0x03) {
                dev.state = cmd == 0x01 || cmd == 0x03 && dev.state == 0 ? on : 0;
            } else if (cmd == 0x06 && data.length >= 1) {
                dev.kind = LEVEL;
                dev.state = data[0];
            } else if (cmd == 0x82 && data.length >= 5) {
                dev.kind = THERMOSTAT;
                dev.state = data[0];
                dev.mode = data[1] >> 4;
                dev.fan = data[1] & 0x0F;
                dev.sleep = data[2];
                dev.target = data[3];
                dev.timer = data[4] >> 4;
                dev.hour = data[4] & 0x0F;
            }
            out.add(feedback(id, dev, cmd == 0x20 || cmd == 0x26 ? 0xA0 : 0x10));
        }
    }

    /** The device with this id, made on first use with its kind from the database or the command. */
    private Dev device(int id, int cmd) {
        Dev dev = smartBridge.get(id);
        if (dev == null) {
            dev = new Dev();
            Integer deviceType = db.smartBridgeTypes().get(id);
            int type = deviceType == null ? -1 : deviceType;
            if (type == 2 || type == 3 || cmd == 0x06) {
                dev.kind = LEVEL;
            } else if (type == 4 || cmd == 0x26 || cmd == 0x82) {
                dev.kind = THERMOSTAT;
            } else if (type == 5) {
                dev.kind = SENSOR;
            }
            smartBridge.put(id, dev);
        }
        return dev;
    }

    private static byte[] feedback(int id, Dev dev) {
        return feedback(id, dev, 0xA0);
    }

    /**
     * FF A0 01 ID TYPE 01 STATE (a report; FF 10 ... replies to a command), FF 81 01 ID 00 07 ... (thermostat)
     * or FF E8 01 ID 00 04 ... (sensor).
     */
    private static byte[] feedback(int id, Dev dev, int code) {
        if (dev.kind == THERMOSTAT) {
            return frame(0xFF, 0x81, 0x01, id, 0x00, 0x07, dev.state, 0x00, dev.mode << 4 | dev.fan, dev.sleep,
                    dev.target, dev.current, dev.timer << 4 | dev.hour);
        }
        if (dev.kind == SENSOR) {                           // the app reads the sensor in Fahrenheit
            return frame(0xFF, 0xE8, 0x01, id, 0x00, 0x04, 32 + (dev.temp * 9 + 4) / 5, dev.light, dev.motion, 0x00);
        }
        return frame(0xFF, code, 0x01, id, dev.kind == LEVEL ? 0x01 : 0x00, 0x01, dev.state);
    }

    /** FC 50 payload: FT1.2-like frames 68 L L 68 BODY CS 16; the reset frames are passed over. */
    synchronized List<byte[]> knx(byte[] data) {
        List<byte[]> out = new ArrayList<>();
        for (int p = 0; p + 6 <= data.length; p++) {
            int len = data[p + 1] & 0xFF;
            int end = p + len + 5;
            if ((data[p] & 0xFF) == 0x68 && end < data.length && (data[p + 3] & 0xFF) == 0x68
                    && (data[end] & 0xFF) == 0x16 && sum(data, p + 4, p + 4 + len) == (data[p + 4 + len] & 0xFF)) {
                telegram(unsigned(data, p + 4, p + 4 + len), out);
                p = end;
            }
        }
        return out;
    }

    /** Write: 73 F0 06 GA(2) COUNT(2), COUNT × (GA(2) 03 N VALUE(N)). Read: 73 F0 05 GA(2) 00 01 01. */
    private void telegram(int[] body, List<byte[]> out) {
        if (body.length >= 5 && body[0] == 0x73 && body[2] == 0x05) {
            int address = body[3] << 8 | body[4];
            int[] value = knx.containsKey(address) ? knx.get(address) : new int[]{0, 1};
            if (!knx.containsKey(address) && isTemperature(address)) {
                value = new int[]{dpt9(CELSIUS), 2};                // as the status answer reports it
            }
            out.add(knxFeedback(address, value[0], value[1]));
        } else if (body.length >= 7 && body[0] == 0x73 && body[2] == 0x06) {
            int count = body[5] << 8 | body[6];
            for (int i = 0, q = 7; i < count && q + 4 < body.length && body[q + 3] > 0 && q + 4 + body[q + 3] <= body.length; i++) {
                int value = 0;
                for (int k = 0; k < body[q + 3]; k++) {
                    value = value << 8 | body[q + 4 + k];
                }
                knxWrite(body[q] << 8 | body[q + 1], value, body[q + 3], out);
                q += 4 + body[q + 3];
            }
        }
    }

    /** Whether the address is a set_dp or temperature_dp of a KNX device in the database. */
    private boolean isTemperature(int address) {
        for (Map<String, String> row : db.devices(0)) {
            if (num(row.get("type"), 0) == 1 && (num(row.get("set_dp"), -1) == address || num(row.get("temperature_dp"), -1) == address)) {
                return true;
            }
        }
        return false;
    }

    private void knxWrite(int address, int value, int bytes, List<byte[]> out) {
        knx.put(address, new int[]{value, bytes});
        out.add(knxFeedback(address, value, bytes));
    }

    /** FC 50 envelope around 68 L L 68 F3 F0 C1 GA(2) 00 01 GA(2) 18 N VALUE(N) CS 16. */
    private static byte[] knxFeedback(int address, int value, int bytes) {
        int length = 11 + bytes;
        int[] frame = new int[length + 6];
        int[] head = {0x68, length, length, 0x68, 0xF3, 0xF0, 0xC1, address >> 8 & 0xFF, address & 0xFF, 0x00, 0x01,
                address >> 8 & 0xFF, address & 0xFF, 0x18, bytes};
        System.arraycopy(head, 0, frame, 0, head.length);
        for (int k = 0; k < bytes; k++) {
            frame[head.length + k] = value >> 8 * (bytes - 1 - k) & 0xFF;
        }
        int sum = 0;
        for (int i = 4; i < length + 4; i++) {
            sum += frame[i];
        }
        frame[length + 4] = sum & 0xFF;
        frame[length + 5] = 0x16;
        return envelope(0x50, frame);
    }

    /** FC 49 payload: FF TYPE 19 ADDR CH CMD CS FE (TYPE 50 switch, 30 thermostat). */
    synchronized List<byte[]> abus(byte[] data) {
        List<byte[]> out = new ArrayList<>();
        for (int p = 0; p + 8 <= data.length; p++) {
            if ((data[p] & 0xFF) != 0xFF || (data[p + 2] & 0xFF) != 0x19 || (data[p + 7] & 0xFF) != 0xFE
                    || sum(data, p + 1, p + 6) != (data[p + 6] & 0xFF)) {
                continue;
            }
            int type = data[p + 1] & 0xFF, address = data[p + 3] & 0xFF, channel = data[p + 4] & 0xFF;
            int cmd = data[p + 5] & 0xFF;
            int[] dev = abusDevice(type, address, channel);
            if (type == 0x50 && cmd >= 0x01 && cmd <= 0x03) {
                dev[1] = cmd == 0x01 || cmd == 0x03 && dev[1] != 1 ? 1 : 0;
            }
            // 07 stop and 10 status leave it as it is; a thermostat's set value comes by FC 51 03 05
            if (cmd == 0x10 || type == 0x50 && (cmd >= 0x01 && cmd <= 0x03 || cmd == 0x07)) {
                out.add(abusFeedback(dev));
            }
            p += 7;
        }
        return out;
    }

    /** {type, status, address, channel}; a thermostat starts at 22 °C, a switch off. */
    private int[] abusDevice(int type, int address, int channel) {
        int[] dev = abus.get(address << 8 | channel);
        if (dev == null || dev[0] != type) {
            dev = new int[]{type, type == 0x30 ? CELSIUS : 0, address, channel};
            abus.put(address << 8 | channel, dev);
        }
        return dev;
    }

    /** FC 49 envelope around FF TYPE 19 ADDR CH STATUS CS FE. */
    private static byte[] abusFeedback(int[] dev) {
        int sum = dev[0] + 0x19 + dev[2] + dev[3] + dev[1];
        return envelope(0x49, 0xFF, dev[0], 0x19, dev[2], dev[3], dev[1], sum & 0xFF, 0xFE);
    }

    /** FC 80 pin status: sets the pin (status 2, a card's tap, toggles it) and answers FC 80 02 pin status. */
    synchronized List<byte[]> gpio(int pin, int status) {
        gpio.put(pin, status == 2 ? (gpio.containsKey(pin) && gpio.get(pin) == 1 ? 0 : 1) : status);
        List<byte[]> out = new ArrayList<>();
        out.add(envelope(0x80, pin, gpio.get(pin)));
        return out;
    }

    /** Feedback of every device it knows (room 0), or of the database's devices in that room. */
    synchronized List<byte[]> status(int room) {
        List<byte[]> out = new ArrayList<>();
        Set<Integer> done = new HashSet<>();                // ids, group addresses | 1 << 16, ABUS keys | 2 << 16
        for (Map<String, String> row : db.devices(room)) {
            int type = num(row.get("type"), 0);
            int id = num(row.get("binding_id"), -1);
            if (type == 0 && id >= 0 && done.add(id)) {
                out.add(feedback(id, device(id, 0x20)));
            }
            for (int c = 0; type == 1 && c < KNX_COLUMNS.length; c++) {
                int address = num(row.get(KNX_COLUMNS[c]), -1);
                if (address >= 0 && done.add(address | 1 << 16)) {
                    int[] value = knx.get(address);
                    value = value != null ? value : c == 1 || c == 6 ? new int[]{dpt9(CELSIUS), 2} : new int[]{0, 1};
                    out.add(knxFeedback(address, value[0], value[1]));
                }
            }
            int address = num(row.get("address"), -1), channel = num(row.get("channel"), -1);
            if (type == 2 && address >= 0 && channel >= 0 && done.add(address << 8 | channel | 2 << 16)) {
                int[] dev = abus.get(address << 8 | channel);
                dev = dev != null ? dev : abusDevice(num(row.get("device_type"), 0) == 4 ? 0x30 : 0x50, address, channel);
                out.add(abusFeedback(dev));
            }
        }
        for (Map.Entry<Integer, Dev> e : smartBridge.entrySet()) {
            if (room == 0 && done.add(e.getKey())) {
                out.add(feedback(e.getKey(), e.getValue()));
            }
        }
        for (Map.Entry<Integer, int[]> e : knx.entrySet()) {
            if (room == 0 && done.add(e.getKey() | 1 << 16)) {
                out.add(knxFeedback(e.getKey(), e.getValue()[0], e.getValue()[1]));
            }
        }
        for (Map.Entry<Integer, int[]> e : abus.entrySet()) {
            if (room == 0 && done.add(e.getKey() | 2 << 16)) {
                out.add(abusFeedback(e.getValue()));
            }
        }
        return out;
    }

    /** Applies the scene's selected device_state rows to the devices, as the app's SceneHelper does. */
    synchronized List<byte[]> scene(int sceneId) {
        List<byte[]> out = new ArrayList<>();
        for (Map<String, String> row : db.scene(sceneId)) {
            int type = num(row.get("type"), 0), deviceType = num(row.get("device_type"), 0);
            String state = row.get("state") == null ? "" : row.get("state");
            boolean on = state.equals("on"), off = state.equals("off");
            int id = num(row.get("binding_id"), -1);
            if (type == 0 && deviceType >= 6 && deviceType <= 10) {
                out.addAll(gpio(deviceType - 5, on ? 1 : 0));
            } else if (type == 0 && id >= 0 && deviceType == 2 && !on && !off) {
                command(0x06, id, new int[]{num(state, 0) * 7 / 10 + 30}, out);
            } else if (type == 0 && id >= 0 && deviceType == 4) {
                command(0x82, id, new int[]{on ? 1 : 0, num(row.get("hvac"), 0) << 4 | num(row.get("fan"), 0),
                        num(row.get("sleep"), 0), num(row.get("target_temperature"), CELSIUS),
                        num(row.get("timer"), 0) << 4 | num(row.get("timer_hour"), 0)}, out);
            } else if (type == 0 && id >= 0) {
                command(deviceType == 11 ? 0x01 : deviceType == 12 ? 0x03 : on ? 0x01 : 0x02, id, new int[0], out);
            } else if (type == 1 && deviceType == 4) {
                String[][] pairs = {{"set_dp", "setValue"}, {"hc_dp", "hcMode"}, {"nc_dp", "ncMode"},
                        {"night_dp", "nightMode"}, {"fan_dp", "fanMode"}};
                for (int i = 0; i < pairs.length; i++) {
                    knxScene(row.get(pairs[i][0]), row.get(pairs[i][1]), i == 0 ? 2 : 1, out);
                }
            } else if (type == 1) {
                knxScene(row.get("binding_id"), on ? (deviceType == 2 ? "255" : "1") : off ? "0" : state, 1, out);
            } else if (type == 2 && num(row.get("address"), -1) >= 0 && num(row.get("channel"), -1) >= 0) {
                int[] dev = abusDevice(deviceType == 4 ? 0x30 : 0x50, num(row.get("address"), 0), num(row.get("channel"), 0));
                dev[1] = deviceType != 4 ? (on ? 1 : 0) : num(row.get("setValue"), num(row.get("target_temperature"), dev[1]));
                out.add(abusFeedback(dev));
            }
        }
        return out;
    }

    private void knxScene(String address, String value, int bytes, List<byte[]> out) {
        int ga = num(address, -1), v = num(value, -1);
        if (ga >= 0 && v >= 0) {
            knxWrite(ga, v & (bytes == 1 ? 0xFF : 0xFFFF), bytes, out);
        }
    }

    /**
     * FC 51 03 05 zone value: zone is the device's row id in the database (the app sends
     * device.getId()); a known SmartBridge thermostat id when there is no such row.
     */
    synchronized List<byte[]> setTemperature(int zone, int celsius) {
        List<byte[]> out = new ArrayList<>();
        Map<String, String> row = db.device(zone);
        int type = row == null ? 0 : num(row.get("type"), 0);
        int id = row == null ? zone : num(row.get("binding_id"), -1);
        Dev known = smartBridge.get(id);
        if (type == 0 && id >= 0 && (row != null || known != null && known.kind == THERMOSTAT)) {
            Dev dev = device(id, 0x82);
            dev.kind = THERMOSTAT;
            dev.target = celsius;
            out.add(feedback(id, dev));
        } else if (type == 1 && num(row.get("set_dp"), -1) >= 0) {
            knxWrite(num(row.get("set_dp"), 0), dpt9(celsius), 2, out);
        } else if (type == 2 && num(row.get("address"), -1) >= 0 && num(row.get("channel"), -1) >= 0) {
            int[] dev = abusDevice(0x30, num(row.get("address"), 0), num(row.get("channel"), 0));
            dev[1] = celsius;
            out.add(abusFeedback(dev));
        }
        return out;
    }

    /** KNX two-byte temperature as the app writes it: 2048 + °C × 50. */
    private static int dpt9(int celsius) {
        return 2048 + celsius * 50;
    }

    /** FC CMD LEN DATA... CS FB, CS = (CMD + LEN + ΣDATA) & 0xFF. */
    static byte[] envelope(int cmd, int... data) {
        byte[] frame = new byte[data.length + 5];
        frame[0] = (byte) 0xFC;
        frame[1] = (byte) cmd;
        frame[2] = (byte) data.length;
        for (int i = 0; i < data.length; i++) {
            frame[3 + i] = (byte) data[i];
        }
        frame[data.length + 3] = (byte) sum(frame, 1, data.length + 3);
        frame[data.length + 4] = (byte) 0xFB;
        return frame;
    }

    /** The bytes given, a checksum of all but the first, and FE: FF CMD ... CS FE. */
    private static byte[] frame(int... values) {
        byte[] frame = new byte[values.length + 2];
        for (int i = 0; i < values.length; i++) {
            frame[i] = (byte) values[i];
        }
        frame[values.length] = (byte) sum(frame, 1, values.length);
        frame[values.length + 1] = (byte) 0xFE;
        return frame;
    }

    /** (b[from] + ... + b[to - 1]) & 0xFF, the bytes read unsigned. */
    static int sum(byte[] b, int from, int to) {
        int sum = 0;
        for (int i = from; i < to; i++) {
            sum += b[i] & 0xFF;
        }
        return sum & 0xFF;
    }

    /** b[from..to) read unsigned. */
    private static int[] unsigned(byte[] b, int from, int to) {
        int[] values = new int[to - from];
        for (int i = from; i < to; i++) {
            values[i - from] = b[i] & 0xFF;
        }
        return values;
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02X", x & 0xFF));
        }
        return s.toString();
    }

    private static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
