/*
 * Orders messages by creation date, earliest first; a null message throws NullPointerException.
 */
package com.dortanex.mobile.apps.messagelayer

import rs.rbt.aliceapi.models.guest.messaging.Message

internal class MessageDateComparator: Comparator<Message> {
	override fun compare(p0: Message?, p1: Message?): Int {
		return compareValues(p0!!.dateCreated, p1!!.dateCreated)
	}
}
