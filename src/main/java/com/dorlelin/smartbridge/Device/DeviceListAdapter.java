/*
 * Feeds a ListView from a List<Device>, one inflated row per device. Each row shows the name, an
 * icon that StringHelper resolves from the device's icon name and type list, and a badge for KNX
 * or ABUS devices. Row views are recycled, so every per-row property, including badge visibility,
 * is set on each call.
 */
package com.dorlelin.smartbridge.Device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlelin.smartbridge.Helper.StaticValuesHelper;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.R;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The caller's list is kept by reference. If it changes, the adapter must be told through
     * notifyDataSetChanged, or getCount and getView will disagree with what is shown.
     */
    private List<Device> deviceList;

    public DeviceListAdapter(Context context, List<Device> deviceList) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.deviceList = deviceList;
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is reordered or
        // items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The row is inflated without a parent, so layout params on the row layout's root element
        // are not applied.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.device_list_view_row, null);
        }

        TextView name_textview = (TextView) convertView.findViewById(R.id.row_textview);
        ImageView control_img = (ImageView) convertView.findViewById(R.id.row_imageview);
        ImageView knx_img = (ImageView) convertView.findViewById(R.id.knx_image_view);

        Device device = deviceList.get(position);

        name_textview.setText(device.getName());
        // The icon is chosen from the device's icon name within the type list for that device's
        // protocol, both resolved by StringHelper.
        control_img.setImageResource(StringHelper.getInstance().getIcon(device.getIconName(),convertView.getContext(),StringHelper.getInstance().getDeviceTypeList(device,convertView.getContext())));
        // KNX and ABUS show their protocol badge; any other type hides it, so a recycled row
        // never keeps the previous row's badge.
        if(device.getType()!=StaticValuesHelper.getInstance().KNX_DEVICE && device.getType()!=StaticValuesHelper.getInstance().ABUS_DEVICE){
            knx_img.setVisibility(View.INVISIBLE);
        }
        // Because these checks compare the same int, at most one of these two branches runs for a
        // given device.
        if(device.getType()==StaticValuesHelper.getInstance().KNX_DEVICE){
            knx_img.setImageResource(R.drawable.knx);
            knx_img.setVisibility(View.VISIBLE);
        }
        if(device.getType()==StaticValuesHelper.getInstance().ABUS_DEVICE){
            knx_img.setImageResource(R.drawable.abus);
            knx_img.setVisibility(View.VISIBLE);

        }

        return convertView;
    }
}
