/*
 * Handles the manual-choice dialog by turning the SIP option into the SIP wait screen and the
 * callback option into the callback wait screen. Both go through the launcher, so they use the
 * number and name stored by its last start call.
 */
package com.valrotec.sip;

import android.content.Context;

import com.mimi8127.R;

/**
 * 呼叫方式选择对话框。对应 callMode == 1
 * 
 */
final class CallWaySelectDialog extends BaseCallWaitDialog {
    /** 呼叫等待启动器 */
    final CallWaitLauncher launcher;

    /**
     * 手动选择对话框
     * 
     * @param launcher 呼叫等待启动器
     * @param context 上下文环境
     */
    CallWaySelectDialog(CallWaitLauncher launcher, Context context) {
        super(context);
        this.launcher = launcher;
    }

    @Override
    public final void onOptionSelected(int clickItemID) {
        switch (clickItemID) {
            case R.id.cus_dialog_sip:
                launcher.startCallWaitSipActivity();
                break;
            case R.id.cus_dialog_callback:
                launcher.startCallWaitActivity();
                break;
            // Any other ID, such as the dismiss button, just closes the dialog.
            default:
                dismiss();
                break;
        }
        // The dialog closes after every choice, including after a screen has been started.
        dismiss();
    }
}
