/*
 * Shows one product in two tabs, goods and details, each held by its own fragment in a separate
 * frame. Both fragments are added once in init, and the buttons only change which frame is
 * visible, so each fragment keeps its state across switches. The goodsId and shopId extras go to
 * both fragments only when both are present and non-empty. index and preIndex keep the button
 * highlight in step with the visible frame.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.CommonBean;
import com.elmedex.community.fragment.GoodsDetailsFragment_me;
import com.elmedex.community.fragment.GoodsGoodsFragment_me;
import com.elmedex.community.inter.onGoodDetailsInter;

public class GoodsDetails_me extends BaseActivity implements onGoodDetailsInter {
	private FragmentTransaction beginTransaction;
	private FrameLayout fl_details;
	private FrameLayout fl_goods;
	private GoodsDetailsFragment_me goodsDetailsFragment;
	private GoodsGoodsFragment_me goodsGoodsFragment;
	/**
	 * Button 0 is goods and button 1 is details, which matches the values OnViewClick gives index.
	 */
	private Button[] btn = new Button[2];

	private int index;

	/**
	 * The tab that was highlighted last, so OnViewClick can clear it before it highlights the new
	 * one.
	 */
	private int preIndex = 0;
	private boolean isFirst;

	@Override
	public int getLayout() {
		return R.layout.activity_goodsdetails;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
     	isFirst = getIntent().getBooleanExtra("isFirst", false);
		init();
		setGoodsFragment();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	public CommonBean bean;

	public CommonBean getCommonBean() {
		return bean;
	}

	private void setGoodsFragment() {
	}

	private ImageView mIvRight;

	private void init() {
		// 处理Fragment
		beginTransaction = getSupportFragmentManager().beginTransaction();
		goodsDetailsFragment = new GoodsDetailsFragment_me();
		goodsGoodsFragment = new GoodsGoodsFragment_me();
		// Goods goes into frame fa1 and details into fa2, which matches fl_goods and fl_details
		// below.
		beginTransaction.add(R.id.fa1, goodsGoodsFragment);
		beginTransaction.add(R.id.fa2, goodsDetailsFragment);
		beginTransaction.commit();

		Intent choice2 = getIntent();
		String myOrderDetailsGoods = choice2.getStringExtra("goodsId");
		String GoodsDetails =choice2.getStringExtra("shopId");
		// The variable names are swapped relative to their contents: myOrderDetailsGoods holds
		// goodsId and GoodsDetails holds shopId. setGoodsData receives shopId first.
		if (myOrderDetailsGoods != null && GoodsDetails != null && !myOrderDetailsGoods.equals("")&&!GoodsDetails.equals("")) {
			goodsGoodsFragment.setGoodsData(GoodsDetails,myOrderDetailsGoods);
			goodsDetailsFragment.setGoodsData(GoodsDetails,myOrderDetailsGoods);
		} 
		
		fl_details = (FrameLayout) findViewById(R.id.fa2);
		fl_goods = (FrameLayout) findViewById(R.id.fa1);
		// The screen starts on the goods tab, which matches btn[0] being selected below.
		fl_details.setVisibility(View.GONE);
		fl_goods.setVisibility(View.VISIBLE);
		mIvRight = (ImageView) findViewById(R.id.right_menu);

		btn[0] = (Button) findViewById(R.id.goods);
		btn[1] = (Button) findViewById(R.id.details);

		btn[0].setSelected(true);
		hideRightImage(mIvRight);
		setViewClick(R.id.goods);
		setViewClick(R.id.details);
	}

	@Override
	public void OnViewClick(View v) {
		// Both frames are hidden first, and the case below shows only the one that was picked. For
		// the back case, neither frame is shown again while the screen finishes.
		fl_details.setVisibility(View.GONE);
		fl_goods.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.ll_title_left_view:
			if (isFirst) {
				finish();
				startActivity(MainActivity.class);
			} else {
				finish();
			}
			break;
		case R.id.goods:
			index = 0;
			fl_goods.setVisibility(View.VISIBLE);
			break;
		case R.id.details:
			index = 1;
			fl_details.setVisibility(View.VISIBLE);
			break;
		}
		// When the click was not a tab, index keeps its last value, so the same button is cleared
		// and then selected again.
		btn[preIndex].setSelected(false);
		btn[index].setSelected(true);
		preIndex = index;
	}

	@Override
	public void setData(CommonBean bean) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
