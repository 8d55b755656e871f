/*
 * A RecyclerView holder for one device card. The constructor looks up the card's views once, and
 * the holder is the click handler for the whole item. On a tap, onClick reports the position to
 * the listener and then acts according to the mode string in StringValuesHelper. In "Add Devices"
 * it toggles selection; in "New Scene" or "Scene Detail" it toggles the device's on/off state.
 * Changes are written into StringHelper's shared lists, which must be in the same order as adapter
 * positions because they are indexed with getPosition.
 */
package com.dorlelin.smartbridge.Device;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlelin.smartbridge.DeviceType.DeviceType;
import com.dorlelin.smartbridge.Helper.StaticValuesHelper;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;
import com.dorlelin.smartbridge.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceRecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView deviceName;
    public TextView roomName;
    public TextView status;
    public CardView cardView;
    public ImageView devicePhoto;
    public ImageView type;
    public TextView setValue;
    /**
     * Taken from the item view; used for string resources and to build device type lists.
     */
    Context context;
    public ImageView selected;

    /**
     * Notified on every tap that has a position, before any mode-specific handling, and also in
     * modes that get no further handling.
     */
    private DeviceOnItemClickListener listener;

    public DeviceRecyclerViewHolders(View itemView, DeviceOnItemClickListener listener) {
        super(itemView);
        itemView.setOnClickListener(this);
        devicePhoto = (ImageView) itemView.findViewById(R.id.device_photo);
        deviceName = (TextView) itemView.findViewById(R.id.device_name);
        roomName = (TextView) itemView.findViewById(R.id.room_name);
        status = (TextView) itemView.findViewById(R.id.status);
        cardView = (CardView) itemView.findViewById(R.id.device_card_view);
        type = (ImageView) itemView.findViewById(R.id.knx_image_view);
        setValue=(TextView) itemView.findViewById(R.id.set_value);
        context=itemView.getContext();
        selected=(ImageView)itemView.findViewById(R.id.check_image_view);

        this.listener = listener;
    }

    @Override
    public void onClick(View view) {

        // A tap while the adapter is updating has no position (NO_POSITION, -1) and is ignored.
        if (getPosition() == RecyclerView.NO_POSITION)
            return;
        this.listener.onItemClicked(getPosition());
        if(StringValuesHelper.getInstance().recyclerView.equals("Add Devices")){

            // Example: a card with status "Off" becomes "On" and its state entry becomes selected
            // "true". Any status other than exactly "Off" takes the else branch and is cleared.
            if(StringHelper.getInstance().deviceCardList.get(getPosition()).getStatus().equals("Off")){

                StringHelper.getInstance().deviceCardList.get(getPosition()).setStatus("On");
                // Card status and state selection are stored as strings and updated together at
                // the same position.
                StringHelper.getInstance().deviceStateList.get(getPosition()).setSelected("true");

                selected.setImageResource(R.drawable.check_circle);
            }
            else{
                StringHelper.getInstance().deviceCardList.get(getPosition()).setStatus("Off");
                StringHelper.getInstance().deviceStateList.get(getPosition()).setSelected("false");
                selected.setImageResource(R.drawable.circle);
            }


        }
        else
        {
            if(StringValuesHelper.getInstance().recyclerView.equals("New Scene")||StringValuesHelper.getInstance().recyclerView.equals("Scene Detail")){

                // The same position indexes StringHelper.deviceList, so that list must line up
                // with the cards.
                Device device = StringHelper.getInstance().deviceList.get(getPosition());

                // device types 11 and 12 are sensors without an on/off state
                if(device.getDeviceType()==11||device.getDeviceType()==12) {
                    status.setVisibility(View.INVISIBLE);
                }
                else
                {

                    // The list is chosen by protocol. If type matches none of the three constants,
                    // it stays empty.
                    List<DeviceType> deviceTypeList=new ArrayList<DeviceType>();

                    if(device.getType()==StaticValuesHelper.getInstance().DORLELIN_DEVICE) {
                        deviceTypeList=StringHelper.getInstance().getAllDeviceTypeList(context);
                    }
                    if(device.getType()==StaticValuesHelper.getInstance().KNX_DEVICE) {
                        deviceTypeList=StringHelper.getInstance().getAllKnxDeviceTypeList(context);
                    }

                    if(device.getType()==StaticValuesHelper.getInstance().ABUS_DEVICE){
                        deviceTypeList=StringHelper.getInstance().getAllAbusDeviceTypeList(context);
                    }

                    // The current state is read through StringHelper's state lists at this
                    // position. Only the exact values "off" and "on" lead to a change.
                    String state = StringHelper.getInstance().selectedDeviceStateList(StringHelper.getInstance().deviceStateIdList(StringHelper.getInstance().deviceStateList)).get(getPosition()).getState();


                    if(state.equals("off")){

                        cardView.setCardBackgroundColor(Color.WHITE);
                        // The index is only passed on to setCardPhotoStatusDeviceCard, because the
                        // photo here comes from getIcon.
                        int index=0;
                        // The last matching drawable name in the device's own type list wins. If
                        // none matches, index stays 0, the first type's entry.
                        for(int a=0;a<deviceTypeList.size();a++){

                            if(deviceTypeList.get(a).getDrawableName().equals(device.getIconName())) {
                                index=a;
                            }

                        }

                        devicePhoto.setImageResource(StringHelper.getInstance().getIcon(device.getIconName(),context, StringHelper.getInstance().getDeviceTypeList(device,context)));
                        status.setText(context.getResources().getString(R.string.on));
                        // The shared state is updated by device id, not position, so the next tap
                        // on this card reads "on" and takes the other branch.
                        StringHelper.getInstance().setStateDeviceState(device.getId(),"on");
                        StringHelper.getInstance().setCardPhotoStatusDeviceCard(device.getId(),Color.WHITE,index,deviceTypeList);
                    }
                    else if(state.equals("on")){

                        int index=0;
                        // Grey (200,200,200) marks an off card, and the same colour is stored in
                        // the card record below.
                        cardView.setCardBackgroundColor(Color.rgb(200,200,200));
                        for(int a=0;a<deviceTypeList.size();a++){

                            if(deviceTypeList.get(a).getDrawableName().equals(device.getIconName())) {
                                index=a;
                            }

                        }
                        // The off image comes from the matched type entry's off icon, which is
                        // passed directly to setImageResource as a resource id.
                        devicePhoto.setImageResource(deviceTypeList.get(index).getOffIconName());
                        status.setText(context.getResources().getString(R.string.off));

                        // The state is written back by device id with the opposite value,
                        // mirroring the off-to-on branch.
                        StringHelper.getInstance().setStateDeviceState(device.getId(),"off");
                        StringHelper.getInstance().setCardPhotoStatusDeviceCard(device.getId(),Color.rgb(200,200,200),index,deviceTypeList);

                    }
                }

            }
        }

    }
}
