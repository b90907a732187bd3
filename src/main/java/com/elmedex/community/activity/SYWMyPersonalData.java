/*
 * Shows the signed-in user's profile and lets the user save a new nickname, open the phone
 * rebinding and invite code screens, or log out. Every onResume posts a user info request. On a
 * "00" reply it fills the views and keeps the parsed bean, which the invite code click needs.
 * Saving and logging out post their own requests with the stored user id and broadcast "reFresh"
 * on success. Logout also stores user id "0", goes back to MainActivity and finishes.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.SYW_MeBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料：头像、昵称、手机号、小区、会员等级、邀请码；
 * 可修改昵称，进入更换绑定手机、查看邀请码，以及退出登录
 *
 */
public class SYWMyPersonalData extends BaseActivity {

	private ImageView iv_avatar;// 头像
	private EditText et_nickname;// 昵称
	private TextView tv_mobile;// 手机号
	private TextView tv_community;// 所在小区
	private TextView tv_level;// 会员等级
	private TextView tv_spread;// 邀请码
	/**
	 * Holds the last successful profile reply. It stays null until getData succeeds, so the invite
	 * code row does nothing before then.
	 */
	private SYW_MeBean bean;

	@Override
	public int getLayout() {
		return R.layout.sa_activity_personal_data;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("个人资料");
		iv_avatar = (ImageView) findViewById(R.id.sa_personal_avatar);
		et_nickname = (EditText) findViewById(R.id.sa_personal_nickname);
		tv_mobile = (TextView) findViewById(R.id.sa_personal_mobile);
		tv_community = (TextView) findViewById(R.id.sa_personal_community);
		tv_level = (TextView) findViewById(R.id.sa_personal_level);
		tv_spread = (TextView) findViewById(R.id.sa_personal_spread);
		setViewClick(R.id.sa_personal_mobile_layout);
		setViewClick(R.id.sa_personal_spread_layout);
		setViewClick(R.id.sa_personal_quit);
		// The right title text serves as the save button, and OnViewClick treats title_right_text
		// as the save action.
		setRightText("保存", null);
		setRightViewListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到本页重新获取，更换手机号后显示新号码
		getData();
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_text:
			// 保存昵称
			updateNickname();
			break;
		case R.id.sa_personal_mobile_layout:
			// 更换绑定手机
			startActivity(SYWBindingPhone.class);
			break;
		case R.id.sa_personal_spread_layout:
			// 我的邀请码
			if (bean != null) {
				Intent intent = new Intent(this, TwoDimensionActivity.class);
				intent.putExtra("imgPath", bean.getSpreadImg());
				intent.putExtra("tvNum", bean.getSpread());
				startActivity(intent);
			}
			break;
		case R.id.sa_personal_quit:
			// Logout runs only after the user confirms in the dialog.
			showAlertDialog("提示", "确定退出登录吗？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					quit();
				}
			});
			break;
		}
	}

	// 获取这个用户的信息
	private void getData() {
		// Without a network the request is skipped, and the screen keeps whatever it showed
		// before.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("reqCode", "0111");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		AsyncHttpUtil.post("http://app2.community.example/app/user/getUserInfo.action", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						SYW_MeBean data = FastJsonUtils.parseObject(content, SYW_MeBean.class);
						// A reply that fails to parse or lacks repCode "00" is ignored without a
						// message, leaving the earlier values and bean in place.
						if (data != null && "00".equals(data.getRepCode())) {
							bean = data;
							// The avatar loads asynchronously through the shared image loader,
							// using the app-wide display options.
							mApplication.getInstance().getImageLoader().displayImage(
									bean.getAvatar(), iv_avatar,
									mApplication.getInstance().getOptions());
							et_nickname.setText(bean.getNickname());
							tv_mobile.setText(bean.getMobile());
							tv_community.setText(bean.getCommunityName());
							tv_level.setText(bean.getUserLevelName());
							tv_spread.setText(bean.getSpread());
						}
					}
				});
	}

	// 修改昵称
	private void updateNickname() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("reqCode", "0113");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		// The edit box text is sent as typed, including an empty string, with no local check.
		params.put("nickname", et_nickname.getText().toString());
		params.put("sign", "");
		AsyncHttpUtil.post("http://app2.community.example/app/user/updateUserInfo.action", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject obj = new JSONObject(content);
							// The server message is shown for both success and failure. A reply
							// without repMsg or repCode throws JSONException, which is only
							// logged.
							showToast(obj.getString("repMsg"));
							if ("00".equals(obj.getString("repCode"))) {
								// 通知"我的"页面刷新
								Intent refresh = new Intent();
								refresh.setAction("reFresh");
								sendBroadcast(refresh);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 退出登录
	private void quit() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		}
		// The progress dialog is closed in onFinish, which the handler runs after both success and
		// failure.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("reqCode", "0104");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("sign", "");
		AsyncHttpUtil.post("http://app2.community.example/app/user/quit.action", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject obj = new JSONObject(content);
							showToast(obj.getString("repMsg"));
							if ("00".equals(obj.getString("repCode"))) {
								// 本地用户置为未登录
								mApplication.getInstance().getBaseSharePreference().saveUserId("0");
								Intent refresh = new Intent();
								refresh.setAction("reFresh");
								sendBroadcast(refresh);
								// 回到首页
								Intent intent = new Intent(SYWMyPersonalData.this, MainActivity.class);
								// CLEAR_TOP together with SINGLE_TOP brings back an existing
								// MainActivity in the task and clears the screens above it,
								// instead of stacking a new copy. The "flag" extra carries
								// "index".
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								intent.putExtra("flag", "index");
								startActivity(intent);
								// Finishing removes this screen even if MainActivity was not below
								// it in the stack.
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						disProgressDialog();
					}
				});
	}

}
