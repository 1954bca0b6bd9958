package app.infocard

import com.dortanex.mobile.apps.widget.infocard.model.LoadingCardDataModel

/**
 * Pairs a tag string with loading card data; only cardData is stored.
 */
class LoadingCardModel(
    hashTag: String,
    val cardData: LoadingCardDataModel
)
