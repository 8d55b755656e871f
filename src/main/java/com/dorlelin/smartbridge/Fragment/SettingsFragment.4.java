package com.dorlelin.smartbridge.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dorlelin.smartbridge.Device.Device;
import com.dorlelin.smartbridge.Device.DeviceCard;
import com.dorlelin.smartbridge.Device.DeviceDataSource;
import com.dorlelin.smartbridge.Device.DeviceRecyclerViewAdapter;
import com.dorlelin.smartbridge.Device.DeviceRecyclerViewHolders;
import com.dorlelin.smartbridge.DeviceState.DeviceState;
import com.dorlelin.smartbridge.DeviceState.DeviceStateDataSource;
import com.dorlelin.smartbridge.DeviceType.DeviceType;
import com.dorlelin.smartbridge.Helper.SpacesItemDecorationHelper;
import com.dorlelin.smartbridge.Helper.StaticValuesHelper;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;
import com.dorlelin.smartbridge.R;
import com.dorlelin.smartbridge.Room.Room;
import com.dorlelin.smartbridge.Room.RoomDataSource;
import com.dorlelin.smartbridge.Scene.Scene;
import com.dorlelin.smartbridge.Scene.SceneDataSource;
import com.dorlelin.smartbridge.Scene.SceneListAdapter;
import com.dorlelin.smartbridge.SceneType.SceneType;
import com.dorlelin.smartbridge.SceneType.SceneTypeRecyclerViewAdapter;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

public class SettingsFragment extends Fragment {
    public static DeviceDataSource deviceDataSource;
    public static DeviceStateDataSource deviceStateDataSource;
    public static Scene scene;
    public static SceneDataSource sceneDataSource;
    public static TextView sceneDetailTextView;
    public static RelativeLayout sceneDeviceLayout;
    public static ImageView sceneIconImageView;
    public static LinearLayout sceneIconLayout;
    public static TextView sceneNameTextView;
    public static Button sceneRemoveButton;
    public static CardView sceneRemoveCardView;
    public static Button addRemoveDeviceDoneButton;
    public static View sceneTypeView,addRemoveDeviceView,sceneView;
    public static Dialog sceneTypeDialog,addRemoveDeviceDialog;
    public static Button addAllDeviceButton, addRemoveDeviceCancelButton;
    public static SwitchButton sceneFavorite;
    public static RoomDataSource roomDataSource;
    public static GridLayoutManager sceneTypeLayout;
    public static RecyclerView sceneDeviceRecyclerView;
    public List<Scene> allSceneList;
    GridLayoutManager sceneDeviceGridLayout;
    public List<Device> deviceList;
    
    
    
    public static Button sceneDoneButton;
    
    public static Button sceneCancelButton;
    public static CardView addRemoveDeviceCardView;
    

    /**
     * Opens the detail dialog for the scene at the tapped row. The position is used as an index
     * into a fresh getAllScenes() result, so the list adapter must show scenes in the same order
     * that call returns them.
     */
    public class SceneDetailListClickHandler implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

            // The shared StringHelper lists carry state from any earlier opening of this dialog.
            // They are cleared first so the indexes built below start at zero and match this scene
            // only.
            StringHelper.getInstance().deviceIdList(StringHelper.getInstance().deviceCardList).clear();
            StringHelper.getInstance().deviceStateList.clear();
            StringHelper.getInstance().deviceCardList.clear();
            StringHelper.getInstance().deviceList.clear();

            allSceneList = sceneDataSource.getAllScenes();
            // A position at or beyond the size of the freshly read list throws, so the list view
            // must not be stale relative to the data source.
            scene = allSceneList.get(position);

            StringValuesHelper.getInstance().sceneId = scene.getId();
            LayoutInflater sceneLayoutInflater = (LayoutInflater)
                    view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View sceneDetailView = StaticValuesHelper.getInstance().dialogTextServiceFactory.
                    getViewMethod(sceneView.getContext(),sceneView,
                            sceneLayoutInflater,R.layout.scene_detail_dialog);
            final Dialog sceneDetailDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
            sceneDetailDialog.setCanceledOnTouchOutside(false);
            final ListView sceneListView = (ListView) sceneView.findViewById(R.id.scene_list_view);

            sceneDetailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            final LayoutInflater inflater = sceneLayoutInflater;
            List<String> deviceStateIdList = new ArrayList<>();
            // Each state row is copied into the shared deviceStateList. The Done handler later
            // writes those same objects back to the data source, so edits made in the add/remove
            // dialog are saved through this list.
            List<DeviceState> deviceStateList = deviceStateDataSource.getAllDeviceState(scene.getId());
            for (int i = 0; i < deviceStateList.size(); i++) {
                deviceStateIdList.add(String.valueOf(deviceStateList.get(i).getDeviceId()));
                StringHelper.getInstance().deviceStateList.add(deviceStateList.get(i));
            }

            // Index i in this list is matched with index i in deviceStateList below. That only
            // holds if getAllListDeviceId returns devices in the same order and count as the state
            // rows. A missing device shortens this list, and a different ordering pairs a device
            // with another device's state.
            final List<Device> deviceList = deviceDataSource.getAllListDeviceId(deviceStateIdList);
            for (int i = 0; i < deviceList.size(); i++) {
                List<DeviceType> deviceTypeList = new ArrayList<>();
                // The type picks which icon table getOffIcon searches: 0, 1 and 2 each load their
                // own list. Any other value leaves the list empty.
                if (deviceList.get(i).getType() == 0) {
                    deviceTypeList = StringHelper.getInstance().getAllDeviceTypeList(getContext());
                }
                if (deviceList.get(i).getType() == 1) {
                    deviceTypeList = StringHelper.getInstance().getAllKnxDeviceTypeList(getContext());
                }
                if (deviceList.get(i).getType() == 2) {
                    deviceTypeList = StringHelper.getInstance().getAllAbusDeviceTypeList(getContext());
                }
                // getRoomId receives the room id parsed from a string, so a non-numeric id throws
                // NumberFormatException. The first room's name is read further down, which fails
                // if no room matches.
                List<Room> roomList = roomDataSource.getRoomId(Integer.parseInt(deviceList.get(i).getRoomId()));

                // Devices whose type is not one of 1, 3 and 6 to 12 get a card built with true as
                // the seventh argument. The else branch builds the same card with false. The
                // fields are otherwise identical.
                if (deviceList.get(i).getDeviceType() != 1 && deviceList.get(i).getDeviceType() != 3
                        && deviceList.get(i).getDeviceType() != 6 && deviceList.get(i).getDeviceType() != 7
                        && deviceList.get(i).getDeviceType() != 8 && deviceList.get(i).getDeviceType() != 9
                        && deviceList.get(i).getDeviceType() != 10 && deviceList.get(i).getDeviceType() != 11
                        && deviceList.get(i).getDeviceType() != 12) {
                    StringHelper.getInstance().deviceCardList.add(new DeviceCard(deviceList.get(i).getId(),
                            deviceStateList.get(i).getState().equals("off") ?
                                    StringHelper.getInstance().getOffIcon(deviceList.get(i),getContext(), deviceTypeList) :
                                    deviceList.get(i).getIconName(), deviceList.get(i).getName(),
                            roomList.get(0).getName(), deviceStateList.get(i).getSelected().equals("true") ? "On" : "Off",
                            deviceStateList.get(i).getState().equals("off") ?
                                    Color.rgb(200, 200, 200) : Color.WHITE, true, ""));
                } else {
                    StringHelper.getInstance().deviceCardList.add(new DeviceCard(deviceList.get(i).getId(),
                            deviceStateList.get(i).getState().equals("off") ?
                                    StringHelper.getInstance().getOffIcon(deviceList.get(i),getContext(), deviceTypeList)
                                    : (deviceList.get(i)).getIconName(),
                            deviceList.get(i).getName(),
                            roomList.get(0).getName(), deviceStateList.get(i).getSelected().equals("true") ?
                            "On" : "Off",
                            deviceStateList.get(i).getState().equals("off") ?
                                    Color.rgb(200, 200, 200) : Color.WHITE, false, ""));
                }
            }
            // The shared deviceList is rebuilt from the card ids. The add/remove Done handler
            // later rebuilds it the same way after the user changes selections.
            StringHelper.getInstance().deviceList = deviceDataSource.getAllListDeviceId(StringHelper.getInstance()
                            .deviceIdList(StringHelper.getInstance().deviceCardList));

            // Only devices whose state row is selected appear in the detail grid. This again
            // relies on the index pairing of deviceList and deviceStateList.
            List<Device> selectedDeviceList = new ArrayList<>();
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceStateList.get(i).getSelected().equals("true")) {
                    selectedDeviceList.add(deviceList.get(i));
                }
            }

            sceneDeviceGridLayout =
                    new GridLayoutManager(sceneDetailView.getContext(), 2, GridLayoutManager.HORIZONTAL, false);
            sceneDeviceRecyclerView =
                    sceneDetailView.findViewById(R.id.device_recycler_view);
            sceneDeviceRecyclerView.setHasFixedSize(true);
            // Caching up to 100 item views keeps the horizontal two-row grid from rebinding items
            // while scrolling.
            sceneDeviceRecyclerView.setItemViewCacheSize(100);
            sceneDeviceRecyclerView.setDrawingCacheEnabled(true);
            sceneDeviceRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            sceneDeviceRecyclerView.setLayoutManager(sceneDeviceGridLayout);

            // The shared recyclerView label tells DeviceRecyclerViewAdapter which screen it is
            // serving. It must be set before each adapter is created, and reset to "Scene Detail"
            // whenever the add/remove dialog closes.
            StringValuesHelper.getInstance().recyclerView = "Scene Detail";
            DeviceRecyclerViewAdapter sceneDeviceRecyclerViewAdapter =
                    new DeviceRecyclerViewAdapter(sceneDetailView.getContext(), selectedDeviceList);
            sceneDeviceRecyclerView.setAdapter(sceneDeviceRecyclerViewAdapter);

            sceneDoneButton = sceneDetailView.findViewById(R.id.done_button);
            sceneCancelButton = sceneDetailView.findViewById(R.id.cancel_button);
            sceneIconLayout = sceneDetailView.findViewById(R.id.scene_icon_layout);
            sceneIconImageView = sceneDetailView.findViewById(R.id.scene_type_image_view);
            sceneNameTextView = sceneDetailView.findViewById(R.id.scene_name_text_view);
            addRemoveDeviceCardView = sceneDetailView.findViewById(R.id.add_devices_card_view);
            sceneFavorite = sceneDetailView.findViewById(R.id.favorite_switch_button);
            sceneRemoveButton = sceneDetailView.findViewById(R.id.scene_remove_button);
            sceneRemoveCardView = sceneDetailView.findViewById(R.id.scene_remove_card_view);
            sceneDeviceLayout = sceneDetailView.findViewById(R.id.scene_device_layout);
            sceneDetailTextView = sceneDetailView.findViewById(R.id.scene_detail_text_view);

            // The icon and favourite are copied into shared values so the scene type picker and
            // the favourite switch can change them. Done saves these copies, not the scene object.
            StringValuesHelper.getInstance().sceneTypeIconName = scene.getIconName();


            StringValuesHelper.getInstance().sceneFavorite = Boolean.parseBoolean(scene.getFavorite());


            sceneIconImageView.setImageResource(StringHelper.getInstance().getSceneIcon(scene.getIconName(),getContext()));
            sceneNameTextView.setText(scene.getName());
            sceneFavorite.setChecked(Boolean.parseBoolean(scene.getFavorite()));
            // The switch is set to the stored value before its listener is attached, so setting it
            // here does not trigger the action.
            sceneFavoriteSwitchButtonAction(sceneFavorite);

            // The device area is hidden when no state row is selected. The next check can still
            // show it if any card is marked selected.
            if (deviceStateDataSource.getAllSelectedDeviceState(scene.getId()).isEmpty()) {
                sceneDeviceLayout.setVisibility(View.GONE);
            } else {
                sceneDeviceLayout.setVisibility(View.VISIBLE);
            }

            sceneDetailTextView.setText(getResources().getString(R.string.scene_detail));

            if(StringHelper.getInstance().isDeviceCardSelected(StringHelper.getInstance()
                    .deviceCardList)) {
                sceneDeviceLayout.setVisibility(View.VISIBLE);
            }


            // Scene ids 1 to 4 have their remove card hidden, so those scenes cannot be deleted
            // from this dialog. Every other id shows it.
            if (StringValuesHelper.getInstance().sceneId == 1) {
                sceneRemoveCardView.setVisibility(View.GONE);
            } else if (StringValuesHelper.getInstance().sceneId == 2) {
                sceneRemoveCardView.setVisibility(View.GONE);
            } else if (StringValuesHelper.getInstance().sceneId == 3) {
                sceneRemoveCardView.setVisibility(View.GONE);
            } else if (StringValuesHelper.getInstance().sceneId == 4) {
                sceneRemoveCardView.setVisibility(View.GONE);
            } else {
                sceneRemoveCardView.setVisibility(View.VISIBLE);
            }

            // Tapping the icon opens the scene type picker in a two-column grid. The chosen icon
            // is expected to reach sceneTypeIconName, which Done reads.
            sceneIconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sceneTypeView = StaticValuesHelper.getInstance().dialogTextServiceFactory.
                            getViewMethod(
                                    sceneDetailView.getContext(), sceneDetailView,
                                    inflater, R.layout.scene_type_dialog);

                    sceneTypeDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();

                    List<SceneType> sceneTypeList = StringHelper.getInstance().getAllSceneTypeList(getContext());
                    sceneTypeLayout = new GridLayoutManager(sceneTypeView.getContext(), 2);
                    RecyclerView sceneTypeRecyclerView = (RecyclerView)
                            sceneTypeView.findViewById(R.id.scene_type_recycler_view);
                    sceneTypeRecyclerView.setHasFixedSize(true);
                    sceneTypeRecyclerView.setLayoutManager(sceneTypeLayout);
                    int sceneTypeLayoutSpacing =
                            getResources().getDimensionPixelSize(R.dimen.device_type_spacing);
                    sceneTypeRecyclerView.addItemDecoration(new SpacesItemDecorationHelper(sceneTypeLayoutSpacing));
                    SceneTypeRecyclerViewAdapter sceneTypeRecyclerViewAdapter =
                            new SceneTypeRecyclerViewAdapter(sceneTypeView.getContext(), sceneTypeList);
                    sceneTypeRecyclerView.setAdapter(sceneTypeRecyclerViewAdapter);

                }
            });

            // Opens a dialog listing every device, where the user can toggle the devices that
            // belong to this scene.
            addRemoveDeviceCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addRemoveDeviceView = StaticValuesHelper.getInstance().dialogTextServiceFactory.
                            getViewMethod(
                                    sceneDetailView.getContext(),sceneDetailView,
                                    inflater,
                                    R.layout.scene_add_remove_device_dialog);

                    addRemoveDeviceDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                    addRemoveDeviceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    addRemoveDeviceDoneButton = addRemoveDeviceView.findViewById(R.id.done_button);
                    addRemoveDeviceCancelButton = addRemoveDeviceView.findViewById(R.id.cancel_button);
                    addAllDeviceButton = addRemoveDeviceView.findViewById(R.id.add_all_button);

                    // This list holds all devices, while the shared card and state lists hold only
                    // this scene's devices.
                    final List<Device> deviceList = deviceDataSource.getAllDevices();

                    GridLayoutManager deviceGridLayoutManager =
                            new GridLayoutManager(addRemoveDeviceView.getContext(), getResources()
                                    .getInteger(R.integer.favorite_device_type_column));
                    final RecyclerView rView = addRemoveDeviceView
                            .findViewById(R.id.add_remove_device_recycler_view);
                    rView.setHasFixedSize(true);
                    rView.setLayoutManager(deviceGridLayoutManager);
                    StringValuesHelper.getInstance().recyclerView = "Add Devices";
                    DeviceRecyclerViewAdapter deviceRecyclerViewAdapter =
                            new DeviceRecyclerViewAdapter(addRemoveDeviceView.getContext(), deviceList);
                    rView.setAdapter(deviceRecyclerViewAdapter);

                    // The flag flips between add all and remove all on each press and is kept per
                    // dialog instance. Every row's card and state are changed, but only rows whose
                    // view holder is currently laid out get their check icon redrawn. Rows
                    // scrolled out of view pick up the new state when they are bound again.
                    addAllDeviceButton.setOnClickListener(new View.OnClickListener() {
                        Boolean flag = false;
                        @Override
                        public void onClick(final View v) {
                            if (!flag) {
                                // Index i walks the all-devices list, yet the same index is used
                                // on the shared card and state lists. Those lists must be at least
                                // as long as deviceList, or get(i) throws.
                                for (int i = 0; i < deviceList.size(); i++) {
                                    DeviceRecyclerViewHolders recyclerViewHolder =
                                            (DeviceRecyclerViewHolders) rView.findViewHolderForLayoutPosition(i);
                                    StringHelper.getInstance().deviceCardList.get(i).setStatus("On");
                                    StringHelper.getInstance().deviceStateList.get(i).setSelected("true");
                                    if(recyclerViewHolder != null) {
                                        recyclerViewHolder.selected.setImageResource(R.drawable.check_circle);
                                    }
                                    addAllDeviceButton.setText(getResources().getString(R.string.remove_all));
                                    flag = true;
                                }
                            } else {
                                for (int i = 0; i < deviceList.size(); i++) {
                                    DeviceRecyclerViewHolders recyclerViewHolder =
                                            (DeviceRecyclerViewHolders) rView.findViewHolderForLayoutPosition(i);
                                    StringHelper.getInstance().deviceCardList.get(i).setStatus("Off");
                                    StringHelper.getInstance().deviceStateList.get(i).setSelected("false");
                                    if(recyclerViewHolder != null) {
                                        recyclerViewHolder.selected.setImageResource(R.drawable.circle);
                                    }
                                    addAllDeviceButton.setText(getResources().getString(R.string.add_all));
                                    flag = false;
                                }
                            }
                        }
                    });

                    addRemoveDeviceDoneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The selection result is rebuilt from the card ids, and the detail
                            // grid is replaced with the refreshed device list.
                            StringHelper.getInstance().deviceList = deviceDataSource.
                                    getAllListDeviceId(StringHelper.getInstance().
                                            deviceIdList(StringHelper.getInstance().deviceCardList));

                            StringValuesHelper.getInstance().recyclerView = "Scene Detail";

                            if(StringHelper.getInstance().isDeviceCardSelected(StringHelper.getInstance()
                                    .deviceCardList)) {
                                sceneDeviceLayout.setVisibility(View.VISIBLE);
                            }

                            DeviceRecyclerViewAdapter deviceRecyclerViewAdapter =
                                    new DeviceRecyclerViewAdapter(sceneDetailView.getContext(),
                                            StringHelper.getInstance().deviceList);
                            sceneDeviceRecyclerView.setAdapter(deviceRecyclerViewAdapter);
                            addRemoveDeviceDialog.dismiss();
                        }
                    });
                    addRemoveDeviceCancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StringValuesHelper.getInstance().recyclerView = "Scene Detail";
                            addRemoveDeviceDialog.dismiss();
                        }
                    });
                    // Returning true consumes every key, not just Back. Back is handled here so
                    // that the recyclerView label is restored before the dialog closes.
                    addRemoveDeviceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                StringValuesHelper.getInstance().recyclerView = "Scene Detail";
                                addRemoveDeviceDialog.dismiss();
                            }
                            return true;
                        }
                    });
                }
            });

            sceneDoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty scene name stops the save and shows an alert. Whitespace-only names
                    // pass this check and are trimmed before saving.
                    if (sceneNameTextView.getText().toString().isEmpty()) {
                        StringHelper.getInstance().alertMessage(
                                getResources().getString(R.string.enter_all_fields), getContext());
                    } else {
                                // The name is trimmed and each word is capitalised. Icon and
                                // favourite come from the shared values, and the remaining fields
                                // are stored as empty strings.
                                Scene updatedScene = new Scene(
                                WordUtils.capitalize(sceneNameTextView.getText().toString().trim()),
                                StringValuesHelper.getInstance().sceneTypeIconName,
                                String.valueOf(StringValuesHelper.getInstance().sceneFavorite),
                                String.valueOf(""),"",
                                "",String.valueOf(""),
                                String.valueOf(""),String.valueOf(""),
                                String.valueOf(""),String.valueOf(""),
                                String.valueOf(""),String.valueOf(""));
                        //call update scene from data base.
                        sceneDataSource.updateScene(updatedScene,scene.getId());
                        //call update device State from data base.
                        for (int j = 0; j < deviceStateList.size(); j++) {
                            // The shared state object at j, which the add/remove dialog may have
                            // edited, is written over the row id taken from the list originally
                            // loaded for this scene. Both lists are filled in the same order when
                            // the dialog opens, so index j refers to the same row in each.
                            deviceStateDataSource.updateDeviceState(StringHelper.getInstance().deviceStateList.get(j),
                                    deviceStateList.get(j).getId());
                        }
                        StringHelper.getInstance().alertMessage(getResources().
                                getString(R.string.updated), getContext());
                        sceneDetailDialog.dismiss();
                        // After saving, the scene list is re-read and given a new adapter, so the
                        // list order matches what the next tap will index into.
                        allSceneList = sceneDataSource.getAllScenes();
                        SceneListAdapter sceneListAdapter =
                                new SceneListAdapter(sceneView.getContext(), allSceneList);
                        sceneListView.setAdapter(sceneListAdapter);
                    }
                }
            });

            sceneCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sceneDetailDialog.dismiss();
                }
            });

            sceneRemoveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For each state row, the rows matching its scene id are deleted. The list is
                    // re-read on every pass, so it shrinks as rows are removed. Every row carries
                    // the same scene id, so the first delete normally removes them all and the
                    // loop ends early.
                    if (!deviceStateDataSource.getAllDeviceState(StringValuesHelper.getInstance().sceneId).isEmpty()) {                            
                        for (int i = 0; i < deviceStateDataSource.getAllDeviceState(
                                StringValuesHelper.getInstance().sceneId).size(); i++) {
                            deviceStateDataSource.deleteDeviceStateSceneId(deviceStateDataSource.
                                    getAllDeviceState(StringValuesHelper.getInstance().sceneId).
                                    get(i).getSceneId());
                        }
                    }
                    // The scene itself is deleted after its state rows. The list is then rebuilt
                    // so that positions shift to fill the gap.
                    sceneDataSource.deleteSceneId(StringValuesHelper.getInstance().sceneId);
                    StringHelper.getInstance().
                            alertMessage(getResources().getString(R.string.deleted),
                                    v.getContext());
                    sceneDetailDialog.dismiss();

                    allSceneList = sceneDataSource.getAllScenes();
                    SceneListAdapter sceneListAdapter =
                            new SceneListAdapter(sceneDetailView.getContext(), allSceneList);
                    sceneListView.setAdapter(sceneListAdapter);
                }
            });
        }
    }

}
