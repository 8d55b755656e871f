package com.dorlelin.smartbridge.Helper;

import android.content.Context;
import android.util.Log;

import com.dorlelin.smartbridge.Fragment.FavoriteFragment;
import com.dorlelin.smartbridge.Location.LocationDataSource;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Singleton that moves the gateway's database over FTP: it fetches it when the gateway reports it
 * ready and sends the edited copy back before the app asks the gateway to take it.
 * The FTP server is the gateway itself, on the same host as the server socket; the login is the
 * signed-in server ID with the password saved for it in the location list.
 */
public class FTPHelper {

    private static final FTPHelper ourInstance = new FTPHelper();
    // Same host as BroadcastService/server's socket: "" is this machine.
    private static final String IPADDRESS = "";
    private static final String TAG = "FTPHelper";
    /**
     * File folds the doubled slashes, so server ID 42 is saved as /mnt/sdcard/42.
     */
    private static final String LOCAL_PATH = "//mnt//sdcard//";

    public static FTPHelper getInstance() {
        return ourInstance;
    }

    private FTPHelper() {
    }

    /**
     * Downloads the gateway's database to //mnt//sdcard//<id>, the file ServerDbHelper opens, and
     * on success switches the data sources to it (pref db_version "true").
     */
    public void getDatabaseFromServer(Context context, String id) {
        FTPClient ftpClient = new FTPClient();
        try {
            // Connection and login failures throw here. The catch below logs them, and no local
            // file is touched.
            login(ftpClient, id, getPassword(context, id));
            File file = new File(LOCAL_PATH + id);
            file.getParentFile().mkdirs();
            // Fetched beside the database first, so a failed transfer leaves the last copy whole.
            File download = new File(LOCAL_PATH + id + ".download");
            OutputStream outputStream = new FileOutputStream(download);
            boolean done;
            try {
                // retrieveFile returns false on a negative server reply instead of throwing.
                done = ftpClient.retrieveFile(id, outputStream);
            } finally {
                // The stream is closed before the rename, so every byte is written and the file is
                // released.
                outputStream.close();
            }
            Log.d(TAG, "download " + id + " -> " + file.getPath() + ": " + done + " " + ftpClient.getReplyString());
            // The database switch happens only when the transfer and the rename both succeed.
            // Otherwise the old copy and db_version stay as they were.
            if (done && download.renameTo(file)) {
                StringHelper.getInstance().setDefault(context, "db_version", "true");
                // the gateway's favourites replace the app's: Favorites rebuilds its cards from them
                StringHelper.getInstance().favoriteDeviceCardList.clear();
                StringHelper.getInstance().favoriteDeviceCardIdList.clear();
            } else {
                // Removes the partial file, while the last good copy under the plain name is left
                // as it is.
                download.delete();
            }
        } catch (Exception e) {
            Log.e(TAG, "download failed: " + e.toString());
        } finally {
            // This runs on every path, including failed login, so no connection is left open.
            disconnect(ftpClient);
        }
    }

    /**
     * Uploads the local file under the given remote name; it returns when the transfer is over, so
     * the caller can then tell the gateway to take the file.
     */
    public void ftpUpload(String localFile, String remoteName, String id) {
        FTPClient ftpClient = new FTPClient();
        try {
            // The caller gives no context: the password is looked up with the home screen's one.
            login(ftpClient, id, getPassword(FavoriteFragment.context, id));
            // A missing local file throws here and is only logged. The method returns normally
            // either way and reports no result.
            InputStream inputStream = new FileInputStream(localFile);
            boolean done;
            try {
                done = ftpClient.storeFile(remoteName, inputStream);
            } finally {
                inputStream.close();
            }
            // A false result means the server refused the store. It is logged here, not passed
            // back to the caller.
            Log.d(TAG, "upload " + localFile + " -> " + remoteName + ": " + done + " " + ftpClient.getReplyString());
        } catch (Exception e) {
            Log.e(TAG, "upload failed: " + e.toString());
        } finally {
            disconnect(ftpClient);
        }
    }

    /**
     * Connects to the gateway, logs in, and sets binary and passive mode for the transfer.
     */
    private void login(FTPClient ftpClient, String id, String password) throws IOException {
        // Uses the default FTP port 21. A network failure throws, while a server that refuses is
        // caught by the reply check below.
        ftpClient.connect(IPADDRESS);
        if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
            throw new IOException("connect refused: " + ftpClient.getReplyString());
        }
        if (!ftpClient.login(id, password)) {
            throw new IOException("login failed: " + ftpClient.getReplyString());
        }
        // Binary mode keeps the database bytes unchanged, with no line-ending translation. It is
        // sent as a command, so it comes after login.
        ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
        // In passive mode the client opens the data connection, so the server never has to connect
        // back to the device.
        ftpClient.enterLocalPassiveMode();
    }

    /**
     * The password saved with the location of this server ID (the one used to sign in).
     */
    private String getPassword(Context context, String id) {
        // get(0) throws when no saved location has this server ID. Both callers catch it, log it
        // and skip the transfer.
        return new LocationDataSource(context).getLocationId(id).get(0).getPassword();
    }

    private void disconnect(FTPClient ftpClient) {
        // Skips logout when connect itself failed.
        if (ftpClient.isConnected()) {
            try {
                ftpClient.logout();
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
            // Kept in its own try, so a failed logout still closes the socket.
            try {
                ftpClient.disconnect();
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
        }
    }
}
