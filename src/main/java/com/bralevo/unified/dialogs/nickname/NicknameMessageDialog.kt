/*
 * Builds and wires up a nickname prompt that runs as a dialog fragment. show picks a support or
 * native fragment host from the activity type and passes a withError flag in the arguments bundle.
 * The host forwards its view callbacks here. onCreateView inflates the layout, and onViewCreated
 * fills in localized text, applies the "alert" config styles and reveals the error line when the
 * flag is set. Pressing OK hands the typed nickname to the activity if it implements
 * AlertButtonListener, then dismisses through the host.
 */
package com.bralevo.unified.dialogs.nickname

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.R
import com.bralevo.unified.commons.dialogs.AlertButtonListener
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.utils.StyleHelper

/**
 * The host fragment supplies the activity and the dismiss action, and this delegate keeps no state
 * of its own between calls.
 */
class NicknameMessageDialog(val dialog: NicknameMessageDialogAbstract) {
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_nickname_message, container, false)

    fun onViewCreated(view: View?, savedInstanceState: Bundle?, arguments: Bundle?) {
        val application = dialog.dialogActivity.application as LobbyApplication
        val middleLayer = application.middleLayer
        val lobbyRepository = middleLayer.lobbyRepository
        val style = lobbyRepository.commonStyles.getConfigStyle("alert")
        val nicknameMessage = view?.findViewById(R.id.nicknameMessage) as TextView?
        val nicknameNoteMessage = view?.findViewById(R.id.nicknameNoteMessage) as TextView?
        val okButton = view?.findViewById(R.id.okButton) as Button?
        val rootLayout = view?.findViewById(R.id.rootLayout) as ViewGroup?
        val errorMessage = view?.findViewById(R.id.errorMessage) as TextView?
        val nicknameField = view?.findViewById(R.id.nicknameField) as EditText?
        nicknameMessage?.text = I18N.get("IT_REGULATION_CHANGE_NICKNAME_TEXT")
        nicknameNoteMessage?.text = I18N.get("IT_REGULATION_CHANGE_NICKNAME_NOTE")
        okButton?.text = I18N.get("LOBBY_BUTTON_OK")
        val resources = dialog.dialogActivity.resources
        val coefficientValue = TypedValue()
        // Passing true resolves any resource reference to its final value, and the resulting float
        // scales the label and button font sizes applied below.
        resources.getValue(R.dimen.alert_text_size_coefficient, coefficientValue, true)
        val textSizeCoefficient = coefficientValue.float
        StyleHelper.applyViewStyle(rootLayout, style.getContentStyle("alert_content"))
        StyleHelper.applyLabelStyle(nicknameMessage, style.getContentStyle("alert_message"), textSizeCoefficient)
        StyleHelper.applyLabelStyle(nicknameNoteMessage, style.getContentStyle("alert_message"), textSizeCoefficient)
        // A missing arguments bundle and a missing key both count as no error, so the error line
        // stays hidden.
        val withError = arguments?.getBoolean(withErrorKey) ?: false
        val styleError = style.getContentStyle("alert_error")
        if (withError) {
            errorMessage?.text = I18N.get("IT_REGULATION_CHANGE_NICKNAME_ERROR")
            errorMessage?.visibility = View.VISIBLE
            StyleHelper.applyLabelStyle(errorMessage, styleError, textSizeCoefficient)
        }
        val textFieldStyle = style.getContentStyle("text_field")
        StyleHelper.applyTextFieldStyle(nicknameField, textFieldStyle)
        // The normal border colour is painted first, and in the error case the same border is
        // repainted with the error label colour, so this order must stay for the error colour to
        // win.
        textFieldStyle?.let{StyleHelper.setViewBorderColor(nicknameField, R.dimen.field_border_size, it.textFieldBorderColor)}
        if (withError) {
            styleError?.let{StyleHelper.setViewBorderColor(nicknameField, R.dimen.field_border_size, it.labelColor)}
        }
        val buttonStyle = style.getContentStyle("alert_positive_button")
        StyleHelper.applyButtonFontStyle(okButton, buttonStyle, textSizeCoefficient)
        // The background is replaced only when both the style and the button exist; otherwise the
        // layout's own background remains.
        if (buttonStyle != null && okButton != null) {
            okButton.background = StyleHelper.createButtonBackgroundDrawable(
                    dialog.dialogActivity
                    , buttonStyle, positiveButton = false
                    , neutralButton = false
                    , rounded = true, backgroundVisible = true)
        }
        okButton?.setOnClickListener({
            val activity = dialog.dialogActivity
            if (activity is AlertButtonListener) {
                val bundle = Bundle()
                // The string template turns the field's text into a String, and a null field would
                // put the text "null" into the bundle.
                bundle.putString(AlertDialogConstants.NICKNAME_KEY, "${nicknameField?.text}")
                activity.onAlertButtonClicked(AlertDialogConstants.ALERT_ID_NICKNAME_MESSAGE, AlertDialogConstants.BUTTON_OK_ID, bundle)
            }
            // Dismissal happens whether or not the activity listens, so the dialog closes even
            // when nothing receives the nickname.
            dialog.dismissDialog()
        })
    }

    companion object {
        private const val withErrorKey = "withErrorKey"
        /**
         * For example, show(activity, true) on a FragmentActivity creates the support fragment
         * with withErrorKey set to true and shows it through the support fragment manager under
         * the nickname tag.
         */
        fun show(activity: Activity, withError: Boolean) {
            val args = Bundle()
            args.putBoolean(withErrorKey, withError)
            if (activity is FragmentActivity) {
                NicknameMessageDialog.createDialogSupport(args).show(activity.supportFragmentManager, AlertDialogConstants.NICKNAME_DIALOG_TAG)
            } else {
                NicknameMessageDialog.createDialogNative(args).show(activity.fragmentManager, AlertDialogConstants.NICKNAME_DIALOG_TAG)
            }
        }

        /**
         * The arguments are attached before show so that onViewCreated can read the error flag,
         * and the framework keeps them when the fragment is recreated.
         */
        private fun createDialogNative(args: Bundle): NicknameMessageDialogNative {
            val dialogFragment = NicknameMessageDialogNative()
            dialogFragment.arguments = args
            return dialogFragment
        }

        private fun createDialogSupport(args: Bundle): NicknameMessageDialogSupport {
            val dialogFragment = NicknameMessageDialogSupport()
            dialogFragment.arguments = args
            return dialogFragment
        }
    }
}
