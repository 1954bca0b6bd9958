/*
 * One fixed remote image address serves as both the full image and the thumbnail.
 */
package demo

import com.dortanex.zdk.ResourceInfo

class DemoResourceInfo : ResourceInfo {

    override fun getIconUri(): String? = TODO("Not yet implemented")

    override fun getImageUri(): String? = "https://picsum.photos/seed/picsum/200/300"

    override fun getThumbnailUri(): String? = "https://picsum.photos/seed/picsum/200/300"
}
