/*
 * Pauses unlocking on the fragment's view model whenever invoked, with no checks.
 */
package com.dortanex.mobile.apps.tellano.view

class RoomKeyStopAction(private val fragment: RoomKeyFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.pauseUnlocking()
    }
}
