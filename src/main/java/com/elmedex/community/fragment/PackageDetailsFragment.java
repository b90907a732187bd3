/*
 * Inflates one fixed layout and returns it; no arguments are read and no data is bound, so the
 * view looks the same for every package.
 */
package com.elmedex.community.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmedex.community.activity.R;

/**
 * 套餐页"详情"标签。页面没有给它套餐数据，只显示暂无简介的提示。
 *
 */
public class PackageDetailsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sa_fragment_package_details, null);
		return view;
	}

}
