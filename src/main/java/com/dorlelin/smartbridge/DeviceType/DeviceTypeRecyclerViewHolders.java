/*
 * Holds the icon and name views of one device type card and forwards taps on the whole card to the
 * listener it was built with, passing the card's position.
 */
package com.dorlelin.smartbridge.DeviceType;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlelin.smartbridge.R;

public class DeviceTypeRecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener
{
    public ImageView deviceTypeIcon;
    public TextView deviceTypeName;
    private DeviceTypeOnItemClickListener listener;

    public DeviceTypeRecyclerViewHolders(View itemView, DeviceTypeOnItemClickListener listener)
    {
        super(itemView);
        // The holder itself is the click listener for the whole card, so a tap anywhere on it
        // reaches onClick.
        itemView.setOnClickListener(this);

        deviceTypeIcon = (ImageView)itemView.findViewById(R.id.device_type_icon_image_view);
        deviceTypeName = (TextView)itemView.findViewById(R.id.device_type_name_text_view);

        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // getPosition() is NO_POSITION (-1) while the adapter is updating; such a tap is ignored.
        if (getPosition() != RecyclerView.NO_POSITION)
            listener.onItemClicked(getPosition());
    }

}
