/*
 * Shows a two-column grid of base tags fetched with request code 0210 and offers a free-text
 * search. Tapping a tag opens Classify2Activity with that tag's id and categoryType "1". The
 * search button opens CopyOfClassify2Activity with the typed text and refuses empty input. Each
 * successful response replaces mList, which is the list the click handler indexes into.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.elmedex.adapter.YLXSearchAdapter;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.YLXCartBean;
import com.elmedex.community.bean.YLXSearchBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
	private EditText edit_text;
	private GridView mGridView;
	private List<YLXSearchBean> mList;
	private YLXSearchAdapter mAdapter;

	public SearchActivity() {
		// Creating mList here means the click handler never indexes into a null list.
		mList = new ArrayList<YLXSearchBean>();
	}

	@Override
	public int getLayout() {
		return R.layout.activity_search;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setViewClick(R.id.search_btn);
		edit_text = (EditText) findViewById(R.id.edit_text);
		setTitle("搜索商品");
		mGridView = (GridView) findViewById(R.id.ylx_activity_search_gridView);
		mGridView.setNumColumns(2);
		mAdapter = new YLXSearchAdapter();
		mGridView.setAdapter(mAdapter);
		getData();
		initListener();
	}

	private void initListener() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mIntent = new Intent(SearchActivity.this,
						Classify2Activity.class);
				// The grid position indexes mList directly; this matches the grid because getData
				// hands the adapter the same list it stores in mList.
				mIntent.putExtra("gcId", mList.get(position).getTagId());
				mIntent.putExtra("categoryType", "1");
				startActivity(mIntent);
			}
		});

	}

	private void getData() {
		RequestParams mParams = new RequestParams();
		mParams.put("reqCode", "0210");
		mParams.put("device", SystemUtil.getIMEI(this));
		mParams.put("deviceType", "android");
		AsyncHttpUtil.post("http://app2.shop.example/app/tag/getBaseTag.action", mParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						YLXCartBean mCatrBean = FastJsonUtils.parseObject(
								content, YLXCartBean.class);
						String repCode = mCatrBean.getRepCode();
						// Only repCode "00" updates the grid. Other codes and parse errors leave
						// the current tags on screen, since the catch block swallows the
						// exception.
						if ("00".equals(repCode)) {
							try {
								// The response is parsed twice: first as YLXCartBean just to read
								// repCode, then as a JSONObject to pull out the listData string.
								JSONObject mObject = new JSONObject(content);
								String listData = mObject
										.getString("listData");
								List<YLXSearchBean> object = FastJsonUtils
										.getObjectsList(listData,
												YLXSearchBean.class);
								mList = object;
								mAdapter.setData(mList);
							} catch (Exception e) {
							}
						}
					}
				});
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:

			// Only an exactly empty string is rejected; text made of spaces passes through as the
			// search key.
			if (edit_text.getText().toString().equals("")) {
				showToast("搜索内容不能为空！");
				break;
			}
			Intent mIntent = new Intent(SearchActivity.this,
					CopyOfClassify2Activity.class);
			mIntent.putExtra("searchKey", edit_text.getText().toString());
			startActivity(mIntent);

			break;
		}
	}

	/**
	 * Measures the view with UNSPECIFIED specs on both axes, giving its natural size with no
	 * parent limits, and returns it as {width, height}.
	 */
	protected int[] getViewWH(View view) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int height = view.getMeasuredHeight();
		int width = view.getMeasuredWidth();
		int[] i = { width, height };
		return i;
	}
}
