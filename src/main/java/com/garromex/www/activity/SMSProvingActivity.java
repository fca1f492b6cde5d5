/*
 * Runs phone registration through SMSSDK verification codes. The getcord button checks for an
 * 11-character phone number and a password of at least six characters, then requests a code. The
 * savecord button submits a 4-character code. SMSSDK callbacks are repackaged as Messages for
 * handler, which either starts the 60-second countdown driven by handlerText or reports success to
 * ControllerManager. The flag field tells handler whether a failure came from requesting a code or
 * from submitting one.
 */
package com.garromex.www.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.garromex.www.Controller.ControllerManager;
import com.garromex.www.base.BaseActivity;
import com.mob.tools.utils.R;

public class SMSProvingActivity extends BaseActivity implements View.OnClickListener{
	private EditText phone;
	private EditText password;
	private EditText cord;
	private TextView title_back;
	private Button now;
	private Button getCord;
	private Button saveCord;
	private String iPhone;
	private String iCord;
	private TextView headerTxt;//头文字 动态修改功能

	/**
	 * True from a code request until a code is submitted. Meanwhile handler treats a failure as a
	 * failed request; after a submit, as a wrong code.
	 */
	private boolean flag = true;

	/**
	 * Seconds left on the countdown label. handlerText decrements it once per second and resets it
	 * to 60.
	 */
	private int time = 60;


	/**
	 * App Indexing API 客户端
	 */
	private GoogleApiClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.garromex.www.R.layout.activity_sms_proving);
		initHeader();
		init();
		// The callback only copies event, result and data into a Message; handler does all the UI
		// work.
		EventHandler eh = new EventHandler() {
			
			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		// Released in onDestroy.
		SMSSDK.registerEventHandler(eh); //注册监听接口，并回调
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	private void initHeader(){
		//获取 header id
		headerTxt = (TextView) findViewById(com.garromex.www.R.id.title_txt);
		if(headerTxt != null){
			headerTxt.setText("快速注册");
		}
	}

	private void init() {
		phone = (EditText) findViewById(com.garromex.www.R.id.phone);
		password = (EditText) findViewById(com.garromex.www.R.id.password);
		cord = (EditText) findViewById(com.garromex.www.R.id.cord);
		title_back = (TextView) findViewById(com.garromex.www.R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		now = (Button) findViewById(com.garromex.www.R.id.now);
		getCord = (Button) findViewById(com.garromex.www.R.id.getcord);
		saveCord = (Button) findViewById(com.garromex.www.R.id.savecord);
		getCord.setOnClickListener(this);
		saveCord.setOnClickListener(this);
		title_back.setOnClickListener(this);
		phone.requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.garromex.www.R.id.title_back:
			finish();
			break;
		case com.garromex.www.R.id.getcord:
			if(!TextUtils.isEmpty(phone.getText().toString().trim())){
				// The trimmed number must be exactly 11 characters long; the country code is fixed
				// at 86 below.
				if(phone.getText().toString().trim().length()==11){
					// A length greater than 5 means at least six characters.
					if(password.getText().toString().trim().length()>5){
						iPhone=phone.getText().toString().trim();
						flag = true;
						SMSSDK.getVerificationCode("86",iPhone);
						cord.requestFocus();
						// The button stays hidden until the countdown ends or a failure result
						// shows it again.
						getCord.setVisibility(View.GONE);
					}else{
						Toast.makeText(this, "密码小于六位",Toast.LENGTH_LONG).show();
						password.requestFocus();
					}
				}else{
					Toast.makeText(this, "请输入完整手机号码",Toast.LENGTH_LONG).show();
					phone.requestFocus();
				}
			}else{
				Toast.makeText(this, "请输入您的手机号码",Toast.LENGTH_LONG).show();
				phone.requestFocus();
			}
			break;
		case com.garromex.www.R.id.savecord:
			if(!TextUtils.isEmpty(cord.getText().toString().trim())){
				// Only 4-character codes are submitted. iPhone holds the number from the last
				// getcord tap.
				if(cord.getText().toString().trim().length()==4){
					iCord=cord.getText().toString().trim();
					SMSSDK.submitVerificationCode("86", iPhone, iCord);
					flag = false;
				}else{
					Toast.makeText(this, "请输入完整验证码",Toast.LENGTH_LONG).show();
					cord.requestFocus();
				}
			}else{
				Toast.makeText(this, "请输入验证码",Toast.LENGTH_LONG).show();
				cord.requestFocus();
			}
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);
			// -1：操作完成
			if(result == SMSSDK.RESULT_COMPLETE){

				// 3：提交验证码
				if(event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
					// Sending what=2 to handlerText takes its reset branch, which clears the code
					// field and shows getCord again.
					Toast.makeText(getApplicationContext(), "验证通过，注册成功。", Toast.LENGTH_SHORT).show();
					handlerText.sendEmptyMessage(2);
					// The verified number (iPhone, the one the code was sent to) and the untrimmed
					// password field text go to the registration callback before the screen closes.
					ControllerManager.getsmsHandler().onRegisterSuccess(iPhone,password.getText().toString());
					finish();
				}
				else if(event == SMSSDK.EVENT_GET_VERIFICATION_CODE){
					//获取验证码成功
					reminderText();
					// reminderText starts the countdown, and the get button comes back once it
					// runs out.
					Toast.makeText(getApplicationContext(), "验证码已经发送", Toast.LENGTH_SHORT).show();
				}
				else if(event == 1){
					//返回支持发送验证码的国家列表
					Toast.makeText(getApplicationContext(), "获取国家列表成功", Toast.LENGTH_SHORT).show();
				}
			}
			else {
                // Before any submit, a failure means the code request failed, so the get button is
                // shown again. After a submit, a failure means the code was rejected.
                if (flag) {
                    getCord.setVisibility(View.VISIBLE);
                    Toast.makeText(SMSProvingActivity.this, "验证码获取失败，请重新获取", Toast.LENGTH_SHORT).show();
                    phone.requestFocus();
                } else {
                    ((Throwable) data).printStackTrace();
                    // The SDK's network-error string is looked up by name. Its toast appears only
                    // when the id is greater than 0, and it follows the wrong-code toast.
                    int resId = R.getStringRes(SMSProvingActivity.this, "smssdk_network_error");
                    Toast.makeText(SMSProvingActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                    cord.selectAll();
                    if (resId > 0) {
                        Toast.makeText(SMSProvingActivity.this, resId, Toast.LENGTH_SHORT).show();
                    }
                }
			}
		}
	};
	
	/**
	 * Shows the countdown label and schedules the first tick one second later.
	 */
	private void reminderText() {
		now.setVisibility(View.VISIBLE);
		handlerText.sendEmptyMessageDelayed(1, 1000L);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the event handler registered in onCreate and stops the countdown.
		SMSSDK.unregisterAllEventHandler();
		handlerText.removeCallbacksAndMessages(null);
	}
	Handler handlerText = new Handler(){
		public void handleMessage(Message msg){
			// what=1 is a countdown tick. With time at 60 the label first shows 60, then 59 a
			// second later. After the tick that shows 1, the next tick hides the label, shows
			// getCord and resets time to 60. Any other what value resets at once and also clears
			// the code field.
			if(msg.what==1){
				if(time>0){
					now.setText("验证码已发送"+time+"秒");
					time--;
					handlerText.sendEmptyMessageDelayed(1, 1000L);
				}else{
					now.setText("验证码正在发送");
					time=60;
					now.setVisibility(View.GONE);
					getCord.setVisibility(View.VISIBLE);
				}
			}else{
				cord.setText("");
				now.setText("验证码正在发送");
				time=60;
				now.setVisibility(View.GONE);
				getCord.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Describes this screen as a completed view action for App Indexing. onStart and onStop both
	 * build it.
	 */
	public Action getIndexApiAction() {
		Thing object = new Thing.Builder()
				.setName("SMSProving Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
				.build();
		return new Action.Builder(Action.TYPE_VIEW)
				.setObject(object)
				.setActionStatus(Action.STATUS_TYPE_COMPLETED)
				.build();
	}

	@Override
	public void onStart() {
		super.onStart();

		// The client is connected before start here and disconnected only after end in onStop.
		client.connect();
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	@Override
	public void onStop() {
		super.onStop();

		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		client.disconnect();
	}
}
