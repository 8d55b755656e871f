/*
 * Holds the views of one scene card and starts the scene that is tapped. On a tap it reads the
 * recyclerView mode from the shared StringValuesHelper, reloads the matching scene list from
 * SceneDataSource, takes the scene at this holder's position and passes its id to
 * SceneHelper.startScene.
 */
package com.dorlelin.smartbridge.Scene;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelin.smartbridge.Helper.SceneHelper;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;
import com.dorlelin.smartbridge.R;

import java.util.List;

public class SceneRecyclerViewHolders extends RecyclerView.ViewHolder implements
        View.OnClickListener {

    public ImageView scenePhoto;
    public TextView sceneName;
    public CardView cardView;
    public LinearLayout sceneLayout;
    public Context context;

    public SceneRecyclerViewHolders(View view) {
        super(view);
        view.setOnClickListener(this);
        scenePhoto = (ImageView) view.findViewById(R.id.scene_photo);
        sceneName = (TextView) view.findViewById(R.id.scene_name);
        cardView = (CardView) view.findViewById(R.id.scene_card_view);
        sceneLayout = (LinearLayout) view.findViewById(R.id.scene_layout);
        // Corner-overlap prevention is turned off only on API levels above Lollipop; older devices
        // keep the CardView default.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            cardView.setPreventCornerOverlap(false);
        }
        context = view.getContext();
    }

    @Override
    public void onClick(View v) {

        // The position indexes a freshly loaded list, so that list must have the same order and
        // content as the one the adapter shows; any mode other than "Favorite" or "Scenes" makes
        // the tap do nothing.
        if (StringValuesHelper.getInstance().recyclerView.equals("Favorite")) {
            List<Scene> sceneList = new SceneDataSource(context).getAllFavoriteScenes();
            int sceneId = sceneList.get(getPosition()).getId();
            SceneHelper.getInstance().startScene(context, sceneId);
        }
        if (StringValuesHelper.getInstance().recyclerView.equals("Scenes")) {
            List<Scene> sceneList = new SceneDataSource(context).getAllScenes();
            int sceneId = sceneList.get(getPosition()).getId();
            SceneHelper.getInstance().startScene(context, sceneId);
        }
    }
}
