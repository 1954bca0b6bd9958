/*
 * A room that can be assigned to a reservation, with its id and housekeeping state.
 */
package com.dortanex.zdk;

public interface Room {
    String getRoomId();

    RoomState getRoomState();
}
