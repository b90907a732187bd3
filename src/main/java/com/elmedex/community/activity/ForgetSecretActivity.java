/*
 * Lets a user reset a forgotten password by phone number: the code button asks the server for an
 * SMS code, and the submit button checks phone, code and new password before posting a reset
 * request. When the reset reply has repCode "00", setLogin is called with the same phone and plain
 * password, which it hashes and posts to the login endpoint. A successful login stores the
 * returned user, community and optional tag and level fields in the application's shared
 * preferences, sends a "jpush_me" broadcast, and replaces this screen with MainActivity. The
 * EditText fields are read again inside the reset callback, so their contents at response time are
 * what get used for login.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.widget.button.CountDownButton;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.MD5Util;
import com.elmedex.community.util.MyAnimatioin;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.util.Validation;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetSecretActivity extends BaseActivity{

	private Button btn,alterBtn;
	private EditText phone_num,et_sms,pwd1;
	/**
	 * Bound to btn in initView, which must run before sendSms calls start on it.
	 */
	private CountDownButton downBtn;
	
	@Override
	public int getLayout(){
		return R.layout.activity_forget_secret;
	}
	
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}
	
	public void initView() {
		btn = (Button) findViewById(R.id.forget_time);
		phone_num = (EditText) findViewById(R.id.forget_phonenum);
		alterBtn = (Button) findViewById(R.id.alter_btn);
		pwd1 = (EditText) findViewById(R.id.forget_et_pwd1);
		et_sms = (EditText) findViewById(R.id.forget_sms_et);
		// The activity itself is the listener for both buttons, and OnViewClick dispatches on the
		// clicked view's id.
		alterBtn.setOnClickListener(this);
		btn.setOnClickListener(this);
		downBtn = new CountDownButton();
		downBtn.init(ForgetSecretActivity.this, btn);

		setTitle("忘记密码");
	}
	
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.forget_time://验证码
			// The phone format is checked before the network check in sendSms, so an invalid
			// number only shakes the field and sends nothing.
			if (!Validation.isPhoneNum(phone_num.getText().toString())) {
				showToast("手机号格式错误!");
				MyAnimatioin.failAnimation(phone_num);
			}else{
				sendSms();
			}
			break;

		case R.id.alter_btn:
			register();
			break;

		default:
			break;
		}
	}
	
	/************************ 请求服务器 ************************/
	
	//重设密码
	private void register(){
		// Checks run in the order network, phone, code, password; only the first failure is
		// reported, and the request is built only when all pass.
		if (!NetworkUtil.isNetworkAvailable(ForgetSecretActivity.this)) {
			showToast("您的网络不可用！");
		}else {
			if (!Validation.isPhoneNum(phone_num.getText().toString())) {
				showToast("手机号格式错误!");
				MyAnimatioin.failAnimation(phone_num);
			}else if (!Validation.isCaptcha(et_sms.getText().toString())) {
				showToast("验证码格式错误!");
				MyAnimatioin.failAnimation(et_sms);
			}else if (!Validation.isPassword(pwd1.getText().toString())) {
				showToast("请输入6-20位数字或字母！");
				MyAnimatioin.failAnimation(pwd1);
			}else {
				RequestParams params = new RequestParams();
				params.put("reqCode", "0103");
				params.put("device", SystemUtil.getIMEI(ForgetSecretActivity.this));
				params.put("deviceType", "android");
				params.put("userTel", phone_num.getText().toString());
				params.put("smsCode", et_sms.getText().toString());
				// Only the MD5 of the new password is sent; the plain text stays in pwd1 so
				// setLogin can hash it again for the login request.
				params.put("passWord", MD5Util.toMD5_32(pwd1.getText().toString()));
				params.put("sign", "");
				AsyncHttpUtil.post("http://app.example/app/user/resetPassword.action", params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
						super.onSuccess(statusCode, response);
						try {
							JSONObject obj = new JSONObject(response);
							// repMsg is shown whatever the result; a non-JSON body or a missing
							// repMsg or repCode throws JSONException, which is only printed.
							showToast(obj.getString("repMsg"));
							///登录///
							if(obj.getString("repCode").equals("00")){
								setLogin(phone_num.getText().toString(),pwd1.getText().toString());
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
					@Override
					public void onFinish() {
						super.onFinish();
					}

				});
			}
		}
	}
	
	
	//获取验证码（smsType 3：忘记密码）
	private void sendSms() {
		if (!NetworkUtil.isNetworkAvailable(ForgetSecretActivity.this)) {
			showToast("网络不可用！");
		}else {
			
			RequestParams params = new RequestParams();
			params.put("reqCode", "0100");
			params.put("device", SystemUtil.getIMEI(ForgetSecretActivity.this));
			params.put("deviceType", "android");
			params.put("userTel", phone_num.getText().toString());
			params.put("smsType", "3");
			params.put("sign", "");
			// The countdown starts before the post and no callback here stops it, so it runs
			// whether or not the request succeeds.
			downBtn.start();
			AsyncHttpUtil.post("http://app.example/app/mobile/sendSms.action", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String response) {
					super.onSuccess(statusCode, response);
					try {
						JSONObject obj = new JSONObject(response);
						showToast(obj.getString("repMsg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

			});
		}
	}
	
	//登陆
			private void setLogin(final String username, final String password) {
				if (!NetworkUtil.isNetworkAvailable(ForgetSecretActivity.this)) {
					showToast("您的网络不可用！");
				}else {
					// The dialog opened here is closed in onFinish.
					showProgressDialog("登录中...");
					RequestParams params = new RequestParams();
					params.put("reqCode", "0102");
					params.put("device", SystemUtil.getIMEI(ForgetSecretActivity.this));
					params.put("deviceType", "android");
					params.put("userTel", username);
					params.put("passWord", MD5Util.toMD5_32(password));
					params.put("sign", "");
					AsyncHttpUtil.post("http://app.example/app/user/login.action", params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String response) {
							super.onSuccess(statusCode, response);
							try {
								JSONObject obj = new JSONObject(response);
								Log.e("tag", obj.getString("repMsg"));
								// Only repCode "00" leads to saving and navigation; any other code
								// is just logged and the dialog is dismissed.
								if(obj.getString("repCode").equals("00")){
									//登录成功，保存用户ID和小区ID
									mApplication.getInstance().getBaseSharePreference().saveUserId(obj.getString("user"));
									mApplication.getInstance().getBaseSharePreference().saveCommunityId(obj.getString("community"));
									
									//保存userTag
									if(obj.getString("userTag") != null && obj.getString("userTag").length() > 0){
										Log.e("userTag",obj.getString("userTag"));
										mApplication.getInstance().getBaseSharePreference().saveUserTag(obj.getString("userTag"));
									}
									//保存用户等级名称
									if(obj.getString("userLevelName") != null && obj.getString("userLevelName").length() > 0){
										Log.e("userLevelName",obj.getString("userLevelName"));
										mApplication.getInstance().getBaseSharePreference().saveUserLevelName(obj.getString("userLevelName"));
									}

									// getString throws on a missing key rather than returning
									// null, so an absent field jumps to the catch block after
									// earlier values are already saved; an empty value is only
									// skipped.
									if(obj.getString("userLevel") != null && obj.getString("userLevel").length() > 0){
										Log.e("userLevel",obj.getString("userLevel"));
										mApplication.getInstance().getBaseSharePreference().saveUserLevel(obj.getString("userLevel"));
									}

									Intent jpushintent = new Intent();
									jpushintent.setAction("jpush_me");
									sendBroadcast(jpushintent);

									//进入首页
									finish();
									Intent intent = new Intent();
									intent.setClass(ForgetSecretActivity.this, MainActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Log.e("tag", "异常");
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							// A failed login closes this screen without opening MainActivity, even
							// though the password was already reset.
							finish();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// onFinish follows both onSuccess and onFailure, so the progress
							// dialog is dismissed on either outcome.
							disProgressDialog();
						}
					});
				}
			}

}
