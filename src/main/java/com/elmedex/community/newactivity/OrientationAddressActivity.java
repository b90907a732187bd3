/*
 * Lets the user pick where an event happened from points of interest near the current position.
 * OnActCreate asks LocationUtil for a fix, which arrives through setLocation. A usable fix is
 * stored in weidu and jingdu and passed to setDingwei, which asks the reverse geocoder for nearby
 * points and lists them. Tapping a row returns its name to the caller and closes the screen. The
 * location updates started here are stopped in onDestroy.
 */
package com.elmedex.community.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmedex.community.activity.R;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.Pois;
import com.elmedex.community.bean.Result;
import com.elmedex.community.newadapter.MapAdapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.LocationUtil;
import com.elmedex.community.util.NetworkUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrientationAddressActivity extends BaseActivity implements
		LocationUtil.location {
	List<Pois> list = new ArrayList<Pois>();
	private ListView listView;
	MapAdapter adapter;
	private double weidu, jingdu;
	private Result result = new Result();
	private Intent intent;

	@Override
	public int getLayout() {
		return R.layout.orientation_address;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("发生地点");
		setLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("地理位置选择");
				finish();

			}
		});
		LocationUtil.getLocation(this);
		listView = (ListView) findViewById(R.id.ljp_orientation_address_list);
		
	}

	@Override
	public void OnViewClick(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocationUtil.stopMap();

	}

	@Override
	public void setLocation(double latitude, double longitude) {
		// If either coordinate is exactly 0.0 the fix counts as failed, so no request is made and
		// only a toast is shown.
		if (latitude != 0.0 && longitude != 0.0) {
			// 定位到地点
			weidu = latitude;
			jingdu = longitude;
			setDingwei();

		} else {
			showToast("定位失败");
		}
	}

	private void setDingwei() {
		// Without Wi-Fi or mobile data no request is sent and no progress dialog appears.
		if (NetworkUtil.isWiFiAvailable(this)
				|| NetworkUtil.isMobileAvailable(this)) {
			showProgressDialog();
			AsyncHttpUtil
					.get("http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&callback=renderReverse&location="
							+ weidu
							+ ","
							+ jingdu
							+ "&output=json&pois=1",
							new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode,
										String responseString) {
									super.onSuccess(statusCode, responseString);
									// The reply is wrapped in a callback call, so the JSON is cut
									// out between the first "(" and the last ")"; for example
									// name({...}) gives {...}.
									int start = responseString.indexOf("(") + 1;
									int end = responseString.lastIndexOf(")");
									String jsonString = responseString
											.substring(start, end);
									try {
										JSONObject obj = new JSONObject(
												jsonString);
										result = FastJsonUtils
												.parseObject(obj
														.getString("result"),
														Result.class);
										adapter = new MapAdapter();
										// list is replaced by the new points, and the click
										// handler below reads this field when a row is tapped, so
										// a row index maps into the latest response.
										list = result.getPois();
										adapter.setData(list);
										listView.setAdapter(adapter);
										listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												intent = new Intent();
												intent.putExtra(
														"addressName",
														list.get(position)
																.getName());
												// The caller receives the chosen name under
												// addressName with result code 20.
												setResult(20, intent);
												finish();
											}
										});
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFinish() {
									super.onFinish();
									// In this library onFinish runs after both success and
									// failure, so the dialog shown before the request is dismissed
									// either way.
									disProgressDialog();

								}

							});

		} else {
			showToast("您的网络不可用！");
		}

	}
}
