/*
 * One fixed door whose title matches the demo reservation's room id.
 */
package demo

import com.dortanex.zdk.Door

class DemoDoor : Door {

    override fun getTitle(): String = "101"

    override fun getZuid(): String = "demodoorzuid"
}
