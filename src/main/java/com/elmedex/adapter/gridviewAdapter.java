/*
 * Keeps its parent's category-cell binding but passes its own cell layout and its own image and
 * name ids.
 */
package com.elmedex.adapter;

import com.elmedex.community.activity.R;

/**
 * 首页分页里的分类宫格（图片 + 名称），显示与分类页右侧的 ClassifyRightFragmentAdapter 相同。
 * 页面没有给它数据，宫格为空。
 *
 */
public class gridviewAdapter extends ClassifyRightFragmentAdapter {

	public gridviewAdapter() {
		super(R.layout.sa_item_gridview, R.id.sa_gridview_iv, R.id.sa_gridview_tv);
	}

}
