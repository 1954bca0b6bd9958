/*
 * Copies error and loader card data into the widget's card models field by field, keeping the
 * constructor argument order.
 */
package app.mapper

import com.dortanex.mobile.apps.widget.infocard.model.InfoCardDataModel
import com.dortanex.mobile.apps.widget.infocard.model.LoadingCardDataModel
import cards.AssetGroup
import cards.ErrorCardData

class InfoCardMapper {

    /**
     * Values are passed by position, so their order must match the InfoCardDataModel constructor.
     */
    fun toInfoCardModel(error: ErrorCardData) : InfoCardDataModel {
        return InfoCardDataModel(
            error.analyticsTag,
            error.siteAsset,
            error.imageResId,
            error.titleResId,
            error.contentText,
            error.negativeButtonTitle,
            error.positiveButtonTitle
        )
    }

    /**
     * Copies loaders the same way; the final constructor argument is always null.
     */
    fun toLoadingCardModel(loader: AssetGroup): LoadingCardDataModel {
        return LoadingCardDataModel(
            loader.analyticsTag,
            loader.siteAsset,
            loader.imageResId,
            loader.title,
            loader.content,
            null
        )
    }

}
