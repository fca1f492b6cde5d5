/*
 * Stand-in for the SMSSDK library's sign-up page (cn.smssdk.gui), which no registry serves. SMS
 * verification is a sign-in service, so this is a plain stand-in: a dialog asks for the phone
 * number (country 86) and requests a code through SMSSDK, a second dialog asks for the code and
 * submits it. The callback hears afterEvent(3, -1, HashMap of "country" and "phone") once the code
 * is right; a wrong code asks again.
 */
package cn.smssdk.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

public class RegisterPage {

    private static final String COUNTRY = "86";

    private EventHandler mCallback;
    private Context mContext;
    private String mPhone;

    /** Hears SMSSDK's results while this page is open and moves it along. */
    private final EventHandler mSteps = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    askCode();
                } else {
                    SMSSDK.unregisterEventHandler(this);
                    Toast.makeText(mContext, "验证码获取失败，请重新获取", Toast.LENGTH_SHORT).show();
                }
            } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    SMSSDK.unregisterEventHandler(this);
                    if (mCallback != null) {
                        mCallback.afterEvent(event, result, data);
                    }
                } else {
                    Toast.makeText(mContext, "验证码错误", Toast.LENGTH_SHORT).show();
                    askCode();
                }
            }
        }
    };

    public void setRegisterCallback(EventHandler callback) {
        mCallback = callback;
    }

    public void show(Context context) {
        mContext = context;
        final EditText phone = new EditText(context);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        phone.setHint("请输入您的手机号码");
        new AlertDialog.Builder(context)
                .setTitle("填写手机号码")
                .setView(phone)
                .setPositiveButton("获取验证码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPhone = phone.getText().toString().trim();
                        SMSSDK.registerEventHandler(mSteps);
                        SMSSDK.getVerificationCode(COUNTRY, mPhone);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void askCode() {
        final EditText code = new EditText(mContext);
        code.setInputType(InputType.TYPE_CLASS_NUMBER);
        code.setHint("请输入验证码");
        new AlertDialog.Builder(mContext)
                .setTitle("填写验证码")
                .setMessage("验证码已发送至 +" + COUNTRY + " " + mPhone)
                .setView(code)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SMSSDK.submitVerificationCode(COUNTRY, mPhone, code.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SMSSDK.unregisterEventHandler(mSteps);
                    }
                })
                .show();
    }
}
