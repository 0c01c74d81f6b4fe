package com.bralevo.unified.dialogs.nickname

import android.app.Activity

/**
 * What NicknameMessageDialog needs from the dialog fragment that hosts it, support or native.
 */
interface NicknameMessageDialogAbstract {
    val dialogActivity: Activity

    fun dismissDialog()
}
