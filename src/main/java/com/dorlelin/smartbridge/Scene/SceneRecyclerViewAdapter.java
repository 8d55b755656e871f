/*
 * Binds a list of Scene objects into card views for a RecyclerView, showing each scene's icon and
 * name. Each bind sizes the card's inner layout from a screen width held in the shared
 * StringValuesHelper singleton, so that value must be set before any card is bound.
 */
package com.dorlelin.smartbridge.Scene;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;
import com.dorlelin.smartbridge.R;

import java.util.List;

public class SceneRecyclerViewAdapter extends RecyclerView.Adapter<SceneRecyclerViewHolders> {
    private List<Scene> sceneList;
    Context context;

    public SceneRecyclerViewAdapter(Context context, List<Scene> itemList) {
        this.sceneList = itemList;
        this.context = context;
    }

    @Override
    public SceneRecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_card_view_list, null);
        SceneRecyclerViewHolders sceneCardViewHolder = new SceneRecyclerViewHolders(layoutView);
        return sceneCardViewHolder;
    }

    /**
     * Converts dp to pixels with the system display density and truncates the result; e.g. 8 dp at
     * density 2.75 gives 22.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public void onBindViewHolder(SceneRecyclerViewHolders holder, int position) {
        holder.scenePhoto.setImageResource(StringHelper.getInstance().getSceneIcon(sceneList.get(position).getIconName(), context));
        holder.sceneName.setText(sceneList.get(position).getName());

        // The width is the shared screen width minus the left margin, scaled by 28/62 with the
        // multiply done first so integer division loses less; e.g. 1080 minus 40 gives 1040, and
        // 1040*28/62 gives 469.
        ViewGroup.LayoutParams params = holder.sceneLayout.getLayoutParams();
        int width = StringValuesHelper.getInstance().screenWidth;
        int marginLeft = context.getResources().getDimensionPixelSize(R.dimen.layout_margin_left);
        width =  width - marginLeft;
        params.width = width*28/62;
        holder.sceneLayout.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return this.sceneList.size();
    }
}
