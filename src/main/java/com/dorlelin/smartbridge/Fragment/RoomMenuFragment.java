/*
 * Shows the rooms as a grid in a fragment whose view, context and data sources are kept in static
 * fields. onCreateView inflates the layout, sets the wallpaper bitmap from StringValuesHelper,
 * clears the shared decoration flag and opens the location and room data sources. onStart then
 * calls the static roomGridViewLayout, which reloads every room and installs a new grid and
 * adapter. Because roomGridViewLayout reads the static fields, it can only run after onCreateView
 * has set them.
 */
package com.dorlelin.smartbridge.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlelin.smartbridge.Helper.StaticValuesHelper;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;
import com.dorlelin.smartbridge.Location.LocationDataSource;
import com.dorlelin.smartbridge.R;
import com.dorlelin.smartbridge.Room.Room;
import com.dorlelin.smartbridge.Room.RoomDataSource;
import com.dorlelin.smartbridge.Room.RoomRecyclerViewAdapter;

import java.util.List;

public class RoomMenuFragment extends Fragment
{
    /**
     * Set in onCreateView and read by the static roomGridViewLayout; it holds the most recently
     * created view.
     */
    public static View rootView;

    public static RoomDataSource roomDataSource;

    public static LocationDataSource locationDataSource;

    public static TextView locationTextView;

    public static Dialog locationDialog;

    public static Context context;

    public static ImageView wallpaper;

    private static GridLayoutManager roomLayout;

    public RoomMenuFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) //Called between onCreate(Bundle) and onActivityCreated(Bundle).
    {
        rootView = inflater.inflate(R.layout.fragment_room_menu,container,false);

        context = getContext();

        wallpaper = (ImageView)rootView.findViewById(R.id.wallpaper);
        wallpaper.setImageBitmap(StringValuesHelper.getInstance().wallpaper);

        StaticValuesHelper.getInstance().roomMenuFragmentAddDecoration = false;

        locationDataSource = new LocationDataSource(rootView.getContext());
        roomDataSource = new RoomDataSource(rootView.getContext());

       return rootView;
    }

    @Override
    public void onStart() //Called before onResume
    {
        super.onStart();
        Log.e("RoomMenu", "onStart of Fragment");

        roomGridViewLayout();
    }

    public static void roomGridViewLayout()
    {
        List<Room> rooms = roomDataSource.getAllRooms();

        // The column count comes from the room_column integer resource, so it can differ between
        // resource configurations.
        roomLayout = new GridLayoutManager(rootView.getContext(), context.getResources().getInteger(R.integer.room_column));
        RecyclerView rvRoom = (RecyclerView) rootView.findViewById(R.id.room_recycler_view);

        rvRoom.setHasFixedSize(true);

        // Keeps up to 100 scrolled-off room views that can be shown again without rebinding.
        rvRoom.setItemViewCacheSize(100);


        rvRoom.setDrawingCacheEnabled(true);

        rvRoom.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        rvRoom.setLayoutManager(roomLayout);

        // The flag becomes true on the first layout after the view is created; onCreateView and
        // onDestroyView reset it to false.
        if (StaticValuesHelper.getInstance().roomMenuFragmentAddDecoration == false)
        {
            StaticValuesHelper.getInstance().roomMenuFragmentAddDecoration = true;
        }

        // A new adapter is built on each call, so rooms added or removed since the last call
        // appear after the next onStart.
        RoomRecyclerViewAdapter roomRecyclerViewAdapter = new RoomRecyclerViewAdapter(rootView.getContext(),rooms);
        rvRoom.setAdapter(roomRecyclerViewAdapter);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        StaticValuesHelper.getInstance().roomMenuFragmentAddDecoration = false;
        Log.d("RoomMenu", "Fragment.onDestroyView() has been called.");
    }

    @Override
    public void onResume()
    {
        Log.e("RoomMenu", "onResume of Fragment");
        super.onResume();
    }

    @Override
    public void onPause()
    {
        Log.e("RoomMenu", "OnPause of Fragment");
        super.onPause();
    }

    @Override
    public void onStop()
    {
        Log.e("RoomMenu", "onStop of Fragment");
        super.onStop();
    }
}
