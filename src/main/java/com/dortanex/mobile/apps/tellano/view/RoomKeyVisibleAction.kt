/*
 * Resumes unlocking on the fragment's view model only while the fragment's userVisibleHint is
 * true.
 */
package com.dortanex.mobile.apps.tellano.view

class RoomKeyVisibleAction(private val fragment: RoomKeyFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.userVisibleHint) {
            fragment.viewModel.resumeUnlocking()
        }
    }
}
