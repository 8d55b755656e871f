package com.dorlelin.smartbridge.Device;

/**
 * Click callback of the device cards: gets the tapped card's adapter position.
 */
public interface DeviceOnItemClickListener {
    /**
     * The position indexes the adapter's list, not a database id.
     */
    void onItemClicked(int position);
}
