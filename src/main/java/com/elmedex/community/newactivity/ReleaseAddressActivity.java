/*
 * Shows two publishing-range options passed in by the caller and returns the one the user taps.
 * OnActCreate parses the range extra into rList and labels the two rows with the names of entries
 * 0 and 1. It then uses the rangCode extra to mark one row as selected. A tap on a row returns
 * that entry's code and closes the screen, while the look link opens ReleaseAddressDetailActivity
 * instead.
 */
package com.elmedex.community.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.ReleaseIdleBean;
import com.elmedex.community.util.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ReleaseAddressActivity extends BaseActivity {
	private TextView textview_one;
	private TextView textview_all;
	private LinearLayout linearLayout_one;
	private LinearLayout linearLayout_all;
	private ImageView imageView_one;
	private ImageView imageView_all;
	/**
	 * Entry 0 backs the first row and entry 1 the second row; both labels and returned codes are
	 * read by these fixed indexes.
	 */
	private List<ReleaseIdleBean> rList = new ArrayList<ReleaseIdleBean>();
	private Intent intent;
	private String rangCode;
	private TextView textview_look;

	@Override
	public int getLayout() {
		return R.layout.activity_release_address;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("发布范围");
		initView();
		setonclick();
		List<ReleaseIdleBean> ll = FastJsonUtils.getObjectsList(getIntent()
				.getExtras().getString("range"), ReleaseIdleBean.class);
		if (ll != null && ll.size() > 0) {
			rList.addAll(ll);
		}
		textview_one.setText(rList.get(0).getRangeName());
		textview_all.setText(rList.get(1).getRangeName());
		rangCode = getIntent().getExtras().getString("rangCode");
		// Only a code equal to entry 0's marks the first row; any other value, including one
		// matching neither entry, marks the second row.
		if (rangCode.equals(rList.get(0).getRangCode())) {
			imageView_one.setImageResource(R.drawable.is_true);
			imageView_all.setImageResource(R.drawable.is_false);
		} else {
			imageView_one.setImageResource(R.drawable.is_false);
			imageView_all.setImageResource(R.drawable.is_true);
		}
	}

	private void initView() {
		textview_one = (TextView) findViewById(R.id.textview_one);
		textview_all = (TextView) findViewById(R.id.textview_all);
		linearLayout_one = (LinearLayout) findViewById(R.id.linearLayout_one);
		linearLayout_all = (LinearLayout) findViewById(R.id.linearLayout_all);
		imageView_one = (ImageView) findViewById(R.id.imageView_one);
		imageView_all = (ImageView) findViewById(R.id.imageView_all);
		textview_look = (TextView) findViewById(R.id.textview_look);
	}

	private void setonclick() {
		// The activity itself is the click listener for both rows and the look link.
		linearLayout_one.setOnClickListener(this);
		linearLayout_all.setOnClickListener(this);
		textview_look.setOnClickListener(this);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayout_one:
			imageView_one.setImageResource(R.drawable.is_true);
			imageView_all.setImageResource(R.drawable.is_false);
			intent = new Intent();
			// The result carries only the chosen rangCode, with result code 0; the tick images
			// change first, but the screen closes right after.
			intent.putExtra("rangCode", rList.get(0).getRangCode());
			setResult(0, intent);
			finish();
			break;
		case R.id.linearLayout_all:
			imageView_one.setImageResource(R.drawable.is_false);
			imageView_all.setImageResource(R.drawable.is_true);
			intent = new Intent();
			intent.putExtra("rangCode", rList.get(1).getRangCode());
			setResult(0, intent);
			finish();
			break;
		case R.id.textview_look:
			// Opening the detail list leaves this screen open with no result set.
			startActivity(ReleaseAddressDetailActivity.class);
			break;
		default:
			break;
		}
	}

}
