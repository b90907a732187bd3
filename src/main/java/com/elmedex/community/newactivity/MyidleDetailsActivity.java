/*
 * Shows one idle-item topic, identified by the topic_id extra, and lets the viewer act on it.
 * getdata posts for the topic detail, parses it into bean, fills the seller and product views,
 * then calls getdataforreplay to load the comment list. focusnum runs alongside it to fill the
 * follower avatar and count. Clicks reach OnViewClick, which opens the follow, praise, contact,
 * mark-handled, delete and share flows; most of these read bean and return early while it is still
 * null. Photo capture and the picture grid work through the static Bimp lists, which onBackPressed
 * clears along with the image files.
 */
package com.elmedex.community.newactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.image.RoundImageView;
import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.CommentBean;
import com.elmedex.community.bean.ReleaseIdleDetailBean;
import com.elmedex.community.newadapter.ReleaseDetailImageAdapter;
import com.elmedex.community.newadapter.ReleaseDetailImageAdapter.OnMyClickListener;
import com.elmedex.community.newadapter.TopicdetailNewAdapter;
import com.elmedex.community.newadapter.TopicdetailNewAdapter.OnMyCommentClickListener;
import com.elmedex.community.newdialog.ShareDialog;
import com.elmedex.community.newdialog.ShareDialog.ClickListenerInterface;
import com.elmedex.community.release.Bimp;
import com.elmedex.community.release.FileUtils;
import com.elmedex.community.release.TestPicActivity;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.MyListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 我的闲置详情
 * **/
public class MyidleDetailsActivity extends BaseActivity implements 
OnMyClickListener,OnMyCommentClickListener,IWXAPIEventHandler{
	
	private View view;
	private TextView textview_focus_topic;
	private RoundImageView round_focus_head;
	private TextView textview_focuson_people;
	private RoundImageView release_round_head;
	private TextView textview_user_name;
	private TextView textview_user_community;
	private TextView textview_user_distance;
	private TextView textview_user_time;
	private ImageView imageview_gender;
	private MyListView myListView_image;
	private ReleaseDetailImageAdapter imageAdapter;
	private MyListView myListView_comment;
	private TopicdetailNewAdapter commentAdapter;
	private TextView textview_contact_him;
	/**
	 * Read once in getdatafromintent and sent as topic_id by most requests here; it is an empty
	 * string when the extra is absent.
	 */
	private String topic_id;
	private String comment_id = "";
	private String reply_user_id = "";
	/**
	 * Stays null until getdata gets a "00" detail response. The follow and praise callbacks change
	 * its is_attention and is_praise flags so that later toggles read the current state without
	 * reloading.
	 */
	private ReleaseIdleDetailBean bean;
	/**
	 * The same list instance is handed to imageAdapter in initView, so getdata only needs addAll
	 * plus notifyDataSetChanged to show the images.
	 */
	private List<String> imageList = new ArrayList<String>();
	/**
	 * Shared with commentAdapter the same way; getdataforreplay clears and refills it in place
	 * instead of replacing it.
	 */
	private List<CommentBean> commentList = new ArrayList<CommentBean>();
	private ArrayList<String> pList = new ArrayList<String>();
	private ArrayList<String> pathList = new ArrayList<String>();
	private int index = 0;
	private LinearLayout linearLayout_goCheck;
	/**
	 * Reused by several navigation cases and by onClickItem, each of which overwrites it before
	 * calling startActivity.
	 */
	private Intent intent;
	private TextView textview_product_name;
	private TextView textview_product_description;
	private TextView textview_product_newPrice;
	private TextView textview_product_oldPrice;
	private TextView textview_product_browse_nums;
	private ImageView imageview_praise;
	private ImageView imageview_reply;
	private TextView textview_praise;
	private TextView textview_reply;
	private TextView textview_lay_nums;
	private LinearLayout linearLayout_more_idle;
	private RelativeLayout textview_thanks_view;
	private TextView textview_thanks_num;
	/**
	 * Filled from the default display's metrics in initView.
	 */
	private int densityDpi;
	private LinearLayout linear_more;
	private ImageView imageview_more;
	private TextView textview_more;
	private LinearLayout linear_setting;
	private LinearLayout linear_setting_more;
	/**
	 * Taken from the "external" extra, false by default; only the title-left case in OnViewClick
	 * reads it.
	 */
	private boolean isExternal;
	private ImageView back;

	//当前弹出层
	private AlertDialog alertDialog;
	
	/**
	 * Replaced each time setOld inflates a new dialog, so topicAttention(String) relabels the
	 * button of the dialog opened most recently.
	 */
	private Button btn1;
	private Button btn2;
	private TextView cancle;
	private View ShareView;
	private RelativeLayout share_powindowId;
	private LinearLayout share_qq;
	private LinearLayout share_weixin;
	private LinearLayout share_weixin_friend;
	private LinearLayout share_youlin;
	/**
	 * Created in initpop and shown by the title-right share icon's listener.
	 */
	private PopupWindow pw;
	private AlertDialog.Builder builder;
	/**
	 * Set by photo() to the full path of the camera output file and read back in onActivityResult
	 * when the capture returns.
	 */
	private String mFilePath;		// 照片所在的路径
	/**
	 * Request codes for startActivityForResult; TAKE_PICTURE is the camera capture and PHOTO_ZOOM
	 * is the TestPicActivity picker.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	private static final int PHOTO_ZOOM = 2;
	private Tencent mTencent;
	/**
	 * Recreated and re-registered on every WeixinShare call.
	 */
	private IWXAPI api;
	
	@Override
	public int getLayout() {
		return R.layout.activity_my_idole_detail;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// Bimp.size is the static picture limit shared with the picker code; onActivityResult
		// stops adding paths at it, and ReleasePictureAdapter hides its camera tile at it.
		Bimp.size = 5;
		setTitle("闲置详情");
		setRightImage(R.drawable.fx);
		ivTitleRight.setContentDescription("分享");
		showRightImage();
		// The share icon only shows pw; pw is created by initpop at the end of this method, before
		// any click can be delivered.
		setRightImageViewListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("setrightimage---onclick()");
				pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});
		// Intent data is read first because getdata and focusnum both send topic_id, and initView
		// must come before getdata because its callbacks write into the views found there.
		getdatafromintent();
		initView();
		// getdata and focusnum are two independent asynchronous requests, so their responses may
		// arrive in either order.
		getdata();
		focusnum();
		initpop();
	}
	
	private void initpop() {
		ShareView = getLayoutInflater().inflate(R.layout.share_popwindow, null);
		// A full-screen, focusable popup, so the dimmed area around the share entries still
		// belongs to the window and can take a tap.
		pw = new PopupWindow(ShareView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		pw.setTouchable(true);
		pw.setOutsideTouchable(true);
		// Gives the popup a non-null background drawable, which PopupWindow needs before outside
		// touches can dismiss it.
		pw.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		share_powindowId = (RelativeLayout) ShareView.findViewById(R.id.share_powindowId);
		share_qq = (LinearLayout) ShareView.findViewById(R.id.share_qq);
		share_weixin = (LinearLayout) ShareView.findViewById(R.id.share_weixin);
		share_weixin_friend = (LinearLayout) ShareView.findViewById(R.id.share_weixin_friend);
		share_youlin = (LinearLayout) ShareView.findViewById(R.id.share_youlin);
		// The popup root and the four share entries use this activity as their click listener, and
		// OnViewClick has a case for each of their ids; a tap on the root only dismisses the
		// popup.
		share_powindowId.setOnClickListener(this);
		share_qq.setOnClickListener(this);
		share_weixin.setOnClickListener(this);
		share_weixin_friend.setOnClickListener(this);
		share_youlin.setOnClickListener(this);
		// The QQ SDK instance used later by onClickShare.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
	}

	private void getdatafromintent() {
		// The launching intent must carry an extras bundle; inside it, topic_id falls back to ""
		// and external to false.
		Bundle b = getIntent().getExtras();
		topic_id = b.getString("topic_id","");
		isExternal = b.getBoolean("external", false);
	}

	private void initView() {
		textview_focus_topic = (TextView) findViewById(R.id.textview_focus_topic);
		textview_focus_topic.setOnClickListener(this);
		textview_focuson_people = (TextView) findViewById(R.id.textview_focuson_people);
		round_focus_head = (RoundImageView) findViewById(R.id.round_focus_head);
		release_round_head = (RoundImageView) findViewById(R.id.release_round_head);
		release_round_head.setOnClickListener(this);
		textview_user_name = (TextView) findViewById(R.id.textview_user_name);
		textview_user_community = (TextView) findViewById(R.id.textview_user_community);
		textview_user_distance = (TextView) findViewById(R.id.textview_user_distance);
		textview_user_time = (TextView) findViewById(R.id.textview_user_time);
		imageview_gender = (ImageView) findViewById(R.id.imageview_gender);
		textview_thanks_num = (TextView) findViewById(R.id.textview_thanks_num);
		textview_contact_him = (TextView) findViewById(R.id.textview_contact_him);
		textview_product_name = (TextView) findViewById(R.id.textview_product_name);
		textview_product_description = (TextView) findViewById(R.id.textview_product_description);
		textview_product_newPrice = (TextView) findViewById(R.id.textview_product_newPrice);
		textview_product_oldPrice = (TextView) findViewById(R.id.textview_product_oldPrice);
		// setFlags replaces every paint flag, so anti-aliasing is added again next to the
		// strike-through for the old price.
		textview_product_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		textview_product_browse_nums = (TextView) findViewById(R.id.textview_product_browse_nums);
		textview_thanks_view = (RelativeLayout) findViewById(R.id.textview_thanks_view);
		imageview_praise = (ImageView) findViewById(R.id.imageview_praise);
		imageview_praise.setOnClickListener(this);
		imageview_reply = (ImageView) findViewById(R.id.imageview_reply);
		imageview_reply.setOnClickListener(this);
		imageview_more = (ImageView) findViewById(R.id.imageview_more);
		imageview_more.setOnClickListener(this);
		textview_praise = (TextView) findViewById(R.id.textview_praise);
		textview_reply = (TextView) findViewById(R.id.textview_reply);
		textview_more = (TextView) findViewById(R.id.textview_more);
		textview_lay_nums = (TextView) findViewById(R.id.textview_lay_nums);
		
		linearLayout_more_idle = (LinearLayout) findViewById(R.id.linearLayout_more_idle);
		linearLayout_more_idle.setOnClickListener(this);
		
		myListView_image = (MyListView) findViewById(R.id.myListView_image);
		// The adapters are built over the empty field lists now and are filled later by the
		// network callbacks.
		imageAdapter = new ReleaseDetailImageAdapter(imageList);
		imageAdapter.setOnMyClickListener(this);
		myListView_image.setAdapter(imageAdapter);
		imageAdapter.notifyDataSetChanged();
		myListView_comment = (MyListView) findViewById(R.id.myListView_comment);
		commentAdapter = new TopicdetailNewAdapter(commentList);
		commentAdapter.setOnMyCommentClickListener(this);
		myListView_comment.setAdapter(commentAdapter);
		commentAdapter.notifyDataSetChanged();
		
		linearLayout_goCheck = (LinearLayout) findViewById(R.id.linearLayout_goCheck);
		linearLayout_goCheck.setOnClickListener(this);
		textview_contact_him.setOnClickListener(this);
		// Reads the screen density once; densityDpi is not read again in the methods shown here.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		densityDpi = dm.densityDpi;
		
		linear_more = (LinearLayout) findViewById(R.id.linear_more);
		linear_more.setOnClickListener(this);
		
		linear_setting = (LinearLayout) findViewById(R.id.linear_setting);
		linear_setting_more = (LinearLayout) findViewById(R.id.linear_setting_more);
		linear_setting.setOnClickListener(this);
		linear_setting_more.setOnClickListener(this);
	}
	
	@Override
	public void OnViewClick(View v) {
		// One dispatcher for every view registered with this activity as listener, the share popup
		// entries included.
		switch (v.getId()) {
		case R.id.cancle_share:
			pw.dismiss();
			break;
		case R.id.share_qq:
			onClickShare();
			pw.dismiss();
			break;
		case R.id.share_weixin:
			WeixinShare(0);
			pw.dismiss();
			break;
		case R.id.share_weixin_friend:
			WeixinShare(1);
			pw.dismiss();
			break;
		// Braces scope a local intent that shadows the field. The composer is keyed by topic_id
		// rather than bean, so this entry works before the detail has loaded.
		case R.id.share_youlin: {
			Intent intent = new Intent();
			intent.setClass(this, ReleaseShareInformationActivity.class);
			Bundle b = new Bundle();
			b.putString("Topic_id", topic_id);
			b.putString("type", "4");
			intent.putExtras(b);
			this.startActivity(intent);
			pw.dismiss();
			break;
		}
		case R.id.share_powindowId:
			pw.dismiss();
			break;
		case R.id.textview_focus_topic:
			/**关注闲置**/
			if("0".equals(mApplication.getInstance().getBaseSharePreference().readUserId())){
				startActivity(LoginActivity.class);
			}else{
				topicAttention();
			}
			break;
		case R.id.linearLayout_goCheck:
			/**关注的人**/
			intent = new Intent(this, NeighborFocusActivity.class);
			intent.putExtra("topic_id", topic_id);
			startActivity(intent);
			break;	
		case R.id.release_round_head: {
			/**发布人头像**/
			if (bean == null) break;
			Intent intent = new Intent();
			intent.setClass(this, NeighborPeopleActivity.class);
			Bundle b = new Bundle();
			b.putString("focususerid", bean.getUser_id());
			intent.putExtras(b);
			startActivity(intent);
			break;
		}
		case R.id.textview_contact_him:
			/**联系他**/
			if("0".equals(mApplication.getInstance().getBaseSharePreference().readUserId())){
				startActivity(LoginActivity.class);
			}else{
				// The login check comes first, so an anonymous user reaches the login screen even
				// when the detail has not loaded.
				if (bean == null) break;
				intent = new Intent(this, NeighborMessageListActivity.class);
				Bundle bb = new Bundle();
				bb.putString("passive_user", bean.getUser_id());
				intent.putExtras(bb);
				startActivity(intent);
			}
			break;
		case R.id.imageview_praise:
			if("0".equals(mApplication.getInstance().getBaseSharePreference().readUserId())){
				startActivity(LoginActivity.class);
			}else{
				setPraise();
			}
			break;
		// The "more" row and its icon both open the same dialog through setOld.
		case R.id.linear_more:
			/**更多**/
			setOld();
			break;
		case R.id.imageview_more:
			setOld();
			/**更多**/
			break;
		case R.id.linearLayout_more_idle:
			/**更多闲置**/
			intent = new Intent(this, NearIdleActivity.class);
			intent.putExtra("str_key", " ");
			startActivity(intent);
			break;
		case R.id.linear_setting:
			setsetting();
			break;
		case R.id.linear_setting_more:
			setsettingmore();
			break;
		// The main screen is opened with CLEAR_TOP only when the page was launched externally;
		// otherwise this case does nothing.
		case R.id.ll_title_left_view:
			if (isExternal) {
				Intent intent2 = new Intent(this, MainNeighborActivity.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent2);
			}
			
			break;
		}
	}
	
	private void setsettingmore() {
		// Confirmation step before deletion; only the positive button calls deleidle, and both
		// buttons dismiss the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您确定要删除此闲置吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleidle();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	private void setsetting() {
		// Confirmation step before marking the item handled; only the positive button calls
		// setidlestatus.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("已经卖掉,送出或求到的闲置，可以设置为已处理，避免无效访问。请确认是否设置？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setidlestatus();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	protected void setidlestatus() {
		// The request is sent only when Wi-Fi or mobile data is available; otherwise only a toast
		// is shown.
		if(!NetworkUtil.isWiFiAvailable(this) && !NetworkUtil.isMobileAvailable(this)){
			showToast("您的网络不可用！");
		}else{
			showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("reqCode", "1011");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("topic_id", topic_id);
			params.put("sign", "");
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			AsyncHttpUtil.post("http://api.community.example/app/bbsUser/modifyLayStatus_login.action", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String responseString) {
					// The server's repMsg is shown only for repCode "00". Other codes, and JSON
					// errors, leave the screen unchanged apart from the log.
					super.onSuccess(statusCode, responseString);
					Log.e("获取限制详情数据===", responseString.toString());
					JSONObject obj = null;
					try {
						obj = new JSONObject(responseString);
						// optString falls back to "99", so a response without repCode counts as
						// not successful.
						if (obj.optString("repCode", "99").equalsIgnoreCase("00")) {
							ToastUtil.Show(MyidleDetailsActivity.this, obj.optString("repMsg", "失败"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}
				
				@Override
				public void onFinish() {
					// onFinish follows both success and failure, so the progress dialog shown
					// above is always dismissed here.
					super.onFinish();
					disProgressDialog();
				}
			});
		}
	}

	/**
	 * Same request shape as setidlestatus, but a "00" reply also finishes the activity, because
	 * the topic it shows no longer exists.
	 */
	protected void deleidle() {
		if(!NetworkUtil.isWiFiAvailable(this) && !NetworkUtil.isMobileAvailable(this)){
			showToast("您的网络不可用！");
		}else{
			showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("reqCode", "1001");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("topic_id", topic_id);
			params.put("sign", "");
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			AsyncHttpUtil.post("http://api.community.example/app/bbsUser/delTopic_login.action", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String responseString) {
					super.onSuccess(statusCode, responseString);
					Log.e("获取限制详情数据===", responseString.toString());
					JSONObject obj = null;
					try {
						obj = new JSONObject(responseString);
						if (obj.optString("repCode", "99").equalsIgnoreCase("00")) {
							ToastUtil.Show(MyidleDetailsActivity.this, obj.optString("repMsg", "失败"));
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					disProgressDialog();
				}
			});
		}
	}

	/**
	 * Loads the topic detail and renders it; on "00" it chains getdataforreplay, whose onFinish
	 * also dismisses the progress dialog.
	 */
	private void getdata() {
		if(!NetworkUtil.isWiFiAvailable(this) && !NetworkUtil.isMobileAvailable(this)){
			showToast("您的网络不可用！");
		}else{
			showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("reqCode", "0804");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("topic_id", topic_id);
			params.put("sign", "");
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			AsyncHttpUtil.post("http://api.community.example/app/bbsTopic/getDetailTopic.action", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String responseString) {
					super.onSuccess(statusCode, responseString);
					Log.e("获取限制详情数据===", responseString.toString());
					// The response is parsed twice: once generically to check repCode, then into
					// ReleaseIdleDetailBean.
					if("00".equals(FastJsonUtils.parseObject(responseString).getString("repCode"))){
						bean = FastJsonUtils.parseObject(responseString, ReleaseIdleDetailBean.class);
						mApplication.getInstance().getImageLoader().displayImage(bean.getUser_avatar(), release_round_head, mApplication.getInstance().getOptions());
						textview_user_name.setText(bean.getUser_name());
						textview_user_community.setText(bean.getCommunity_name());
						textview_user_distance.setText(bean.getDistance()+"km");
						textview_user_time.setText(bean.getPublish_time());
						
						textview_product_name.setText(bean.getGoods_name());
						textview_product_description.setText(bean.getTopic_content());
						// A real price of "0" shows the trade description and hides the
						// struck-through old price; for example, real "35" and market "80" instead
						// show "￥35元" above a struck-through "￥80元".
						if("0".equals(bean.getGoods_real_price())){
								textview_product_newPrice.setText(bean.getGoods_trade_desc());
								textview_product_oldPrice.setVisibility(View.GONE);
						}else{
							textview_product_newPrice.setText("￥"+bean.getGoods_real_price()+"元");
							textview_product_oldPrice.setText("￥"+bean.getGoods_market_price()+"元");
						}
						textview_product_browse_nums.setText("浏览:"+bean.getBrowse_nums()+"次");
						
						textview_lay_nums.setText(bean.getLay_nums());//还有几件
						textview_praise.setText(bean.getPraise_nums());//点赞数
						textview_reply.setText(bean.getReply_nums());//评论数
						
						// is_attention "1" means not yet following, so the label offers to follow;
						// any other value offers to unfollow, matching the toggles that swap "1"
						// and "2".
						if("1".equals(bean.getIs_attention())){
							textview_focus_topic.setText("关注该话题");
						}else{
							textview_focus_topic.setText("取消关注该话题");
						}
						
						// "1" and "0" choose one of two gender icons; any other value hides the
						// icon.
						if("1".equals(bean.getGender())){
							imageview_gender.setImageResource(R.drawable.man);
						}else if("0".equals(bean.getGender())){
							imageview_gender.setImageResource(R.drawable.woman);
						}else{
							imageview_gender.setVisibility(View.GONE);
						}
						// is_praise "2" shows the selected praise icon; setPraise keeps the flag
						// and the icon in step after each toggle.
						if("2".equals(bean.getIs_praise())){
							imageview_praise.setImageResource(R.drawable.icon_praise_selected);
						}else{
							imageview_praise.setImageResource(R.drawable.icon_praise_default);
						}
						// is_thank "1" hides the thanks block; any other value shows it with
						// thank_nums.
						if("1".equals(bean.getIs_thank())){
							textview_thanks_view.setVisibility(View.GONE);
						}else{
							textview_thanks_view.setVisibility(View.VISIBLE);
							textview_thanks_num.setText(bean.getThank_nums());//感谢数量
						}
						// getImageList holds a JSON array of URL strings; it is parsed into a
						// list, and the adapter is refreshed only when at least one image is
						// present.
						List<String> ll = FastJsonUtils.getObjectsList(bean.getImageList(), String.class);
						if(ll != null && ll.size() > 0){
							imageList.addAll(ll);
							imageAdapter.notifyDataSetChanged();
						}
						// Comments are requested only after a successful detail response.
						getdataforreplay();
					}
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					disProgressDialog();
				}
			});
		}
	}

	/**
	 * Loads the follower avatar and count. It makes no network check and shows no progress dialog,
	 * and it runs again after every successful follow toggle to refresh the count.
	 */
	protected void focusnum() {
		RequestParams params = new RequestParams();
		params.put("reqCode", "0812");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("topic_id", topic_id);
		params.put("sign", "");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		AsyncHttpUtil.post("http://api.community.example/app/bbsTopic/getTopicAttention.action", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String responseString) {
				super.onSuccess(statusCode, responseString);
				// A "00" reply sets the one avatar and the user_nums count; any other code leaves
				// the views as they were.
				com.alibaba.fastjson.JSONObject obj = FastJsonUtils.parseObject(responseString);
				if("00".equals(obj.getString("repCode"))){
					mApplication.getInstance().getImageLoader().displayImage(obj.getString("user_avatar"), round_focus_head, mApplication.getInstance().getOptions());
					textview_focuson_people.setText(obj.getString("user_nums"));//关注的人数量
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	protected void getdataforreplay() {
		RequestParams params = new RequestParams();
		params.put("reqCode", "0804");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("topic_id", topic_id);
		params.put("sign", "");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		AsyncHttpUtil.post("http://api.community.example/app/bbsTopic/getCommentListByTopic.action", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String responseString) {
				super.onSuccess(statusCode, responseString);
				// commentList is cleared and refilled only when repCode is "00"; on other codes
				// the previous comments stay.
				com.alibaba.fastjson.JSONObject obj = FastJsonUtils.parseObject(responseString);
				if("00".equals(obj.getString("repCode"))){
					commentList.clear();
					List<CommentBean> ll = FastJsonUtils.getObjectsList(obj.getString("commentList"), CommentBean.class);
					if(ll != null && ll.size() > 0){
						commentList.addAll(ll);
						commentAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				disProgressDialog();
			}
		});
	}

	/**关注话题**/
	private void topicAttention() {
		// Toggles following for this topic from the main screen. On "00" it shows repMsg, then
		// relabels the button from bean's current flag; if bean is still null it only refreshes
		// the count.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "1000");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("topic_id", topic_id);
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			params.put("sign", "");
			AsyncHttpUtil.post("http://api.community.example/app/bbsUser/attentionTopic_login.action", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String responseString) {
					super.onSuccess(statusCode, responseString);
					com.alibaba.fastjson.JSONObject obj = FastJsonUtils.parseObject(responseString);
					if ("00".equals(obj.getString("repCode"))) {
						showToast(obj.getString("repMsg"));
						if(bean == null){
							focusnum();
							return;
						}
						// Example: with is_attention "1", a success sets the label to unfollow and
						// the flag to "2", and the next success sets both back to "1".
						if("1".equals(bean.getIs_attention())){//再次刷新操作
							textview_focus_topic.setText("取消关注该话题");
							bean.setIs_attention("2");
						}else{
							textview_focus_topic.setText("关注该话题");
							bean.setIs_attention("1");
						}
						focusnum();
					}
				}
			});
		}
	}

	/**点赞**/
	private void setPraise() {
		// Toggles the praise on the topic; the callback reads bean, which getdata sets once the
		// detail has loaded.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "1006");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("topic_id", topic_id);
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			params.put("sign", "");
			AsyncHttpUtil.post("http://api.community.example/app/bbsUser/praiseTopic_login.action", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String responseString) {
					super.onSuccess(statusCode, responseString);
					com.alibaba.fastjson.JSONObject obj = FastJsonUtils.parseObject(responseString);
					if ("00".equals(obj.getString("repCode"))) {
						//再次刷新操作
						textview_praise.setText(obj.getString("topic_nums"));
						// is_praise "1" turns into the selected icon and "2"; any other value
						// turns into the default icon and "1".
						if("1".equals(bean.getIs_praise())){
							imageview_praise.setImageResource(R.drawable.icon_praise_selected);
							bean.setIs_praise("2");
						}else{
							bean.setIs_praise("1");
							imageview_praise.setImageResource(R.drawable.icon_praise_default);
						}
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		}
	}

	@Override
	public void onClickItem(int position) {
		// position is the tapped row of the image list; the raw JSON image list from bean is
		// passed along as urlList with it.
		intent = new Intent(this, ImageListActivity.class);
		intent.putExtra("id", position);
		intent.putExtra("urlList", bean.getImageList());
		startActivity(intent);
	}

	@Override
	public void onClickCommentItem(int position) {
		
	}
	
	/**
	 *	延迟弹出软键盘  
	 */  
	public void ShowKeyboard(final EditText editText) {
		// Each call creates a new Timer; its one task runs once after 50 ms on the Timer's own
		// thread and asks the input method to show the keyboard for editText.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) editText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
			}
		}, 50);
	}

	/**分享*/
	private void showdialog() {
		// Share types 0 and 1 only log and close the dialog. Type 2 opens the composer with the
		// whole bean, which putSerializable requires to be Serializable.
		final ShareDialog dialog = new ShareDialog(this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setClicklistener(new ClickListenerInterface() {
			
			@Override
			public void doclick(View v) {
				dialog.dismiss();
			}

			@Override
			public void doCancel() {
				dialog.dismiss();
			}

			@Override
			public void share(int type) {
				switch (type) {
				case 0:
					System.out.println("分享到微信");
					dialog.dismiss();
					break;
				
				case 1:
					System.out.println("分享到朋友圈");
					dialog.dismiss();
					break;
					
				case 2:
					System.out.println("分享到邻里");
					Intent intent = new Intent();
					intent.setClass(MyidleDetailsActivity.this, ReleaseShareInformationActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("information", bean);
					b.putSerializable("type", "4");
					intent.putExtras(b);
					MyidleDetailsActivity.this.startActivity(intent);
					dialog.dismiss();
					break;

				default:
					break;
				}
			}
		});
		dialog.show();
	}
	/**
	 * 弹出层-更多
	 */
	private void setOld() {
		// The dialog needs bean's is_attention to label its button, so nothing opens before the
		// detail has loaded.
		if (bean == null) {
			return;
		}
		// A fresh view is inflated on every call, and btn1, btn2 and back are reassigned from it.
		View view = getLayoutInflater().inflate(R.layout.ljp_dialog_old, null);
		/** 取消关注 和 不看此贴 **/
		btn1 = (Button) view.findViewById(R.id.attention_topic_btn);
		btn2 = (Button) view.findViewById(R.id.hate_topic_btn);
		back = (ImageView) view.findViewById(R.id.dialog_old_iv);
		/** 初始化取消关注按钮 **/
		if (bean.getIs_attention().equals("1")) {
			btn1.setText("关注该话题");
		}else {
			btn1.setText("取消关注该话题");
		}

		builder = new AlertDialog.Builder(this);
		builder.setView(view);
		
		alertDialog = builder.create();
		alertDialog.show();
		
		//设置按钮点击事件
		btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calls the overload taking an id, which also relabels this dialog's button.
				topicAttention(topic_id);
			}
		});
		//跳转不看此贴详情界面
		btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the not-interested screen for bean's topic id and then closes this dialog.
				Intent intent = new Intent(MyidleDetailsActivity.this, LJPDislikeActivity.class);
				intent.putExtra("topic_id", bean.getTopic_id());
				startActivity(intent);
				alertDialog.dismiss();
			}
		});
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		
	}
	
	/**
	 * 关注话题，并刷新弹出层按钮
	 * **/
	@SuppressWarnings("deprecation")
	private void topicAttention(final String topicId) {
		// Sends the same request as topicAttention() but parses the reply with org.json. On "00"
		// it relabels both the dialog button and the main label and refreshes the count; otherwise
		// it toasts repMsg. getString throws for a missing key, and the catch blocks absorb it.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "1000");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("topic_id", topicId);
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			params.put("sign", "");
			AsyncHttpUtil.post("http://api.community.example/app/bbsUser/attentionTopic_login.action", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String responseString) {
					super.onSuccess(statusCode, responseString);
					JSONObject obj;
					try {
						obj = new JSONObject(responseString);
						if (obj.getString("repCode").equals("00")) {
							// 再次刷新操作
							if (bean.getIs_attention().equals("1")) {
								btn1.setText("取消关注该话题");
								textview_focus_topic.setText("取消关注该话题");
								bean.setIs_attention("2");
							} else {
								btn1.setText("关注该话题");
								textview_focus_topic.setText("关注该话题");
								bean.setIs_attention("1");
							}
							focusnum();
						} else {
							showToast(obj.getString("repMsg"));
						}
					} catch (com.alibaba.fastjson.JSONException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * A camera-or-album chooser that is built and shown inside its constructor, so creating an
	 * instance displays it at the bottom of parent.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			setAnimationStyle(R.style.AnimBottom);
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			// Like the share popup, it gets a background drawable so that outside touches can
			// dismiss it.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			// A tap on the area around the choices only dismisses the chooser.
			View cView = view.findViewById(R.id.item_popupwindows_view);
			TextView bt1 = (TextView) view.findViewById(R.id.item_popupwindows_camera);
			TextView bt2 = (TextView) view.findViewById(R.id.item_popupwindows_Photo);
			TextView bt3 = (TextView) view.findViewById(R.id.item_popupwindows_cancel);

			cView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			bt1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The camera choice goes through photo(), which records the output path before
					// the camera starts.
					photo();
					dismiss();
				}
			});

			bt2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The album choice opens the multi-select picker under request code
					// PHOTO_ZOOM.
					Intent intent = new Intent(MyidleDetailsActivity.this, TestPicActivity.class);
					intent.putExtra("isSingle", false);
					startActivityForResult(intent, PHOTO_ZOOM);
					dismiss();
				}
			});

			bt3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		
	}

	/**
	 * Starts the camera with its output set to a new file named by the current milliseconds, such
	 * as formats2/<millis>.jpg under external storage. The path is kept in mFilePath because
	 * onActivityResult reads it from there rather than from the result intent.
	 */
	public void photo() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		mFilePath = Environment.getExternalStorageDirectory() + "/formats2";
		File file = new File(mFilePath);

		// Creates the folder first so that the camera can write the file into it.
		if (!file.exists()) {
			file.mkdirs();
		}
		mFilePath = mFilePath + "/" + String.valueOf(System.currentTimeMillis()) + ".jpg";
		Uri photoUri = Uri.fromFile(new File(mFilePath));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, TAKE_PICTURE);
	}

	/**
	 * Grid adapter over the static Bimp.bmp bitmaps plus one trailing camera tile.
	 */
	public class ReleasePictureAdapter extends BaseAdapter {

		private boolean shape;
		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		private int selectedPosition = -1;
		private LayoutInflater inflater;

		public ReleasePictureAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void setSelectedPosition(int position) {
			this.selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public int getCount() {
			// One cell more than there are bitmaps, for the camera tile; with 3 bitmaps there are
			// 4 cells, and position 3 is the camera.
			return (Bimp.bmp.size() + 1);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and reused through the ViewHolder kept in the view's tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The cell just past the last bitmap is the camera tile; once the bitmap count reaches
			// Bimp.size, for example 5 of 5, that cell is hidden.
			if (position == Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_camera));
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
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, and within it only TAKE_PICTURE, so cancelled captures leave
		// Bimp.drr unchanged.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case TAKE_PICTURE:
				// The new path is added only while fewer than Bimp.size paths are stored, so the
				// list never grows past the limit.
				if (Bimp.drr.size() < Bimp.size) {
					Bimp.drr.add(mFilePath);
				}
				break;
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		//清空图片缓存，包括裁剪、压缩后的图片
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
		// 删除文件夹下的所有文件
		FileUtils.deleteAllDir();
		finish();
	}

	private void getdataformessage() {
		// Applies to share this topic with type "4", keyed by bean's topic id, so bean must
		// already be loaded; the response is only logged.
		if (!NetworkUtil.isWiFiAvailable(this) && !NetworkUtil.isMobileAvailable(this)) {
			showToast("您的网络不可用！");
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "1016");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("type","4");
			params.put("share_id",bean.getTopic_id());
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			params.put("sign", "");
			AsyncHttpUtil.post("http://api.community.example/app/bbsUser/applyShare_login.action", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String responseString) {
					super.onSuccess(statusCode, responseString);
					Log.e("getdataformessage()获取分类=========", responseString);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		}
	}
	
	/**
	 * QQ分享 
	 **/
	private void onClickShare() {
		// Shares to QQ from bean's share fields, so it does nothing before the detail loads; the
		// listener shows a toast only when the share completes.
		if (bean == null) {
			return;
		}
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", bean.getShare_title());
		params.putString("summary",bean.getShare_desc());
		params.putString("targetUrl", bean.getShare_url());
		params.putString("imageUrl", bean.getShare_url());
		params.putString("appName","邻里通");
		params.putInt("cflag", 0);
		mTencent.shareToQQ(this, params, new BaseUiListener());
	}
	
	/**
	 * The QQ callback: errors and cancellations are ignored, and completion shows a success toast.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onError(UiError e) {

		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onComplete(Object response) {
			showToast("分享成功");
		}

	}
	
	/**
	 * 
	 * @Description:微信分享
	 * 
	 */
	public void WeixinShare(int flag) {
		// flag becomes req.scene; OnViewClick passes 0 for the share_weixin entry and 1 for
		// share_weixin_friend. The API is created, registered and bound to this activity as event
		// handler on each call.
		if (bean == null) {
			return;
		}
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = bean.getShare_url();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = bean.getShare_title();
		msg.description = bean.getShare_desc();
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.default_pic);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current milliseconds serve as the transaction tag that the request carries.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag;
		api.sendReq(req);
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = null;

		// Maps the WeChat result code to a toast: success gets a readable message, cancel and
		// auth-denied get their own codes, and any other code is reported as unknown.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "分享成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "errcode_cancel";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "errcode_deny";
			break;
		default:
			result = "errcode_unknown";
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onReq(BaseReq req) {

	}
	
}
