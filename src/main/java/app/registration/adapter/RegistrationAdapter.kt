/*
 * Drives a RecyclerView form whose rows are the questions of registrationModel.guestInfoDataModel,
 * so a row's adapter position is its index in that list. Each question's type string selects a
 * view type, which selects the holder and layout binding. Binding gives each holder two callbacks.
 * One reacts to an edited answer by updating the questions that share its useDataList. The other
 * copies answers in from the main guest models and rebinds every row.
 */
package app.registration.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ButtonTextBinding
import app.binding.CountryInputBinding
import app.binding.PaymentButtonBinding
import app.binding.SpinnerPairBinding
import app.binding.TabBinding
import app.binding.TextInputItemBinding
import app.binding.TwoTextBinding
import app.binding.TwoTextViewBinding
import app.forms.fields.BaseViewHolder
import app.forms.fields.ButtonFieldHolder
import app.forms.fields.ButtonViewHolder
import app.forms.fields.CountryFieldHolder
import app.forms.fields.DatePickerViewHolder
import app.forms.fields.DropdownFieldHolder
import app.forms.fields.TextFieldHolder
import app.forms.fields.TextItemViewHolder
import booking.models.InfoQuestionDataModel
import booking.models.RegistrationModel

class RegistrationAdapter(
    val registrationModel: RegistrationModel,
    val onDataChanged: (() -> Unit)?
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Refreshes the first question whose answer is not valid
     */
    fun notifyFirstIncompleteItem() {
        // Walks the questions in list order, refreshes only the first one whose answer format
        // fails, and stops there; if every answer is valid, nothing is notified.
        for ((index, question) in registrationModel.guestInfoDataModel.questions.withIndex()) {
            if (!question.isAnswerFormatValid()) {
                notifyItemChanged(index)
                return
            }
        }
    }

    override fun getItemCount(): Int {
        return registrationModel.guestInfoDataModel.questions.size
    }

    /**
     * Both TITLE and any unrecognised type string map to 0, so an unknown question is drawn with
     * the TITLE holder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (registrationModel.guestInfoDataModel.questions[position].type) {
            "TITLE" -> 0
            "TEXT" -> 1
            "PHONE" -> 2
            "EMAIL" -> 3
            "ADDRESS_TYPE" -> 4
            "DATE" -> 5
            "PAYMENT" -> 6
            "PICKER" -> 7
            "HEADER" -> 8
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(
            registrationModel.guestInfoDataModel.questions[position],
            onValueChanged = { infoQuestion ->
                val relatedQuestions = mutableListOf<InfoQuestionDataModel>()
                for (question in registrationModel.guestInfoDataModel.questions) {
                    // Questions are grouped by an equal, non-null useDataList. The edited question
                    // is included in its own group. If the edited question has no useDataList, no
                    // question is related to it.
                    if ((question.useDataList != null && infoQuestion.useDataList != null) && question.useDataList == infoQuestion.useDataList) {
                        relatedQuestions.add(question)
                    }
                }
                for (question in relatedQuestions) {
                    // Only a PICKER edit changes related questions; for any other type every entry
                    // is unhandled and no row is refreshed.
                    val isHandled = when (infoQuestion.type) {
                        "PICKER" -> {

                            // Example: the picker answer is B and a related question's
                            // notRequiredFor holds B, so that question becomes optional and
                            // hidden, and its answer is cleared. If the map lacks B, its mandatory
                            // flag returns to initiallyMandatory and it becomes visible. A null
                            // notRequiredFor leaves it untouched.
                            infoQuestion.answer?.let { answer ->
                                question.notRequiredFor?.containsValue(answer)?.let { isNotRequired ->
                                    question.mandatory = if (isNotRequired) {
                                        false
                                    } else {
                                        question.initiallyMandatory
                                    }

                                    question.visible = !isNotRequired

                                    if (isNotRequired) {
                                        question.answer = null
                                    }

                                    true
                                } ?: false
                            } ?: run {
                                // When the picker answer is null, related questions get their
                                // initial mandatory flag back and are made visible. This branch
                                // reports false, so their rows are not refreshed here.
                                question.mandatory = question.initiallyMandatory
                                question.visible = true
                                false
                            }
                        }
                        else -> false
                    }

                    if (isHandled) {
                        // The row position is found by indexOf, which uses the question's
                        // equality, and only that row is rebound.
                        notifyItemChanged(registrationModel.guestInfoDataModel.questions.indexOf(question))
                    }
                }

                onDataChanged?.invoke()
            }
        ) {
            // For each form position, scans every question of every main guest model. When a
            // copyable question has the same non-null name, its answer overwrites this one, so if
            // several match, the last one scanned wins. A null mainGuestInfoDataModel copies
            // nothing.
            registrationModel.guestInfoDataModel.questions.indices.forEach { position ->
                registrationModel.mainGuestInfoDataModel?.forEach { infoDataModel ->
                    infoDataModel.questions.forEach { question ->
                        if (question.canCopy == true) {
                            if (question.name != null && registrationModel.guestInfoDataModel.questions[position].name != null) {
                                if (question.name == registrationModel.guestInfoDataModel.questions[position].name) {
                                    registrationModel.guestInfoDataModel.questions[position].answer = question.answer
                                }
                            }
                        }
                    }
                }
            }
            onDataChanged?.invoke()

            // Any number of answers may have changed, so every row is rebound instead of
            // individual positions.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // TEXT and EMAIL share TextFieldHolder, PHONE uses CountryFieldHolder, and HEADER uses
        // TextItemViewHolder with a two-text binding.
        return when (viewType) {
            0 -> {
                ButtonFieldHolder(
                    registrationModel.guestInfoDataModel.showCopyAddressButton,
                    ButtonTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            1 -> {
                TextFieldHolder(
                    TextInputItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            2 -> {
                CountryFieldHolder(
                    CountryInputBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            3 -> {
                TextFieldHolder(
                    TextInputItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            4 -> {
                TextItemViewHolder(
                    TabBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            5 -> {
                DatePickerViewHolder(
                    parent.context,
                    TextInputItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            6 -> {
                ButtonViewHolder(
                    PaymentButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    null
                )
            }
            7 -> {
                DropdownFieldHolder(
                    SpinnerPairBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            8 -> {
                TextItemViewHolder(
                    TwoTextViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            else -> {
                TextItemViewHolder(
                    TwoTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
        }
    }
}
