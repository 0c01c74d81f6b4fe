/*
 * Hosts the nickname prompt as a support-library DialogFragment. It creates the shared delegate in
 * onCreate and forwards view creation to it along with the fragment arguments. It also exposes its
 * activity and dismiss for the delegate's use.
 */
package com.bralevo.unified.dialogs.nickname

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bralevo.unified.R

class NicknameMessageDialogSupport: DialogFragment(), NicknameMessageDialogAbstract {
    private lateinit var delegate : NicknameMessageDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches cannot close the dialog, so the delegate's OK handler
        // is its only way out.
        isCancelable = false
        // The delegate must exist before onCreateView and onViewCreated run, because the lateinit
        // field throws if read unset.
        delegate = NicknameMessageDialog(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(activity, R.style.Theme_AlertDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            delegate.onCreateView(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) =
            delegate.onViewCreated(view,savedInstanceState, arguments)

    override val dialogActivity: Activity get() = activity

    override fun dismissDialog() {
        dismiss()
    }
}
