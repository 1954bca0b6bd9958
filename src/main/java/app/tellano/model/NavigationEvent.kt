package app.tellano.model

import com.dortanex.mobile.apps.widget.infocard.model.RefreshCardDataModel

/**
 * Shows the refresh card of a pending manual check-in, or dismisses it once the check-in is done.
 */
class NavigationEvent(val isDismiss: Boolean, val model: RefreshCardDataModel)
