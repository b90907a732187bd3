/*
 * Shows one system notice and marks it read in the same request. The notice id and user arrive as
 * "userNoticId" and "user" extras. They are posted once from OnActCreate. A "00" reply fills the
 * title and content views and toasts the server's repMsg.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmedex.community.R;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageActivity extends BaseActivity {

	private TextView title;// 标题
	private TextView content;// 内容

	@Override
	public int getLayout() {
		return R.layout.syw_system_message;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("系统消息");
		title = (TextView) findViewById(R.id.system_message_title);
		content = (TextView) findViewById(R.id.system_message_content);
		Intent intent = getIntent();
		// Either extra may be absent, and then null is sent as that parameter.
		String message_id = intent.getStringExtra("userNoticId");
		String user = intent.getStringExtra("user");
		sumbitDate(message_id, user);
	}

	@Override
	public void OnViewClick(View v) {

	}

	/**
	 * 将消息标记为已读
	 */
	private void sumbitDate(String id, String user) {
		RequestParams params = new RequestParams();
		params.put("reqCode", "0117");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("userNoticId", id);
		params.put("user", user);
		params.put("sign", "");

		// The server both records the read state and returns the notice body, so the text only
		// appears after this call succeeds.
		AsyncHttpUtil.post("http://app.example/app/memberNotic/readNotic.action", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String responseBody) {
				super.onSuccess(statusCode, responseBody);
				try {
					JSONObject obj = new JSONObject(String.valueOf(responseBody));
					// Any other repCode leaves both views with their layout text and shows no
					// message.
					if (obj.get("repCode").toString().equals("00")) {
						title.setText(obj.get("title").toString());
						content.setText(obj.get("content").toString());
						showToast(obj.get("repMsg").toString());
					}
				} catch (JSONException e) {
					// A reply missing "title", "content" or "repMsg" is caught here, and the views
					// stay unchanged.
					e.printStackTrace();
				}

			}

			// Network failures give no feedback; the screen just keeps its empty layout.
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
