/*
 * Lists the device's image albums from AlbumHelper, each row showing a cover, a name and a count,
 * and opens the chosen album's image grid for a result. The isSingle extra chooses the single-pick
 * or the multi-pick grid screen. Both receive the album's image list and name as extras. When the
 * grid returns result code 23, this screen passes that code and the data on to its own caller and
 * closes, so the picked images reach the screen that opened the album list. Any other result
 * leaves the list open.
 */
package com.elmedex.community.release;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 相册列表：选一个相册进入图片网格。isSingle 为 true 时单选（PImageGridActivity），否则多选（ImageGridActivity）。
 * 选图完成（结果码23）后连同结果一起关闭本页面
 */
public class TestPicActivity extends BaseActivity {

	/**
	 * Request code for the grid screen, checked in onActivityResult.
	 */
	private static final int REQUEST_IMAGE_GRID = 0;
	/**
	 * Result code meaning images were picked; it is expected from the grid and then handed on to
	 * this screen's caller.
	 */
	private static final int RESULT_DONE = 23;

	private List<ImageBucket> dataList;
	private ListView listView;
	private BucketAdapter adapter;
	private AlbumHelper helper;
	private boolean isSingle;

	@Override
	public int getLayout() {
		return R.layout.nbh_activity_test_pic;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("相册");
		setRightText("取消", null);
		setRightViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 返回只关闭相册，不清除已选的图片
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		isSingle = getIntent().getBooleanExtra("isSingle", false);

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		dataList = helper.getImagesBucketList(true);

		listView = (ListView) findViewById(R.id.nbh_test_pic_list);
		adapter = new BucketAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				if (isSingle) {
					intent.setClass(TestPicActivity.this, PImageGridActivity.class);
				} else {
					intent.setClass(TestPicActivity.this, ImageGridActivity.class);
				}
				// The list is cast to Serializable so it can travel as an Intent extra; the cast
				// succeeds only if the list type the helper returned is serializable.
				intent.putExtra(ImageGridActivity.EXTRA_IMAGE_LIST, (Serializable) dataList.get(position).imageList);
				intent.putExtra("album", dataList.get(position).bucketName);
				startActivityForResult(intent, REQUEST_IMAGE_GRID);
			}
		});
	}

	@Override
	public void OnViewClick(View v) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other results, such as backing out of the grid, keep the album list open for another
		// choice.
		if (requestCode == REQUEST_IMAGE_GRID && resultCode == RESULT_DONE) {
			setResult(RESULT_DONE, data);
			finish();
		}
	}

	/**
	 * 相册列表适配器：封面、相册名、图片数
	 */
	class BucketAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(TestPicActivity.this).inflate(R.layout.nbh_item_album, null);
				holder = new ViewHolder();
				holder.cover = (ImageView) convertView.findViewById(R.id.nbh_album_cover);
				holder.name = (TextView) convertView.findViewById(R.id.nbh_album_name);
				holder.count = (TextView) convertView.findViewById(R.id.nbh_album_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageBucket bucket = dataList.get(position);
			holder.name.setText(bucket.bucketName);
			// The count is shown in brackets, for example (12).
			holder.count.setText("(" + bucket.count + ")");
			// The first image is used as the cover. An empty album clears the cover, so a recycled
			// row does not show another album's image.
			if (bucket.imageList != null && bucket.imageList.size() > 0) {
				mApplication.getInstance().getImageLoader().displayImage("file://" + bucket.imageList.get(0).imagePath, holder.cover, mApplication.getInstance().getOptions());
			} else {
				holder.cover.setImageDrawable(null);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView cover;
			TextView name;
			TextView count;
		}
	}
}
