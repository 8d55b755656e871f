/*
 * Caches the icon and name views of one scene type card and passes a tap on the card to the
 * listener that the adapter supplies, along with this holder's position.
 */
package com.dorlelin.smartbridge.SceneType;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlelin.smartbridge.R;

public class SceneTypeRecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView sceneTypeIcon;
    public TextView sceneTypeName;
    /**
     * The adapter supplies one listener per holder; it must be non-null, since onClick calls it
     * without a check.
     */
    private SceneTypeOnItemClickListener listener;

    public SceneTypeRecyclerViewHolders(final View itemView, SceneTypeOnItemClickListener listener) {
        super(itemView);
        itemView.setOnClickListener(this);
        sceneTypeIcon = (ImageView) itemView.findViewById(R.id.scene_type_icon_image_view);
        sceneTypeName = (TextView) itemView.findViewById(R.id.scene_type_name_text_view);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // getPosition() is NO_POSITION (-1) during removal; such a tap is ignored.
        if (getPosition() != RecyclerView.NO_POSITION)
            listener.onItemClicked(getPosition());
    }
}
