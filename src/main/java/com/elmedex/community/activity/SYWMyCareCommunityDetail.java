/*
 * Shows the community passed in the launching intent and lets the user edit the room number,
 * mobile number and name tied to it, then posts these to the server. OnActCreate reads the intent
 * extras and prefills the fields. The confirm button checks the phone number and that the required
 * fields are not empty before addDate sends the request. On success the community id is saved to
 * shared preferences and a dialog shows the server's repMsg; its button closes this screen and
 * brings MainActivity to the front.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.MyAnimatioin;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.util.Validation;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 类描述：编辑个人信息
 */
public class SYWMyCareCommunityDetail extends BaseActivity {
	/**
	 * Values from the launching intent; id is the community id that addDate sends and later saves.
	 */
	private String name, id, roomNumber, mcMoblie, mcUsername;
	private TextView my_care_community_name, my_care_community_position;
	private EditText my_care_community_cellcard, my_care_community_phonenumber,
			my_care_community_myname;
	private Button sure_add_getposition;

	@Override
	public int getLayout() {
		return R.layout.syw_my_care_community;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		this.setTitle("我关注的小区");
		// 接收参数
		Intent intent = getIntent();
		name = intent.getStringExtra("name");// 小区名字
		id = intent.getStringExtra("id");
		roomNumber = intent.getStringExtra("roomNumber");
		mcMoblie = intent.getStringExtra("mcMoblie");
		mcUsername = intent.getStringExtra("mcUsername");
		my_care_community_name = (TextView) findViewById(R.id.my_care_community_name);
		my_care_community_position = (TextView) findViewById(R.id.my_care_community_position);
		sure_add_getposition = (Button) findViewById(R.id.sure_add_getposition);
		my_care_community_cellcard = (EditText) findViewById(R.id.my_care_community_cellcard);
		my_care_community_phonenumber = (EditText) findViewById(R.id.my_care_community_phonenumber);
		my_care_community_myname = (EditText) findViewById(R.id.my_care_community_myname);
		// For each of the three fields, a null or empty extra leaves the field blank; otherwise
		// the extra becomes its starting text.
		if (roomNumber == null || "".equals(roomNumber)) {
			my_care_community_cellcard.setText("");
		} else {
			my_care_community_cellcard.setText(roomNumber);
		}
		if (mcMoblie == null || "".equals(mcMoblie)) {
			my_care_community_phonenumber.setText("");
		} else {
			my_care_community_phonenumber.setText(mcMoblie);
		}
		if (mcUsername == null || "".equals(mcUsername)) {
			my_care_community_myname.setText("");
		} else {
			my_care_community_myname.setText(mcUsername);
		}
		my_care_community_name.setText(name);
		// The position label is fixed text and is not taken from the intent.
		my_care_community_position.setText("所在社区");

		sure_add_getposition.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.sure_add_getposition:
			// 手机号验证
			if (!Validation.isPhoneNum(my_care_community_phonenumber.getText()
					.toString())) {
				// An invalid phone number shows a toast, plays the failure animation on the field
				// and returns, so the empty-field check below is never reached in that case.
				showToast("手机号格式错误!");
				MyAnimatioin.failAnimation(my_care_community_phonenumber);
				return;
			}

			// 非空校验
			String myname = my_care_community_myname.getText().toString();
			String phonenumber = my_care_community_phonenumber.getText()
					.toString();
			// Reached only when the phone number passed validation. Both name and phone must be
			// non-empty, while the room number may be empty.
			if (!(myname.equals("")) && !(phonenumber.equals(""))) {
				addDate();
			} else {
				showAlertDialog("信息不能为空");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the edit for community id together with the user id read from shared preferences; the
	 * field values are read again at send time.
	 */
	private void addDate() {
		RequestParams params = new RequestParams();
		params.put("reqCode", "0114");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("sign", "");
		// 用户ID
		params.put("user", mApplication.getInstance().getBaseSharePreference()
				.readUserId());
		params.put("mobile", my_care_community_phonenumber.getText().toString());
		params.put("community", id);
		params.put("userName", my_care_community_myname.getText().toString());
		params.put("roomNum", my_care_community_cellcard.getText().toString());
		AsyncHttpUtil.post("http://app.community-service.example/app/user/editUserCommunity.action",
				params, new AsyncHttpResponseHandler() {
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// 保存新的小区ID
						mApplication.getInstance().getBaseSharePreference()
						.saveCommunityId(id);
						// repMsg is taken from the response body and shown whatever it says. The
						// community id is saved before the dialog appears, so it is stored even if
						// the user never taps the button.
						showAlertDialog(FastJsonUtils.parseObject(content)
								.getString("repMsg"), new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								finish();
								Intent intent = new Intent();
								intent.setClass(
										SYWMyCareCommunityDetail.this,
										MainActivity.class);
								// FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the
								// top and closes the activities above it in the task.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);

							}
						});
					}
				});
	}

}
