package com.dorlelin.smartbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlelin.smartbridge.BroadcastService.DataBase;
import com.dorlelin.smartbridge.BroadcastService.server;
import com.dorlelin.smartbridge.Fragment.FavoriteFragment;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Location.Location;
import com.dorlelin.smartbridge.Location.LocationDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends GatewayTest {

    @Test
    public void signInOpensHomeAndSavesTheLocation() throws Exception {
        HomeActivity home = signIn();
        System.out.println("Home screen: " + screenText(home.getWindow().getDecorView()));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FavoriteFragment);
        LocationDataSource locations = new LocationDataSource(home);
        // The boolean lookup succeeds only if a stored location matches this server id and
        // password.
        assertTrue(locations.getLocationId(SERVER_ID, PASSWORD));
        String locationId = StringHelper.getInstance().getDefault(home, "locationId");
        // The stored locationId is kept as a string; parsed back, it must point to the row that
        // holds SERVER_ID.
        assertEquals(SERVER_ID, locations.getLocationId(Integer.parseInt(locationId)).get(0).getServerId());
        assertEquals(SERVER_ID, ((TextView) home.findViewById(R.id.location_text_view)).getText().toString());
        assertEquals(SERVER_ID, StringHelper.getInstance().getDefault(home, "ID"));
        assertEquals("false", StringHelper.getInstance().getDefault(home, "db_version"));
        ImageView network = (ImageView) home.findViewById(R.id.network_icon_image_view);
        // The network icon must have been created from the orange_lan drawable resource.
        assertEquals(R.drawable.orange_lan, shadowOf(network.getDrawable()).getCreatedFromResId());
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        // The welcome dialog's ready button must close it.
        welcome.findViewById(R.id.ready).performClick();
        assertFalse(welcome.isShowing());
    }

    @Test
    public void theConnectionOutlastsACutFrameAndAReset() throws Exception {
        signIn();
        assertNotEquals("123456", new DataBase(RuntimeEnvironment.getApplication()).getPassword());
        // The frame is sent before the reset, so the app holds an incomplete frame at the moment
        // the connection drops.
        gateway.sendRaw(new byte[]{(byte) 0xFC, 0x51, 0x05, 0x01, 0x02});      // says 5 data bytes, brings 2
        gateway.reset();
        // the app takes the reset as a disconnect and signs in again at its next keep-alive
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll moves the main looper's clock on by three seconds, so a timed
                // keep-alive can come due without waiting in real time.
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
                // Exactly two frames starting with FC96 are awaited: the one from the first
                // signIn() and one more after the reset.
                return gateway.received().stream().filter(f -> f.startsWith("FC96")).count() == 2;
            }
        });
    }

    @Test
    public void wrongPasswordStaysWithTheMessage() throws Exception {
        // setup() takes the activity through create, start and resume, so its fields and buttons
        // exist before typing.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeAndSignIn(login, SERVER_ID, "wrong");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.getString(R.string.wrong_password).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(login.isFinishing());
        // No location may be stored for credentials that were refused.
        assertFalse(new LocationDataSource(login).getLocationId(SERVER_ID, "wrong"));
    }

    @Test
    public void emptyFieldIsRefusedWithoutConnecting() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeAndSignIn(login, SERVER_ID, "");
        // Runs the tasks queued on the main looper so that the refusal toast is posted before it
        // is read.
        shadowOf(login.getMainLooper()).idle();
        assertEquals(login.getString(R.string.enter_all_fields), ShadowToast.getTextOfLatestToast());
        // A null socket and an empty list of received frames together show that no connection was
        // tried.
        assertNull(server.socket);
        assertTrue(gateway.received().isEmpty());
    }

    @Test
    public void switchingLocationFromFavoritesChangesTheLocationShown() throws Exception {
        HomeActivity home = signIn();
        LocationDataSource locations = new LocationDataSource(home);
        locations.addLocation(new Location("Summer house", "", "", "", SERVER_ID, PASSWORD));
        final Location summerHouse = locations.getLastLocationId();
        final TextView locationText = (TextView) home.findViewById(R.id.location_text_view);
        locationText.performClick();
        ListView list = (ListView) FavoriteFragment.locationDialog.findViewById(R.id.location_list_view);
        // populateItems builds the list's row views so that performItemClick has a row to click;
        // position 1 is expected to be the new location, after the one stored by signIn().
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        // The location text is polled because the switch completes only after later work, not
        // within the click.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return locationText.getText().toString().equals("Summer house");
            }
        });
        // The stored locationId default must now be the new row's id, as a string.
        assertEquals(String.valueOf(summerHouse.getId()), StringHelper.getInstance().getDefault(RuntimeEnvironment.getApplication(), "locationId"));
    }
}
