/*
 * Lets the signed-in user change the phone number bound to the account in two steps: request an
 * SMS code for a new number, then submit that code. Both buttons go through OnViewClick, which
 * first copies the new-number field into new_number. getCode sends that number to the SMS endpoint
 * and starts the countdown only when the server accepts it. changePhone later sends the same
 * stored number with the typed code. On success the server's number is saved to shared
 * preferences, and a dialog closes the activity when its button is clicked.
 */
package com.elmedex.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.widget.button.CountDownButton;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.SYW_ChangePhoneBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.MyAnimatioin;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.util.Validation;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改绑定手机界面
 */
public class SYWBindingPhone extends BaseActivity {

	private EditText the_code;
	private EditText the_new_phonenumber;
	private Button get_code;
	private Button sure_change;
	/**
	 * Drives the countdown on get_code. It is bound to that button in OnActCreate and started only
	 * after the server accepts the SMS request.
	 */
	private CountDownButton downBtn;
	/**
	 * Re-read from the input on every click, so changePhone submits whatever the field holds when
	 * the confirm button is pressed.
	 */
	private String new_number;
	private TextView the_old_phonenumber;
	private SYW_ChangePhoneBean bean;
	
	
	@Override
	public int getLayout() {
		return R.layout.syw_binding_phone;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("更换绑定手机");
		the_code = (EditText) findViewById(R.id.the_code);
		the_new_phonenumber = (EditText) findViewById(R.id.the_new_phonenumber);
		get_code = (Button) findViewById(R.id.get_code);
		sure_change = (Button) findViewById(R.id.sure_change);
		get_code.setOnClickListener(this);
		sure_change.setOnClickListener(this);
		
		downBtn = new CountDownButton();
		downBtn.init(SYWBindingPhone.this, get_code);
	}

	@Override
	public void OnViewClick(View v) {
		new_number=the_new_phonenumber.getText().toString();
		switch (v.getId()) {
		
		case R.id.get_code:
			if (!NetworkUtil.isNetworkAvailable(SYWBindingPhone.this)) {
				showToast("您的网络不可用！");
				return;
			}
			
			// An empty field gets its own message, so Validation.isPhoneNum only sees non-empty
			// input and the shake animation only marks a malformed number.
			if (new_number.equals("")) {
				showToast("手机号不能为空! ");
			} else if (!Validation.isPhoneNum(the_new_phonenumber.getText()
							.toString())) {
				showToast("手机号格式错误!");
				MyAnimatioin.failAnimation(the_new_phonenumber);
			} else {
				getCode(new_number);
			}
			
			break;
		case R.id.sure_change:
			String code = the_code.getText().toString();
			// Only the code's format is checked here. The number to bind comes from new_number as
			// read at the top of this method.
			if (!Validation.isCaptcha(the_code.getText().toString())) {
				showToast("验证码格式错误!");
				MyAnimatioin.failAnimation(the_code);
			}else{
				changePhone(code);
			}
			
			break;
		}
	}
	
	
	/**
	 * 获取验证码
	 */
	private void getCode(String number) {
		// The device IMEI, device type and target phone are sent alongside the fixed reqCode,
		// smsType and sign fields that the endpoint expects.
		RequestParams params = new RequestParams();
		params.put("reqCode", "0100");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("smsType", "4"); 
		params.put("userTel",number);
		params.put("sign", "safds");
		
		AsyncHttpUtil.post("http://app.community.example/app/mobile/sendSms.action", params, new AsyncHttpResponseHandler() {
					
			@Override
			public void onSuccess(int statusCode, final String response) {
				super.onSuccess(statusCode, response);
			
				try {
					JSONObject obj = new JSONObject(response);
					// repCode "00" means accepted. Only then does the countdown start and the
					// server's own message appear; any other code shows a generic failure toast.
					if (obj.getString("repCode").equals("00")) {
						downBtn.start();
						showToast(obj.getString("repMsg"));
					}
					else
					{
						showToast("获取验证码失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// With no response body there is nothing to parse, so a generic failure is shown;
				// otherwise the server's repMsg is displayed.
				if (content == null) {
					showToast("获取验证码失败!");
					return;
				}
				try {
					JSONObject obj = new JSONObject(content);
					showToast(obj.getString("repMsg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	/**
	 * 绑定手机
	 * 
	 * @param code 短信验证码
	 */
	private void changePhone(String code) {
		

		RequestParams params = new RequestParams();
		params.put("reqCode", "0112");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		// The user id is read from stored preferences, so a signed-in user is required. userTel is
		// the field captured at click time.
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("userTel", new_number);
		params.put("smsCode", code);
		params.put("sign", "safds");

		AsyncHttpUtil.post("http://app.community.example/app/user/updateMobile.action", params, new AsyncHttpResponseHandler() {
					
			@Override
			public void onSuccess(int statusCode, final String response) {
				super.onSuccess(statusCode, response);
			
				try {
					JSONObject obj = new JSONObject(response);
					String code = obj.getString("repCode");
					// On success the phone returned by the server, not the typed one, is
					// persisted. The activity closes only when the dialog's button is clicked.
					if ("00".equals(code)) {
						
						String phone = obj.getString("userTel");
						mApplication.getInstance().getBaseSharePreference().saveUserPhone(phone);
						showAlertDialog(obj.getString("repMsg"),
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										SYWBindingPhone.this.finish();
									}
								});
						
					} else {
						showToast(obj.getString("repMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		
			// Network or HTTP failures go only to the base handler, with no message to the user.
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
