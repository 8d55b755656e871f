/*
 * Fills a RecyclerView with device type cards from a supplied list and, when a card is tapped,
 * applies the chosen type to the settings screen. Each holder gets an anonymous click listener.
 * The listener does several things in turn: it rebuilds the type list for the device family held
 * in StaticValuesHelper and closes the type dialog. It then writes the chosen drawable name and
 * type id into the shared StringValuesHelper, sets the icon and shows or hides the
 * SettingsFragment input fields that fit that type and family. Everything it changes lives in
 * static fields of other classes, so SettingsFragment's views and dialog must exist before any
 * card is tapped.
 */
package com.dorlelin.smartbridge.DeviceType;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlelin.smartbridge.Fragment.SettingsFragment;
import com.dorlelin.smartbridge.Helper.StaticValuesHelper;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;
import com.dorlelin.smartbridge.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypeRecyclerViewAdapter extends RecyclerView.Adapter<DeviceTypeRecyclerViewHolders>
{
    /**
     * The list the cards are drawn from; the click handler does not read it and fetches a fresh
     * list instead.
     */
    private List<DeviceType> deviceTypeList;
    /**
     * Passed to the StringHelper list lookups when a card is tapped.
     */
    Context context;

    public DeviceTypeRecyclerViewAdapter(Context context,List<DeviceType> deviceTypeList)
    {
        this.deviceTypeList = deviceTypeList;
        this.context = context;
    }

    @Override
    public DeviceTypeRecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating with a null parent drops the root layout parameters from the XML, so the
        // layout manager's default parameters are used for each card.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_type_card_view_list, null);

        // Each holder gets its own listener, and the holder passes in the adapter position of the
        // tapped card.
        return new DeviceTypeRecyclerViewHolders(layoutView, new DeviceTypeOnItemClickListener()
        {
            @Override
            public void onItemClicked(int position) {

                // This local list shadows the field and is refilled below for the active device
                // family. The tapped position indexes into it, so it must list types in the same
                // order as the list this adapter was built with. If the family matches none of the
                // three checks, the list stays empty.
                List<DeviceType> deviceTypeList = new ArrayList<>();

                // device: 0 = SmartBridge, 1 = KNX, 2 = ABUS
                if(StaticValuesHelper.getInstance().device == StaticValuesHelper.getInstance().DORLELIN_DEVICE)
                    deviceTypeList = StringHelper.getInstance().getAllDeviceTypeList(context);

                if(StaticValuesHelper.getInstance().device == StaticValuesHelper.getInstance().KNX_DEVICE)
                    deviceTypeList = StringHelper.getInstance().getAllKnxDeviceTypeList(context);

                if(StaticValuesHelper.getInstance().device == StaticValuesHelper.getInstance().ABUS_DEVICE)
                    deviceTypeList = StringHelper.getInstance().getAllAbusDeviceTypeList(context);

                // The dialog is closed before the selection is applied;
                // SettingsFragment.deviceTypeDialog must be non-null at this point.
                dismissDeviceTypeDialog(SettingsFragment.deviceTypeDialog);

                // getDrawableName gives the name kept in the shared holder, while getIconName
                // below is used as a drawable resource id for the image.
                StringValuesHelper.getInstance().deviceTypeIconName = deviceTypeList.get(position).getDrawableName();

                StringValuesHelper.getInstance().deviceTypeId = deviceTypeList.get(position).getType();

                SettingsFragment.deviceIconImageView.setImageResource(deviceTypeList.get(position).getIconName());

                // Device types 6 to 10 are configured through the relay fields
                if(StringValuesHelper.getInstance().deviceTypeId == 6 ||
                        StringValuesHelper.getInstance().deviceTypeId == 7 ||
                        StringValuesHelper.getInstance().deviceTypeId == 8 ||
                        StringValuesHelper.getInstance().deviceTypeId == 9 ||
                        StringValuesHelper.getInstance().deviceTypeId == 10)
                {
                    // Types 6 to 10 are checked first and win over the device family. For a KNX
                    // device with type 7 this branch runs, and the KNX datapoint fields keep
                    // whatever visibility they had before.
                    SettingsFragment.binding.setVisibility(View.GONE);
                    SettingsFragment.relay.setVisibility(View.VISIBLE);
                    SettingsFragment.relaySwitch.setVisibility(View.VISIBLE);
                    SettingsFragment.address.setVisibility(View.GONE);
                    SettingsFragment.channel.setVisibility(View.GONE);
                    SettingsFragment.caddress.setVisibility(View.GONE);
                    SettingsFragment.cchannel.setVisibility(View.GONE);

                }
                else if(StaticValuesHelper.getInstance().device == StaticValuesHelper.getInstance().DORLELIN_DEVICE)
                {
                    // SmartBridge family with a type outside 6 to 10: only the binding field is
                    // shown.
                    SettingsFragment.binding.setVisibility(View.VISIBLE);
                    SettingsFragment.relay.setVisibility(View.GONE);
                    SettingsFragment.relaySwitch.setVisibility(View.GONE);
                    SettingsFragment.address.setVisibility(View.GONE);
                    SettingsFragment.channel.setVisibility(View.GONE);
                    SettingsFragment.caddress.setVisibility(View.GONE);
                    SettingsFragment.cchannel.setVisibility(View.GONE);

                }
                else if(StaticValuesHelper.getInstance().device == StaticValuesHelper.getInstance().ABUS_DEVICE)
                {
                    // ABUS family: address and channel are shown, and caddress and cchannel are
                    // hidden.
                    SettingsFragment.binding.setVisibility(View.GONE);
                    SettingsFragment.relay.setVisibility(View.GONE);
                    SettingsFragment.relaySwitch.setVisibility(View.GONE);
                    SettingsFragment.address.setVisibility(View.VISIBLE);
                    SettingsFragment.channel.setVisibility(View.VISIBLE);
                    SettingsFragment.caddress.setVisibility(View.GONE);
                    SettingsFragment.cchannel.setVisibility(View.GONE);
                }
                else if(StaticValuesHelper.getInstance().device == StaticValuesHelper.getInstance().KNX_DEVICE)
                {
                    // On KNX type ids 3 and 4 have their own datapoint fields; every other id
                    // gets the plain and feedback datapoints of type 1.
                    if(StringValuesHelper.getInstance().deviceTypeId != 3 && StringValuesHelper.getInstance().deviceTypeId != 4)
                    {
                        // The KNX branch only changes datapoint fields; binding, relay, address
                        // and channel keep their previous visibility. Ids 3 and 4 are excluded
                        // here because the two blocks below set their fields.
                        SettingsFragment.dp.setVisibility(View.VISIBLE);
                        SettingsFragment.feedBackDp.setVisibility(View.VISIBLE);

                        SettingsFragment.stopDp.setVisibility(View.GONE);

                        SettingsFragment.setDp.setVisibility(View.GONE);
                        SettingsFragment.setFeedBackDp.setVisibility(View.GONE);

                        SettingsFragment.hcModeDp.setVisibility(View.GONE);
                        SettingsFragment.hcModeFeedBackDp.setVisibility(View.GONE);

                        SettingsFragment.comfortModeDp.setVisibility(View.GONE);
                        SettingsFragment.comfortModeFeedBackDp.setVisibility(View.GONE);

                        SettingsFragment.nightModeDp.setVisibility(View.GONE);
                        SettingsFragment.nightModeFeedBackDp.setVisibility(View.GONE);

                        SettingsFragment.fanModeDp.setVisibility(View.GONE);
                        SettingsFragment.fanModeFeedBackDp.setVisibility(View.GONE);

                        SettingsFragment.temperatureDp.setVisibility(View.GONE);
                    }

                    if(StringValuesHelper.getInstance().deviceTypeId == 3)
                    {
                        // Type 3 adds the stop datapoint to the plain and feedback datapoints and
                        // hides the rest.
                        SettingsFragment.dp.setVisibility(View.VISIBLE);
                        SettingsFragment.feedBackDp.setVisibility(View.VISIBLE);

                        SettingsFragment.stopDp.setVisibility(View.VISIBLE);

                        SettingsFragment.setDp.setVisibility(View.GONE);
                        SettingsFragment.setFeedBackDp.setVisibility(View.GONE);

                        SettingsFragment.hcModeDp.setVisibility(View.GONE);
                        SettingsFragment.hcModeFeedBackDp.setVisibility(View.GONE);

                        SettingsFragment.comfortModeDp.setVisibility(View.GONE);
                        SettingsFragment.comfortModeFeedBackDp.setVisibility(View.GONE);

                        SettingsFragment.nightModeDp.setVisibility(View.GONE);
                        SettingsFragment.nightModeFeedBackDp.setVisibility(View.GONE);

                        SettingsFragment.fanModeDp.setVisibility(View.GONE);
                        SettingsFragment.fanModeFeedBackDp.setVisibility(View.GONE);

                        SettingsFragment.temperatureDp.setVisibility(View.GONE);
                    }

                    if(StringValuesHelper.getInstance().deviceTypeId == 4)
                    {
                        // Type 4 hides the plain, feedback and stop datapoints and shows the set,
                        // hcMode, comfortMode, nightMode and fanMode pairs plus the temperature
                        // datapoint.
                        SettingsFragment.dp.setVisibility(View.GONE);
                        SettingsFragment.feedBackDp.setVisibility(View.GONE);

                        SettingsFragment.stopDp.setVisibility(View.GONE);

                        SettingsFragment.setDp.setVisibility(View.VISIBLE);
                            SettingsFragment.setFeedBackDp.setVisibility(View.VISIBLE);

                            SettingsFragment.hcModeDp.setVisibility(View.VISIBLE);
                            SettingsFragment.hcModeFeedBackDp.setVisibility(View.VISIBLE);

                            SettingsFragment.comfortModeDp.setVisibility(View.VISIBLE);
                            SettingsFragment.comfortModeFeedBackDp.setVisibility(View.VISIBLE);

                            SettingsFragment.nightModeDp.setVisibility(View.VISIBLE);
                            SettingsFragment.nightModeFeedBackDp.setVisibility(View.VISIBLE);

                            SettingsFragment.fanModeDp.setVisibility(View.VISIBLE);
                            SettingsFragment.fanModeFeedBackDp.setVisibility(View.VISIBLE);

                            SettingsFragment.temperatureDp.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(DeviceTypeRecyclerViewHolders holder, int position)
    {
        // getIconName is used as a drawable resource id and getName as the label; the position
        // comes from the RecyclerView and lies below getItemCount.
        holder.deviceTypeIcon.setImageResource(deviceTypeList.get(position).getIconName());
        holder.deviceTypeName.setText(deviceTypeList.get(position).getName());
    }

    @Override
    public int getItemCount()
    {
        // The count is the size of the supplied list, which the adapter holds without copying, so
        // later changes to it appear only after a notify call.
        return this.deviceTypeList.size();
    }

    /**
     * Closes the given dialog, which must be non-null.
     */
    public void dismissDeviceTypeDialog(Dialog dialog)
    {
        dialog.dismiss();
    }

}
