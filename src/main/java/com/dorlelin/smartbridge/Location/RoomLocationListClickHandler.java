/*
 * Switches the room menu to a tapped saved location once the server accepts its password. The tap
 * keeps the fragment and location in fields, registers a receiver for the reply, sets the server
 * credentials and broadcasts a request. A confirming reply updates the location label, stores the
 * location id, clears the favourite device lists, disconnects and rebuilds the room grid; a
 * refusal shows a toast.
 */
package com.dorlelin.smartbridge.Location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dorlelin.smartbridge.BroadcastService.DorlelinBroadcastService.BroadcastService;
import com.dorlelin.smartbridge.BroadcastService.server;
import com.dorlelin.smartbridge.Fragment.RoomMenuFragment;
import com.dorlelin.smartbridge.Helper.StringHelper;

public class RoomLocationListClickHandler implements AdapterView.OnItemClickListener {
      RoomMenuFragment roomMenuFragment;
      Location location;
    private OkPass okpass;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

          // A new RoomMenuFragment is made on every tap and kept in the field, and the reply
          // handler reads through that same object.
          roomMenuFragment = new RoomMenuFragment();
          location = roomMenuFragment.locationDataSource.getAllLocations().get(position);

        // Registered before the request is broadcast so the reply is not missed; while a receiver
        // is pending, further taps reuse it but overwrite location, so the latest tap wins.
        Registerokpass(view.getContext());
        server.setnewPassword(location.getPassword());
        // parseInt throws on a non-numeric or empty server id.
        server.setMyId(Integer.parseInt(location.getServerId()));

        Intent intent = new Intent("com.dorlelin.server");
        view.getContext().sendBroadcast(intent);

    }

    public void Registerokpass(Context context){
        if(okpass==null) {
            okpass = new OkPass();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.dorlelin.server.OKPASS");
            context.registerReceiver(okpass, intentFilter);
        }
    }

    private void UnRegisterokpass(Context context){
        if (okpass!=null){
            context.unregisterReceiver(okpass);
            okpass=null;
        }
    }

    private class OkPass extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            Boolean  confirm=intent.getBooleanExtra("CONFIRM",false);
            if (confirm==true) {
                // Unregistered on both outcomes, so the next tap registers afresh.
                UnRegisterokpass(context);

             roomMenuFragment.locationTextView.setText(location.getName());

                StringHelper.getInstance().setDefault(context,"locationId",String.valueOf(location.getId()));

                StringHelper.getInstance().favoriteDeviceCardList.clear();
                StringHelper.getInstance().favoriteDeviceCardIdList.clear();

                // Errors from disconnecting are ignored so the grid rebuild and dismissal still
                // happen.
                try{
                    BroadcastService.getInstance().disconnection(context);
                }
                catch (Exception e){};


                roomMenuFragment.roomGridViewLayout();


                roomMenuFragment.locationDialog.dismiss();

            }else {
                UnRegisterokpass(context);
                Toast.makeText(context,"Password is uncorrect", Toast.LENGTH_LONG).show();
            }

        }}
}
