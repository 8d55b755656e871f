package com.dorlelin.smartbridge.Room;

/**
 * Click callback of the room cards: gets the tapped room's name and id as the card shows them.
 */
public interface OnItemClickListener {
    /**
     * Both values come from the tapped card; the receiver does not get the Room object itself.
     */
    void onItemClicked(String name, int id);
}
