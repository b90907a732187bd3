/*
 * Shows all comments on one topic and posts new comments or replies to it. On create it loads the
 * list into commentList, which the adapter shares, so each reload clears and refills that same
 * list and then notifies the adapter. Tapping a comment stores its comment_id and reply_user_id;
 * the next send includes them, and a successful send clears them and reloads the list. Both
 * requests show a progress dialog that onFinish dismisses for both success and failure.
 */
package com.elmedex.community.newactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.CommentBean;
import com.elmedex.community.newadapter.FoundcommentlistAdapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动的全部评论：列表显示评论，底部输入框发表评论，点击某条评论回复该评论
 */
public class FoundCommentListActivity extends BaseActivity implements FoundcommentlistAdapter.OnFoundCommentClickListener {

	/**
	 * Read once from the launching intent; if the extra is missing it stays null and is sent that
	 * way in both requests.
	 */
	private String topic_id;
	private ListView listview_comment;
	private TextView textview_empty;
	private EditText edittext_reply_content;
	private TextView button_send;
	private FoundcommentlistAdapter commentAdapter;
	private List<CommentBean> commentList = new ArrayList<CommentBean>();
	/** 被回复的评论，直接评论时为空 */
	private String comment_id = "";
	/**
	 * Set together with comment_id from the tapped comment and cleared together after a successful
	 * send, so the pair always names one reply target or none.
	 */
	private String reply_user_id = "";

	@Override
	public int getLayout() {
		return R.layout.nbh_activity_found_comment;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("全部评论");
		topic_id = getIntent().getStringExtra("topic_id");

		listview_comment = (ListView) findViewById(R.id.nbh_found_comment_list);
		textview_empty = (TextView) findViewById(R.id.nbh_found_comment_empty);
		edittext_reply_content = (EditText) findViewById(R.id.nbh_found_comment_edit);
		button_send = (TextView) findViewById(R.id.nbh_found_comment_send);
		button_send.setOnClickListener(this);

		// The adapter gets the commentList reference itself, so later clear and addAll calls
		// change what it shows once it is notified.
		commentAdapter = new FoundcommentlistAdapter(commentList);
		commentAdapter.setOnMyCommentClickListener(this);
		listview_comment.setAdapter(commentAdapter);

		getdataforreplay();
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.nbh_found_comment_send:
			// A stored user id of "0" leads to the login screen before the content is checked, so
			// signed-out users never reach sendreply.
			if ("0".equals(mApplication.getInstance().getBaseSharePreference().readUserId())) {
				startActivity(LoginActivity.class);
			} else if ("".equals(edittext_reply_content.getText().toString().trim())) {
				showToast("请输入评论内容");
			} else {
				sendreply();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 点击评论，回复该评论
	 */
	@Override
	public void onClickCommentItem(int position) {
		// position indexes commentList directly, which holds because the adapter shows that same
		// list.
		edittext_reply_content.setHint("回复" + commentList.get(position).getComment_user_name() + " :");
		comment_id = commentList.get(position).getComment_id();
		reply_user_id = commentList.get(position).getComment_user_id();
		edittext_reply_content.requestFocus();
	}

	/**
	 * 获取评论列表
	 */
	private void getdataforreplay() {
		// Without a network the method returns before showProgressDialog, so no dialog is left
		// open.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("reqCode", "0804");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("topic_id", topic_id);
		params.put("sign", "");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		showProgressDialog();
		// onFinish dismisses the dialog after either onSuccess or onFailure, so every
		// showProgressDialog above is matched.
		AsyncHttpUtil.post("http://api.example/app/bbsTopic/getCommentListByTopic.action", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				JSONObject obj = FastJsonUtils.parseObject(content);
				if ("00".equals(obj.getString("repCode"))) {
					// Clear before addAll so that a reload after sending replaces the list rather
					// than appending duplicates.
					commentList.clear();
					List<CommentBean> list = FastJsonUtils.getObjectsList(obj.getString("commentList"), CommentBean.class);
					commentList.addAll(list);
					commentAdapter.notifyDataSetChanged();
					// 没有评论时显示提示
					if (commentList.size() == 0) {
						textview_empty.setVisibility(View.VISIBLE);
					} else {
						textview_empty.setVisibility(View.GONE);
					}
				} else {
					showToast(obj.getString("repMsg"));
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				disProgressDialog();
			}
		});
	}

	/**
	 * 发表评论，成功后重新加载评论列表
	 */
	private void sendreply() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("reqCode", "0810");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("topic_id", topic_id);
		// The raw text is sent; the trimmed check in OnViewClick only rules out all-blank input,
		// so leading and trailing spaces are kept.
		params.put("content", edittext_reply_content.getText().toString());
		// Empty after a direct send or before any tap, non-empty after onClickCommentItem, which
		// makes the request a reply to that comment.
		params.put("comment_id", comment_id);
		params.put("reply_user_id", reply_user_id);
		params.put("imagePath", "");
		params.put("sign", "");
		showProgressDialog();
		AsyncHttpUtil.post("http://api.example/app/bbsCommentReply/publishComment_login.action", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				JSONObject obj = FastJsonUtils.parseObject(content);
				// The message is shown for every response code, so failures report the server's
				// reason and successes its confirmation.
				showToast(obj.getString("repMsg"));
				if ("00".equals(obj.getString("repCode"))) {
					edittext_reply_content.setText("");
					edittext_reply_content.setHint("我来说两句:");
					// Reset so the next send is a top-level comment unless another comment is
					// tapped first.
					comment_id = "";
					reply_user_id = "";
					hideInputMethod();
					// The list is fetched again, so the new comment appears in the order the
					// server returns.
					getdataforreplay();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast(content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				disProgressDialog();
			}
		});
	}
}
