/*
 * Progress dialog that shows its message in its own loading layout, taken from either a string
 * resource id or a plain string, and consumes touches that no view handles.
 */
package com.garromex.www.view.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.TextView;

import com.garromex.www.R;

public class LoadingDialog extends ProgressDialog {

    private int msgId;
    private String msgText;

    public LoadingDialog(Context context, int msgId) {
        super(context, R.style.LoadingDialog_Fullscreen);
        this.msgId = msgId;
    }

    public LoadingDialog(Context context, String msgText) {
        super(context, R.style.LoadingDialog_Fullscreen);
        this.msgText = msgText;
    }

    /**
     * When isFull is true, the Dialog_Fullscreen style replaces the default loading style.
     */
    public LoadingDialog(Context context, int msgId, boolean isFull) {
        super(context, isFull ? R.style.Dialog_Fullscreen : R.style.LoadingDialog_Fullscreen);
        this.msgId = msgId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_loading);
        TextView msg = (TextView) findViewById(R.id.msg);

        // A set resource id takes priority; the plain string is used only when no id was given (id
        // 0) and the string is non-empty.
        if (msgId == 0 && !TextUtils.isEmpty(msgText)) {
            msg.setText(msgText);
        } else {
            msg.setText(msgId);
        }
    }

    /**
     * Returning true for touches no view handled keeps the default Dialog handling, which can
     * cancel the dialog on an outside touch, from running.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }


}
