/*
 * Signs a user in on the login screen, either by phone number and password or through QQ or WeChat
 * via ShareSDK. Clicks are routed by OnViewClick. Password login goes through setLogin, which
 * validates the input, posts an MD5 of the password and stores the returned user data in the
 * shared preferences. A third-party login goes through login(), which runs LoginApi; its onLogin
 * callback calls isPass to post the platform's openId. An unknown user is sent to
 * RegisterActivity, and onActivityResult feeds the credentials it returns back into setLogin.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.elmedex.community.app.AppManager;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.login.LoginApi;
import com.elmedex.community.login.OnLoginListener;
import com.elmedex.community.login.Tool;
import com.elmedex.community.login.UserInfo;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.MD5Util;
import com.elmedex.community.util.MyAnimatioin;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.util.Validation;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity{
	/**
	 * pfQQ and pfWX are built once in initView; pf is reassigned in isPass and read later inside
	 * its response callback for the openId and registration extras.
	 */
	private Platform pfQQ,pfWX,pf;
	/**
	 * name is set by each third-party click before login() runs, and isPass reads it to pick
	 * loginType: "2" when it equals "QQ", "1" otherwise.
	 */
	private String name,loginType;
	private EditText etId,etPassword;
	private ImageButton ivShow;
	private Button login,btnZC;
	private LinearLayout loginQQ,loginWX;
	private ImageView qq,weixin;
	public String[] str = {"15"};
	private TextView resetPwd;

	@Override
	public int getLayout() {
		return R.layout.activity_login;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// The SDK is initialised before initView because initView constructs the QQ and Wechat
		// platform objects.
		ShareSDK.initSDK(this);
		initView();
	}

	private void initView(){
		login			= (Button)findViewById(R.id.login);
		etId			= (EditText)findViewById(R.id.et_id);
		etPassword		= (EditText)findViewById(R.id.et_password);
		btnZC			= (Button)findViewById(R.id.login_zhuce);
		qq				= (ImageView)findViewById(R.id.login_qq);
		weixin			= (ImageView)findViewById(R.id.login_weixin);
		loginQQ			= (LinearLayout)findViewById(R.id.qq);
		loginWX			= (LinearLayout)findViewById(R.id.wx);
		resetPwd		= (TextView)findViewById(R.id.reset_password);
		ivShow			= (ImageButton)findViewById(R.id.iv_show_password);

		pfQQ 			= new QQ(this);
		pfWX 			= new Wechat(this);

		resetPwd.setOnClickListener(this);
		login	.setOnClickListener(this);
		btnZC	.setOnClickListener(this);
		qq		.setOnClickListener(this);
		weixin	.setOnClickListener(this);
		loginQQ	.setOnClickListener(this);
		loginWX	.setOnClickListener(this);

		setTitle("登    录");
		// The password is shown in plain text only while the eye button is held down.
		ivShow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						// 按下时显示明文密码
						etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						break;
					case MotionEvent.ACTION_UP:
						etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						break;
					default:
						break;
				}
				// Returning false leaves the touch event unconsumed, so the view's own handling
				// still runs.
				return false;
			}
		});
	}

	@Override
	public void  OnViewClick(View v){
		// Each provider has an icon and a surrounding layout, and both ids lead to the same flow.
		switch(v.getId()){
			case R.id.login:
				Log.e("tag","denglu");
				Log.e("tag","账号:"+etId.getText().toString());
				setLogin(etId.getText().toString(), etPassword.getText().toString());
				break;
			case R.id.qq:
				name = pfQQ.getName();
				login(name);
				break;
			case R.id.login_qq:
				name = pfQQ.getName();
				login(name);
				break;
			case R.id.wx:
				name = pfWX.getName();
				// Only the WeChat path checks Tool.canGetUserInfo before starting; when it is
				// false the user gets a toast and no login is attempted.
				if(!Tool.canGetUserInfo(pfWX)){
					showToast("请安装微信客户端");
				}else {
					login(name);
				}
				break;
			case R.id.login_weixin:
				name = pfWX.getName();
				if(!Tool.canGetUserInfo(pfWX)){
					showToast("请安装微信客户端");
				}else {
					login(name);
				}
				break;

			case R.id.reset_password:
				startActivity(ForgetSecretActivity.class);
				break;

			case R.id.login_zhuce:
				// Registration is started for a result so that onActivityResult can log in with
				// the credentials it returns.
				Intent intent = new Intent(this,RegisterActivity.class);
				intent.putExtra("isBoo",false);
				intent.putExtra("registeType","3");
				startActivityForResult(intent,66);
				break;
		}
	}

	/**
	 * 请求登录
	 */
	private void setLogin(String username,String password){
		// Checks run in order: network, phone format, then password. The first failure shows a
		// toast, plays failAnimation on the offending field and stops before any request.
		if(NetworkUtil.isNetworkAvailable(this)==false) {
			showToast("您的网络不可用！");
		}
		else if(Validation.isPhoneNum(username)==false) {
			showToast("手机号格式错误!");
			MyAnimatioin.failAnimation(etId);
		}
		else if(Validation.isPassword(password)==false){
			showToast("请输入6-20位数字或字母！");
			MyAnimatioin.failAnimation(etPassword);
		}
		else  {
			// The dialog opened here is closed only by onFinish of the response handler.
			showProgressDialog("登录中...");
			RequestParams params = new RequestParams();
			params.put("reqCode", "0102");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType","android");
			params.put("userTel",username);
			// The password is sent only as the MD5Util.toMD5_32 digest of the typed text.
			params.put("passWord", MD5Util.toMD5_32(password));
			params.put("sign", "");

			AsyncHttpUtil.post("https://app2.example/app/user/login.action", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode,String content) {
					super.onSuccess(statusCode, content);
					JSONObject obj;
					try {
						obj = new JSONObject(content);
						// repMsg is shown whatever repCode is, so the user sees the server's
						// message on failure too.
						showToast(obj.getString("repMsg"));
						Log.e("tag", obj.getString("repMsg"));
						// Only repCode "00" counts as success. Then user and community are always
						// saved, while userTag, userLevelName and userLevel are saved only when
						// present and non-empty.
						if(obj.getString("repCode").equals("00")) {
							Log.e("user", obj.getString("user"));
							mApplication.getInstance().getBaseSharePreference().saveUserId(obj.getString("user"));
							mApplication.getInstance().getBaseSharePreference().saveCommunityId(obj.getString("community"));
							Log.e("community",obj.getString("community"));
							if(obj.optString("userTag")!=null && obj.optString("userTag").length()>0 ) {
								Log.e("userTag",obj.getString("userTag"));
								mApplication.getInstance().getBaseSharePreference().saveUserTag(obj.getString("userTag"));
							}
							if(obj.optString("userLevelName")!=null && obj.optString("userLevelName").length()>0)  {
								Log.e("userLevelName",obj.getString("userLevelName"));
								mApplication.getInstance().getBaseSharePreference().saveUserLevelName(obj.getString("userLevelName"));
							}
							if(obj.optString("userLevel")!=null && obj.optString("userLevel").length()>0 ) {
								Log.e("userLevel",obj.getString("userLevel"));
								mApplication.getInstance().getBaseSharePreference().saveUserLevel(obj.getString("userLevel"));
							}
							// The "jpush_me" broadcast goes out after the ids are saved, so any
							// receiver reading the preferences sees the new user.
							Intent jpushintent = new Intent();
							jpushintent.setAction("jpush_me");
							sendBroadcast(jpushintent);
							finish();
							Intent intent1 = new Intent();
							intent1.setClass(LoginActivity.this, MainActivity.class);
							// FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the task
							// and clears the activities above it.
							intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent1);
						}
					} catch (JSONException e) {
						// A malformed response is only logged; the dialog still closes because
						// onFinish runs regardless.
						e.printStackTrace();
						Log.e("tag","异常");
					}
				}
				@Override
				public void onFailure(Throwable error,String content) {
					super.onFailure(error, content);
				}
				@Override
				public void onFinish() {
					super.onFinish();
					// onFinish follows both onSuccess and onFailure, which makes it the single
					// place the progress dialog is dismissed.
					disProgressDialog();
				}
			});
		}
	}

	/**********************************第三方登录************************************************************/
	//第三方登录
	private void login(String platformName) {
		// This dialog stays open until the thirdPartyLogin request started from isPass finishes.
		showProgressDialog("请求中...");
		LoginApi  api = new LoginApi();
		//设置登录的平台后执行登录的方法
		api.setPlatform(platformName);
		api.setOnLoginListener(new OnLoginListener() {
			@Override
			public boolean onLogin(String platform, HashMap<String, Object> res) {
				// The server call starts from the SDK's success callback; isPass's return value is
				// ignored, and onRegister accepts without doing anything.
				isPass(platform);
				return true;
			}
			@Override
			public boolean onRegister(UserInfo info) {
				return true;
			}
		});
		api.login(this);
	}

	private boolean isPass(String platform) {
		// The platform object comes from ShareSDK by the name the SDK reports, and its stored user
		// id becomes the openId.
		pf = ShareSDK.getPlatform(platform);
		if(name.equals("QQ")){
			loginType = "2";
		}else{
			loginType = "1";
		}


		RequestParams params = new RequestParams();
		params.put("reqCode","0108");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType","android");
		params.put("openId", pf.getDb().getUserId());
		// The community id sent is whatever an earlier login last saved in the preferences.
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("loginType", loginType);
		params.put("sign","");
		AsyncHttpUtil.post("https://app2.example/app/user/thirdPartyLogin.action",params,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode,String content) {
				super.onSuccess(statusCode, content);
				JSONObject obj;
				try {
					obj = new JSONObject(content);
					// Unlike password login, repMsg is shown only when repCode is "00".
					if(obj.getString("repCode").equals("00")) {
						showToast(obj.getString("repMsg"));
						mApplication.getInstance().getBaseSharePreference().saveUserId(obj.getString("user"));
						mApplication.getInstance().getBaseSharePreference().saveCommunityId(obj.getString("community"));

						if(obj.getString("userTag")!=null && obj.getString("userTag").length()>0 ) {
							Log.e("tag",obj.getString("userTag"));
							mApplication.getInstance().getBaseSharePreference().saveUserTag(obj.getString("userTag"));
						}
						if(obj.getString("userLevelName")!=null && obj.getString("userLevelName").length()>0)  {
							Log.e("tag",obj.getString("userLevelName"));
							mApplication.getInstance().getBaseSharePreference().saveUserLevelName(obj.getString("userLevelName"));
						}
						if(obj.getString("userLevel")!=null && obj.getString("userLevel").length()>0 ) {
							Log.e("tag",obj.getString("userLevel"));
							mApplication.getInstance().getBaseSharePreference().saveUserLevel(obj.getString("userLevel"));
						}
						// The login screen is closed through AppManager before MainActivity is
						// started, as in password login.
						AppManager.getAppManager().finishActivity(LoginActivity.class);
						//页面跳转
						Intent intent = new Intent();
						intent.setClass(LoginActivity.this, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

				}else{
						// Any repCode other than "00" is treated as a first login.
						// RegisterActivity is pre-filled with the platform's user id, nickname and
						// icon, with isBoo true and registeType set to loginType.
						showToast("首次登录请完善手机号码信息!");

						//根据用户信息跳转到注册页面
						Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
						intent.putExtra("userId",pf.getDb().getUserId());
						intent.putExtra("nickName",pf.getDb().getUserName());
						intent.putExtra("imgIcon",pf.getDb().getUserIcon());
						intent.putExtra("isBoo",true);
						intent.putExtra("registeType",loginType);
						intent.putExtra("name",name);
						startActivityForResult(intent,108);
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable error,String content) {
				super.onFailure(error, content);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				disProgressDialog();
			}
		});
		return true;
	}


	/**************************************************注册登录****************************************************/
	/** 注册成功后，登录系统*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 10 and 20 get identical handling: after 1000 ms, setLogin runs with the
		// returned username and password, validating them again and posting a normal password
		// login.
		if(resultCode==10) {
			Log.e("tag","系统登录成功");
			showProgressDialog("登录中...");
			//延迟一秒的执行的操作
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					String username = data.getStringExtra("username");
					String password = data.getStringExtra("password");
					setLogin(username,password);
				}
			}, 1000);
		}else if(resultCode==20){
			Log.e("tag","第三方登录成功");
			// The third-party registration path also ends in a phone and password login, using the
			// credentials returned by RegisterActivity.
			showProgressDialog("登录中...");
			//延迟一秒的执行的操作
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					String username = data.getStringExtra("username");
					String password = data.getStringExtra("password");
					setLogin(username,password);
				}
			}, 1000);
		}
	}



}
