/*
 * Binds Room entries to card views, capitalising each word of the name and writing the id as text.
 * A tap on a card builds a RoomsFragment whose arguments hold "roomName" and "roomId", then asks
 * the hosting HomeActivity to show it in R.id.room_menu_fragment.
 */
package com.dorlelin.smartbridge.Room;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlelin.smartbridge.Fragment.RoomsFragment;
import com.dorlelin.smartbridge.HomeActivity;
import com.dorlelin.smartbridge.R;

import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

public class RoomRecyclerViewAdapter extends RecyclerView.Adapter<RoomRecyclerViewHolders>  {

    private List<Room> roomList;
    private Context context;
    /**
     * Rebuilt on each card tap. It holds the arguments of the most recently opened RoomsFragment.
     */
    public Bundle mBundle;
    public RoomsFragment roomsFragment;

    public RoomRecyclerViewAdapter(Context context, List<Room> roomList) {
        this.roomList = roomList;
        this.context = context;
    }

    @Override
    public RoomRecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {

        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_card_view_list, null);
        // The holder reads the name and id back from its own text views, so the values passed here
        // are what onBindViewHolder last wrote.
        RoomRecyclerViewHolders rcv = new RoomRecyclerViewHolders(layoutView, new OnItemClickListener(){
            @Override
            public void onItemClicked(String name, int id){

                roomsFragment = new RoomsFragment();
                mBundle = new Bundle();
                mBundle.putString("roomName", name);
                mBundle.putInt("roomId", id);
                roomsFragment.setArguments(mBundle);
                switchContent(R.id.room_menu_fragment, roomsFragment);
            }
        });
        return rcv;
    }


    @Override
    public void onBindViewHolder(RoomRecyclerViewHolders holder, int position) {
        // WordUtils.capitalize turns "living room" into "Living Room". The id is written as text
        // so the click handler can parse it back.
        holder.roomName.setText(WordUtils.capitalize(roomList.get(position).getName()));
        holder.roomId.setText(String.valueOf(roomList.get(position).getId()));
    }

    @Override
    public int getItemCount() {
        return this.roomList.size();
    }

    /**
     * Does nothing when context is null or is not a HomeActivity, so the tap then opens nothing.
     */
    public void switchContent(int id, Fragment fragment) {
        if (context == null)
            return;
        if (context instanceof HomeActivity) {
            HomeActivity HomeActivity = (HomeActivity) context;
            HomeActivity.switchContent(id, fragment);
        }
    }
}
