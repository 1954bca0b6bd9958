package app.tellano.viewmodel

import androidx.lifecycle.LiveData
import app.datamodel.RoomKeyDataModel
import app.infocard.InfoCardState
import app.ui.util.SingleLiveEvent
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset

/**
 * Room key contract where profileState and canSave hold state while messages, busy and info
 * updates arrive as one-shot events.
 */
interface RoomKeyContract {
    val profileState: LiveData<RoomKeyDataModel>
    val siteAsset: SingleLiveEvent<SiteAsset>
    val messageEvents: SingleLiveEvent<String>
    val busyState: SingleLiveEvent<Boolean>
    val infoState: SingleLiveEvent<InfoCardState>

    val canSave: LiveData<Boolean>
    /**
     * Nullable, so callers must handle having no title.
     */
    val currentTitle: String?
    fun onCancel()
    fun onSave()
    fun onDelete()
    fun onAddKey()
    fun runLocked(block: () -> Unit)
    fun setBusy(busy: Boolean)
    fun updateField(value: String, enabled: Boolean)
    fun updateState(enabled: Boolean, visible: Boolean)
    fun isEditing(): Boolean
}
