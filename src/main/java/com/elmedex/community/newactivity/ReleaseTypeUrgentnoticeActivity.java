/*
 * Screen for publishing an urgent notice. The launching intent supplies the channel, the category
 * and two JSON lists: urgency levels, which fill a single-choice grid, and publishing ranges,
 * whose first entry becomes the default. The address row and the range row open picker screens
 * whose answers come back through onActivityResult, while LocationUtil reports coordinates through
 * setLocation. The right title button checks login and non-empty content, then release() posts
 * every collected field and, on a "00" reply code, finishes with result code 112. The state
 * gathered by these callbacks (topic2CateId, rangCode, address, latitude, longitude) is only read
 * when release() builds the request.
 */
package com.elmedex.community.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.ReleaseIdleBean;
import com.elmedex.community.newadapter.Urgentgridviewadapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.LocationUtil;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.MyGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布紧急通知：内容、紧急程度（topicCategorylist）、发生地点（OrientationAddressActivity）、发布范围，
 * 带上定位的经纬度发布；发布成功返回结果码112
 */
public class ReleaseTypeUrgentnoticeActivity extends BaseActivity implements
		LocationUtil.location, Urgentgridviewadapter.OnMyClickListener {

	/**
	 * Request codes; onActivityResult also requires each picker to return the same number as its
	 * result code.
	 */
	private static final int INT_address_select = 20;// 发生地点
	private static final int INT_range_select = 0;// 发布范围

	private EditText edittext_content;
	private MyGridView gridview_urgent;
	private TextView textview_address;
	private TextView textview_range;

	private String bc_channel_id;// 频道id
	private String topicCategorylist;// 紧急程度列表
	private String topicCateName, topicCateCode;// 类型名称和代码
	private String topicRangelist;// 范围列表

	private List<ReleaseIdleBean> levelList = new ArrayList<ReleaseIdleBean>();
	/**
	 * Selection state for the urgency grid, keyed by position and shared with
	 * Urgentgridviewadapter; when the list is non-empty exactly one entry is true after
	 * getdatafromintent or onClickItem.
	 */
	private Map<Integer, Boolean> bMap = new HashMap<Integer, Boolean>();
	private Urgentgridviewadapter adapter;
	private String topic2CateId = "";

	private List<ReleaseIdleBean> rList = new ArrayList<ReleaseIdleBean>();
	private String rangCode = "";

	private String address = "";
	/**
	 * Both stay 0.0 until setLocation is called, and release() sends whatever values are present
	 * at that moment.
	 */
	private double latitude, longitude;

	@Override
	public int getLayout() {
		return R.layout.nbh_activity_urgent_notice;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setRightText("发布", "#23a8f5");
		setRightViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A stored user id of "0" counts as not logged in, so the login screen opens
				// instead of publishing.
				if ("0".equals(mApplication.getInstance().getBaseSharePreference().readUserId())) {
					startActivity(LoginActivity.class);
				} else if ("".equals(edittext_content.getText().toString().trim())) {
					showToast("请输入通知内容");
				} else {
					release();
				}
			}
		});
		// initView must run before getdatafromintent, which sets the grid's adapter and the range
		// label on views found here.
		initView();
		getdatafromintent();
		// 定位结果通过 setLocation 返回
		LocationUtil.getLocation(this);
	}

	private void initView() {
		edittext_content = (EditText) findViewById(R.id.nbh_urgent_content);
		gridview_urgent = (MyGridView) findViewById(R.id.nbh_urgent_grid);
		textview_address = (TextView) findViewById(R.id.nbh_urgent_address);
		textview_range = (TextView) findViewById(R.id.nbh_urgent_range);
		setViewClick(R.id.nbh_urgent_address_row);
		setViewClick(R.id.nbh_urgent_range_row);
	}

	// 获取上一页面传过来的数据
	private void getdatafromintent() {
		// The launching intent must carry extras; each missing key falls back to an empty string.
		Bundle b = getIntent().getExtras();
		bc_channel_id = b.getString("bc_channel_id", "");
		topicCategorylist = b.getString("topicCategorylist", "");
		topicCateName = b.getString("topicCateName", "");
		topicCateCode = b.getString("topicCateCode", "");
		topicRangelist = b.getString("topicRangelist", "");
		setTitle(topicCateName);

		// 紧急程度，默认选中第一个
		levelList.addAll(FastJsonUtils.getObjectsList(topicCategorylist, ReleaseIdleBean.class));
		// With three levels the map becomes {0:true, 1:false, 2:false} and topic2CateId takes
		// level 0's id; with no levels topic2CateId stays "".
		for (int i = 0; i < levelList.size(); i++) {
			bMap.put(i, i == 0);
		}
		if (levelList.size() > 0) {
			topic2CateId = levelList.get(0).getTopic2CateId();
		}
		adapter = new Urgentgridviewadapter(this, levelList, bMap);
		adapter.setOnMyClickListener(this);
		gridview_urgent.setAdapter(adapter);

		// 发布范围，默认第一个
		rList.addAll(FastJsonUtils.getObjectsList(topicRangelist, ReleaseIdleBean.class));
		// If the range list is empty, rangCode stays "" and the range label keeps its layout text.
		if (rList.size() > 0) {
			textview_range.setText(rList.get(0).getRangeName());
			rangCode = rList.get(0).getRangCode();
		}
	}

	// 选择紧急程度
	@Override
	public void onClickItem(int position) {
		// Every entry is rewritten so that only the tapped position is true (tapping 2 of 3 gives
		// {0:false, 1:false, 2:true}), then the grid is redrawn.
		for (int i = 0; i < levelList.size(); i++) {
			bMap.put(i, i == position);
		}
		topic2CateId = levelList.get(position).getTopic2CateId();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.nbh_urgent_address_row:// 发生地点
			Intent intent = new Intent(this, OrientationAddressActivity.class);
			startActivityForResult(intent, INT_address_select);
			break;
		case R.id.nbh_urgent_range_row:// 发布范围
			Intent intentRange = new Intent(this, ReleaseAddressActivity.class);
			// The range picker receives the current range code and the full range JSON.
			intentRange.putExtra("rangCode", rangCode);
			intentRange.putExtra("range", topicRangelist);
			startActivityForResult(intentRange, INT_range_select);
			break;
		default:
			break;
		}
	}

	@Override
	public void setLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without returning an intent leaves the earlier address and range
		// untouched.
		if (data == null) {
			return;
		}
		if (requestCode == INT_address_select && resultCode == 20) {
			address = data.getStringExtra("addressName");
			textview_address.setText(address);
		} else if (requestCode == INT_range_select && resultCode == 0) {
			rangCode = data.getStringExtra("rangCode");
			// The label changes only when the returned code matches an entry; if none match,
			// rangCode still takes the new value while the label keeps the old name.
			for (int i = 0; i < rList.size(); i++) {
				if (rangCode.equals(rList.get(i).getRangCode())) {
					textview_range.setText(rList.get(i).getRangeName());
				}
			}
		}
	}

	/**
	 * 发布紧急通知
	 */
	private void release() {
		// When neither Wi-Fi nor mobile data is available, the method stops before building a
		// request or showing the progress dialog.
		if (!NetworkUtil.isWiFiAvailable(this) && !NetworkUtil.isMobileAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("reqCode", "0802");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("sign", "");

		params.put("bbsChannelId", bc_channel_id);
		params.put("topicContent", edittext_content.getText().toString());// 内容
		params.put("topicRangeCode", rangCode);
		params.put("topicCateCode", topicCateCode);
		params.put("topic2CateId", topic2CateId);// 紧急程度
		params.put("address", address);// 发生地点
		params.put("longitude", String.valueOf(longitude));// 经度
		params.put("latitude", String.valueOf(latitude));// 纬度
		params.put("imagePath", "");
		// The dialog is dismissed in onFinish, which runs after both success and failure.
		showProgressDialog();
		AsyncHttpUtil.post("http://bbs2.community.example/app/bbsTopic/publishTopic_login.action", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						JSONObject obj = FastJsonUtils.parseObject(content);
						// Any other reply code leaves the screen open and shows the server's
						// repMsg.
						if ("00".equals(obj.getString("repCode"))) {
							// 发布成功，返回上一页
							setResult(112);
							finish();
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the location work started in OnActCreate when the screen is destroyed.
		LocationUtil.stopMap();
	}
}
