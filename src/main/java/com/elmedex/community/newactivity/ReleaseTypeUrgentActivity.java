/*
 * Shows the urgent-notice types of one channel, as returned by the server, and opens
 * ReleaseTypeUrgentnoticeActivity for the tapped type. The channel id read from the intent is sent
 * with the type request, and the type data, channel id and range list from the response are handed
 * on to the next screen. When that screen returns result code 112 this one closes as well.
 */
package com.elmedex.community.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.ReleaseIdleBean;
import com.elmedex.community.newadapter.UrgentTypeadapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ReleaseTypeUrgentActivity extends BaseActivity implements
		UrgentTypeadapter.OnMyClickListener {

	private static final String TAG = ReleaseTypeUrgentActivity.class
			.getSimpleName();

	/**
	 * Shared with UrgentTypeadapter and filled in place, so notifyDataSetChanged is enough to show
	 * new items.
	 */
	private List<ReleaseIdleBean> list = new ArrayList<ReleaseIdleBean>();


	private String bc_channel_id;

	private ListView listview_types;

	private UrgentTypeadapter adapter;

	@Override
	public int getLayout() {
		return R.layout.activity_release_type_urgent;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("紧急通知");
		
		// The adapter is created before the request because the response handler notifies it; the
		// channel id is read before the request because it is sent with it.
		initView();
		getdatafromintent();
		getdataformessage();
	}

	private void initView() {
		listview_types = (ListView) findViewById(R.id.listview_types);
		adapter = new UrgentTypeadapter(this,list);
		adapter.setOnMyClickListener(this);
		listview_types.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	
	private String topicRangelist;

	private void getdataformessage() {
		if (!NetworkUtil.isWiFiAvailable(this)
				&& !NetworkUtil.isMobileAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0801");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			params.put("bbsChannelId", bc_channel_id);
			params.put("user", mApplication.getInstance()
					.getBaseSharePreference().readUserId());
			params.put("sign", "");
			AsyncHttpUtil.post("http://bbs2.community.example/app/bbsTopic/applyPbTopic.action", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							JSONObject obj = FastJsonUtils.parseObject(content);
							// Only on repCode "00" the server title replaces the fixed one, types
							// are appended and the range list is kept.
							if ("00".equals(obj.getString("repCode"))) {
								setTitle(obj.getString("title"));
								List<ReleaseIdleBean> ll = FastJsonUtils.getObjectsList(obj.getString("topicTypelist"), ReleaseIdleBean.class);
								if(ll != null && ll.size() >0){
									list.addAll(ll);
									adapter.notifyDataSetChanged();
								}
								// Stays null until a successful response, and is forwarded as-is
								// to the next screen.
								topicRangelist = obj.getString("topicRangelist");
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		}
	}

	private void getdatafromintent() {
		Bundle b = getIntent().getExtras();
		bc_channel_id = b.getString("bc_channel_id", "");
	}

	@Override
	public void OnViewClick(View v) {

	}

	@Override
	public void onClickItem(int position) {
		Intent intent = new Intent();
		intent.setClass(ReleaseTypeUrgentActivity.this,ReleaseTypeUrgentnoticeActivity.class);
		Bundle b = new Bundle();
		b.putString("topicCategorylist", list.get(position).getTopicCategorylist());
		b.putString("topicCateName", list.get(position).getTopicCateName());
		b.putString("topicCateCode", list.get(position).getTopicCateCode());
		b.putString("bc_channel_id", bc_channel_id);
		b.putString("topicRangelist", topicRangelist);
		intent.putExtras(b);
		// Started with request code 111 so onActivityResult can recognise the return.
		startActivityForResult(intent, 111);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 111:
			// Result code 112 from the notice screen closes this screen too; any other result
			// leaves it open.
			if (resultCode == 112) {
				finish();
			}
			break;
		default:
			break;
		}
	}

}
