/*
 * Shows a full-width window docked at the bottom of the screen with three options: callback,
 * direct SIP dial and dismiss. Every option click goes through onClick, which passes the clicked
 * view's ID to the abstract onOptionSelected, so a subclass decides what each option does.
 * onCreate inflates the layout and finds the views before it sizes the window, so the buttons
 * exist only after the dialog has been created.
 */
package com.valrotec.sip;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valrotec.AppConfig;
import com.mimi8127.R;

/**
 * 呼叫等待选择提示对话框，显示在屏幕底部
 * 
 */
public abstract class BaseCallWaitDialog extends AlertDialog implements View.OnClickListener {

    /** 呼叫对话框按钮 回调文本 */
    private TextView callbackButton;
    /** 呼叫对话框按钮 直拨文本 */
    private TextView sipButton;
    /** 对话框内的分隔线 */
    private TextView lineView;
    /** 呼叫对话框按钮 取消文本 */
    View             dismissButton;

    /**
     * 对话框构造方法
     * 
     * @param context 上下文环境
     */
    protected BaseCallWaitDialog(Context context) {
        super(context);
    }

    /**
     * 用户选择了某项触发的回调
     * 
     * @param clickItemID 点击的视图ID
     */
    public abstract void onOptionSelected(int clickItemID);

    @Override
    public void onClick(View v) {
        // The view ID is the only thing passed on, so subclasses tell the options apart by
        // comparing it with the layout IDs.
        onOptionSelected(v.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.custom_dialog_new);

        callbackButton = (TextView) findViewById(R.id.cus_dialog_callback);
        callbackButton.setOnClickListener(this);

        sipButton = (TextView) findViewById(R.id.cus_dialog_sip);
        sipButton.setOnClickListener(this);

        lineView = (TextView) findViewById(R.id.cus_dialog_line);

        dismissButton = findViewById(R.id.cus_dialog_dismiss);
        dismissButton.setOnClickListener(this);

        int width = AppConfig.screenWidth;
        // The height is a fifth of the screen height, truncated to an int; for example, a
        // 1920-pixel screen gives a 384-pixel dialog.
        int height = (int) (AppConfig.screenHeight * 0.2);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        lp.height = height;
        getWindow().setAttributes(lp);
        // Gravity.BOTTOM anchors the sized window to the bottom edge instead of centering it.
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
