/*
 * Lets a user who is signed in post an idle item with a name, a description, photos, a goods
 * category and, when topicCateCode is "3", a trade type with two prices. Photo paths live in the
 * static Bimp.drr list, which other screens also use, and the grid adapter rebuilds Bimp.bmp from
 * them. Publishing checks the inputs, then uploads each local JPEG copy one at a time, chaining
 * through onFinish and collecting the server paths in pList. After the last upload, release()
 * posts the topic. A successful post or the back key clears the Bimp lists and calls
 * FileUtils.deleteAllDir.
 */
package com.elmedex.community.newactivity;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布闲置商品
 */
public class ReleaseTypeIdleOneActivity extends BaseActivity {
	
	private static final String TAG = "ReleaseTypeIdleOneActivity";
	private TextView release_idle_textview_type;
	//初始变量
	private String idle_Type = "";
	/**
	 * Both prices start as "0", so release() sends "0" when no trade type was chosen. A trade-type
	 * result overwrites them, with "" if an extra is missing.
	 */
	private String idle_Oldprice = "0";
	private String idle_Newrice = "0";

	private LinearLayout textview_release_trading_type,textview_release_goods_type;
	private EditText  edittext_content;
	private EditText  edittext_idle_name;
	/**
	 * goods_Code stays null until the goods-type screen returns, and the publish click reads null
	 * as no category chosen.
	 */
	private String goods_Type,goods_Code;

	private String bc_channel_id;//频道id
	/**
	 * These lists arrive as raw strings from the launching intent and are only passed on to the
	 * two picker screens.
	 */
	private String topicCategorylist;//二级分类列表
	private String topicCateName,topicCateCode;//话题名称和分类代码
	private String topicRangelist;//范围列表
	private String tradeTypelist;//交易方式列表
	private TextView text_goodsType;
	
	/**
	 * Request codes for startActivityForResult: 0 for the camera, 2 for the gallery picker, 11 for
	 * the trade-type screen and 12 for the goods-type screen.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int PHOTO_ZOOM = 2;
	private static final int INT_Tradtype = 11;
	private static final int INT_GoodsType = 12;
	/**
	 * Set in photo() before the camera starts and read in onActivityResult, so it must hold the
	 * path until the camera returns.
	 */
	private String mFilePath;
	
	/**
	 * Used by update() to turn 76dp into pixels for the grid container height.
	 */
	private int densityDpi ;
	private LinearLayout mLinearLayout;
	private GridView mGridview;
	private ReleasePictureAdapter adapter;
	
	/**
	 * pList gets the server paths from successful uploads, in upload order, and pathList holds the
	 * local files to upload.
	 */
	private ArrayList<String> pList = new ArrayList<String>();
	private ArrayList<String> pathList = new ArrayList<String>();
	/**
	 * Position in pathList of the upload in progress, advanced in each onFinish.
	 */
	private int index = 0;


	@Override
	public int getLayout() {
		return R.layout.activity_release_type_idle_one;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		
		setRightText("发布", "#23a8f5");
		//发布点击事件
		setRightViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				System.out.println("topicCateCode====="+topicCateCode);
				System.out.println("idle_Type====="+idle_Type.toString());
				
				// A stored user id of "0" is treated as signed out, so the login screen opens
				// instead of publishing.
				if("0".equals(mApplication.getInstance().getBaseSharePreference().readUserId())){
					startActivity(LoginActivity.class);
				}else if("".equals(edittext_idle_name.getText().toString())){//发布不可为空
					showToast("请输入物品名称");
				}else if("".equals(edittext_content.getText().toString())){//发布不可为空
					showToast("请输入物品描述");
				}else if(Bimp.drr.size()<=0){
					showToast("请选择物品图片");
				}else if(idle_Type.equalsIgnoreCase("")&&"3".equals(topicCateCode)){
					showToast("请选择交易方式");
				}else if(null != goods_Code){
					pList.clear();
					pathList.clear();
					index = 0;
					// Each picked path is mapped to its copy. For example, "/x/DCIM/a1.jpg" gives
					// the base name "a1" and then FileUtils.SDPATH + "a1.JPEG", the name derived
					// the same way in update() before FileUtils.saveBitmap.
					for (int i = 0; i < Bimp.drr.size(); i++) {
						//只要保存/后面.前面的数据
						String Str = Bimp.drr.get(i).substring(
								Bimp.drr.get(i).lastIndexOf("/") + 1, Bimp.drr.get(i).lastIndexOf("."));
						pathList.add(FileUtils.SDPATH+Str+".JPEG");
					}
					// The dialog stays up through the whole upload chain and is closed only in
					// release(), either on its network check or in its onFinish.
					showProgressDialog();
					// Bimp.drr was checked to be non-empty, so pathList has an entry at index 0.
					goUploadImages(pathList.get(index));
				}else{
					showToast("请选择物品分类");
				}
			}
		});
		//默认图片大小
		Bimp.size = 5;
		// initView must come first because setonclick and getdatafromintent use the views it looks
		// up.
		initView();//初始化方法
		setonclick();//设置点击事件
		getdatafromintent();
	}
	

	//初始化方法
	private void initView() {
		textview_release_trading_type = (LinearLayout) findViewById(R.id.textview_release_trading_type);
		textview_release_goods_type = (LinearLayout) findViewById(R.id.textview_release_goods_type);
		edittext_content = (EditText) findViewById(R.id.edittext_content);
		edittext_idle_name = (EditText) findViewById(R.id.edittext_idle_name);
		text_goodsType = (TextView) findViewById(R.id.textView_goodsType);
		release_idle_textview_type = (TextView) findViewById(R.id.release_idle_textview_type);
		
		// densityDpi must be read before adapter.update() below, which uses it for the layout
		// height.
		DisplayMetrics dm = new DisplayMetrics();  
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);  
        densityDpi = dm.densityDpi;
        
        mLinearLayout = (LinearLayout) findViewById(R.id.publish_linearLayout);
		mGridview = (GridView) findViewById(R.id.gridView_addPicture);
		mGridview.setSelector(new ColorDrawable(0)); // 去掉GridView选中时的默认背景
		adapter = new ReleasePictureAdapter(this);
		// Loads any paths already in Bimp.drr, so photos picked earlier show at once.
		adapter.update();
		mGridview.setAdapter(adapter);
		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The cell after the last bitmap is the add button and opens the source popup. Any
				// other cell opens PhotoActivity with its position as "ID".
				if (arg2 == Bimp.bmp.size()) {
					new PopupWindows(ReleaseTypeIdleOneActivity.this, mGridview);
				} else {
					Intent intent = new Intent(ReleaseTypeIdleOneActivity.this,PhotoActivity.class);
					intent.putExtra("ID", arg2);
					startActivity(intent);
				}
			}
		});
	}

	//设置点击事件
	private void setonclick() {
		textview_release_trading_type.setOnClickListener(this);
		textview_release_goods_type.setOnClickListener(this);
	}
	
	//获取上一页面传过来的数据
	private void getdatafromintent(){
		Bundle b = getIntent().getExtras();
		// Missing extras default to "", so the later equals checks never see null.
		bc_channel_id = b.getString("bc_channel_id", "");
		topicCategorylist = b.getString("topicCategorylist", "");
		topicCateName = b.getString("topicCateName", "");
		topicCateCode = b.getString("topicCateCode", "");
		topicRangelist = b.getString("topicRangelist", "");
		tradeTypelist = b.getString("tradeTypelist", "");
		FastJsonUtils.getObjectsList(tradeTypelist, ReleaseIdleBean.class);	
		System.out.println("getdatafromintent()===topicCateCode====="+topicCateCode);
		setTitle(topicCateName);
		
		//如果代码为 3,显示交易方式
		if("3".equals(topicCateCode)){
			textview_release_trading_type.setVisibility(View.VISIBLE);
		}else if("4".equals(topicCateCode)){
			textview_release_trading_type.setVisibility(View.GONE);
		}
		
	}
	
	//点击方法返回
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		
		//选择交易类型
		case R.id.textview_release_trading_type:
			Intent intent=new Intent();
			intent.setClass(this, ReleaseTradeTypeActivity.class);
			// The current trade type and prices are passed along, so the trade screen can start
			// from them.
			intent.putExtra("tradeTypelist", tradeTypelist);
			intent.putExtra("idle_Type", idle_Type);
			intent.putExtra("idle_Oldprice", idle_Oldprice);
			intent.putExtra("idle_Newrice", idle_Newrice);
			startActivityForResult(intent, INT_Tradtype);
			break;
			
		//选择物品分类
		case R.id.textview_release_goods_type:
			Intent intentGoods=new Intent();
			// The category list string is passed on unchanged, and the choice comes back through
			// onActivityResult as goods_Type and goods_Code.
			intentGoods.setClass(this, ReleaseGoodsTypeActivity.class);
			Bundle b = new Bundle();
			b.putString("topicCategorylist", topicCategorylist);
			intentGoods.putExtras(b);
			startActivityForResult(intentGoods, INT_GoodsType);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onRestart() {
		// Runs whenever this screen comes back to the front, for example from PhotoActivity or the
		// gallery picker, so the grid is rebuilt from the current Bimp.drr.
		adapter.update();
		super.onRestart();
	}

	/**
	 * Shows one cell per loaded bitmap plus one trailing add cell, reading straight from the
	 * static Bimp.bmp.
	 */
	public class ReleasePictureAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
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

		/**
		 * Resets Bimp.max and Bimp.bmp and calls FileUtils.deleteDir. It then loads each Bimp.drr
		 * path through Bimp.revitionImageSize, saves the bitmap under the file's base name and
		 * counts it in Bimp.max. The loop runs one step past the last path, and that step sizes
		 * the container and breaks. An IOException skips that photo, so bmp can end up shorter
		 * than drr.
		 */
		public void update() {
			Bimp.max = 0;
			Bimp.bmp.clear();
			FileUtils.deleteDir();
			for (int i = 0; i <= Bimp.drr.size(); i++) {
				if (i != Bimp.drr.size()) {
					try {
						String path= Bimp.drr.get(i);
						
				        Bitmap bm = Bimp.revitionImageSize(path);
						Bimp.bmp.add(bm);
						//只要保存/后面.前面的数据
						String newStr = path.substring(
								path.lastIndexOf("/") + 1, path.lastIndexOf("."));
						FileUtils.saveBitmap(bm, "" + newStr);
						Bimp.max += 1;
						adapter.notifyDataSetChanged();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					//布局高度
					LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) mLinearLayout.getLayoutParams();
			        // Converts 76dp to pixels: at 160 dpi this gives 76 px, and at 480 dpi it
			        // gives 480*76/160 = 228 px.
			        params.height = densityDpi*76/160;//76dp后面参数为手机密度
			        mLinearLayout.setLayoutParams(params);
			        
			        adapter.notifyDataSetChanged();
					break;
				}
			}
		}

		@Override
		public int getCount() {
			// The extra cell is the camera icon used to add photos.
			return (Bimp.bmp.size() + 1);
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The trailing cell shows the camera icon and is hidden once it sits at position 9,
			// that is, when nine photos are loaded.
			if (position == Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_camera));
				if (position == 9) {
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
	}

	/**
	 * 选择图片来源的弹出窗口
	 */
	public class PopupWindows extends PopupWindow {

		/**
		 * Builds and shows the popup in the constructor. It is full screen and focusable, and a
		 * touch outside or on the backdrop view dismisses it.
		 */
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			setAnimationStyle(R.style.AnimBottom);
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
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
				@Override
				public void onClick(View arg0) {
					dismiss();
				}
			});
			bt1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The camera is started before the popup is dismissed, and the photo arrives
					// through onActivityResult with TAKE_PICTURE.
					photo();
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ReleaseTypeIdleOneActivity.this,
							TestPicActivity.class);
					// Asks the picker for multiple images. The grid picks up changes through
					// onRestart, which rebuilds it from Bimp.drr.
					intent.putExtra("isSingle", false);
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
	//拍照
	public void photo() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Creates the folder if needed, then names the file after the current milliseconds, giving
		// ".../formats2/<millis>.jpg" as the camera output.
		mFilePath = Environment.getExternalStorageDirectory() + "/formats2";
		File outDir = new File(mFilePath);
		if (!outDir.exists()) {
			outDir.mkdirs();
		}

		mFilePath = mFilePath + "/" + String.valueOf(System.currentTimeMillis())
				+ ".jpg";// 照片命名
		Uri uri = Uri.fromFile(new File(mFilePath));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, TAKE_PICTURE);
	}
	
	/**
	 * 单张图片上传
	 * @param url  单张图片地址
	 */
	private void goUploadImages(String url) {
		RequestParams params = new RequestParams();
		params.put("reqCode", "081");
		params.put("Device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");// android 或 iOS
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		// The sign parameter is sent empty, as it is in release().
		params.put("sign","");
		
		//图片提交字段
		File file = new File(url);
		try {
			// If the file is missing, the trace is printed and the request is still posted without
			// iconImg.
			params.put("iconImg", file);// 上传文件
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		AsyncHttpUtil.post("http://bbs.community.example/app/bbsTopic/uploadImage_login.action", params,
				new AsyncHttpResponseHandler() {
					@Override	
					public void onSuccess(int arg0, String arg1) {
						super.onSuccess(arg0, arg1);
						
						try {
							JSONObject obj = new JSONObject(arg1);
							//00代表图片上传成功
							if(obj.optString("repCode", "99").equalsIgnoreCase("00")){
								pList.add(obj.getString("path"));
							}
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
						// onFinish runs after either success or failure, so the chain always moves
						// on. With three files, it uploads indexes 0, 1 and 2 and then calls
						// release().
						if(index<pathList.size()-1){
							index++;
							goUploadImages(pathList.get(index));
						}else{
							release();	
						}						
					}
				});
	}
	
	/**
	 * 发布闲置商品
	 */
	private void release() {
		
		Log.d(TAG, "release()");
		
		// Network availability is checked only here, after all uploads have run.
		if(!NetworkUtil.isWiFiAvailable(this)
				&& !NetworkUtil.isMobileAvailable(this)){
			showToast("您的网络不可用！");
			disProgressDialog();
			return;
		}
		
		RequestParams params = new RequestParams();
		params.put("reqCode", "0802");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("sign", "");
		
		params.put("bbsChannelId", bc_channel_id);
		params.put("topicContent", edittext_content.getText().toString());//内容
		// The range code, address and coordinates are always sent empty from this screen.
		params.put("topicRangeCode", "");
		params.put("topicCateCode", topicCateCode);
		params.put("topic2CateId", goods_Code);
		
		params.put("tradeCode", idle_Type);
		params.put("goods_name", edittext_idle_name.getText().toString());//物品名称
		params.put("market_price", idle_Oldprice);
		params.put("real_price", idle_Newrice);
		
		params.put("address", "");//地址
		params.put("longitude", "");//经度
		params.put("latitude", "");//纬度
		
		// Joins the server paths with commas, so ["a","b","c"] becomes "a,b,c". An empty pList
		// gives "".
		String str="";
		for (int i=0;i<pList.size();i++) {
			if(i == 0){
				str = pList.get(i);
			}else{
				str = str+","+pList.get(i);
			}
		}
		params.put("imagePath", str);
		
		Log.d(TAG, "para,s===="+params.toString());
		
		AsyncHttpUtil.post("http://bbs.community.example/app/bbsTopic/publishTopic_login.action", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, String arg1) {
						super.onSuccess(arg0, arg1);
						Log.d("release()===", arg1);
						try {
							JSONObject obj = new JSONObject(arg1);
							//00代表已发布成功
							if (obj.optString("repCode", "99").equalsIgnoreCase("00")) {
								Bimp.bmp.clear();
								Bimp.drr.clear();
								Bimp.max=0;
								FileUtils.deleteAllDir();
								//发布成功，返回上一页
								setResult(112);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						Log.d(TAG, "onFailure的长度==="+arg1);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						Log.d(TAG, "onFinish的长度===");
						disProgressDialog();
					}

				});
	}
	
	//返回值
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The outer switch is on resultCode. RESULT_OK covers the camera, while the trade-type and
		// goods-type screens are matched by result codes 11 and 12.
		switch (resultCode) {
	
		case RESULT_OK:
			switch (requestCode) {
			case TAKE_PICTURE:
				// Camera photos are added only while fewer than nine paths are stored.
				if (Bimp.drr.size() < 9 && resultCode == RESULT_OK) {
					Bimp.drr.add(mFilePath);
				}
				adapter.update();
				break;
			}
			break;
		case INT_Tradtype://交易类型返回
			if(null !=data){
				Bundle b = data.getExtras();
				idle_Type= b.getString("idle_Type", "");
				idle_Newrice= b.getString("idle_Newrice", "");
				idle_Oldprice= b.getString("idle_Oldprice", "");
				// The label is read from the key "idle_type", spelled differently from the
				// "idle_Type" code read above.
				release_idle_textview_type.setText( b.getString("idle_type"));
				System.out.println("获取的交易类型返回信息===" + idle_Type + "///n" + b.toString());	
			}
			break;
		case INT_GoodsType://物品分类返回
			if(null !=data){
				Bundle b = data.getExtras();
				goods_Type= b.getString("goods_Type", "");
				// A missing goods_Code becomes "", which still passes the null check at publish
				// time.
				goods_Code= b.getString("goods_Code", "");
				text_goodsType.setText(goods_Type);
			}
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving clears the shared photo lists, the counter and the saved copies, so the next
		// visit starts with an empty grid.
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max=0;
		FileUtils.deleteAllDir();
		finish();
	}

}
