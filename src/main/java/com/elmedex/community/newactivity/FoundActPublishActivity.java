/*
 * Collects the details of a new activity posting, up to Bimp.size photos and a category, then
 * submits them to the server. The form is built in OnActCreate, which also fetches the category
 * list into act_list for the sort dialog. Photos are chosen through PopupWindows (camera or
 * gallery), kept as file paths in the static Bimp.drr list, and turned into the bitmaps shown by
 * ReleasePictureAdapter. Pressing the right-hand title text runs publish(), which validates the
 * fields and uploads each photo in turn through goUploadImages. Only after the last upload
 * finishes does setData() post the form with the collected server paths. On success or on back
 * press, the shared Bimp state and saved files are cleared.
 */
package com.elmedex.community.newactivity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.FoundTopnewsBean;
import com.elmedex.community.newadapter.SortPopAdapter;
import com.elmedex.community.release.Bimp;
import com.elmedex.community.release.FileUtils;
import com.elmedex.community.release.PhotoActivity;
import com.elmedex.community.release.TestPicActivity;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.MyAnimatioin;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.util.Validation;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *  发现—发布活动
 */
public class FoundActPublishActivity extends BaseActivity {

	/**
	 * Request code for the gallery picker; onActivityResult has no branch for it, so only camera
	 * results are added to Bimp.drr here.
	 */
	private static final int PHOTO_ZOOM = 2;
	/**
	 * Request code for the camera capture started in photo(); onActivityResult matches it to add
	 * mFilePath to Bimp.drr.
	 */
	private static final int TAKE_PICTURE = 0;
	private EditText found_publish_name;
	private EditText found_publish_tel;
	private EditText found_publish_weixin;
	private EditText found_publish_title;
	private TextView found_publish_sort;
	private TextView found_publish_starttime;
	private TextView found_publish_endtime;
	private EditText found_publish_address;
	private EditText found_publish_num;
	private EditText found_publish_money;
	private EditText found_publish_xianchang;
	private EditText found_publish_deal;
	private EditText found_publish_tip;
	private EditText found_publish_fuli;
	private EditText found_publish_xinxi;
	
	/**
	 * Category picker built once in setupSortDialog and shown from OnViewClick; its list rows are
	 * filled by sAdapter.
	 */
	private AlertDialog chengealertDialog;
	private AlertDialog.Builder chengebuilder;
	private SortPopAdapter sAdapter;
	/**
	 * Activity categories from the server; the sort dialog reads its entries by the clicked row
	 * position, so its order must match sAdapter's rows.
	 */
	List<FoundTopnewsBean> act_list=new ArrayList<FoundTopnewsBean>();
	
	private GridView mGridview;
	private ReleasePictureAdapter adapter;
	/**
	 * Path of the photo the camera is asked to write; set in photo() and read back in
	 * onActivityResult, so only the most recent capture is tracked.
	 */
	private String mFilePath;
	/*** 密度 ****/
	private int densityDpi;
	/**
	 * Container of the photo grid; update() sets its height from densityDpi.
	 */
	private LinearLayout mLinearLayout;
	private TextView add_image_num;
	/**
	 * Server-side image paths returned by successful uploads, joined with commas into imgList by
	 * setData().
	 */
	private ArrayList<String> pList=new ArrayList<String>();
	/**
	 * Local files to upload, one per entry of Bimp.drr, built fresh by publish() and walked in
	 * order by goUploadImages.
	 */
	private ArrayList<String> pathList=new ArrayList<String>();
	/**
	 * Cursor into pathList for the upload chain; reset to 0 by publish() and advanced in the
	 * upload onFinish.
	 */
	private int index=0;
	/**
	 * Category id picked in the sort dialog; stays null until a row is clicked and is sent as
	 * activityTypeId.
	 */
	private String activityId;

	@Override
	public int getLayout() {
		return R.layout.activity_act_publish;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// Caps the number of photos at 4; getView hides the camera tile and onActivityResult stops
		// adding once Bimp.drr reaches this size.
		Bimp.size=4;
		setTitle("活动发布");
		setRightText("发布","#23a8f5");
		setRightViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publish();
			}
		});
		setupView();
		setupSortDialog();
	}
	
	/*
	 * 布局
	 * 
	 * */
	
	private void setupView() {
		found_publish_name=(EditText)findViewById(R.id.found_publish_name);
		found_publish_tel=(EditText)findViewById(R.id.found_publish_tel);
		found_publish_weixin=(EditText)findViewById(R.id.found_publish_weixin);
		found_publish_title=(EditText)findViewById(R.id.found_publish_title);
		found_publish_sort=(TextView)findViewById(R.id.found_publish_sort);
		found_publish_starttime=(TextView)findViewById(R.id.found_publish_starttime);
		found_publish_endtime=(TextView)findViewById(R.id.found_publish_endtime);
		found_publish_address=(EditText)findViewById(R.id.found_publish_address);
		found_publish_num=(EditText)findViewById(R.id.found_publish_num);
		found_publish_money=(EditText)findViewById(R.id.found_publish_money);
		found_publish_xianchang=(EditText)findViewById(R.id.found_publish_xianchang);
		found_publish_deal=(EditText)findViewById(R.id.found_publish_deal);
		found_publish_tip=(EditText)findViewById(R.id.found_publish_tip);
		found_publish_fuli=(EditText)findViewById(R.id.found_publish_fuli);
		found_publish_xinxi=(EditText)findViewById(R.id.found_publish_xinxi);
		
		// The click handlers route to OnViewClick, which the base class dispatches for listeners
		// set with this.
		found_publish_starttime.setOnClickListener(this);
		found_publish_endtime.setOnClickListener(this);
		found_publish_sort.setOnClickListener(this);
		
		// Starts the category request now; its reply fills act_list and sAdapter, which
		// setupSortDialog creates after setupView returns.
		setDataType();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Kept so update() can convert the grid height from dp to pixels.
		densityDpi = dm.densityDpi;
		
		mLinearLayout = (LinearLayout) findViewById(R.id.publish_linearLayout);
		mGridview = (GridView) findViewById(R.id.gridView_addPicture);
		mGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new ReleasePictureAdapter(this);
		// Rebuilds the bitmaps from any paths already in the static Bimp.drr before the grid is
		// attached.
		adapter.update();
		mGridview.setAdapter(adapter);
		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// The grid always has one slot past the last photo; clicking that slot opens the
				// camera/gallery popup, while any other slot opens PhotoActivity with its position
				// as ID.
				if (arg2 == Bimp.bmp.size()) {
					new PopupWindows(FoundActPublishActivity.this, mGridview);
				} else {
					Intent intent = new Intent(FoundActPublishActivity.this,PhotoActivity.class);
					intent.putExtra("ID", arg2);
					startActivity(intent);
				}
			}
		});
		add_image_num=(TextView) findViewById(R.id.add_image_num);
	}
	
	@Override
	public void OnViewClick(View v) {
		// Current date, used as the initial selection of both date pickers.
		Calendar c = Calendar.getInstance();
		switch (v.getId()) {
		case R.id.found_publish_sort:
			chengealertDialog.show();
			break;
			
		case R.id.found_publish_starttime:
			new DatePickerDialog(FoundActPublishActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker arg0, int arg1, int arg2,int arg3) {
							// DatePicker months start at 0, so 1 is added; month index 2 and day 5
							// give year-3-5, with no zero padding.
							found_publish_starttime.setText(new StringBuilder().append(arg1).append("-").append((arg2 + 1))
									.append("-").append(arg3).toString());
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH)).show();
			break;
			
		case R.id.found_publish_endtime:
			new DatePickerDialog(FoundActPublishActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker arg0, int arg1, int arg2,int arg3) {
							found_publish_endtime.setText(new StringBuilder().append(arg1).append("-").append((arg2 + 1))
									.append("-").append(arg3).toString());
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		}
	}
	
	/*
	 * 立即发布
	 * */
	
	private void setData() {
		if(NetworkUtil.isNetworkAvailable(FoundActPublishActivity.this)){
			RequestParams params = new RequestParams();
			params.put("reqCode", "0904");
			params.put("device", SystemUtil.getIMEI(FoundActPublishActivity.this));
			params.put("deviceType", "android");
			params.put("sign", "");
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			
			params.put("author_phone", found_publish_tel.getText().toString());
			params.put("name", found_publish_name.getText().toString());
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			params.put("author_wx", found_publish_weixin.getText().toString());
			params.put("title",found_publish_title.getText().toString());
			params.put("activityTypeId", activityId);
			params.put("start_time", found_publish_starttime.getText().toString());
			params.put("end_time", found_publish_endtime.getText().toString());
			params.put("address", found_publish_address.getText().toString());
			params.put("people_number", found_publish_num.getText().toString());
			params.put("cost", found_publish_money.getText().toString());
			params.put("activity_link", found_publish_xianchang.getText().toString());
			params.put("activity_trade_desc", found_publish_deal.getText().toString());
			params.put("reminder", found_publish_tip.getText().toString());
			params.put("benefits", found_publish_fuli.getText().toString());
			params.put("activity_desc", found_publish_xinxi.getText().toString());
			
			// Joins pList with commas: paths a and b give "a,b", and no successful uploads give an
			// empty string.
			String str="";
			for (int i = 0; i < pList.size(); i++) {
				if (i==0) {
					str=pList.get(i);
				}else {
					str+=","+pList.get(i);
				}
			}
			
			params.put("imgList", str);
			
			Log.d("==============参数", params.toString());
			AsyncHttpUtil.post("http://api.community.example/app/bbsActivity/sendActivity_login.action", params,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, String arg1) {
					super.onSuccess(arg0, arg1);
					showToast("========正确返回:"+arg1);
					try {
						JSONObject obj=new JSONObject(arg1);
						showToast(obj.getString("repMsg"));
						// On a "00" reply the shared picture state and saved files are wiped and
						// the screen closes; any other code leaves everything in place so the user
						// can retry.
						if ("00".equals(obj.getString("repCode"))){
							Bimp.bmp.clear();
							Bimp.drr.clear();
							Bimp.max = 0;
							FileUtils.deleteAllDir();
							finish();
						}else {
							showToast(obj.getString("repMsg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					showToast("========失败返回:"+arg1);
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		}else{
			showToast("您的网络不可用！");
		}
	}
	
	/*
	 * 获取活动分类
	 * 
	 * */
	
	private void setDataType() {
		if(!NetworkUtil.isNetworkAvailable(FoundActPublishActivity.this)){
			showToast("您的网络不可用！");
		}else{
			RequestParams params = new RequestParams();
			params.put("reqCode", "0900");
			params.put("device", SystemUtil.getIMEI(FoundActPublishActivity.this));
			params.put("deviceType", "android");
			params.put("sign", "");
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			AsyncHttpUtil.post("http://api.community.example/app/bbsActivity/queryActivityTypes.action", params,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, String arg1) {
					super.onSuccess(arg0, arg1);
					try {
						JSONObject obj=new JSONObject(arg1);
                        String string = obj.getString("dataList");
						
						// The dataList string is parsed into beans that replace act_list
						// wholesale, so a repeat call never duplicates entries.
						List<FoundTopnewsBean> objectsFound = FastJsonUtils.getObjectsList(string, FoundTopnewsBean.class);
						
						act_list.clear();
						act_list.addAll(objectsFound);
						sAdapter.setData(act_list);
						sAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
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
	
	/*
	 * dilaog
	 * 
	 * */
	
	private void setupSortDialog() {
		View layout = LayoutInflater.from(FoundActPublishActivity.this).inflate(R.layout.pop_listview, null);
		ListView poplist = (ListView) layout.findViewById(R.id.pop_sort_listview);
		
		chengebuilder = new AlertDialog.Builder(FoundActPublishActivity.this);
		chengebuilder.setView(layout);
		chengealertDialog =chengebuilder.create();
		poplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// The title set here is what publish() checks to decide whether a category was
				// chosen.
				found_publish_sort.setText(act_list.get(arg2).getTitle());
				activityId = act_list.get(arg2).getActivityTypeId();
				chengealertDialog.dismiss();
			}
		});
		sAdapter=new SortPopAdapter(this);
		poplist.setAdapter(sAdapter);
	}
	
	/**
	 * Checks run in order and the first failure shows its toast and stops; fields compare against
	 * the exact empty string, so spaces count as filled.
	 */
	private void publish() {
        if(!NetworkUtil.isNetworkAvailable(FoundActPublishActivity.this)){
			showToast("您的网络不可用！");
		}else if("".equals(found_publish_name.getText().toString())){
			showToast("姓名不能为空！");
		}else if("".equals(found_publish_tel.getText().toString())){
			showToast("电话不能为空！");
		}else if(!Validation.isPhoneNum(found_publish_tel.getText().toString())){
			showToast("手机号格式错误!");
			MyAnimatioin.failAnimation(found_publish_tel);
		}else if("".equals(found_publish_title.getText().toString())){
			showToast("活动标题不能为空！");
		}else if("".equals(found_publish_sort.getText().toString())){
			showToast("活动分类不能为空！");
		}else if("".equals(found_publish_starttime.getText().toString())){
			showToast("开始时间不能为空！");
		}else if("".equals(found_publish_endtime.getText().toString())){
			showToast("结束时间不能为空！");
		}else if("".equals(found_publish_address.getText().toString())){
			showToast("活动地点不能为空！");
		}else if("".equals(found_publish_num.getText().toString())){
			showToast("参加人数不能为空！");
		}else if("".equals(found_publish_money.getText().toString())){
			showToast("活动费用不能为空！");
		}else{
			// Clears results of any earlier attempt so a second press does not resend old paths or
			// resume mid-chain.
			pList.clear();
			pathList.clear();
			index=0;
			for (int i = 0; i < Bimp.drr.size(); i++) {
				// Takes the name between the last slash and the last dot: a path ending
				// /formats2/123.jpg gives 123, mapped to FileUtils.SDPATH + "123.JPEG", the name
				// under which update() saved the scaled copy.
				String Str = Bimp.drr.get(i).substring(Bimp.drr.get(i).lastIndexOf("/") + 1,Bimp.drr.get(i).lastIndexOf("."));
				pathList.add(FileUtils.SDPATH + Str + ".JPEG");
			}
			if(pathList.size() == 0){
				showToast("请添加图片！");
				return;
			}
			// Starts the sequential upload at index 0; setData() runs only when the chain ends.
			goUploadImages(pathList.get(index));
		}
	}
	
	@Override
	protected void onRestart() {
		// Refreshes the count and grid on return from another screen, so changes to Bimp.drr made
		// there show here; with 3 paths and size 4 the text reports 3 added and 1 left.
		add_image_num.setText("已添加"+Bimp.drr.size()+"张，还可添加"+(Bimp.size-Bimp.drr.size())+"张"); //activity重启是刷新界面 
		adapter.update();
		super.onRestart();
	}

	/**
	 * Grid adapter whose rows come from the static Bimp.bmp list plus one trailing camera tile.
	 */
	public class ReleasePictureAdapter extends BaseAdapter {
		/** 是否是方形图片 **/
		private boolean shape;
		/** 被选的position */
		private int selectedPosition = -1;
		private LayoutInflater inflater;

		public ReleasePictureAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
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

		/**
		 * Re-reads every path in Bimp.drr, scales it with Bimp.revitionImageSize, keeps the bitmap
		 * in Bimp.bmp and saves a copy by file name, counting successes in Bimp.max; a path that
		 * throws IOException is skipped.
		 */
		public void update() {
			Bimp.max = 0;
			Bimp.bmp.clear();
			FileUtils.deleteDir();
			// Runs one step past the end so the final step can resize the layout and refresh the
			// grid before breaking out.
			for (int i = 0; i <= Bimp.drr.size(); i++) {
				if (i != Bimp.drr.size()) {
					try {
						String path = Bimp.drr.get(i);
						Bitmap bm = Bimp.revitionImageSize(path);
						Bimp.bmp.add(bm);
						String newStr = path.substring(path.lastIndexOf("/") + 1,path.lastIndexOf("."));
						FileUtils.saveBitmap(bm, "" + newStr);
						Bimp.max += 1;
						adapter.notifyDataSetChanged();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLinearLayout.getLayoutParams();
					// Converts 76 dp to pixels: at 320 dpi this gives 320 * 76 / 160 = 152.
					params.height = densityDpi * 76 / 160;
					mLinearLayout.setLayoutParams(params);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}

		@Override
		public int getCount() {
			// One extra row for the camera tile that follows the photos.
			return Bimp.bmp.size() + 1;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public class ViewHolder {
			public ImageView image;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_published_grida, parent,
						false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The row after the last photo shows the camera icon, hidden once the photo count
			// equals Bimp.size so no more can be added.
			if (position == Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_camera));
				if (position == Bimp.size) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.bmp.get(position));
			}
			return convertView;
		}
	}
	
	/**
	 * Bottom sheet offering camera, gallery or cancel; it shows itself from the constructor, so
	 * creating it is enough to display it.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			setAnimationStyle(R.style.AnimBottom);
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A background drawable is set so that outside touches and back dismiss the focusable
			// popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			// The full-screen backdrop view also dismisses the popup when tapped.
			View cView = view.findViewById(R.id.item_popupwindows_view);
			TextView bt1 = (TextView) view.findViewById(R.id.item_popupwindows_camera);
			TextView bt2 = (TextView) view.findViewById(R.id.item_popupwindows_Photo);
			TextView bt3 = (TextView) view.findViewById(R.id.item_popupwindows_cancel);
			
			cView.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dismiss();
				}
			});
			
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					photo();
					dismiss();
				}
			});
			
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(FoundActPublishActivity.this,
							TestPicActivity.class);
					intent.putExtra("isSingle", false);
					// Opens the multi-select picker; its result code PHOTO_ZOOM is not handled in
					// onActivityResult, so any change it makes reaches this screen through
					// onRestart.
					startActivityForResult(intent, PHOTO_ZOOM);
					dismiss();
				}
			});
			
			bt3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}

	/**
	 * Asks the camera app to write to a new file under the formats2 folder of external storage,
	 * creating the folder first if needed.
	 */
	public void photo() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		mFilePath = Environment.getExternalStorageDirectory() + "" + "/formats2";
		File f = new File(mFilePath);
		if(!f.exists()){
			 f.mkdirs();
			}
		// The millisecond timestamp gives each capture its own file name, which update() and
		// publish() later reuse as the image key.
		mFilePath =  mFilePath + "/" + String.valueOf(System.currentTimeMillis()) + ".jpg";
		Uri u = Uri.fromFile((new File(mFilePath)));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
		startActivityForResult(intent, TAKE_PICTURE);
	}
	
	/**
	 * Uploads one local file; its onFinish either starts the next file or, after the last, calls
	 * setData(), forming a strictly sequential chain.
	 */
	private void goUploadImages(final String uri) {
		RequestParams params = new RequestParams();
		params.put("reqCode", "0817");
		params.put("Device", SystemUtil.getIMEI(FoundActPublishActivity.this));
		params.put("deviceType", "android");
		params.put("community",mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("sign", "");
		File file = new File(uri);
		try {
			// If the file is missing the request still goes out without the image; the chain
			// continues either way.
			params.put("iconImg", file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		AsyncHttpUtil.post("http://api.community.example/app/bbsTopic/uploadImage_login.action", params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				try {
					JSONObject obj=new JSONObject(arg1);
					// Only a reply whose repCode is "00" adds its path; a missing repCode defaults
					// to "99" and is ignored.
					if (obj.optString("repCode","99").equalsIgnoreCase("00")) {
						pList.add(obj.getString("path"));
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

			// onFinish runs after success or failure, so a failed upload does not stop the chain;
			// with 3 files index goes 0, 1, 2 and at 2 setData() is called.
			@Override
			public void onFinish() {
				super.onFinish();
				if (index<pathList.size()-1) {
					index=index+1;
					goUploadImages(pathList.get(index));
				}else {
					setData();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case TAKE_PICTURE:
				// Ignores the new photo once Bimp.size paths are held, but still refreshes the
				// count and grid.
				if (Bimp.drr.size() < Bimp.size) {
					Bimp.drr.add(mFilePath);
				}
				add_image_num.setText("已添加"+Bimp.drr.size()+"张，还可添加"+(Bimp.size-Bimp.drr.size())+"张");
				adapter.update();
				break;
			}
			break;
		}
	}
	
	/**
	 * Leaving the screen clears the shared Bimp lists and deletes saved files, so the next visit
	 * starts with no photos.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
		FileUtils.deleteAllDir();
		finish();
	}
}
