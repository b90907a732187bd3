/*
 * Shows one group-buy team's details and lets the user join it or share it. On create, the
 * activity reads groupDetailId and shop from the launching intent and posts them to the server. On
 * success, setview fills the product header, the participants' avatar strip and list, the "join or
 * share" button and the status area. A second request fills a recommended-goods grid. When the
 * team is still open, a countdown is started; it ticks once a second through the Runnable
 * interface on the main thread. The join button's current text decides whether a click opens the
 * checkout screen or the share popup. Share results come back through the ShareSDK and WeChat
 * callbacks as toasts.
 */
package com.elmedex.community.newactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elmedex.community.activity.Group_CashierDesk;
import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.CashierDeskBean;
import com.elmedex.community.bean.GroupJoinBean;
import com.elmedex.community.bean.GroupJoinDetailBean;
import com.elmedex.community.bean.GroupLikeBean;
import com.elmedex.community.newadapter.MyGroupGridViewAdapter;
import com.elmedex.community.newadapter.MyGroupLikeGridViewAdapter;
import com.elmedex.community.newadapter.listview_group_join_peopleAdapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.DensityUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.MyGridView;
import com.elmedex.community.view.MyListView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Besides being the activity, this class is the ShareSDK PlatformActionListener, the WeChat
 * response handler and the Runnable posted for every countdown tick.
 */
public class GroupIWantTolActivity extends BaseActivity implements
		BaseSliderView.OnSliderClickListener, IWXAPIEventHandler, PlatformActionListener,
		Runnable {
	private MyGridView mygridview_people;// 参团人的头像
	private MyListView listview_people;// 参团人头像对应的参团信息
	private MyGridView gridview_like_more;// 展示更多信息

	private TextView textview_group_name;
	private TextView textview_group_num;
	private TextView textview_group_priceinfo;
	private TextView textview_group_current_num;
	private TextView textview_group_num_poor;
	private LinearLayout linear_ppp;
	
	private TextView textview_join;
	private TextView textview_moregroup;

	private ImageView imageview_group_pic;

	private LinearLayout linear_count_down;
	private LinearLayout linear_group_error;
	private TextView textview_group_status;
	private TextView textview_hour;// 时
	private TextView textview_second;// 秒

	private TextView textview_minute;// 分

	/**
	 * groupDetailId and shop come from the intent extras and are sent with the detail request;
	 * groupDetailId is also forwarded to the checkout and share screens.
	 */
	private String groupDetailId; // 传过来的groupDetailId
	private String shop;

	/**
	 * Only the real participants parsed from the detail response's dataList; setview rebuilds it
	 * on each successful response.
	 */
	private List<GroupJoinBean> l_ppic = new ArrayList<GroupJoinBean>();

	/**
	 * Backing list for the recommended-goods grid; GetLikeList fills it and hands it back to the
	 * adapter through setlist.
	 */
	private List<GroupLikeBean> seeList = new ArrayList<GroupLikeBean>();
	/**
	 * Assigned only in the detail request's success callback, so the join and share click branches
	 * depend on that response having arrived.
	 */
	GroupJoinDetailBean gjdbean;
	private listview_group_join_peopleAdapter listadapter;
	private MyGroupGridViewAdapter headadapter;
	private MyGroupLikeGridViewAdapter likeadapter;
	private HorizontalScrollView hScrollView;

	private PopupWindow pw;
	private View ShareView; // 分享到（显示，微信，朋友圈等）的虚图
	private RelativeLayout share_powindowId;
	private LinearLayout share_qq; // 分享到qq
	private LinearLayout share_weixin; // 分享到微信
	private LinearLayout share_weixin_friend; // 分享到微信朋友
	private LinearLayout share_youlin; // 分享到邮邻
	private TextView cancle; // 出消按钮

	private IWXAPI api = WXAPIFactory.createWXAPI(GroupIWantTolActivity.this,
			"YOUR_WECHAT_APP_ID");
	private CashierDeskBean bean;
	/**
	 * Countdown flag read by run(): true keeps the ticks going, false makes the next tick show the
	 * failed state and stop.
	 */
	private boolean run = false;// 声明一个boolean变量，用来控制停止定时器。

	@Override
	public int getLayout() {
		return R.layout.activity_group_join_detail;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("参团详情");
		// ShareSDK is initialised before any share button can be tapped, because those clicks call
		// ShareSDK.getPlatform.
		ShareSDK.initSDK(GroupIWantTolActivity.this);
		initView();
		// The intent must be read before the detail request, because that request sends
		// groupDetailId and shop.
		getdatafromintent();
		getdatafromnet();
		// Page 1 replaces whatever seeList holds instead of appending to it.
		GetLikeList(1);
		initpop();
	}

	private void getdatafromnet() {

		RequestParams params = new RequestParams();
		params.put("reqCode", "1103");
		params.put("device", SystemUtil.getIMEI(GroupIWantTolActivity.this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance()
				.getBaseSharePreference().readCommunityId());
		params.put("shop", shop);
		params.put("groupDetailId", groupDetailId);
		params.put("sign", "");
		params.put("user", mApplication.getInstance().getBaseSharePreference()
				.readUserId());
		AsyncHttpUtil.post("http://app2.api.example/app/groupBuyingUser/queryGroupDetail.action", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, String arg1) {
						super.onSuccess(arg0, arg1);
						Log.d("获取参团的信息=========", arg1);
						gjdbean = FastJsonUtils.parseObject(arg1,
								GroupJoinDetailBean.class);
						// Only repCode "00" updates the screen; any other code leaves the layout
						// as inflated.
						if ("00".equals(gjdbean.getRepCode())) {
							setview();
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

	private void initpop() {
		ShareView = this.getLayoutInflater().inflate(R.layout.share_popwindow,
				null);
		// The popup fills the screen and is focusable, so it covers the page until one of its
		// views dismisses it.
		pw = new PopupWindow(ShareView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);// 创建一个PopuWindow对象
		pw.setTouchable(true);
		pw.setOutsideTouchable(true);
		// Setting a non-null background drawable lets outside touches and the back key dismiss a
		// PopupWindow on older Android versions.
		pw.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		share_powindowId = (RelativeLayout) ShareView
				.findViewById(R.id.share_powindowId);
		share_qq = (LinearLayout) ShareView.findViewById(R.id.share_qq); // 分享到qq
		share_weixin = (LinearLayout) ShareView.findViewById(R.id.share_weixin); // 分享到微信
		share_weixin_friend = (LinearLayout) ShareView
				.findViewById(R.id.share_weixin_friend); // 分享到微信朋友
		share_youlin = (LinearLayout) ShareView.findViewById(R.id.share_youlin); // 分享到邮邻
		// A tap on the popup's root container is routed to the share_powindowId case of
		// OnViewClick, which only dismisses the popup.
		share_powindowId.setOnClickListener(this);
		share_qq.setOnClickListener(this);
		share_weixin.setOnClickListener(this);
		share_weixin_friend.setOnClickListener(this);
		share_youlin.setOnClickListener(this);
	}

	private void getdatafromintent() {
		Bundle b = getIntent().getExtras();
		// Missing extras fall back to "", so the request still goes out, just with empty values.
		groupDetailId = b.getString("groupDetailId", "");
		shop = b.getString("shop", "");
		Log.d("intent传递过来的数据===", groupDetailId);
		Log.d("intent传递过来的数据===", shop);
	}

	private void initView() {
		mygridview_people = (MyGridView) findViewById(R.id.mygridview_people);
		listview_people = (MyListView) findViewById(R.id.listview_people);
		gridview_like_more = (MyGridView) findViewById(R.id.gridview_like_more);

		imageview_group_pic = (ImageView) findViewById(R.id.imageview_group_pic);
		textview_group_name = (TextView) findViewById(R.id.textview_group_name);
		textview_group_num = (TextView) findViewById(R.id.textview_group_num);
		textview_group_priceinfo = (TextView) findViewById(R.id.textview_group_priceinfo);
		textview_group_current_num = (TextView) findViewById(R.id.textview_group_current_num);
		
		linear_ppp=(LinearLayout) findViewById(R.id.linear_ppp);
		textview_group_num_poor = (TextView) findViewById(R.id.textview_group_num_poor);
		
		textview_join = (TextView) findViewById(R.id.textview_join);
		textview_moregroup = (TextView) findViewById(R.id.textview_moregroup);

		linear_count_down = (LinearLayout) findViewById(R.id.linear_count_down);
		linear_group_error = (LinearLayout) findViewById(R.id.linear_group_error);
		textview_group_status = (TextView) findViewById(R.id.textview_group_status);
		textview_hour = (TextView) findViewById(R.id.textview_hour);
		textview_second = (TextView) findViewById(R.id.textview_second);
		textview_minute = (TextView) findViewById(R.id.textview_minute);

		// This must run after the findViewById calls above, because it attaches listeners to
		// textview_join and textview_moregroup.
		setclicklistener();
		hScrollView = (HorizontalScrollView) findViewById(R.id.hScrollView_people);
	}

	private void setview() {
		mApplication
				.getInstance()
				.getImageLoader()
				.displayImage(gjdbean.getGoodsCover(), imageview_group_pic,
						mApplication.getInstance().getOptions());
		textview_group_name.setText(gjdbean.getGoodsTitle());
		textview_group_num.setText(gjdbean.getGroupStartNum() + "人团");
		textview_group_priceinfo.setText("￥" + gjdbean.getGroupBuyPrice());
		textview_group_current_num.setText(gjdbean.getJoinNum() + "人参加");

		// The team's required size comes back as a string; a non-numeric value makes
		// Integer.valueOf throw here.
		int num_ppic = Integer.valueOf(gjdbean.getGroupStartNum());
		l_ppic = FastJsonUtils.getObjectsList(gjdbean.getDataList().toString(),
				GroupJoinBean.class);

		List<GroupJoinBean> l_g = new ArrayList<GroupJoinBean>();//头像列表，成团人数不少于10时补足10个位置
		l_g.addAll(l_ppic);
		// Teams of 10 or more get exactly 10 avatar slots, padded with empty beans: with a size of
		// 10 and 3 joined, l_g holds 3 real and 7 empty entries. Smaller teams show only the real
		// ones.
		if (num_ppic >= 10) {
			for (int i = 0; i < 10 - l_ppic.size(); i++) {
				l_g.add(new GroupJoinBean());
			}
		}
		Log.d("List<GroupJoinBean>", "l_g的长度=====" + l_g.size());
		Log.d("List<GroupJoinBean>", "l_ppic的长度=====" + l_ppic.size());
		// One column per slot, with the grid width set to 35dp per slot, so all avatars sit in a
		// single row inside the horizontal scroll view.
		mygridview_people.setNumColumns(l_g.size());
		int w = DensityUtil.dip2px(GroupIWantTolActivity.this, 35);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mygridview_people
				.getLayoutParams(); // 获取当前控件的布局对象
		linearParams.width = w * l_g.size();// 按头像个数设置控件宽度
		mygridview_people.setLayoutParams(linearParams);

		headadapter = new MyGroupGridViewAdapter(GroupIWantTolActivity.this,
				l_g);
		mygridview_people.setAdapter(headadapter);

		// The detail list gets the unpadded participants, so it never shows the placeholder slots.
		listadapter = new listview_group_join_peopleAdapter(
				GroupIWantTolActivity.this, l_ppic);
		listview_people.setAdapter(listadapter);// 显示真实的人数

		likeadapter = new MyGroupLikeGridViewAdapter(
				GroupIWantTolActivity.this, seeList);
		gridview_like_more.setAdapter(likeadapter);

		boolean b_sh = false;
		String userid = mApplication.getInstance().getBaseSharePreference()
				.readUserId();
		System.out.println("userid=====" + userid);

		// The current user counts as a member if their stored id matches any participant's userId,
		// ignoring case.
		for (int i = 0; i < l_ppic.size(); i++) {
			if (userid.equalsIgnoreCase(l_ppic.get(i).getUserId())) {
				b_sh = true;
			}
		}
		// This label is more than display text: OnViewClick compares it to decide between checkout
		// and sharing.
		if (b_sh) {
			textview_join.setText("分享给朋友");

		} else {
			textview_join.setText("我要参团");
		}

		// Status "1" shows the countdown and the missing-member count, "2" and "3" show the
		// finished banner with different text, and any other value leaves both areas untouched.
		if (gjdbean.getGroupStatus().equalsIgnoreCase("1")) {
			linear_count_down.setVisibility(View.VISIBLE);
			linear_group_error.setVisibility(View.GONE);
			if (gjdbean.getExcessTime() != null) {
				// The excess time is treated as milliseconds by setTimes, which starts the ticker
				// only if it is not already running.
				setTimes(gjdbean.getExcessTime());
			}
			// Members still missing is the required size minus the joined count; for example 10 -
			// 3 gives 7. When that is 0, the "still need" row is hidden.
			int numpoor = Integer.valueOf(gjdbean.getGroupStartNum())
					- Integer.valueOf(gjdbean.getJoinNum());
			System.out.println("numpoor======" + numpoor);
			if (numpoor == 0) {
				linear_ppp.setVisibility(View.GONE);
				textview_group_num_poor.setVisibility(View.GONE);
			} else {
				textview_group_num_poor.setVisibility(View.VISIBLE);
				linear_ppp.setVisibility(View.VISIBLE);
				textview_group_num_poor.setText(numpoor + "");
			}
		} else if (gjdbean.getGroupStatus().equalsIgnoreCase("2")) {
			linear_count_down.setVisibility(View.GONE);
			linear_group_error.setVisibility(View.VISIBLE);
			textview_group_status.setText("组团成功");
		} else if (gjdbean.getGroupStatus().equalsIgnoreCase("3")) {
			linear_count_down.setVisibility(View.GONE);
			linear_group_error.setVisibility(View.VISIBLE);
			textview_group_status.setText("组团失败");
		}
	}

	private void setclicklistener() {
		textview_join.setOnClickListener(this);
		textview_moregroup.setOnClickListener(this);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.textview_moregroup:
			Intent intent = new Intent(GroupIWantTolActivity.this,
					GroupMainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.textview_join:
			// The branch depends on the text set in setview, so changing either string requires
			// changing both places.
			if (textview_join.getText().toString().trim()
					.equalsIgnoreCase("我要参团")) {
				intent = new Intent();
				intent.setClass(GroupIWantTolActivity.this,
						Group_CashierDesk.class);
				Bundle b = new Bundle();
				// Checkout gets the base id and shop from the response but the detail id from the
				// intent.
				b.putString("groupBuyBaseId", gjdbean.getGroupBuyBaseId());
				b.putString("groupDetailId", groupDetailId);
				b.putString("shop", gjdbean.getShop());
				intent.putExtras(b);
				startActivity(intent);
			} else {
				// Members see the share popup anchored to the bottom of the screen instead of
				// joining again.
				pw.showAtLocation(textview_join, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.share_powindowId:
			pw.dismiss();
			break;

		case R.id.share_qq:
			Platform.ShareParams spQQ = new Platform.ShareParams();
			spQQ.setTitle(gjdbean.getShareTitle());// 标题
			spQQ.setTitleUrl(gjdbean.getShareUrl()); // 标题的超链接
			spQQ.setText(gjdbean.getShareDesc());// 内容
			spQQ.setImageUrl(gjdbean.getShareImage());// 网络图片的url
			spQQ.setSite(gjdbean.getShareUrl());
			spQQ.setSiteUrl(gjdbean.getShareUrl());
			// The result arrives in onComplete, onError or onCancel because this activity is
			// registered as the platform listener.
			Platform qzone = ShareSDK.getPlatform(this, QQ.NAME);
			qzone.setPlatformActionListener(this);
			qzone.share(spQQ); // 执行图文分享
			pw.dismiss();
			break;
		case R.id.share_youlin: // 分享到邮邻
			// A stored user id of "0" is treated as not logged in; the dialog's button opens the
			// login screen and nothing is shared.
			if (mApplication.getInstance().getBaseSharePreference().readUserId()
					.equals("0")) {
				showAlertDialog("您尚未登录，请登录！", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(LoginActivity.class);
					}
				});
				return;
			}
			intent = new Intent();
			intent.setClass(GroupIWantTolActivity.this,
					ReleaseShareInformationActivity.class);
			Bundle b = new Bundle();
			b.putString("Topic_id", groupDetailId);
			b.putString("shop", gjdbean.getShop());
			// The shared item is sent as the team's detail id together with a fixed type value.
			b.putString("type", "5");
			intent.putExtras(b);
			startActivity(intent);
			pw.dismiss();
			break;
		case R.id.share_weixin: // 分享到微信
			Platform.ShareParams spWX = new Platform.ShareParams();
			spWX.setText(gjdbean.getShareDesc());// 分享的内容
			spWX.setTitle(gjdbean.getShareTitle());
			spWX.setImageUrl(gjdbean.getShareImage());// 图片
			spWX.setUrl(gjdbean.getShareUrl());// 分享的超链接
			// Both WeChat targets share the same fields as a web page link; only the platform name
			// differs in the next case.
			spWX.setShareType(Platform.SHARE_WEBPAGE);
			Platform wx = ShareSDK.getPlatform(this, Wechat.NAME);
			wx.setPlatformActionListener(this);
			wx.share(spWX);
			pw.dismiss();
			break;
		case R.id.share_weixin_friend:// 分享到微信朋友圈

			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setText(gjdbean.getShareDesc());// 分享的内容
			sp.setTitle(gjdbean.getShareTitle());
			sp.setImageUrl(gjdbean.getShareImage());// 图片
			sp.setUrl(gjdbean.getShareUrl());// 分享的超链接
			sp.setShareType(Platform.SHARE_WEBPAGE);

			Platform wxPengyou = ShareSDK.getPlatform(this,
					WechatMoments.NAME);
			wxPengyou.setPlatformActionListener(this);
			wxPengyou.share(sp);

			pw.dismiss();
			break;
		case R.id.cancle_share:
			pw.dismiss();
			break;
		}
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {

	}

	/**
	 * 分页获取喜欢查看的商品列表
	 * 
	 * @param pageNo
	 */

	private void GetLikeList(final int pageNo) {
		// Without a network only a toast is shown; no request is made and the grid keeps its
		// current contents.
		if (!NetworkUtil.isNetworkAvailable(GroupIWantTolActivity.this)) {
			showToast("您的网络不可用！");
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0205");
			params.put("device", SystemUtil.getIMEI(GroupIWantTolActivity.this));
			params.put("deviceType", "android");
			params.put("sign", "");
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			params.put("location", "3");
			params.put("pageNo", pageNo + "");
			params.put("user", mApplication.getInstance()
					.getBaseSharePreference().readUserId());

			AsyncHttpUtil.post("http://app2.api.example/app/product/getReaptWatchGoods.action", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, String arg1) {
							super.onSuccess(arg0, arg1);
							Log.d("喜欢的列表信息===", arg1.toString());
							try {
								JSONObject obj = new JSONObject(arg1);
								if ("00".equalsIgnoreCase(obj.optString(
										"repCode", "0"))) {
									List<GroupLikeBean> list = new ArrayList<GroupLikeBean>();
									list = FastJsonUtils
											.getObjectsList(
													obj.optString("listData",
															"").toString(),
													GroupLikeBean.class);
									// Page 1 clears the list before adding, and later pages
									// append, so calling it with pageNo 1 always resets the grid.
									if (pageNo == 1) {
										seeList.clear();
										seeList.addAll(list);
									} else {
										seeList.addAll(list);
									}
									likeadapter.setlist(seeList);
								}
							} catch (Exception e) {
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
							// onFinish runs after both success and failure, so the progress dialog
							// is dismissed either way.
							disProgressDialog();
						}
					});
		}
	}

	@Override
	public void onReq(BaseReq arg0) {
	}

	/**
	 * 监听微信回调结果
	 */

	@Override
	public void onResp(BaseResp arg0) {
		// WeChat SDK codes: 0 is success, -2 a user cancel, -4 an authorisation denial, and every
		// other code is reported as unknown.
		String result = null;
		switch (arg0.errCode) {

		case 0:
			result = "分享成功";
			break;
		case -2:
			result = "errcode_cancel";
			break;

		case -4:
			result = "errcode_deny";
			break;

		default:
			result = "errcode_unknown";
			break;
		}

		Toast.makeText(GroupIWantTolActivity.this, result, Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		this.showToast("分享失败");
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		this.showToast("分享成功");
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		this.showToast("取消分享");
	}

	// 定时器

	private long mday, mhour, mmin, msecond;// 天，小时，分钟，秒

	/**
	 * Splits a millisecond count into days, hours, minutes and seconds; for example "3723000"
	 * gives 0 d, 1 h, 2 min, 3 s, and 90000000 gives 1 d, 1 h, 0 min, 0 s. A non-numeric string
	 * makes Long.valueOf throw.
	 */
	public void setTimes(String times) {

		long l_time = Long.valueOf(times);

		long[] time = new long[4];
		time[0] = l_time / 1000 / 60 / 60 / 24;// 天
		time[1] = l_time / 1000 / 60 / 60 % 24;// 小时
		time[2] = l_time / 1000 / 60 % 60;// 分钟
		time[3] = l_time / 1000 % 60;// 秒钟

		mday = time[0];
		mhour = time[1];
		mmin = time[2];
		msecond = time[3];

		// This guard stops a second call from starting a second chain of posted ticks.
		if (!isRun()) {
			beginRun();
		}
	}

	/**
	 * Counts down one second with borrowing: 0 d 1 h 0 min 0 s becomes 0 d 0 h 59 min 59 s.
	 */
	private void ComputeTime() {
		msecond--;
		if (msecond < 0) {
			mmin--;
			msecond = 59;
			if (mmin < 0) {
				mmin = 59;
				mhour--;
				if (mhour < 0) {
					mhour = 23;
					mday--;
				}
			}
		}
	}

	public boolean isRun() {
		return run;
	}

	public void beginRun() {
		// The flag must be set before run(), which takes the first tick at once instead of after a
		// one-second delay.
		run = true;
		run();
	}

	/**
	 * Clears the flag only; any already posted tick still runs and takes the stopped branch.
	 */
	public void stopRun() {
		run = false;
	}

	@Override
	public void run() {
		// Each tick decrements first and then displays, so the first value shown is one second
		// below the one setTimes computed.
		if (run) {
			ComputeTime();
			textview_hour.setText(setdoublel(mhour));
			textview_second.setText(setdoublel(mmin));
			textview_minute.setText(setdoublel(msecond));
			// Stops only when the day count is 0 and the padded hour, minute and second are all
			// "00"; the day count is never displayed.
			if (mday == 0 && setdoublel(mhour).equalsIgnoreCase("00")
					&& setdoublel(mmin).equalsIgnoreCase("00")
					&& setdoublel(msecond).equalsIgnoreCase("00")) {
				linear_count_down.setVisibility(View.GONE);
				linear_group_error.setVisibility(View.VISIBLE);
				textview_group_status.setText("组团失败");
				System.out.println("run()结束" + run);
				stopRun();
			} else {
				// Reposting on a view's message queue keeps every tick on the UI thread, where the
				// TextViews can be updated.
				textview_second.postDelayed(this, 1000);// 改变时间UI
			}
		} else {
			// When the flag was cleared, pending ticks are removed and the failed banner is shown.
			textview_second.removeCallbacks(this);
			System.out.println("else()run===" + run);
			linear_count_down.setVisibility(View.GONE);
			linear_group_error.setVisibility(View.VISIBLE);
			textview_group_status.setText("组团失败");
		}
	}

	/**
	 * Pads single-digit values to two characters: 5 becomes "05", 12 stays "12"; longer values are
	 * returned unchanged.
	 */
	private String setdoublel(Long ll) {
		String sl = String.valueOf(ll);
		if (sl.length() == 1) {
			sl = "0" + sl;
		}
		return sl;
	}

}
