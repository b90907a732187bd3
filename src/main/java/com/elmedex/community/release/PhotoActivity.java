/*
 * Shows the images held in Bimp.bmp in a ViewPager, starting at the index given by the ID extra,
 * and titles the screen with the one-based position and the total. Delete removes the current
 * entry from Bimp.bmp and Bimp.drr at the same index and lowers Bimp.max by one. It then closes
 * the screen if nothing is left, or moves to a valid page. Because these lists are static, the
 * change is seen by every other user of Bimp.
 */
package com.elmedex.community.release;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elmedex.community.activity.R;
import com.elmedex.community.base.BaseActivity;

/**
 * 预览已选图片（Bimp.bmp），从 ID 指定的那张开始；"删除"把当前图片从 Bimp 的列表中移除
 */
public class PhotoActivity extends BaseActivity {

	private ViewPager pager;
	private PhotoAdapter adapter;
	private int current;

	@Override
	public int getLayout() {
		return R.layout.nbh_activity_photo;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// 返回只关闭预览，不清除已选的图片
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightText("删除", null);
		setRightViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete();
			}
		});

		// Defaults to the first image when no ID extra is given.
		current = getIntent().getIntExtra("ID", 0);
		pager = (ViewPager) findViewById(R.id.nbh_photo_pager);
		adapter = new PhotoAdapter();
		pager.setAdapter(adapter);
		pager.setCurrentItem(current);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps current in step with swipes, so delete removes the page that is on screen.
				current = position;
				showIndex();
			}
		});
		showIndex();
	}

	@Override
	public void OnViewClick(View v) {

	}

	/**
	 * 标题显示 第几张/共几张
	 */
	private void showIndex() {
		setTitle((current + 1) + "/" + Bimp.bmp.size());
	}

	/**
	 * 删除当前图片，删完后关闭
	 */
	private void delete() {
		// The two lists are kept in parallel, so both must lose the same index to stay aligned.
		Bimp.bmp.remove(current);
		Bimp.drr.remove(current);
		Bimp.max = Bimp.max - 1;
		if (Bimp.bmp.size() == 0) {
			finish();
			return;
		}
		// Deleting the last page steps back one: with 3 images and current at 2, the size becomes
		// 2 after removal and current becomes 1.
		if (current >= Bimp.bmp.size()) {
			current = Bimp.bmp.size() - 1;
		}
		adapter.notifyDataSetChanged();
		pager.setCurrentItem(current);
		showIndex();
	}

	class PhotoAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Bimp.bmp.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Each page is a new ImageView showing the bitmap at that position, filling the pager.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(PhotoActivity.this);
			iv.setImageBitmap(Bimp.bmp.get(position));
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		// 删除后重建各页
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
