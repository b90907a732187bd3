/*
 * Lets a signed-in user write a post for one channel from text and up to five pictures, choose a
 * range, and publish it. Picture state lives in the static Bimp fields: drr holds the chosen file
 * paths and bmp the decoded thumbnails, and ReleasePictureAdapter.update rebuilds bmp from drr and
 * saves a copy of each picture through FileUtils. At start the range list is requested from the
 * server and its first entry is preselected. Publishing uploads the saved copies one at a time,
 * starting each upload from the previous one's onFinish, and collects the returned server paths in
 * pList. It then posts the topic with those paths joined by commas. A successful post or a back
 * press clears the shared Bimp state and the FileUtils directories.
 */
package com.elmedex.community.newactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.ReleaseIdleBean;
import com.elmedex.community.release.Bimp;
import com.elmedex.community.release.FileUtils;
import com.elmedex.community.release.PhotoActivity;
import com.elmedex.community.release.TestPicActivity;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReleaseTypeJusttellmeActivity extends BaseActivity {

	/**
	 * Full-screen popup anchored at the bottom of the given parent, with camera, gallery and
	 * cancel choices; tapping the backdrop view also closes it.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			setAnimationStyle(R.style.AnimBottom);
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);

			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			// The empty drawable background together with setOutsideTouchable(true) is what lets a
			// touch outside the content dismiss the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			// The constructor shows the popup itself, so creating an instance is enough to display
			// it, as the grid click handler does.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			View cView = view.findViewById(R.id.item_popupwindows_view);

			TextView bt1 = (TextView) view
					.findViewById(R.id.item_popupwindows_camera);
			TextView bt2 = (TextView) view
					.findViewById(R.id.item_popupwindows_Photo);
			TextView bt3 = (TextView) view
					.findViewById(R.id.item_popupwindows_cancel);
			cView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					photo();
					dismiss();
				}
			});
			// Opens the multi-select picker under PHOTO_ZOOM; onActivityResult has no branch for
			// that code, so the grid catches up through onRestart's adapter.update when this
			// screen comes back.
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(ReleaseTypeJusttellmeActivity.this, TestPicActivity.class);
					intent.putExtra("isSingle", false);
					startActivityForResult(intent, PHOTO_ZOOM);
					dismiss();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}

	/**
	 * Grid adapter with one cell per thumbnail in Bimp.bmp plus a trailing add-picture cell;
	 * selectedPosition and shape are only stored and returned here.
	 */
	public class ReleasePictureAdapter extends BaseAdapter {
		private int selectedPosition = -1;

		private LayoutInflater inflater;

		private boolean shape;

		public ReleasePictureAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public int getCount() {
			// One extra cell for the add button, e.g. 3 thumbnails give 4 cells, the last being
			// the camera icon.
			return Bimp.bmp.size() + 1;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Trailing cell: shows the camera icon, decoded from resources on each bind.
			if (position == Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_camera));
				// Once the picture count reaches the cap the add cell is hidden: with 5 thumbnails
				// and Bimp.size 5, position 5 is the add cell and is set GONE.
				if (position == Bimp.size) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.bmp.get(position));
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		// Rebuilds the thumbnails from the selected paths and saves a copy of each
		public void update() {
			// Resets the counter, the thumbnails and the saved-copy directory first, so repeated
			// calls do not stack duplicate entries.
			Bimp.max = 0;
			Bimp.bmp.clear();
			FileUtils.deleteDir();
			// The loop runs one step past the last path; that final step (i == drr.size()) sets
			// the layout height and breaks. For 2 paths, i = 0 and 1 decode pictures and i = 2
			// resizes.
			for (int i = 0; i <= Bimp.drr.size(); i++) {
				if (i != Bimp.drr.size()) {
					try {
						String path = Bimp.drr.get(i);
						Bitmap bm = Bimp.revitionImageSize(path);
						Bimp.bmp.add(bm);
						// Takes the file name between the last '/' and the last '.', e.g.
						// ".../DCIM/img01.jpg" gives "img01"; the publish handler rebuilds the
						// same name with SDPATH and ".JPEG", so both must stay in step.
						String newStr = path.substring(
								path.lastIndexOf("/") + 1,
								path.lastIndexOf("."));
						FileUtils.saveBitmap(bm, "" + newStr);
						// Counts only pictures that decoded and saved; an IOException skips the
						// add and the count.
						Bimp.max += 1;
						adapter.notifyDataSetChanged();
					} catch (IOException e) {

						e.printStackTrace();
					}
				} else {
					LinearLayout.LayoutParams linearStart = (LinearLayout.LayoutParams)mLinearLayout.getLayoutParams();
					// Converts 76 density-independent units to pixels: at 320 dpi, 76 * 320 / 160
					// = 152. densityDpi and mLinearLayout must be set before the first update
					// call.
					linearStart.height = (densityDpi*76)/160;
					mLinearLayout.setLayoutParams(linearStart);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}

	}

	@Override
	public int getLayout() {
		return R.layout.activity_release_type_just_tell_me;
	}
	/**
	 * Request code for the range picker; onActivityResult also compares this value against the
	 * result code.
	 */
	public final static int INT_address_select = 0;

	private TextView textview_release_address;

	private GridView mGridview;
	private static final int PHOTO_ZOOM = 2;
	private static final int TAKE_PICTURE = 0;
	private ReleasePictureAdapter adapter;

	private String bc_channel_id;

	private String bc_channel_fullname;

	private EditText edittext_topic_content;

	/**
	 * Raw JSON text of the range list from the server, passed unparsed to ReleaseAddressActivity.
	 */
	private String topicRangelist;

	private static final String TAG = ReleaseTypeJusttellmeActivity.class
			.getSimpleName();

	/**
	 * Currently selected range code, sent as topicRangeCode; stays empty until the server answers
	 * or the user picks one.
	 */
	private String rangCode = "";

	/**
	 * Parsed ranges, used to map a range code to its display name.
	 */
	private List<ReleaseIdleBean> rList = new ArrayList<>();

	/**
	 * Server paths returned by successful uploads, in completion order; sent joined as imagePath.
	 */
	private ArrayList<String> pList = new ArrayList<>();

	private LinearLayout mLinearLayout;
	
	private int densityDpi;

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setRightText("发布", "#23a8f5");
		setRightViewListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A stored user id of "0" sends the user to the login screen instead of
				// publishing.
				if ("0".equals(mApplication.getInstance()
						.getBaseSharePreference().readUserId())) {
					startActivity(LoginActivity.class);
				} else {// 0：未登录
					// Publishing needs at least one picture or non-empty text; text of only spaces
					// still counts.
					if (Bimp.drr.size() != 0 || !"".equals(edittext_topic_content.getText() 
							.toString())) {
						// Clears the results of any earlier attempt so a second tap starts from
						// the first picture with an empty result list.
						pList.clear();
						pathList.clear();
						index = 0;
						for (int i = 0; i < Bimp.drr.size(); i++) {
							String Str = Bimp.drr.get(i).substring(
									Bimp.drr.get(i).lastIndexOf("/") + 1,
									Bimp.drr.get(i).lastIndexOf("."));
							// Uploads the resized copies written by update, not the original
							// files.
							pathList.add(FileUtils.SDPATH + Str + ".JPEG");
						}
						// The dialog is dismissed only in release, either on missing network or
						// when the post request finishes.
						showProgressDialog();
						if (pathList.size() > 0) {
							goUploadImages(pathList.get(index));
						} else {
							release();
						}
					} else {
						showToast("请输入内容或选择发布图片");
					}
				}
			}
		});
		// The five-picture cap is set before initView because the adapter and onActivityResult
		// read it.
		Bimp.size = 5;
		initView();
		setonclick();
		getdatafromintent();
		// Must run after getdatafromintent, since the request sends bc_channel_id.
		getdataformessage();
	}

	private void getdatafromintent() {
		Bundle b = getIntent().getExtras();
		// A missing channel id becomes an empty string; the full name has no default and is used
		// as the title.
		bc_channel_id = b.getString("bc_channel_id", "");
		bc_channel_fullname = b.getString("bc_channel_fullname");
		setTitle(bc_channel_fullname);
	}

	private void getdataformessage() {
		// Without network the request is skipped, so no range is preselected and rangCode stays
		// empty.
		if (!NetworkUtil.isWiFiAvailable(this)
				&& !NetworkUtil.isMobileAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0801");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			params.put("bbsChannelId", bc_channel_id);
			params.put("user", mApplication.getInstance()
					.getBaseSharePreference().readUserId());
			params.put("sign", "");
			AsyncHttpUtil.post("http://bbs2.community.example/app/bbsTopic/applyPbTopic.action",
					params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							Log.e("=========", content);
							JSONObject obj = FastJsonUtils
									.parseObject(content);
							List<ReleaseIdleBean> ll = FastJsonUtils
									.getObjectsList(
											obj.getString("topicRangelist"),
											ReleaseIdleBean.class);
							if (ll != null && ll.size() > 0) {
								rList.addAll(ll);
							}
							topicRangelist = obj.getString("topicRangelist");
							// Preselects the first range: its name is shown and its code becomes
							// rangCode.
							if (rList.size() > 0) {
								textview_release_address.setText(rList.get(0)
										.getRangeName());
								rangCode = rList.get(0).getRangCode();
							}
						}
						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
						}
						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		}
	}

	private void initView() {
		textview_release_address = (TextView) findViewById(R.id.textview_release_address);
		edittext_topic_content = (EditText) findViewById(R.id.edittext_topic_content);
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        densityDpi = dm.densityDpi;
        mLinearLayout = (LinearLayout)findViewById(R.id.publish_linearLayout);
        
		mGridview = (GridView) findViewById(R.id.gridView_addPicture);
		// A transparent selector hides the default pressed highlight on grid cells.
		mGridview.setSelector(new ColorDrawable(0));
		adapter = new ReleasePictureAdapter(this);
		// Runs before setAdapter; update reads densityDpi and mLinearLayout and notifies through
		// the adapter field, all assigned just above.
		adapter.update();
		mGridview.setAdapter(adapter);
		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The last cell (index equal to the thumbnail count) opens the picture popup; any
				// other cell opens PhotoActivity with that index as "ID".
				if (position == Bimp.bmp.size()) {
					new PopupWindows(ReleaseTypeJusttellmeActivity.this, mGridview);
				} else {
					Intent intent = new Intent(ReleaseTypeJusttellmeActivity.this, PhotoActivity.class);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
	}

	private void setonclick() {
		textview_release_address.setOnClickListener(this);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.textview_release_address:
			Intent intent = new Intent();
			intent.setClass(ReleaseTypeJusttellmeActivity.this,
					ReleaseAddressActivity.class);
			// Passes the current range code and the raw range list so the picker works from the
			// same data.
			intent.putExtra("rangCode", rangCode);
			intent.putExtra("range", topicRangelist);
			startActivityForResult(intent, INT_address_select);
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilds the grid on return so any change to Bimp.drr made while this screen was stopped
		// is shown.
		adapter.update();
	}

	private String mFilePath;

	public void photo() {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// Photos go into a "formats2" directory on external storage, named by the current time in
		// milliseconds; mFilePath is kept so the result handler can add it to Bimp.drr.
		mFilePath = Environment.getExternalStorageDirectory() + "/formats2";
		File picDir = new File(mFilePath);
		if (!picDir.exists()) {
			picDir.mkdirs();
		}

		mFilePath = mFilePath + "/" + String.valueOf(System.currentTimeMillis())
				+ ".jpg";
		// EXTRA_OUTPUT with a file Uri makes the camera write the full image to that path.
		Uri imageUri = Uri.fromFile(new File(mFilePath));
		i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(i, TAKE_PICTURE);
	}

	/**
	 * Index into pathList of the upload in progress; reset to 0 before each publish.
	 */
	private int index = 0;
	private ArrayList<String> pathList = new ArrayList<>();

	private void goUploadImages(String uri) {
		RequestParams params = new RequestParams();
		params.put("reqCode", "081");
		params.put("Device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance()
				.getBaseSharePreference().readCommunityId());
		params.put("sign", "");
		File file = new File(uri);
		try {
			// If the file is missing the exception is only printed and the request is still sent
			// without the image.
			params.put("iconImg", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		AsyncHttpUtil.post(
				"http://bbs2.community.example/app/bbsTopic/uploadImage_login.action",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						JSONObject obj = FastJsonUtils.parseObject(content);
						// Only repCode "00" records a path, so failed uploads are left out and
						// pList can be shorter than pathList.
						if ("00".equals(obj.getString("repCode"))) {
							pList.add(obj.getString("path"));
						}
					}

					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					};

					public void onFinish() {
						super.onFinish();
						// upload the next image, or publish once all are done
						if (index < pathList.size() - 1) {
							index++;
							goUploadImages(pathList.get(index));
						} else {
							release();
						}
					};
				});
	}
	
	/**
	 * Posts the topic with text, channel, range and uploaded image paths; called once, after the
	 * last upload or directly when there are no pictures.
	 */
	private void release() {
		if (!NetworkUtil.isWiFiAvailable(this)
				&& !NetworkUtil.isMobileAvailable(this)) {
			showToast("您的网络不可用！");
			disProgressDialog();
			return;
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0802");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			params.put("sign", "");
			params.put("user", mApplication.getInstance()
					.getBaseSharePreference().readUserId());
			params.put("bbsChannelId", bc_channel_id);
			params.put("topicContent", edittext_topic_content.getText()
					.toString());
			params.put("topicRangeCode", rangCode);
			String str = "";
			// Joins the paths with commas, e.g. ["a", "b", "c"] gives "a,b,c"; with no uploads
			// imagePath is an empty string.
			if (pList.size() > 0) {
				for (int i = 0; i < pList.size(); i++) {
					if (i == 0) {
						str = pList.get(i);
					} else {
						str += "," + pList.get(i);
					}
				}
			}
			params.put("imagePath", str);
			AsyncHttpUtil.post(
					"http://bbs2.community.example/app/bbsTopic/publishTopic_login.action",
					params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);

							JSONObject obj = FastJsonUtils
									.parseObject(content);
							// Shared picture state is cleared and the screen closed only on
							// repCode "00"; otherwise the draft stays as it was.
							if ("00".equals(obj.getString("repCode"))) {
								Bimp.bmp.clear();
								Bimp.drr.clear();
								Bimp.max = 0;
								FileUtils.deleteAllDir();
								finish();
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Dismisses the progress dialog whatever the outcome.
							disProgressDialog();
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The outer switch tests the result code and the inner one the request code.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case TAKE_PICTURE:
				// A capture beyond the cap is not added to the list, but the grid is still
				// refreshed.
				if (Bimp.drr.size() < Bimp.size) {
					Bimp.drr.add(mFilePath);
				}
				adapter.update();
				break;
			}
			break;
		// Matched against the result code: this branch runs when a returning screen reports code 0
		// and supplied data, reading the chosen range code from it.
		case INT_address_select:
			if (data != null) {
				rangCode = data.getExtras().get("rangCode").toString();
				// Shows the name of the range whose code matches; if none matches, rangCode
				// changes but the label keeps its old text.
				for (int i = 0; i < rList.size(); i++) {
					if (rangCode.equals(rList.get(i).getRangCode())) {
						textview_release_address.setText(rList.get(i)
								.getRangeName());
					}
				}
			}

		default:
			break;
		}
	}

	/**
	 * Leaving by back clears the shared picture lists and deletes the FileUtils directories so the
	 * next draft starts empty.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
		FileUtils.deleteAllDir();
		finish();
	}

}
