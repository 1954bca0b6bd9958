/*
 * Bound function reference whose metadata names resolveLoaderState; invoking it passes a loading
 * card model to the receiver's showLoadingCard.
 */
package app.reservation.handlers

import app.infocard.LoadingCardModel
import com.dortanex.mobile.apps.fendedor.coordinator.FendeDorActivity
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference

class ResolveLoaderStateReference(receiver: Any?) :
        FunctionReference(1, receiver, FendeDorActivity::class.java, "resolveLoaderState", "resolveLoaderState(Lcom/dortanex/mobile/apps/base/LoaderDataModel;)V", 0),
        Function1<LoadingCardModel, Any?> {

    /**
     * The receiver must be a FendeDorActivity, or the cast throws ClassCastException.
     */
    override fun invoke(p1: LoadingCardModel) {
        (receiver as FendeDorActivity).showLoadingCard(p1)
    }
}
