/*
 * Registers a new account by phone number, or binds a phone number to a third-party login when the
 * launching intent sets isBoo. The user first requests an SMS code, which starts the countdown
 * button, then submits the phone, code, password and optional extension code. register checks the
 * network and each field in order, then calls thirdLogin or systemLogin. Both send the stored
 * community id and the password passed through MD5Util.toMD5_32. On reply code 00 they return the
 * typed phone and password to the caller and finish. A listener and a platform name must be set
 * through the static setters before launch.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.android.widget.button.CountDownButton;
import com.elmedex.community.R;
import com.elmedex.community.app.AppManager;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.login.OnLoginListener;
import com.elmedex.community.login.UserInfo;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.LocationUtil;
import com.elmedex.community.util.MD5Util;
import com.elmedex.community.util.MyAnimatioin;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.util.Validation;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: RegisterActivity
 * @desc 注册
 */
public class RegisterActivity extends BaseActivity implements LocationUtil.location {
	private EditText et_sms, phone_num, pwd1, tgm;
	private CheckBox check;
	private CountDownButton downBtn;
	private Button btn, btn_affirm;
	private TextView tv;
	private UserInfo userInfo = new UserInfo();
	private String registeType;

	private Platform platform;
	private OnLoginListener registerListener;
	/**
	 * Static holders carry the setter values into OnActCreate, which copies and then clears them,
	 * so each launch needs fresh setter calls before it starts.
	 */
	private static OnLoginListener tmpRegisterListener;
	private static String tmpPlatform;

	private String userId;
	private String name, imgIcon, nickName, loginType;
	/**
	 * True in bind mode. It is read from the isBoo extra, and register uses it to choose
	 * thirdLogin over systemLogin.
	 */
	public Boolean boo = false;

	/** 暂时只能用static的提前设置 */
	public static final void setOnLoginListener(OnLoginListener login) {
		tmpRegisterListener = login;
	}

	public static final void setPlatform(String platName) {
		tmpPlatform = platName;
	}

	@Override
	public int getLayout() {
		return R.layout.activity_regist;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// Takes the values set before launch, then clears the statics, so a later launch without
		// new setter calls sees null for both.
		registerListener = tmpRegisterListener;
		platform = ShareSDK.getPlatform(tmpPlatform);
		tmpRegisterListener = null;
		tmpPlatform = null;
		btn_affirm = (Button) findViewById(R.id.regist_btn);
		Intent intent = getIntent();
		boo = intent.getBooleanExtra("isBoo", false);

		// Bind mode also needs the third-party user id, avatar and nickname, which thirdLogin
		// sends as openId, avatar and nickname.
		if (boo) {
			userId = intent.getStringExtra("userId");
			name = intent.getStringExtra("name");
			imgIcon = intent.getStringExtra("imgIcon");
			nickName = intent.getStringExtra("nickName");
			registeType = intent.getStringExtra("registeType");
			setTitle("绑定手机");
			btn_affirm.setText("确认绑定");
		} else {
			name = intent.getStringExtra("name");
			registeType = intent.getStringExtra("registeType");
			setTitle("注    册");
		}

		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		btn = (Button) findViewById(R.id.regist_time);
		phone_num = (EditText) findViewById(R.id.register_phonenum);
		pwd1 = (EditText) findViewById(R.id.regist_et_pwd1);
		et_sms = (EditText) findViewById(R.id.regist_sms_et);
		tgm = (EditText) findViewById(R.id.regist_et_tgm);
		check = (CheckBox) findViewById(R.id.register_agree);
		tv = (TextView) findViewById(R.id.tv_agreement);
		tv.setOnClickListener(this);
		// The countdown is attached to the SMS button here; sendSms starts it.
		downBtn = new CountDownButton();
		downBtn.init(this, btn);
		setViewClick(R.id.regist_time);
		setViewClick(R.id.regist_btn);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.regist_time:
			// The phone number is validated before any SMS request, so an invalid number never
			// reaches sendSms.
			if (Validation.isPhoneNum(phone_num.getText().toString())) {
				sendSms();
			} else {
				showToast("手机号格式错误!");
				MyAnimatioin.failAnimation(phone_num);
			}
			break;
		case R.id.tv_agreement:
			Intent intent = new Intent(RegisterActivity.this,
					AgreementActivity.class);
			intent.putExtra("link", "http://app2.community.example/html/agreement.html");
			startActivity(intent);
			break;
		case R.id.regist_btn:
			register();
			break;
		default:
			break;
		}
	}

	/**
	 * 注册
	 */
	private void register() {

		// Checks stop at the first failure, in this order: network, phone, SMS code, password,
		// agreement box. Each failing field gets the failure animation.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
		} else {
			if (!Validation.isPhoneNum(phone_num.getText().toString())) {
				showToast("手机号格式错误!");
				MyAnimatioin.failAnimation(phone_num);
			} else if (!Validation.isCaptcha(et_sms.getText().toString())) {
				showToast("验证码格式错误!");
				MyAnimatioin.failAnimation(et_sms);
			} else if (!Validation.isPassword(pwd1.getText().toString())) {
				showToast("请输入6-20位数字或字母！");
				MyAnimatioin.failAnimation(pwd1);
			} else if (!check.isChecked()) {
				showToast("您没有同意用户协议！");
				MyAnimatioin.failAnimation(check);
			} else {

				Log.e("小区ID", mApplication.getInstance().getBaseSharePreference()
						.readCommunityId());
				Log.e("小区名称", mApplication.getInstance().getBaseSharePreference()
						.readCommunityName());
				// The dialog opened here is closed in onFinish of either request, or directly when
				// no community id is stored.
				showProgressDialog("注册中...");

				if (boo) {
					thirdLogin();
				} else {

					systemLogin();
				}
			}
		}
	}

	private void thirdLogin() {
		// QQ is sent as login type 2, and any other third-party name as login type 1.
		if (name.equals("QQ")) {
			loginType = "2";
		} else {
			loginType = "1";
		}

		// Registration needs a community chosen earlier. With none stored, the request is never
		// sent and the dialog is closed here.
		if (mApplication.getInstance().getBaseSharePreference()
				.readCommunityId().equals("")) {
			disProgressDialog();
			showToast("没有获得社区信息,请重新选择社区再注册");
		} else {

			RequestParams params = new RequestParams();
			params.put("reqCode", "0107");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("openId", userId);
			params.put("userTel", phone_num.getText().toString());
			params.put("community",
					mApplication.getInstance().getBaseSharePreference()
							.readCommunityId());
			params.put("loginType", loginType);
			params.put("smsCode", et_sms.getText().toString());
			params.put("passWord",
					MD5Util.toMD5_32(pwd1.getText().toString()));
			params.put("avatar", imgIcon);
			params.put("nickname", nickName);
			params.put("extension", tgm.getText().toString());
			params.put("sign", "");

			AsyncHttpUtil.post("http://app2.community.example/app/user/thirdPartyRegiste.action",
					params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String responseBody) {
							super.onSuccess(statusCode, responseBody);
							try {
								JSONObject obj = new JSONObject(responseBody);
								showToast(obj.getString("repMsg"));
								// The server message is shown whatever the outcome. Only reply
								// code 00 returns the phone and password with result code 20 and
								// finishes this screen.
								if (obj.getString("repCode").equals("00")) {
									Intent intent = new Intent();
									intent.putExtra("username", phone_num
											.getText().toString());
									intent.putExtra("password", pwd1.getText()
											.toString());
									// Result code 20 marks a completed bind, while systemLogin
									// answers with 10, so the caller can tell the two paths apart.
									setResult(20, intent);
									AppManager.getAppManager().finishActivity(
											RegisterActivity.class);
								}
							} catch (JSONException e) {
								// If the reply is not JSON, or lacks repMsg or repCode, the error
								// is only logged and the screen stays open.
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable error,
								String responseBody) {
							super.onFailure(error, responseBody);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Runs after both success and failure, so the progress dialog always
							// closes once the request ends.
							disProgressDialog();
						}
					});
		}
	}

	private void systemLogin() {

		if (mApplication.getInstance().getBaseSharePreference()
				.readCommunityId().equals("")) {
			disProgressDialog();
			showToast("没有获得社区信息,请重新选择社区再注册");
		} else {

			RequestParams params = new RequestParams();
			// Plain registration sends no openId, avatar or nickname; the other fields match
			// thirdLogin.
			params.put("reqCode", "0101");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("userTel", phone_num.getText().toString());
			params.put("smsCode", et_sms.getText().toString());
			params.put("passWord",
					MD5Util.toMD5_32(pwd1.getText().toString()));
			params.put("community",
					mApplication.getInstance().getBaseSharePreference()
							.readCommunityId());
			params.put("extension", tgm.getText().toString());
			params.put("sign", "");

			AsyncHttpUtil.post("http://app2.community.example/app/user/registe.action", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String responseBody) {
							super.onSuccess(statusCode, responseBody);
							try {
								JSONObject obj = new JSONObject(responseBody);
								showToast(obj.getString("repMsg"));
								if (obj.getString("repCode").equals("00")) {
									// On success the result is delivered and the screen finished
									// one second later, after the server message toast has
									// appeared.
									new Handler().postDelayed(new Runnable() {
										public void run() {
											Intent intent = new Intent();
											intent.putExtra("username",
													phone_num.getText()
															.toString());
											intent.putExtra("password",
													pwd1.getText().toString());
											setResult(10, intent);
											AppManager
													.getAppManager()
													.finishActivity(
															RegisterActivity.class);
										}
									}, 1000);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable error,
								String responseBody) {
							super.onFailure(error, responseBody);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							disProgressDialog();
						}
					});
		}
	}

	/**
	 * 发送短信
	 */
	private void sendSms() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("网络不可用！");
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0100");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("userTel", phone_num.getText().toString());
			// smsType 1 is sent for every code request here; registeType comes from the launching
			// intent.
			params.put("smsType", "1");
			params.put("registeType", registeType);
			params.put("sign", "");
			// The countdown starts as soon as the request is sent, whether or not the server later
			// accepts it.
			downBtn.start();
			AsyncHttpUtil.post("http://app2.community.example/app/mobile/sendSms.action", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String responseBody) {
							super.onSuccess(statusCode, responseBody);
							try {
								JSONObject obj = new JSONObject(responseBody);
								showToast(obj.getString("repMsg"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable error,
								String responseBody) {
							super.onFailure(error, responseBody);
						}

						@Override
						public void onFinish() {
							// No progress dialog is shown for the SMS request, so nothing needs
							// closing here.
							super.onFinish();
						}
					});
		}
	}

	/**
	 * Required by LocationUtil.location; registration does not use the position.
	 */
	@Override
	public void setLocation(double latitude, double longitude) {
		// 暂时用不到
	}
}
