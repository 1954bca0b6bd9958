package app.infocard

import com.dortanex.mobile.apps.widget.infocard.model.InfoCardDataModel

/**
 * An info card to show, with what its confirm and cancel buttons run.
 */
class InfoCardState(
    val model: InfoCardDataModel,
    val confirmCallback: (() -> Unit)? = null,
    val cancelCallback: (() -> Unit)? = null
)
