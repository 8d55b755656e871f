/*
 * Shows the scenes in a horizontally scrolling grid and lets the user pick a location from a
 * dialog. Like the room menu, it keeps its view, context and data sources in static fields.
 * onCreateView sets them, shows the name of the default location and makes that label open the
 * location list. onStart then calls the static sceneGridViewLayout to reload all scenes into a new
 * adapter. A selection in the location list is handled by SceneLocationListClickHandler.
 */
package com.dorlelin.smartbridge.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlelin.smartbridge.Helper.StaticValuesHelper;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;
import com.dorlelin.smartbridge.Location.Location;
import com.dorlelin.smartbridge.Location.LocationDataSource;
import com.dorlelin.smartbridge.Location.LocationListAdapter;
import com.dorlelin.smartbridge.Location.SceneLocationListClickHandler;
import com.dorlelin.smartbridge.R;
import com.dorlelin.smartbridge.Scene.Scene;
import com.dorlelin.smartbridge.Scene.SceneDataSource;
import com.dorlelin.smartbridge.Scene.SceneRecyclerViewAdapter;

import java.util.List;

public class ScenesFragment extends Fragment
{
    /**
     * Set in onCreateView and read by the static sceneGridViewLayout and the label's click
     * handler.
     */
    public static View rootView;

    public static Context context;

    public static SceneDataSource sceneDataSource;

    public static LocationDataSource locationDataSource;

    public static TextView locationTextView;

    public static Dialog locationDialog;

    public static ImageView wallpaper;

    private static GridLayoutManager sceneLayout;


    public ScenesFragment(){}

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) //Called between onCreate(Bundle) and onActivityCreated(Bundle).
    {


       rootView = inflater.inflate(R.layout.fragment_scenes,container,false);

       context = getContext();

        wallpaper = (ImageView)rootView.findViewById(R.id.wallpaper);
        wallpaper.setImageBitmap(StringValuesHelper.getInstance().wallpaper);

       locationDataSource = new LocationDataSource(rootView.getContext());
       sceneDataSource = new SceneDataSource(context);

        locationTextView = (TextView)rootView.findViewById(R.id.location_text_view);

        // The default location id is stored as text and parsed, so a non-numeric value throws
        // NumberFormatException. The lookup returns a list, and the name of the first match is
        // shown.
        List<Location> defaultLocationList = locationDataSource.getLocationId(Integer.parseInt(StringHelper.getInstance().getDefault(getContext(),"locationId")));

        locationTextView.setText(defaultLocationList.get(0).getName());

        locationTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The layout and the dialog both come from the shared dialog factory in
                // StaticValuesHelper, and the dialog is kept in the public static locationDialog
                // field, where code outside this class can reach it.
                View layout = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(rootView.getContext(),rootView,inflater,R.layout.locations_list_dialog);
                locationDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                // A transparent window background lets the dialog layout's own shape show in place
                // of the default frame.
                locationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                ListView locationListView = (ListView)layout.findViewById(R.id.location_list_view);

                // Every location is listed and read fresh on each tap of the label.
                List<Location> locations = locationDataSource.getAllLocations();

                locationListView.setAdapter(new LocationListAdapter(locationDialog.getContext(),locations));
                locationListView.setOnItemClickListener(new SceneLocationListClickHandler());

            }
        });


       return rootView;
    }

    @Override
    public void onStart() //Called before onResume
    {
        super.onStart();
        Log.e("Scenes", "onStart of Fragment");

        sceneGridViewLayout();
    }

    public static void sceneGridViewLayout()
    {
        List<Scene> scenes = sceneDataSource.getAllScenes();

        // With HORIZONTAL orientation, the span count from scene_column sets the number of rows
        // and the grid scrolls sideways; false keeps the normal, not reversed, item order.
        sceneLayout = new GridLayoutManager(rootView.getContext(), context.getResources().getInteger(R.integer.scene_column), GridLayoutManager.HORIZONTAL, false);

        RecyclerView rvScene = (RecyclerView) rootView.findViewById(R.id.scene_recycler_view);

        rvScene.setHasFixedSize(true);

        // Keeps up to 100 scrolled-off scene views that can be shown again without rebinding.
        rvScene.setItemViewCacheSize(100);

        rvScene.setDrawingCacheEnabled(true);

        rvScene.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        rvScene.setLayoutManager(sceneLayout);

        // The flag becomes true on the first layout after it was last cleared in onDestroyView.
        if (StaticValuesHelper.getInstance().sceneFragmentAddDecoration == false)
        {
            StaticValuesHelper.getInstance().sceneFragmentAddDecoration = true;
        }

        // Stores the tag "Scenes" in the shared StringValuesHelper field before the adapter is
        // built.
        StringValuesHelper.getInstance().recyclerView = "Scenes";

        // A new adapter is built on each call, so scenes changed since the last call appear after
        // the next onStart.
        SceneRecyclerViewAdapter sceneRecyclerViewAdapter = new SceneRecyclerViewAdapter(rootView.getContext(),scenes);
        rvScene.setAdapter(sceneRecyclerViewAdapter);

    }

    @Override
    public void onDestroyView()
    {
        Log.e("Scenes", "onDestroyView of Fragment");
        // This is the only place in this class that clears the flag, so after the view is
        // recreated the next layout sees false again.
        StaticValuesHelper.getInstance().sceneFragmentAddDecoration = false;
        super.onDestroyView();
    }

    @Override
    public void onResume()
    {
        Log.e("Scenes", "onResume of Fragment");
        super.onResume();
    }

    @Override
    public void onPause()
    {
        Log.e("Scenes", "OnPause of Fragment");
        super.onPause();
    }

    @Override
    public void onStop()
    {
        Log.e("Scenes", "onStop of Fragment");
        super.onStop();
    }
}
