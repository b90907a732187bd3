/*
 * Shows the reasons for disliking a topic, lets the user pick exactly one, and posts that reason's
 * code with optional free text for the topic id passed in the intent. OnActCreate reads the topic
 * id, wires the views and starts setData, which fetches the reasons into dialogBean and marks each
 * one unselected. The item click handler toggles the isTrue flags in that same list. OnViewClick
 * reads the flags back to find the chosen code, and setDislike sends it; a successful submit
 * closes the screen.
 */
package com.elmedex.community.newactivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.AdBean;
import com.elmedex.community.newadapter.LJPDislikeAdapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.MyListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LJPDislikeActivity extends BaseActivity {

	private MyListView lv;
	private Button btn;
	private EditText edit;
	private LJPDislikeAdapter adapter;
	/**
	 * Reasons shown in the list; an entry's isTrue is "1" when unselected and "2" when selected. A
	 * successful fetch replaces the whole list, so the adapter is handed the new list at that
	 * point.
	 */
	private List<AdBean> dialogBean = new ArrayList<AdBean>();
	private String topicId;

	@Override
	public int getLayout() {
		return R.layout.ljp_dislike_activity;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("不喜欢");
		// Sent as topic_id on submit; it is null if the launching intent lacks the extra.
		topicId = getIntent().getStringExtra("topic_id");
		lv = (MyListView) findViewById(R.id.ljp_dislike_list);
		edit = (EditText) findViewById(R.id.dislike_edit);
		btn = (Button) findViewById(R.id.dislike_commit);
		btn.setOnClickListener(this);
		
		// Created before setData so the response callback can fill it; the list view gets the
		// adapter only once the reasons arrive.
		adapter = new LJPDislikeAdapter();
		setData();
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View V, int postion,
					long arg3) {
				// "2" marks the selected reason; only one reason can be selected at a time
				for (int i = 0; i < dialogBean.size(); i++) {
					// Unselects every other selected row; if the clicked row is itself selected,
					// the loop stops early and the toggle below clears it. Example: row 1 is
					// selected and the user taps row 2, so row 1 becomes "1" and row 2 then flips
					// to "2".
					if (dialogBean.get(i).getIsTrue().equals("2")) {
						if (postion!=i) {
							dialogBean.get(i).setIsTrue("1");
						}else {
							break;
						}
					}
				}
				// Flips the clicked row: "1" becomes "2" and anything else becomes "1", so tapping
				// the selected row again leaves nothing selected.
				if (dialogBean.get(postion).getIsTrue().equals("1")) {
					dialogBean.get(postion).setIsTrue("2");
				}else {
					dialogBean.get(postion).setIsTrue("1");
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.dislike_commit:
			String reasonCode = null;
			// If several rows were flagged the last one would win, but the click handler keeps at
			// most one flagged.
			for (int i = 0; i < dialogBean.size(); i++) {
				if (dialogBean.get(i).getIsTrue().equals("2")) {
					reasonCode = dialogBean.get(i).getCode();
				}
			}
			// Null means no row is flagged, which includes the case where the reason list never
			// loaded.
			if (reasonCode == null) {
				showToast("请选择一个不喜欢原因");
			} else {
				setDislike(reasonCode, edit.getText().toString());
			}
			break;

		default:
			break;
		}
	}

	private void setDislike(String reasonCode, String s) {
		// Without network this only shows a toast, and the screen stays open so the user can
		// retry.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("reqCode", "1003");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("topic_id",topicId);
		params.put("type","1");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		// OnViewClick never passes null here; the guard just keeps the parameter optional.
		if (reasonCode != null) {
			params.put("reasonCode", reasonCode);
		}
		if (s != null) {
			params.put("reason_desc", s);
		}
		params.put("sign", "");
		AsyncHttpUtil.post("http://bbs.community.example/app/bbsUser/reportOrThankTopic_login.action", params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject obj = new JSONObject(content);
					// "00" means success, and only then is the screen closed; otherwise the
					// server's repMsg is shown.
					if (obj.getString("repCode").equals("00")) {
						showToast("提交成功");
						finish();
					} else {
						showToast(obj.getString("repMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("tag", "异常");
				}
			};

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	private void setData() {
		// Without network the list stays empty with no retry, so a later submit reports that no
		// reason is chosen.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("reqCode", "1002");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("type","1");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("sign", "");
		AsyncHttpUtil.post("http://bbs.community.example/app/bbsUser/getNoLikeOrThankReason.action", params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject obj = new JSONObject(content);
					if (obj.getString("repCode").equals("00")) {
						// The parsed list replaces the field, and every reason starts as "1"
						// (unselected) before it is displayed.
						dialogBean = FastJsonUtils.getObjectsList(obj.getString("reasonList"), AdBean.class);
						for (int i = 0; i < dialogBean.size(); i++) {
							dialogBean.get(i).setIsTrue("1");
						}
						adapter.setData(dialogBean);
						lv.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
	
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
}
