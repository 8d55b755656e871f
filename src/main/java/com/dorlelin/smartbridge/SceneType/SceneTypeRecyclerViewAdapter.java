/*
 * Shows the available scene types in a picker dialog's list and applies the one that is tapped.
 * Each holder gets its own click listener. A tap dismisses SettingsFragment's static scene type
 * dialog, stores the chosen drawable name in the StringValuesHelper singleton and shows the icon
 * on SettingsFragment's static image view.
 */
package com.dorlelin.smartbridge.SceneType;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlelin.smartbridge.Fragment.SettingsFragment;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;
import com.dorlelin.smartbridge.R;

import java.util.List;

public class SceneTypeRecyclerViewAdapter extends RecyclerView.Adapter<SceneTypeRecyclerViewHolders> {
    private List<SceneType> sceneTypeList;

    public SceneTypeRecyclerViewAdapter(Context context, List<SceneType> sceneTypeList) {
        this.sceneTypeList = sceneTypeList;
    }

    @Override

    public SceneTypeRecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_type_card_view_list,
                null);
        SceneTypeRecyclerViewHolders rcv = new SceneTypeRecyclerViewHolders(layoutView, new SceneTypeOnItemClickListener() {

            @Override
            public void onItemClicked(final int position) {
                // The list is rebuilt from StringHelper instead of being read from the adapter, so
                // its order must match sceneTypeList for the position to pick the right type.
                List<SceneType> sceneTypeList = StringHelper.getAllSceneTypeList(layoutView.getContext());

                dismissSceneTypeDialog(SettingsFragment.sceneTypeDialog);
                StringValuesHelper.getInstance().sceneTypeIconName = sceneTypeList.get(position).getDrawableName();
                SettingsFragment.sceneIconImageView.setImageResource(sceneTypeList.get(position).getIconName());

            }

        });
        return rcv;
    }

    @Override
    public void onBindViewHolder(SceneTypeRecyclerViewHolders holder, int position) {
        holder.sceneTypeIcon.setImageResource(sceneTypeList.get(position).getIconName());
        holder.sceneTypeName.setText(sceneTypeList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return this.sceneTypeList.size();
    }

    /**
     * Throws NullPointerException if dialog is null, so callers must pass a dialog that exists.
     */
    public void dismissSceneTypeDialog(Dialog dialog) {
        dialog.dismiss();
    }
}
