/*
 * Holds the name and id text views of one room card. The whole card is its click target, and a
 * click reports the shown name and the parsed id to the listener given at construction.
 */
package com.dorlelin.smartbridge.Room;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorlelin.smartbridge.R;

public class RoomRecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView roomName;
    public TextView roomId;
    private OnItemClickListener listener;

    public RoomRecyclerViewHolders(View itemView, OnItemClickListener listener) {
        super(itemView);
        itemView.setOnClickListener(this);
        roomName = (TextView) itemView.findViewById(R.id.room_name);
        roomId = (TextView) itemView.findViewById(R.id.room_id);
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The id comes from the roomId text, so it must already hold a decimal number from
        // binding. Empty or non-numeric text makes parseInt throw NumberFormatException.
        listener.onItemClicked(roomName.getText().toString(), Integer.parseInt(roomId.getText().toString()));
    }
}
