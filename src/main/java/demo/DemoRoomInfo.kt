/*
 * Fixed text and imagery describing a double room, returned as the demo reservation's room info;
 * each getter returns a constant.
 */
package demo

import com.dortanex.zdk.Amenity
import com.dortanex.zdk.RoomInfo

class DemoRoomInfo : RoomInfo {

    /**
     * An empty array rather than null, so iteration needs no null check.
     */
    override fun getAmenities(): Array<Amenity> = arrayOf()

    override fun getHeaderImageUri(): String? = "https://rsc.demo-hotel.example/portal20/uploads/51d1ca4c9ae9f9d610e05b73382aaaa7.jpg"

    override fun getSubTitle(): String? = ""

    override fun getText(): String? = "It sleeps two in a double-size bed. Some rooms offer additional bedding for two with a queen-size extendable sofa bed. All rooms feature signature wallpapering and views of the city streets. The open bathroom has a rain shower. Rooms are located on all seven floors with elevator access."

    override fun getTitle(): String? = "Double room"
}
