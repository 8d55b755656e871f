/*
 * Adapts a list of Scene objects to rows of a ListView, showing each scene's name and the icon
 * that StringHelper finds for its icon name. Row views are reused when the list passes one back.
 */
package com.dorlelin.smartbridge.Scene;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.R;

import java.util.List;

public class SceneListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Scene> sceneList;

    public SceneListAdapter(Context context, List<Scene> sceneList) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sceneList = sceneList;
    }

    @Override
    public int getCount() {
        return sceneList.size();
    }

    @Override
    public Object getItem(int position) {
        return sceneList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the list position and not the scene's _id. Callers that need the scene
        // must use getItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when there is no view to reuse. Both child views are looked up again
        // on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.scene_list_view_row, null);
        }

        TextView text = (TextView) convertView.findViewById(R.id.row_textview);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.row_imageview);


        Scene scene = sceneList.get(position);

        text.setText(scene.getName());
        // StringHelper maps the icon name to a resource id, which is set on the image view as a
        // drawable resource.
        imageView.setImageResource(StringHelper.getInstance().getSceneIcon(scene.getIconName(), convertView.getContext()));

        return convertView;
    }
}
