package com.dorlelin.smartbridge.Fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;
import com.dorlelin.smartbridge.Location.Location;
import com.dorlelin.smartbridge.Location.LocationDataSource;
import com.dorlelin.smartbridge.Location.LocationListAdapter;
import com.dorlelin.smartbridge.R;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

/**
 * Hosts the location detail dialog. The dialog widgets, inflater and data source are static
 * fields, so each opened dialog overwrites the references left by the one before.
 */
public class SettingsFragment extends Fragment {

    public static View locationView;
    public static ListView locationListView;
    public static Button locationDoneButton;
    public static EditText locationNameEditText;
    public static Button locationCancelButton;
    public static EditText lanIpEditText;
    public static EditText lanPortEditText;
    public static EditText wanIpEditText;
    public static EditText wanPortEditText;
    public static EditText locationIdEditText;
    public static EditText locationPasswordEditText;
    public static TextView locationDetailTextView;
    public static Button locationRemoveButton;
    public static CardView locationRemoveCardView;
    public static LayoutInflater inflater;
    public static LocationDataSource locationDataSource;
    public List<Location> allLocationList;

    // Click handler for a location that is clicked in the list
    public class LocationDetailListClickHandler implements ListView.OnItemClickListener {

        /**
         * Reloads the list before indexing, so the position is read against the current stored
         * order. This assumes the list view shows locations in the same order getAllLocations
         * returns them.
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

            // Get the full list of locations
            allLocationList = locationDataSource.getAllLocations();

            // Get the individual location clicked in the list view
            final Location location = allLocationList.get(position);

            // Create pop up dialog to update an existing location detail
            AlertDialog.Builder updateLocationPopUpDialogBuilder = new AlertDialog.Builder(locationView.getContext());
            // The view is inflated without a parent because the dialog supplies its own container.
            View locationDetailPopUpDialogView = inflater.inflate(R.layout.location_detail_dialog, null);
            updateLocationPopUpDialogBuilder.setView(locationDetailPopUpDialogView);
            final AlertDialog updateLocationPopUpDialog = updateLocationPopUpDialogBuilder.create();
            updateLocationPopUpDialog.show();
            // Tapping outside the dialog cannot close it, so it closes only through the cancel
            // button, the back key or a successful save.
            updateLocationPopUpDialog.setCanceledOnTouchOutside(false);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            updateLocationPopUpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Get all other pop up dialog UI elements
            locationDoneButton = locationDetailPopUpDialogView.findViewById(R.id.done_button);
            locationCancelButton = locationDetailPopUpDialogView.findViewById(R.id.cancel_button);
            locationNameEditText = locationDetailPopUpDialogView.findViewById(R.id.location_name_edit_text);
            lanIpEditText = locationDetailPopUpDialogView.findViewById(R.id.lan_ip_edit_text);
            lanPortEditText = locationDetailPopUpDialogView.findViewById(R.id.lan_port_edit_text);
            wanIpEditText = locationDetailPopUpDialogView.findViewById(R.id.wan_ip_edit_text);
            wanPortEditText = locationDetailPopUpDialogView.findViewById(R.id.wan_port_edit_text);
            locationDetailTextView = locationDetailPopUpDialogView.findViewById(R.id.location_detail_text_view);
            locationRemoveButton = locationDetailPopUpDialogView.findViewById(R.id.location_remove_button);
            locationRemoveCardView = locationDetailPopUpDialogView.findViewById(R.id.location_remove_card_view);
            locationIdEditText = locationDetailPopUpDialogView.findViewById(R.id.location_id_edit_text);
            locationPasswordEditText = locationDetailPopUpDialogView.findViewById(R.id.location_password_edit_text);

            // Set the pop up dialog elements with location values
            locationNameEditText.setText(location.getName());
            // Only the name, server id and password are shown. The LAN and WAN fields stay blank.
            locationIdEditText.setText(location.getServerId());
            locationPasswordEditText.setText(location.getPassword());

            // Store the selected location id globally
            StringValuesHelper stringValuesHelper = StringValuesHelper.getInstance();
            // Records the clicked location's id in the shared singleton. The value stays set even
            // if the dialog is cancelled.
            stringValuesHelper.deviceLocationId = location.getId();

            // Set the dialog title
            locationDetailTextView.setText(getResources().getString(R.string.location_detail));

            // Done button on click listener to update Location detail
            locationDoneButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Check that the name and id fields have values before updating the location
                    if(locationNameEditText.getText().toString().isEmpty() || locationIdEditText.getText().toString().isEmpty()) {
                        StringHelper.getInstance().alertMessage(getResources().getString(R.string.enter_all_fields), getContext());
                    }
                    else {
                        // Update location details
                        Location updatedLocation = new Location(WordUtils.capitalize(locationNameEditText.getText().toString().trim()),
                                "", "", "",
                                locationIdEditText.getText().toString(), locationPasswordEditText.getText().toString());
                        // The replacement location is built with empty strings for the three
                        // fields between the name and the server id, so an update clears whatever
                        // was stored there. It is keyed by the id of the clicked location, not by
                        // anything typed in the dialog.
                        locationDataSource.updateLocation(updatedLocation, location.getId());

                        // Pop up message to alert changes have been made
                        StringHelper.getInstance().alertMessage(getResources().getString(R.string.updated), getContext());
                        updateLocationPopUpDialog.dismiss();

                        // Update listview with changes
                        allLocationList = locationDataSource.getAllLocations();
                        // Reloads from the data source and builds a new adapter so the list
                        // reflects the saved row, including the capitalised name.
                        LocationListAdapter locationAdapter = new LocationListAdapter(locationView.getContext(), allLocationList);
                        locationListView.setAdapter(locationAdapter);
                    }
                }
            });

            // Cancel button on click listener to dismiss pop up dialog
            locationCancelButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateLocationPopUpDialog.dismiss();
                }
            });

            // Remove button on click listener, does nothing
            locationRemoveButton.setOnClickListener(new Button.OnClickListener () {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
