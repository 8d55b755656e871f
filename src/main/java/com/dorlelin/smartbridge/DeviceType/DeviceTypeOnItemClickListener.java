package com.dorlelin.smartbridge.DeviceType;

/**
 * Click callback of the device type grid: gets the tapped row's adapter position.
 */
public interface DeviceTypeOnItemClickListener {
    void onItemClicked(int position);
}
