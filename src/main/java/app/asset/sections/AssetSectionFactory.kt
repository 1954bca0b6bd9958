/*
 * Declares how a nullable list of SiteAppAsset rows is turned into view models, with no shared
 * state and no required call order between methods. Every method takes the list as nullable, so an
 * implementation must decide what to return for null or empty input. Results come in three kinds:
 * most methods give an ErrorCardData, the date section gives an AssetSummary, and the phone,
 * group, footer, subsection and field-set builders give an AssetGroup.
 */
package app.asset.sections

import cards.AssetGroup
import app.asset.models.AssetSummary
import cards.ErrorCardData
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset

/**
 * Builds section models from site app assets, one method per section type.
 */
interface AssetSectionFactory {
    fun buildHeaderSection(assets: List<SiteAppAsset>?): ErrorCardData
    fun buildTitleSection(assets: List<SiteAppAsset>?): ErrorCardData
    /**
     * The only builder that returns an AssetSummary rather than a card or a group.
     */
    fun buildDateSection(assets: List<SiteAppAsset>?): AssetSummary
    fun buildEmailSection(assets: List<SiteAppAsset>?): ErrorCardData
    fun buildPickerSection(assets: List<SiteAppAsset>?): ErrorCardData
    fun buildPaymentSection(assets: List<SiteAppAsset>?): ErrorCardData
    fun buildAddressTypeSection(assets: List<SiteAppAsset>?): ErrorCardData
    fun buildLabelSection(assets: List<SiteAppAsset>?): ErrorCardData
    fun buildTextSection(assets: List<SiteAppAsset>?): ErrorCardData
    fun buildCountrySection(assets: List<SiteAppAsset>?): ErrorCardData
    fun buildAddressSection(assets: List<SiteAppAsset>?): ErrorCardData
    fun buildDividerSection(assets: List<SiteAppAsset>?): ErrorCardData

    fun buildPhoneSection(assets: List<SiteAppAsset>?): AssetGroup
    fun buildGroupSection(assets: List<SiteAppAsset>?): AssetGroup
    fun buildFooterSection(assets: List<SiteAppAsset>?): AssetGroup
    fun buildNoteSection(assets: List<SiteAppAsset>?): ErrorCardData
    fun buildSubsectionGroup(assets: List<SiteAppAsset>?): AssetGroup

    fun buildCheckboxSection(assets: List<SiteAppAsset>?): ErrorCardData
    fun buildLinkSection(assets: List<SiteAppAsset>?): ErrorCardData
    fun buildSpacerSection(assets: List<SiteAppAsset>?): ErrorCardData
    fun buildFieldSetSection(assets: List<SiteAppAsset>?): AssetGroup
}
