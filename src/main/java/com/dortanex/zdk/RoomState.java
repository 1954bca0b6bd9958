/*
 * Housekeeping state of a room, returned by fetchRoomState and by Room.getRoomState.
 */
package com.dortanex.zdk;

public enum RoomState {
    DIRTY,
    CLEAN,
    INSPECTED,
    UNKNOWN
}
