/*
 * Drives the Settings Locations dialogs and checks each result against the LocationDataSource rows
 * and the list's rows. The tests add a location and find it again in the Favorites location
 * picker, have an incomplete form refused, rename the signed-in location, and add then delete a
 * second location. signedInName reads the location stored under SERVER_ID, so the checks can
 * follow that location's name after it is renamed.
 */
package com.dorlelin.smartbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.dorlelin.smartbridge.Fragment.FavoriteFragment;
import com.dorlelin.smartbridge.Location.LocationDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Settings screen's Locations tile: list, add, a refused empty field, edit, and remove of any but the signed-in location. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLocationsTest extends SettingsTest {

    @Test
    public void addedLocationIsListedAndOfferedOnFavorites() throws Exception {
        openSettings();
        tap(R.id.locations_card_view);
        ListView list = (ListView) dialog().findViewById(R.id.location_list_view);
        // The location the app is signed in to is always among the rows.
        assertTrue(rows(list).contains(signedInName()));

        press(R.id.new_location_button);
        type(R.id.location_name_edit_text, "summer house");
        type(R.id.location_id_edit_text, "4321");
        type(R.id.location_password_edit_text, "pw");
        press(R.id.done_button);
        assertEquals(home.getString(R.string.saved), toast());
        assertTrue(rows(list).contains("Summer House"));
        // The new location is found only by its id and password together.
        assertTrue(new LocationDataSource(home).getLocationId("4321", "pw"));

        home.findViewById(R.id.favorites_button).performClick();
        home.findViewById(R.id.location_text_view).performClick();
        // The Favorites screen's location picker is reached through FavoriteFragment's static
        // locationDialog.
        ListView offered = (ListView) FavoriteFragment.locationDialog.findViewById(R.id.location_list_view);
        assertTrue(rows(offered).contains("Summer House"));
    }

    @Test
    public void emptyFieldIsRefused() throws Exception {
        openSettings();
        tap(R.id.locations_card_view);
        ListView list = (ListView) dialog().findViewById(R.id.location_list_view);
        int before = rows(list).size();
        press(R.id.new_location_button);
        Dialog form = dialog();
        // An empty name is enough for the form to refuse the save; no password is typed either.
        type(R.id.location_name_edit_text, "");
        type(R.id.location_id_edit_text, "555");
        press(R.id.done_button);
        assertEquals(home.getString(R.string.enter_all_fields), toast());
        assertTrue(form.isShowing());
        assertEquals(before, rows(list).size());
        // Nothing was stored under id 555.
        assertFalse(new LocationDataSource(home).getLocationId("555").size() > 0);
    }

    @Test
    public void editSavesTheNewNameAndRemoveTakesAnotherLocationAway() throws Exception {
        openSettings();
        tap(R.id.locations_card_view);
        Dialog locations = dialog();
        ListView list = (ListView) locations.findViewById(R.id.location_list_view);
        String name = signedInName();
        pick(list, name);
        Dialog form = dialog();
        // The signed-in location has no remove option.
        assertEquals(View.GONE, form.findViewById(R.id.location_remove_card_view).getVisibility());

        // The new name carries the row count, so with 3 rows "main home 3" is saved as "Main Home
        // 3"; a rename keeps the count, so the checks below rebuild the same name from it.
        type(R.id.location_name_edit_text, "main home " + rows(list).size());
        press(R.id.done_button);
        assertEquals(home.getString(R.string.updated), toast());
        assertFalse(form.isShowing());
        List<String> names = rows(list);
        assertTrue(names.contains("Main Home " + names.size()));
        assertFalse(names.contains(name));
        assertEquals("Main Home " + names.size(), signedInName());

        // With the form closed, the new-location button is pressed on the locations list.
        press(locations, R.id.new_location_button);
        type(R.id.location_name_edit_text, "quay cottage");
        type(R.id.location_id_edit_text, "5150");
        type(R.id.location_password_edit_text, "quay");
        press(R.id.done_button);
        pick(list, "Quay Cottage");
        form = dialog();
        // A location that is not the signed-in one can be removed.
        assertEquals(View.VISIBLE, form.findViewById(R.id.location_remove_card_view).getVisibility());
        press(R.id.location_remove_button);
        assertEquals(home.getString(R.string.deleted), toast());
        assertFalse(form.isShowing());
        assertFalse(rows(list).contains("Quay Cottage"));
        assertTrue(new LocationDataSource(home).getLocationId("5150").isEmpty());
        // Removing another location leaves the signed-in one and its new name as they were.
        assertEquals("Main Home " + names.size(), signedInName());
    }

    /**
     * Reads the name of the first location stored under SERVER_ID.
     */
    private String signedInName() {
        return new LocationDataSource(home).getLocationId(SERVER_ID).get(0).getName();
    }
}
