package com.dorlelin.smartbridge.Fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlelin.smartbridge.BroadcastService.DorlelinBroadcastService.BroadcastService;
import com.dorlelin.smartbridge.Device.Device;
import com.dorlelin.smartbridge.Device.DeviceDataSource;
import com.dorlelin.smartbridge.DeviceState.DeviceStateDataSource;
import com.dorlelin.smartbridge.Helper.StaticValuesHelper;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Location.Location;
import com.dorlelin.smartbridge.Location.LocationDataSource;
import com.dorlelin.smartbridge.Room.Room;
import com.dorlelin.smartbridge.Room.RoomDataSource;
import com.dorlelin.smartbridge.Scene.Scene;
import com.dorlelin.smartbridge.Scene.SceneDataSource;
import com.kyleduo.switchbutton.SwitchButton;
import com.wang.avi.AVLoadingIndicatorView;
import java.util.List;

public class SettingsFragment extends Fragment {

    /**
     * These views and widgets are static, so they are shared by every instance of this fragment,
     * and a newer instance overwrites what an older one set.
     */
    public static View addRemoveDeviceView;
    public static View deviceView;
    public static View roomView;
    public static View locationView;
    public static View sceneView;
    public static Scene scene;
    public static Button deviceDoneButton;
    public static Button deviceCancelButton;
    public static Button roomDoneButton;
    public static Button roomCancelButton;
    public static Button locationDoneButton;
    public static Button locationCancelButton;

    public static Button sceneDoneButton;
    public static Button sceneCancelButton;
    public static Dialog sceneTypeDialog;
    public static GridLayoutManager sceneTypeLayout;
    public static View sceneTypeView;
    public static Dialog deviceTypeDialog;
    public static GridLayoutManager deviceTypeLayout;
    public static View deviceTypeView;
    public List<Location> allLocationList;
    public List<Room> allRoomList;
    public List<Scene> allSceneList;
    public List<Device> allDeviceList;
    public List<Device> deviceList;
    public int screenDimension;
    //device
    public static DeviceDataSource deviceDataSource;
    //deviceState
    public static DeviceStateDataSource deviceStateDataSource;
    /**
     * This indicator is shown while waiting for a binding reply. Both broadcastReceiver and
     * mUpdateTimeTask hide it, so it must be assigned before either of them runs.
     */
    public static AVLoadingIndicatorView avLoadingIndicatorView;
    public static LocationDataSource locationDataSource;
    public static RoomDataSource roomDataSource;
    public static SceneDataSource sceneDataSource;
    //scene
    public static View sceneDetailView;
    public static Dialog sceneDetailDialog;
    public static TextView sceneNameTextView;
    public static TextView sceneDetailTextView;
    public static TextView roomNameTextView;
    public static TextView locationNameTextView;
    public static TextView chooseLocation;

    public static ImageView bindingIcon;
    public static EditText bindingId;

    public static Dialog addRemoveDeviceDialog;
    public static CardView addRemoveDeviceCardView;
    public static Button addRemoveDeviceDoneButton;
    public static Button addRemoveDeviceCancelButton;
    public static CardView sceneRemoveCardView;
    public static CardView locationRemoveCardView;
    public static CardView roomRemoveCardView;
    public static CardView roomIdCardView;
    public static CardView abusDeviceCardView;
    public static CardView dorlelinDeviceCardView;
    public static CardView knxDeviceCardView;
    GridLayoutManager sceneDeviceGridLayout;
    public static RelativeLayout sceneDeviceLayout;
    public static CardView favoritesCardView;
    public String systemInfo;
    public static ListView roomListView;
    public static Button roomListCancelButton;
    public static ListView locationListView;
    public static Button locationListCancelButton;
    public static Dialog addDeviceRoomListDialog;
    public static View addDeviceRoomListView;
    public static Dialog addDeviceLocationListDialog;
    public static View addDeviceLocationListView;

    public static ListView deviceListView;
    public static Button deviceRemoveButton;
    public static Button locationRemoveButton;
    public static Button roomRemoveButton;
    public static Button cancelButton;
    public static Button deviceListCancelButton;
    public static Button addAllDeviceButton;

    public static CardView binding;

    public static CardView address;
    public static EditText addressEditText;
    public static CardView dp;
    public static EditText dpEditText;
    public static CardView feedBackDp;
    public static EditText feedBackDpEditText;
    public static CardView relay;
    public static SwitchButton relaySwitch;
    public static CardView caddress;
    public static EditText caddressEditText;
    public static CardView cchannel;
    public static EditText cchannelEditText;
    public static CardView channel;
    public static EditText channelEditText;

    public static Button newDeviceButton;
    public static Button newRoomButton;
    public static Button newLocationButton;
    public static Button newSceneButton;

    public static Dialog deviceDialog;
    public static Dialog newDeviceDialog;
    public static View newDeviceView;
    public static Dialog newRoomDialog;
    public static View newRoomView;
    public static Dialog newLocationDialog;
    public static View newLocationView;
    public static Dialog roomDialog;
    public static Dialog locationDialog;
    public static Dialog sceneDialog;
    public static EditText deviceNameEditText;
    /**
     * This fixed hex frame is the binding request that is sent. The reply is recognised in
     * broadcastReceiver by its second byte.
     */
    public final String bindingMessage = "FF300401000035FE";

    public static TextView roomDetailTextView;
    public static TextView locationDetailTextView;

    public static EditText locationNameEditText;
    public static EditText locationIdEditText;
    public static EditText locationPasswordEditText;

    public static EditText lanIpEditText;
    public static EditText lanPortEditText;
    public static EditText roomNameEditText;
    public static EditText wanIpEditText;
    public static EditText wanPortEditText;
    public static CardView setDp;
    public static EditText setDpEditText;
    public static CardView temperatureDp;
    public static EditText temperatureDpEditText;
    public static CardView setFeedBackDp;
    public static EditText setFeedBackDpEditText;
    public static CardView comfortModeDp;
    public static EditText comfortModeDpEditText;
    public static CardView comfortModeFeedBackDp;
    public static EditText comfortModeFeedBackDpEditText;
    public static CardView nightModeDp;
    public static EditText nightModeDpEditText;
    public static CardView nightModeFeedBackDp;
    public static EditText nightModeFeedBackDpEditText;
    public static CardView fanModeDp;
    public static EditText fanModeDpEditText;
    public static CardView fanModeFeedBackDp;
    public static EditText fanModeFeedBackDpEditText;
    public static CardView stopDp;
    public static EditText stopDpEditText;
    public static CardView hcModeDp;
    public static EditText hcModeDpEditText;
    public static CardView hcModeFeedBackDp;
    public static EditText hcModeFeedBackDpEditText;

    public static ImageView wallpaper;
    public static LayoutInflater inflater;
    public static ImageView sceneIconImageView;
    public static ImageView deviceIconImageView;
    public static TextView deviceDetailTextView;
    public static SwitchButton sceneFavorite;
    public static SwitchButton deviceFavorite;
    public static RecyclerView sceneDeviceRecyclerView;
    public static LinearLayout sceneIconLayout;

    public static CardView deviceRemoveCardView;
    /**
     * This request code identifies the image picker result. It must differ from any other request
     * code this fragment uses.
     */
    private final int IMAGE_PİCKER_CODE = 1;
    /**
     * This listens for UART replies and failure notices. It only shows binding results while it is
     * registered under filter.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Any exception in this handler, such as a missing "COMMAND" extra making equals
                // throw, is swallowed by the empty catch, so a malformed broadcast is dropped
                // without any trace.
                if (intent.getStringExtra("COMMAND").equals("KeyUartMessage")) {
                    byte[] uartReceiverMessageByteArray = StringHelper.getInstance().hexStringToByteArray(intent.getStringExtra("UartReceiverMessage"));
                    // Only a reply whose second byte is 0x20 counts as a binding answer. The
                    // message must therefore be at least four bytes long, or the index 3 read
                    // below throws and the catch hides it.
                    if (uartReceiverMessageByteArray[1] == (byte) 0x20) {
                        avLoadingIndicatorView.hide();
                        bindingIcon.setVisibility(View.VISIBLE);
                        Log.e("bind", intent.getStringExtra("UartReceiverMessage"));
                        // The id shown is the fourth byte of the reply, converted to decimal text,
                        // for example a byte of 0x0A displays as "10".
                        bindingId.setText(String.valueOf(StringHelper.getInstance().hexadecimalToDecimal(uartReceiverMessageByteArray[3])));
                    }

                }
                // The FAILED check runs even after a KeyUartMessage was handled. The two COMMAND
                // values never match together, so at most one branch acts.
                if (intent.getStringExtra("COMMAND").equals("FAILED")) {
                    // When a scene mode on request fails, scene mode is switched off again so the
                    // service does not stay in that mode.
                    if( intent.getStringExtra("FAILED").equals("SCENEMODEON")) {
                        BroadcastService.getInstance().sceneModeOff(context);
                    }
                }
            } catch (Exception ex){

            }

        }

    };

    /**
     * Only broadcasts with this action reach broadcastReceiver once it is registered with this
     * filter.
     */
    IntentFilter filter = new IntentFilter("com.jr.uart.receive");

    /**
     * The handler is created on the thread that builds the fragment, so mUpdateTimeTask runs there
     * when posted.
     */
    private Handler mHandler = new Handler();

    // Stops listening for the binding reply and hides the loading indicator
    private Runnable mUpdateTimeTask = new Runnable() {
        // This acts as the timeout for a binding request. If no reply arrived, the receiver is
        // dropped and the UI returns to its idle state as if a reply had come.
        public void run() {
            try {
                // Unregistering a receiver that is not registered, for example because it was
                // already removed or the fragment is detached and getActivity() is null, throws.
                // The empty catch keeps the UI reset below running anyway.
                getActivity().unregisterReceiver(broadcastReceiver);//UART


            }catch (Exception ex){}

            avLoadingIndicatorView.hide();
            bindingIcon.setVisibility(View.VISIBLE);
            // Removing this runnable's own pending posts prevents a second, late timeout from
            // resetting the UI again.
            mHandler.removeCallbacks(mUpdateTimeTask);
        }
    };

    public static Button sceneRemoveButton;

}
