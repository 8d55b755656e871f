// A plain stand-in for the home gateway device, which is not available here. It speaks the
// gateway's side of the TCP protocol the app's BroadcastService/server talks (frames
// FC CMD LEN DATA... CS FB, see GUIDE §3), keeps the devices' states computed from what it is sent,
// serves its database file over FTP and runs scenes from it. Plain Java 8, no Android classes.
package gateway;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GatewayStandIn {

    /** Pause after each written frame: the app handles one frame per read(). */
    private static final int PAUSE_MS = 80;
    private static final String PASSIVE_PORTS = "40100-40119";
    /** The name the app uploads its edited database under (SettingsFragment). */
    static final String UPLOAD_NAME = "SmartHomeUpload.db";

    private final int port;
    private final int serverId;
    private final String password;
    private final File folder;
    private final int ftpPort;
    private final GatewayDb db;
    private final Devices devices;
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private volatile ServerSocket serverSocket;
    private volatile Socket client;
    /** The connection being served and its sign-in: the last id sent, and whether the password matched. */
    private OutputStream out;
    private int signInId;
    private boolean signedIn;
    private Thread thread;
    private FtpServer ftp;

    public GatewayStandIn(int port, int serverId, String password, File folder) {
        this(port, serverId, password, folder, 21);
    }

    public GatewayStandIn(int port, int serverId, String password, File folder, int ftpPort) {
        this.port = port;
        this.serverId = serverId;
        this.password = password;
        this.folder = folder;
        this.ftpPort = ftpPort;
        this.db = new GatewayDb(new File(folder, String.valueOf(serverId)));
        this.devices = new Devices(db);
    }

    /** Creates the database if missing, starts the FTP server and listens for the app. */
    public void start() throws IOException {
        folder.mkdirs();
        db.create();
        startFtp();
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        serverSocket = socket;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "gateway-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        for (Closeable socket : new Closeable[]{serverSocket, client}) {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
        }
        if (ftp != null) {
            ftp.stop();
            ftp = null;
        }
        if (thread != null) {
            try {
                thread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Current state of a device, or -1 when it is not known. bus: "smartbridge" (id = device id;
     * the STATE byte of its feedback: 0/1, a dimmer's level, a thermostat's power), "setpoint"
     * (SmartBridge thermostat id; its set-point), "knx" (group address; last value), "abus"
     * (address << 8 | channel; switch 0/1, thermostat °C), "gpio" (pin; status).
     */
    public int state(String bus, int id) {
        return devices.state(bus, id);
    }

    /** Every complete frame received so far (keep-alives left out), as upper-case hex. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Writes the bytes to the app as they are, as a frame cut short on the way arrives. */
    public void sendRaw(byte[] bytes) throws IOException {
        send(bytes);
    }

    /** Drops the app's connection with a TCP reset, as a broken network does. */
    public void reset() throws IOException {
        client.setSoLinger(true, 0);
        client.close();
    }

    /** Reports a GPIO pin's status unasked, as the gateway does when the pin changes there. */
    public void gpio(int pin, int status) throws IOException {
        for (byte[] frame : devices.gpio(pin, status)) {
            send(frame);
        }
    }

    /** Makes SmartBridge device id a sensor with these readings (defaults 22 °C, light 0, motion 0). */
    public void setSensor(int id, int celsius, int light, int motion) {
        devices.setSensor(id, celsius, light, motion);
    }

    /** Makes KNX group address hold this value of 1 or 2 bytes, as a device on the bus reports it. */
    public void setKnx(int address, int value, int bytes) {
        devices.setKnx(address, value, bytes);
    }

    private void startFtp() throws IOException {
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(InetAddress.getLoopbackAddress().getHostAddress());
        listener.setPort(ftpPort);
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassivePorts(PASSIVE_PORTS);
        data.setPassiveAddress(InetAddress.getLoopbackAddress().getHostAddress());
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        serverFactory.addListener("default", listener.createListener());

        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        UserManager userManager = users.createUserManager();
        BaseUser user = new BaseUser();
        user.setName(String.valueOf(serverId));
        user.setPassword(password);
        user.setHomeDirectory(folder.getAbsolutePath());
        user.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
        try {
            userManager.save(user);
            serverFactory.setUserManager(userManager);
            ftp = serverFactory.createServer();
            ftp.start();
        } catch (FtpException e) {
            throw new IOException(e);
        }
    }

    /** Serves successive connections, one at a time; a new connection signs in again. */
    private void serve() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                client = socket;
                out = socket.getOutputStream();
                signInId = -1;
                signedIn = false;
                InputStream in = socket.getInputStream();
                byte[] pending = new byte[0];
                byte[] chunk = new byte[1024];
                int read;
                while ((read = in.read(chunk)) != -1) {
                    byte[] all = Arrays.copyOf(pending, pending.length + read);
                    System.arraycopy(chunk, 0, all, pending.length, read);
                    pending = Arrays.copyOfRange(all, frames(all), all.length);
                }
            } catch (IOException e) {
                // the connection, or the listening socket, was closed
            }
        }
    }

    /** Handles every complete frame in b and returns how many bytes were used up. */
    private int frames(byte[] b) throws IOException {
        int p = 0;
        while (p < b.length) {
            int total = b.length - p >= 3 ? (b[p + 2] & 0xFF) + 5 : Integer.MAX_VALUE;
            if ((b[p] & 0xFF) != 0xFC || b.length - p >= 2 && (b[p + 1] & 0xFF) == 0xFC) {
                p++;                                        // not a frame start, or a lone FC: keep-alive
            } else if (b.length - p < total) {
                break;                                      // wait for the rest
            } else if ((b[p + total - 1] & 0xFF) != 0xFB) {
                p++;
            } else {
                frame(Arrays.copyOfRange(b, p, p + total));
                p += total;
            }
        }
        return p;
    }

    private void frame(byte[] f) throws IOException {
        received.add(Devices.hex(f));
        int cmd = f[1] & 0xFF;
        int len = f[2] & 0xFF;
        if (Devices.sum(f, 1, len + 3) != (f[len + 3] & 0xFF)) {
            return;
        }
        byte[] data = Arrays.copyOfRange(f, 3, 3 + len);
        if (cmd == 0x99 && len == 4) {
            signInId = (data[0] & 0xFF) | (data[1] & 0xFF) << 8 | (data[2] & 0xFF) << 16 | (data[3] & 0xFF) << 24;
            return;
        }
        if (cmd == 0x96) {
            String text = new String(data, "ISO-8859-9");
            signedIn = signInId == serverId && text.equals(password);
            send(Devices.envelope(signedIn ? 0x95 : 0x94));
            return;
        }
        if (!signedIn) {
            return;
        }
        List<byte[]> answers = new ArrayList<>();
        int sub = len > 0 ? data[0] & 0xFF : -1;
        if (cmd == 0x97) {
            answers = devices.smartBridge(data);
        } else if (cmd == 0x50) {
            answers = devices.knx(data);
        } else if (cmd == 0x49) {
            answers = devices.abus(data);
        } else if (cmd == 0x80 && len == 2) {
            answers = devices.gpio(sub, data[1] & 0xFF);
        } else if (cmd == 0x51 && len == 1 && sub == 0x01) {               // get database: it is ready
            db.create();
            answers.add(Devices.envelope(0x51, 0x02));
        } else if (cmd == 0x51 && len == 1 && sub == 0x02) {               // set database: take the upload
            if (db.take(new File(folder, UPLOAD_NAME))) {
                answers.add(Devices.envelope(0x51, 0x06));
            }
        } else if (cmd == 0x51 && len == 2 && sub == 0x03) {
            answers = devices.scene(data[1] & 0xFF);
        } else if (cmd == 0x51 && len == 2 && sub == 0x04) {
            answers = devices.status(data[1] & 0xFF);
        } else if (cmd == 0x51 && len == 3 && sub == 0x05) {
            answers = devices.setTemperature(data[1] & 0xFF, data[2] & 0xFF);
        }
        for (byte[] answer : answers) {
            send(answer);
        }
    }

    /** One complete frame per write, then a short pause before the next one. */
    private synchronized void send(byte[] frame) throws IOException {
        out.write(frame);
        out.flush();
        try {
            Thread.sleep(PAUSE_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Arguments: [port (6524)] serverId password folder [ftpPort (21)]. */
    public static void main(String[] args) throws Exception {
        if (args.length < 3 || args.length > 5) {
            System.err.println("usage: GatewayStandIn [port] serverId password folder [ftpPort]");
            System.exit(2);
        }
        int first = args.length == 3 ? 0 : 1;
        int port = first == 0 ? 6524 : Integer.parseInt(args[0]);
        int ftpPort = args.length == 5 ? Integer.parseInt(args[4]) : 21;
        args = Arrays.copyOfRange(args, first, first + 3);
        GatewayStandIn gateway = new GatewayStandIn(port, Integer.parseInt(args[0]), args[1], new File(args[2]), ftpPort);
        gateway.start();
        System.out.println("Gateway stand-in " + args[0] + " listening on "
                + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + ", FTP " + ftpPort
                + ", database " + gateway.db.file.getAbsolutePath());
        gateway.thread.join();
    }
}
