/*
 * Full-screen image viewer. It reads a JSON array of image addresses and a start index from the
 * launching intent, then pages through the images with a ViewPager backed by the inner adapter. An
 * "n/total" label is kept in step with the selected page. The adapter builds one ImageView per
 * page when the pager asks for it and removes it when the pager lets it go, and tapping any image
 * finishes the activity. urlList is filled in OnActCreate before the adapter is attached, and both
 * the label and the adapter read from it.
 */
package com.elmedex.community.newactivity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.util.FastJsonUtils;

import java.util.List;

/**
 * 查看大图：urlList 为图片地址的 JSON 数组文本，id 为开始显示的位置；左右滑动切换，点击图片关闭
 */
public class ImageListActivity extends BaseActivity {

	private ViewPager pager;
	private TextView textview_index;
	private List<String> urlList;

	@Override
	public int getLayout() {
		return R.layout.nbh_activity_image_list;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// The start index defaults to 0 when the intent carries none.
		int id = getIntent().getIntExtra("id", 0);
		urlList = FastJsonUtils.getObjectsList(getIntent().getStringExtra("urlList"), String.class);

		pager = (ViewPager) findViewById(R.id.nbh_image_list_pager);
		textview_index = (TextView) findViewById(R.id.nbh_image_list_index);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		pager.setCurrentItem(id);
		// setCurrentItem does not fire onPageSelected when the item is already current (for
		// example id 0 on first show), so the label is set directly here to cover every start
		// index.
		showIndex(id);
	}

	@Override
	public void OnViewClick(View v) {

	}

	/**
	 * 显示 第几张/共几张
	 */
	private void showIndex(int position) {
		// Positions are zero-based, so with five images the third page shows as "3/5".
		textview_index.setText((position + 1) + "/" + urlList.size());
	}

	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count follows urlList, so an empty array gives a pager with no pages.
			return urlList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key is its ImageView itself, so matching a view to its key is a plain
			// identity check.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(ImageListActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Loading runs through the application's shared image loader and display options, so
			// the image may appear after the page is shown.
			mApplication.getInstance().getImageLoader().displayImage(urlList.get(position), iv, mApplication.getInstance().getOptions());
			// 点击图片返回
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// The view has to be added to the container here, because the pager only keeps the
			// returned key.
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Undoes the addView from instantiateItem once the page falls outside the pager's kept
			// range.
			container.removeView((View) object);
		}
	}
}
