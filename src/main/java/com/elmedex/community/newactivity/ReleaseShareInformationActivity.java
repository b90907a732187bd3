/*
 * Lets a logged-in user share an item to the neighbourhood board. On creation it reads the share
 * id, type and shop from the intent extras. It then posts request 1016, whose reply fills the item
 * preview and the list of visibility ranges; the first range becomes the default choice. Tapping
 * the range label opens ReleaseAddressActivity, and its result replaces the chosen range. The
 * publish button posts request 1017 with the typed text and the chosen range code. A reply code of
 * "00" closes the screen.
 */
package com.elmedex.community.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.ReleaseIdleBean;
import com.elmedex.community.release.Bimp;
import com.elmedex.community.release.FileUtils;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ReleaseShareInformationActivity extends BaseActivity {

	private TextView textview_release_address, textview_name, textview_price,textview_address;
	
	/**
	 * rangCode starts empty and only gets a value once the range list arrives or a range is
	 * picked, so publishing before then sends an empty topicRangeCode; topicRangelist keeps the
	 * raw JSON string so it can be handed to the range picker unchanged.
	 */
	private String rangCode = "",Topic_id,topicRangelist,type;
	private ImageView imageview_pic;
	private int densityDpi;
	private EditText edittext_topic_content;
	/**
	 * Ranges parsed from the 1016 reply; onActivityResult searches it to turn a returned code back
	 * into a display name.
	 */
	private List<ReleaseIdleBean> rList = new ArrayList<ReleaseIdleBean>();
	private LinearLayout mLinearLayout;
	private ArrayList<String> pList = new ArrayList<String>();
	private ArrayList<String> pathList = new ArrayList<String>();
	private static final String TAG = "ReleaseShareInformationActivity";
	private int index = 0;
	/**
	 * Request code for the range picker; onActivityResult dispatches on resultCode rather than on
	 * this value.
	 */
	public static final int INT_address_select = 0;
	private String shop = "";
	
	@Override
	public int getLayout() {
		return R.layout.activity_release_share;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		
		setTitle("分享到邻里");
		setRightText("发布", "#23a8f5");
		// Publishing is refused when the stored user id is "0", and also when no image is staged
		// in Bimp.drr and the text is empty; either one alone is enough to proceed.
		setRightViewListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("0".equals(mApplication.getInstance().getBaseSharePreference().readUserId())) {
					showToast("请先登录");
				} else {
				
				if(Bimp.drr.size() == 0 && "".equals(edittext_topic_content.getText().toString())) {
					showToast("请输入分享内容");
				}else {
					// The dialog is dismissed by release() itself when there is no network, or
					// otherwise by the request's onFinish.
					showProgressDialog();
					release();
				}
				}
			}
		});
		// Order matters: views must exist before listeners are set, and getdatafromintent must
		// fill type and Topic_id before getdataformessage puts them into the request.
		initView();
		setonclick();
		getdatafromintent();
		getdataformessage();
		
	}
	
	/**
	 * Expects the launching intent to carry extras; missing keys fall back to "" for the ids and
	 * "4" for type.
	 */
	private void getdatafromintent() {
		Bundle b = getIntent().getExtras();
		Topic_id = b.getString("Topic_id","");
		type = b.getString("type", "4");
		shop = b.getString("shop", "");
	}

	/**
	 * Does nothing but toast when neither Wi-Fi nor mobile data is available, so the preview and
	 * range list then stay empty.
	 */
	private void getdataformessage() {
		if (!NetworkUtil.isWiFiAvailable(ReleaseShareInformationActivity.this)
				&& !NetworkUtil.isMobileAvailable(ReleaseShareInformationActivity.this)) {
			showToast("您的网络不可用！");
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "1016");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			params.put("type", type);
	 		params.put("share_id", Topic_id);
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			params.put("sign", "");

			Log.e("params获取=========", params.toString());
			com.elmedex.community.util.AsyncHttpUtil.post("http://bbs.neighborhood.example/app/bbsUser/applyShare_login.action", params,
					new AsyncHttpResponseHandler() {

						public void onSuccess(int arg0, String arg1) {
							super.onSuccess(arg0, arg1);
							Log.e("getdataformessage()获取分类=========", arg1);
							System.out.println("分享内容===" + arg1);
							com.alibaba.fastjson.JSONObject obj = FastJsonUtils
									.parseObject(arg1);

							// Parsed ranges are appended, not replacing earlier ones; a null or
							// empty list leaves rList unchanged.
							List<ReleaseIdleBean> ll = FastJsonUtils
									.getObjectsList(obj
											.getString("topicRangelist"),
											ReleaseIdleBean.class);
							if (ll != null && ll.size() > 0)
								rList.addAll(ll);
							
							obj.getString("share_desc");
							
							initviewdata(obj);
							topicRangelist =  obj.getString("topicRangelist");
							// Preselects the first range, so rangCode holds its code unless the
							// user picks another.
							if (!rList.isEmpty()) {
								textview_release_address.setText((rList.get(0)
										.getRangeName()));
								rangCode = rList.get(0).getRangCode();
							}
						}

						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}

						public void onFinish() {
							super.onFinish();
						}
					});
		}
	}

	private void initView() {
		textview_release_address = (TextView) this
				.findViewById(R.id.textview_release_address);
		edittext_topic_content = (EditText) this
				.findViewById(R.id.edittext_topic_content);

		// densityDpi is read from the default display's metrics.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		densityDpi = dm.densityDpi;

		mLinearLayout = (LinearLayout) this
				.findViewById(R.id.publish_linearLayout);
		
		imageview_pic =  (ImageView) this
				.findViewById(R.id.imageview_pic);
		 
		textview_name = (TextView) this.findViewById(R.id.textview_name);
		textview_price = (TextView) this.findViewById(R.id.textview_price);
		textview_address = (TextView) this.findViewById(R.id.textview_address);

	}

	/**
	 * Fills the item preview from the reply; a missing key yields null text and the image loader
	 * receives a null URL.
	 */
	private void initviewdata(com.alibaba.fastjson.JSONObject obj) {
		
		textview_name.setText(obj.getString("goods_name_top"));
		textview_price.setText(obj.getString("goods_price_middle"));
		textview_address.setText(obj.getString("goods_desc_bottom"));
		String url_pic = obj.getString("goods_cover");
		mApplication.getInstance().getImageLoader()
				.displayImage(url_pic, imageview_pic, mApplication.getInstance().getOptions());
	}
	
	private void setonclick() {
		textview_release_address.setOnClickListener(this);

	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.textview_release_address:
			Intent intent = new Intent();
			intent.setClass(this, ReleaseAddressActivity.class);
			// Passes both the current code and the raw range JSON, so the picker can show the same
			// list with the current choice marked.
			intent.putExtra("rangCode", rangCode);
			intent.putExtra("range", topicRangelist );
			startActivityForResult(intent, INT_address_select);				
			break;
			
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Sends the post with the same device, community, type and share id fields as the preview
	 * request, plus shop, the typed content and the chosen range code.
	 */
	private void release() {

		if (!NetworkUtil.isWiFiAvailable(ReleaseShareInformationActivity.this)
				&& !NetworkUtil.isMobileAvailable(ReleaseShareInformationActivity.this)) {
			showToast("您的网络不可用！");
			disProgressDialog();
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "1017");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			params.put("type", type);
	 		params.put("share_id", Topic_id);
			params.put("shop", shop);
            params.put("content", edittext_topic_content.getText().toString());
			params.put("topicRangeCode", rangCode);
			params.put("sign", "");
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());

			com.elmedex.community.util.AsyncHttpUtil.post("http://bbs.neighborhood.example/app/bbsUser/shareToBBS_login.action", params,
					new AsyncHttpResponseHandler() {

						public void onSuccess(int arg0, String arg1) {
							super.onSuccess(arg0, arg1);
							Log.d(TAG,"arg1=="+arg1);
							String repCode = FastJsonUtils.parseObject(arg1).getString("repCode");
							// Only reply code "00" counts as success; any other code leaves the
							// screen open with no message, and onFinish still dismisses the
							// dialog.
							if("00".equals(repCode)) {
								ToastUtil.Show(ReleaseShareInformationActivity.this, "分享成功");
								finish();
							}
						}

						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							Log.d(TAG,"onFailure()arg1=="+content);
						}

						public void onFinish() {
							super.onFinish();
							disProgressDialog();
						}
					});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A non-null result with resultCode 0 supplies a new rangCode; the label changes only when
		// that code matches an entry in rList, otherwise rangCode changes but the old name stays
		// shown.
		switch (resultCode) {
		case 0:
			if (null != data) {
				rangCode = data.getExtras().get("rangCode").toString();
				for(int i = 0;i<rList.size();i++) {
					if(rangCode.equals(rList.get(i).getRangCode())) {
						textview_release_address.setText(rList.get(i).getRangeName());
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Bimp's image lists and counter are static and outlive this screen, so they are reset
		// here and FileUtils removes the staged files before the next publish starts.
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
		FileUtils.deleteAllDir();
		finish();
	}
	
}
