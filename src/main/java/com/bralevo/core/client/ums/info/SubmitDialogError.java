package com.bralevo.core.client.ums.info;

import com.bralevo.core.messages.api.ErrorInfo;

/**
 * Why a dialog answer was refused.
 */
public class SubmitDialogError extends ErrorInfo {
}
