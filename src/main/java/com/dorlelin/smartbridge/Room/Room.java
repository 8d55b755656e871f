package com.dorlelin.smartbridge.Room;

/**
 * One row of the room table: the _id and the name.
 */
public class Room {

    /**
     * Stays 0 until setId is called, because the name constructor never assigns it; the database
     * gives the id when the room is inserted.
     */
    private int id;
    private String name;

    /**
     * Used by the data source when reading rows, which then fills the fields through the setters.
     */
    public Room() {

    }

    /**
     * Leaves id at 0. The tests read the id back after adding, through getAllRooms.
     */
    public Room(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
