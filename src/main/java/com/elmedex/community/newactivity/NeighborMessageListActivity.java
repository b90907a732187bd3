/*
 * Shows the chat log between the current user and one other user, named by the intent extra
 * "passive_user", and sends new messages to that user. selectMessage fetches the log and replaces
 * l_mes with it; both pull directions and a successful send call it again. The send button posts
 * the text through messagehim. A text watcher swaps the button's background depending on whether
 * the input is empty. Both requests also carry the device IMEI and the community and user ids read
 * from the app's shared preferences.
 */
package com.elmedex.community.newactivity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.MessageBean;
import com.elmedex.community.newadapter.MessageListAdapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NeighborMessageListActivity extends BaseActivity {

	private PullToRefreshScrollView pullToRefreshScrollView;

	private MyListView listview_focus_people;

	private ImageView imageview_add_replay_pic;

	private EditText edittext_reply_content;

	private TextView textview_send;

	private MessageListAdapter adapter;

	private View view_more;

	/**
	 * Changed by the pull listeners but never sent by selectMessage, so a pull-up reloads the same
	 * log as a pull-down.
	 */
	private int currentPage = 1;
	/**
	 * Stays empty; messagehim sends it as topic_id.
	 */
	private String topic_id = "";
	private static final String TAG = "NeighborMessageListActivity";
	private String passive_user;

	@Override
	public int getLayout() {
		return R.layout.activity_neighbor_meaage_list;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("消息列表");
		getdatafromintent();
		init();
		setclick();

	}

	/**
	 * Messages behind the adapter; each successful selectMessage replaces all of its content.
	 */
	private List<MessageBean> l_mes = new ArrayList<MessageBean>();

	private void init() {

		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		listview_focus_people = (MyListView) findViewById(R.id.listview_focus_people);

		imageview_add_replay_pic = (ImageView) findViewById(R.id.imageview_add_replay_pic);
		edittext_reply_content = (EditText) findViewById(R.id.edittext_reply_content);
		textview_send = (TextView) findViewById(R.id.textview_send);
		view_more = findViewById(R.id.view_more);
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				currentPage = 1;
				// Cleared and redrawn before the reload, so stale messages vanish while it runs.
				l_mes.clear();
				adapter.notifyDataSetChanged();
				selectMessage();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				currentPage++;
				selectMessage();

			}
		});

		adapter = new MessageListAdapter(l_mes);
		listview_focus_people.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// First load runs only after the adapter is attached, so the offline branch's
		// notifyDataSetChanged has an adapter to call.
		selectMessage();

	}

	private void setclick() {
		textview_send.setOnClickListener(this);
		edittext_reply_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

				// Checked after every edit: an empty field shows the send_btn drawable, and any
				// text shows the send_btn_blue one.
				if ("".equals(edittext_reply_content.getText().toString())) {

					textview_send.setBackgroundResource(R.drawable.send_btn);
				} else {
					textview_send.setBackgroundResource(R.drawable.send_btn_blue);
				}

			}
		});

	}

	private void getdatafromintent() {

		// The launching intent must carry extras; a missing "passive_user" becomes an empty
		// string.
		passive_user = getIntent().getExtras().getString("passive_user", "");

	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {

		case R.id.textview_send:
			String str = edittext_reply_content.getText().toString();
			// Only an exactly empty field is refused; text made of spaces is still sent.
			if (str.equalsIgnoreCase("")) {
				ToastUtil.Show(this, "请输入聊天内容再发送！");
			} else {
				messagehim(str);
			}
			break;

		default:
			break;
		}

	}

	private void messagehim(String str) {

		RequestParams params = new RequestParams();
		params.put("reqCode", "1021");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("sign", "");
		params.put("topic_id", topic_id);
		params.put("content", str);
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("passive_user", passive_user);

		AsyncHttpUtil.post("http://bbs.community.example/app/bbsUser/contactUser_login.action", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);

				try {

					JSONObject obj = new JSONObject(arg1);

					// A missing repCode defaults to "99", which is not "00", so nothing happens; a
					// body that is not JSON is only logged.
					String code = obj.optString("repCode", "99");
					Log.d(TAG, "getdatafromnet()获取到的数据=======" + obj.toString());
					if (code.equalsIgnoreCase("00")) {
						// On success the input is cleared and the log reloaded, so the new message
						// appears.
						edittext_reply_content.setText("");
						selectMessage();
						ToastUtil.Show(NeighborMessageListActivity.this, "发送成功");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				ToastUtil.Show(NeighborMessageListActivity.this, "发送失败");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});

	}

	// 聊天记录列表
	private void selectMessage() {

		// Checks for Wi-Fi or mobile data; with neither, the method only shows the toast, redraws
		// the list and ends the pull indicator.
		if (!NetworkUtil.isWiFiAvailable(this) && !NetworkUtil.isMobileAvailable(this)) {
			showToast("您的网络不可用！");
			adapter.notifyDataSetChanged();
			pullToRefreshScrollView.onRefreshComplete();
		} else {
			showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("reqCode", "1022");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			params.put("topic_id", "");
			params.put("passive_user", passive_user);
			params.put("sign", "");

			AsyncHttpUtil.post("http://bbs.community.example/app/bbsUser/getChatLog_login.action", params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, String arg1) {
					super.onSuccess(arg0, arg1);

					Log.d("sendreply()回复内容列表============", arg1);
					try {

						JSONObject obj = new JSONObject(arg1);

						// getString throws when repCode is absent, which lands in the catch below
						// and leaves the list unchanged.
						String code = obj.getString("repCode");
						if ("00".equals(code)) {

							List<MessageBean> list = new ArrayList<MessageBean>();

							list = FastJsonUtils.getObjectsList(obj.optString("chatLogList", ""), MessageBean.class);
							// Replaces rather than appends, treating each response as the whole
							// chat log.
							l_mes.clear();
							l_mes.addAll(list);

							adapter.notifyDataSetChanged();
							System.out.println("设置默认选中position");
							// Making view_more focusable in touch mode first lets requestFocus
							// take effect on a touch screen, so focus moves to that view after
							// each load.
							view_more.setFocusable(true);
							view_more.setFocusableInTouchMode(true);
							view_more.requestFocus();

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					Log.d("sendreply回复内容失败列表============", arg1);
					// The failure text from the HTTP client is shown to the user as it is.
					showToast(arg1);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Always closes the dialog opened above and ends the pull indicator, whatever
					// the outcome.
					disProgressDialog();
					pullToRefreshScrollView.onRefreshComplete();
				}

			});
		}
	}

}
