package com.dorlelin.smartbridge.SceneType;

/**
 * Click callback of the scene type grid: gets the tapped row's adapter position.
 */
public interface SceneTypeOnItemClickListener {
    /**
     * The position indexes the grid adapter's list and means nothing outside it.
     */
    void onItemClicked(int position);
}
