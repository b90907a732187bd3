/*
 * Hosts a set-meal page with two tabs, goods and details, each a fragment in its own FrameLayout.
 * initView adds both fragments in one transaction, passes them the shopId and goodsId extras, and
 * shows the goods frame with its button selected. OnViewClick hides both frames, reveals the
 * chosen one and moves the selected state from btn[preIndex] to btn[index].
 */
package com.elmedex.community.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.fragment.SetMealDetailsFragment;
import com.elmedex.community.fragment.SetMealGoodsFragment;

/**
 * 套餐详情activity
 *
 */
public class SetMealDetailsActivity extends BaseActivity {
	private FrameLayout fl_goods;
	private FrameLayout fl_details;
	/**
	 * btn[0] is the goods tab and btn[1] the details tab; index and preIndex are positions in this
	 * array.
	 */
	private Button[] btn = new Button[2];
	private int index;
	private int preIndex = 0;
	private SetMealDetailsFragment details;
	private SetMealGoodsFragment goods;
	private FragmentTransaction beginTransaction;
	private ImageView rightMenu;
	private boolean isFirst;

	@Override
	public int getLayout() {
		return R.layout.ljp_setmeal_details;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
		initData();
		initListener();
	}

	private void initView() {

		isFirst = getIntent().getBooleanExtra("isFirst", false);
		rightMenu = (ImageView) findViewById(R.id.right_menu);
		// fragment
		beginTransaction = getSupportFragmentManager().beginTransaction();
		fl_details = (FrameLayout) findViewById(R.id.fa2);
		fl_goods = (FrameLayout) findViewById(R.id.fa1);
		fl_details.setVisibility(View.GONE);
		fl_goods.setVisibility(View.VISIBLE);
		goods = new SetMealGoodsFragment();
		details = new SetMealDetailsFragment();
		beginTransaction.add(R.id.fa1, goods);
		beginTransaction.add(R.id.fa2, details);
		beginTransaction.commit();

		String goodsId = (String) getIntent().getSerializableExtra("goodsId");
		String shopId = (String) getIntent().getSerializableExtra("shopId");

		// Both fragments receive the ids when at least one is present, so either id may be null.
		if (goodsId != null || shopId != null) {
			// 商品
			goods.setGoodsData(shopId, goodsId);
			// 新详情
			details.setGoodsData(shopId, goodsId);

		}
		// 按钮
		btn[0] = (Button) findViewById(R.id.goods);
		btn[1] = (Button) findViewById(R.id.details);
		btn[0].setSelected(true);
	}

	private void initData() {
		rightMenu.setVisibility(View.GONE);
	}

	private void initListener() {
		setViewClick(R.id.goods);
		setViewClick(R.id.details);

	}

	@Override
	public void OnViewClick(View v) {
		// Both frames are hidden first, so each branch only has to show its own frame.
		fl_details.setVisibility(View.GONE);
		fl_goods.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.ll_title_left_view:
			// isFirst comes from the launching intent; when it is true, MainActivity is started as
			// this page closes.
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

		default:
			break;
		}
		// For the title-left click index is unchanged, so the same button is deselected and then
		// reselected.
		btn[preIndex].setSelected(false);
		btn[index].setSelected(true);
		preIndex = index;

	}

}
