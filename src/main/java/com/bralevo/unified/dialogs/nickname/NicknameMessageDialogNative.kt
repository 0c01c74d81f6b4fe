/*
 * Hosts NicknameMessageDialog in a framework DialogFragment. The fragment creates the delegate in
 * onCreate and passes it view inflation and view setup, along with the fragment's arguments.
 * Through NicknameMessageDialogAbstract it gives the delegate the activity and a way to dismiss.
 */
package com.bralevo.unified.dialogs.nickname

import android.app.Activity
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bralevo.unified.R

/**
 * The nickname dialog for activities without the support library's fragments.
 */
class NicknameMessageDialogNative : DialogFragment(), NicknameMessageDialogAbstract {
    private lateinit var delegate: NicknameMessageDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches don't close it, so the delegate closes it through
        // dismissDialog.
        isCancelable = false
        // Set in onCreate because onCreateView and onViewCreated run later and read it; a lateinit
        // read before this would throw.
        delegate = NicknameMessageDialog(this)
    }

    /**
     * A bare Dialog in the app's alert theme, whose content comes from onCreateView.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(activity, R.style.Theme_AlertDialog)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            delegate.onCreateView(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) =
            delegate.onViewCreated(view, savedInstanceState, arguments)

    override val dialogActivity: Activity get() = activity

    override fun dismissDialog() {
        dismiss()
    }
}
