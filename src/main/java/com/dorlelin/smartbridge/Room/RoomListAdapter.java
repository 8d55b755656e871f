package com.dorlelin.smartbridge.Room;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlelin.smartbridge.R;

import java.util.List;

/**
 * Backs the room_list_view ListViews with the caller's list, one name per row. The list is
 * referenced, not copied, so outside changes show up on the next redraw.
 */
public class RoomListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Room> roomList;

    public RoomListAdapter(Context context, List<Room> roomList) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.roomList = roomList;
    }

    @Override
    public int getCount() {
        // The list must not be null. An empty list shows no rows.
        return roomList.size();
    }

    @Override
    public Object getItem(int position) {
        return roomList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the row position, not the room's _id. Use getItem(position) and getId() for the
        // database id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the scene row; a room has no icon, so the row's image stays hidden.
        if (convertView == null) {
            // Inflated with no parent, so the root layout params of the row layout are not
            // applied. Recycled rows skip this and keep their views.
            convertView = inflater.inflate(R.layout.scene_list_view_row, null);
        }

        TextView text = (TextView) convertView.findViewById(R.id.row_textview);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.row_imageview);

        Room room = roomList.get(position);

        text.setText(room.getName());
        imageView.setVisibility(View.GONE);

        return convertView;
    }
}
