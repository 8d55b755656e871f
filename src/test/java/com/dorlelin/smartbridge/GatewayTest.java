package com.dorlelin.smartbridge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlelin.smartbridge.BroadcastService.server;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import gateway.GatewayStandIn;

/**
 * Runs the app against the gateway stand-in on this machine (port 6524, server ID 1234).
 */
public abstract class GatewayTest {
    /**
     * Also the name of the gateway's database file and of the app's fetched copy.
     */
    static final String SERVER_ID = "1234";
    static final String PASSWORD = "secret";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected GatewayStandIn gateway;

    @Before
    public void startGateway() throws Exception {
        // A fresh temporary folder for each test, so the gateway's database starts over every
        // time.
        gateway = new GatewayStandIn(6524, Integer.parseInt(SERVER_ID), PASSWORD, folder.newFolder("gateway"));
        gateway.start();
    }

    @After
    public void stopGateway() throws Exception {
        gateway.stop();
        // The next test starts only after the app has dropped its connection to this gateway and
        // server.socket is back to null.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.socket == null;
            }
        });
    }

    /** Runs the main looper until the condition holds, failing after thirty seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        // Idling runs work posted to the main thread without moving its clock. The sleep gives
        // background threads time to run.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The texts that a person sees on the view, in order, for the README's run. */
    static String screenText(View view) {
        // Gone or invisible views add nothing, and neither do their children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Any TextView, buttons and fields included, ends the walk there. " | " separates
            // texts, as in "Roof Lamp | Attic | ".
            return ((TextView) view).getText() + " | ";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** Types the ID and password on a started LoginActivity and taps sign in. */
    static void typeAndSignIn(LoginActivity login, String id, String password) {
        ((EditText) login.findViewById(R.id.server_id_edit_text)).setText(id);
        ((EditText) login.findViewById(R.id.password_edit_text)).setText(password);
        ((Button) login.findViewById(R.id.sign_in_button)).performClick();
    }

    /** Starts the app at LoginActivity, signs in and returns the HomeActivity that opens. */
    static HomeActivity signIn() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeAndSignIn(login, SERVER_ID, PASSWORD);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // Robolectric only records the started activity, so it is built here from that intent.
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }
}
