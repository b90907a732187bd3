/*
 * Hosts the neighbour screen: three fragments sit in stacked frame layouts, and the bottom buttons
 * pick which frame is visible. The first button instead returns to MainActivity. At creation the
 * screen fetches the channel list into rList. The centre publish button opens a FabuPopupWindow
 * built from rList, and picking a channel there opens a posting screen chosen by the channel's
 * skip_type. A logged-out user, whose stored user id is "0", is sent to login instead of the "me"
 * tab or the publish popup. A static reference exposes the live instance through getInstance.
 */
package com.elmedex.community.newactivity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.ReleaseItemBean;
import com.elmedex.community.fragment.MeFragment;
import com.elmedex.community.newadapter.PopupWindowAdapter;
import com.elmedex.community.newfragment.FoundFragment;
import com.elmedex.community.newfragment.NeighborFragment2;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.MyListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MainNeighborActivity extends BaseActivity {

	private NeighborFragment2 fragment2;
	private FoundFragment fragment4;
	private MeFragment fragment5;
	private FrameLayout fl2, fl4, fl5;
	private Button[] btn;
	private static final String TAG = "MainNeighborActivity";
	/**
	 * Set in OnActCreate and cleared in onDestroy, but only when it still points at the instance
	 * being destroyed, so a newer instance is not wiped out.
	 */
	private static MainNeighborActivity mainActivity = null;
	/**
	 * preIndex and index are positions in btn (0, 1, 2 for buttons 2, 4, 5). They move the
	 * selected highlight from the previous tab to the new one.
	 */
	private int preIndex = 0;
	private int index;
	private TextView how_many;
	private ListView listview_release_type; // 发布列表
	private RelativeLayout popwindow_bac;
	/**
	 * Holds the display height in pixels, set in initView. FabuPopupWindow sizes its panel from
	 * it.
	 */
	private int width;
	/**
	 * Off-screen target for gone(0). It is set at the end of OnActCreate, before any window focus
	 * change calls gone.
	 */
	private int mScreenHeight;
	private Button main_neighbor_btn3;
	private FabuPopupWindow popupWindow;
	private List<ReleaseItemBean> rList = new ArrayList<ReleaseItemBean>();

	public static MainNeighborActivity getInstance() {
		return mainActivity;
	}

	@Override
	public int getLayout() {
		return R.layout.activity_main_neighbor;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		mainActivity = this;
		how_many = (TextView) findViewById(R.id.how_many_goods);
		initView();
		setOnclick();
		// Must run after initView, which creates the fragments and looks up the frames this
		// transaction uses.
		beginTransaction();
   	    // Fills rList asynchronously. A popup opened before the response arrives is built from
   	    // whatever rList holds at that moment, possibly nothing.
   	    getdataforrelease();
		mScreenHeight = getResources().getDisplayMetrics().heightPixels;
	}

	private void getdataforrelease() {
		Log.d(TAG, "getdataforrelease()");
		if (!NetworkUtil.isWiFiAvailable(MainNeighborActivity.this)
				&& !NetworkUtil.isMobileAvailable(MainNeighborActivity.this)) {
			showToast("您的网络不可用！");
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0800");
			params.put("device", SystemUtil.getIMEI(MainNeighborActivity.this));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			params.put(
					"user",
					mApplication.getInstance().getBaseSharePreference()
							.readUserId());
			params.put("location", "2");
			params.put("sign", "");
			AsyncHttpUtil.post("http://bbs2.community-app.example/app/bbsChannel/getChannels.action",
					params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);

							JSONObject obj = FastJsonUtils
									.parseObject(content);
							String code = obj.getString("repCode");

							if ("00".equals(code)) {
								List<ReleaseItemBean> ll = FastJsonUtils
										.getObjectsList(
												obj.getString("bbsChannellist"),
												ReleaseItemBean.class);
								// rList is only appended to. Since this runs once per creation,
								// the list is not duplicated.
								if (ll != null && ll.size() > 0) {
									rList.addAll(ll);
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
						}
					});
		}
	}

	@Override
	public void OnViewClick(View v) {

		// Every click first hides all three frames, and the case below makes one visible again.
		fl2.setVisibility(View.GONE);
		fl4.setVisibility(View.GONE);
		fl5.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.main_neighbor_btn1:
			Intent in = new Intent(MainNeighborActivity.this, MainActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			in.putExtra("flag", "index");
			startActivity(in);
			break;
		case R.id.main_neighbor_btn2:
			fl2.setVisibility(View.VISIBLE);
			// The btn1 case and the logged-out btn5 case leave index unchanged, so the highlight
			// stays on the previous tab.
			index = 0;
			break;
		case R.id.main_neighbor_btn4:
			fl4.setVisibility(View.VISIBLE);
			Intent intent1 = new Intent();
			intent1.setAction("aaaa");
			// An action-only broadcast is sent each time this tab is chosen.
			sendBroadcast(intent1);
			index = 1;
			break;
		case R.id.main_neighbor_btn5:
			if (mApplication.getInstance().getBaseSharePreference()
					.readUserId().equals("0")) {
				showAlertDialog("您尚未登录，请登录！",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(LoginActivity.class);
							}
						});
				// Breaking here skips showing the frame, so all frames stay hidden behind the
				// login dialog.
				break;
			}
			Intent me = new Intent();
			me.setAction("shit");
			sendBroadcast(me);
			fl5.setVisibility(View.VISIBLE);
			index = 2;
			break;

		default:
			break;
		}
		btn[preIndex].setSelected(false);
		btn[index].setSelected(true);
		preIndex = index;
	}

	private void show() {
		// Slides the panel from its current offset back to 0, which is its laid-out position, over
		// 300 ms. It is made visible first so the movement can be seen.
		ObjectAnimator animator = ObjectAnimator.ofFloat(
				popwindow_bac,
				"translationY",
				new float[] { popwindow_bac.getTranslationY(), 0.0f });
		animator.setDuration(300);
		popwindow_bac.setVisibility(View.VISIBLE);
		animator.start();
	}

	private void setOnclick() {

		setViewClick(R.id.main_neighbor_btn1);
		setViewClick(R.id.main_neighbor_btn2);
		setViewClick(R.id.main_neighbor_btn4);
		setViewClick(R.id.main_neighbor_btn5);

	}

	private void beginTransaction() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction beginTransaction = fragmentManager
				.beginTransaction();
		beginTransaction.add(R.id.main_fl2, fragment2);
		beginTransaction.add(R.id.main_fl4, fragment4);
		beginTransaction.add(R.id.main_fl5, fragment5);
		beginTransaction.commit();
		// All frames are hidden, then only fl2 is shown, matching btn[0], which initView marks as
		// selected.
		fl2.setVisibility(View.GONE);
		fl4.setVisibility(View.GONE);
		fl5.setVisibility(View.GONE);
		fl2.setVisibility(View.VISIBLE);
	}

	private void initView() {

		// 底部Button
		btn = new Button[3];
		btn[0] = (Button) findViewById(R.id.main_neighbor_btn2);
		btn[1] = (Button) findViewById(R.id.main_neighbor_btn4);
		btn[2] = (Button) findViewById(R.id.main_neighbor_btn5);

		fl2 = (FrameLayout) findViewById(R.id.main_fl2);
		fl4 = (FrameLayout) findViewById(R.id.main_fl4);
		fl5 = (FrameLayout) findViewById(R.id.main_fl5);
		fragment2 = new NeighborFragment2();
		fragment4 = new FoundFragment();
		fragment5 = new MeFragment();
		btn[0].setSelected(true);
		// 实例化弹框界面
		listview_release_type = (ListView) findViewById(R.id.listview_release_type);
		popwindow_bac = (RelativeLayout) findViewById(R.id.popwindow_bac);

		main_neighbor_btn3 = (Button) findViewById(R.id.main_neighbor_btn3);
		// width is filled from heightPixels, not widthPixels.
		width = this.getResources().getDisplayMetrics().heightPixels;
		main_neighbor_btn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mApplication.getInstance().getBaseSharePreference()
						.readUserId().equals("0")) {
					showAlertDialog("您尚未登录，请登录！",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									startActivity(LoginActivity.class);
								}
							});

				} else {
					// A new popup is built on every tap, so it reflects rList's current contents.
					popupWindow = new FabuPopupWindow(
							MainNeighborActivity.this, width, rList);
					popupWindow
							.showAtLocation(
									(View) findViewById(R.id.relative_popup),
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Each time the window regains focus, the panel is snapped off-screen with no
			// animation.
			gone(0);
		}
	}

	public void gone(int i) { // 弹框退出动画
		// 0 jumps the panel to the screen height immediately, with duration 0. Any other value
		// animates it down by its own height over 300 ms.
		if (i == 0) {
			ObjectAnimator
					.ofFloat(popwindow_bac, "translationY",
							new float[] {
									popwindow_bac.getTranslationY(),
									mScreenHeight })
					.setDuration(0).start();
		} else {
			ObjectAnimator.ofFloat(
					popwindow_bac,
					"translationY",
					new float[] { popwindow_bac.getTranslationY(),
							popwindow_bac.getHeight() })
					.setDuration(300).start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mainActivity == this) {
			mainActivity = null;
		}
	}

	@Override
	public void onBackPressed() {

		// The default handling finishes this activity, then MainActivity is started with CLEAR_TOP
		// so its existing instance is reused.
		super.onBackPressed();
		Intent in = new Intent(this, MainActivity.class);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}

	// popupWindow点击发布
	public class FabuPopupWindow extends PopupWindow {

		private View view;
		private MyListView lv;
		private PopupWindowAdapter adapter;
		private LinearLayout linear;
		private ImageView back;

		/**
		 * ll is the list whose entries are shown. In the shown caller it is rList itself, so rList
		 * and ll index the same items.
		 */
		public FabuPopupWindow(final Activity context, int width,
				final List<ReleaseItemBean> ll) {
			super(context);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.popup_fabu, null);
			linear = (LinearLayout) view.findViewById(R.id.pop_layout);
			lv = (MyListView) view.findViewById(R.id.popup_fabu_list);
			back = (ImageView) view.findViewById(R.id.popup_fabu_iv);
			adapter = new PopupWindowAdapter();
			adapter.setData(ll);
			lv.setAdapter(adapter);
			linear = (LinearLayout) view.findViewById(R.id.pop_layout);
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) linear.getLayoutParams();
			// Integer division sets the panel to three fifths of the passed height. For example,
			// 1920 / 5 = 384, and 384 * 3 = 1152 px.
			linearParams.height = width / 5 * 3;
			linear.setLayoutParams(linearParams);
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String skip_type = rList.get(position).getSkip_type();
					String bc_channel_id = ll.get(position).getBc_channel_id();
					String bc_channel_fullname = ll.get(position)
							.getBc_channel_fullname();
					Bundle b = new Bundle();
					b.putString("bc_channel_id", bc_channel_id);
					b.putString("bc_channel_fullname", bc_channel_fullname);
					// skip_type must be a numeric string. A null or non-numeric value throws
					// NumberFormatException here.
					int int_type = Integer.valueOf(skip_type);

					// 1, 2 and 3 each open a different posting screen with the channel id and
					// name, then close the popup. Any other value does nothing and leaves the
					// popup open.
					switch (int_type) {
					case 1:
						Intent intent = new Intent();
						intent.setClass(MainNeighborActivity.this,
								ReleaseTypeJusttellmeActivity.class);
						intent.putExtras(b);
						startActivity(intent);
						dismiss();
						break;
					case 2:
						Intent intent1 = new Intent();
						intent1.setClass(MainNeighborActivity.this,
								ReleaseTypeidleActivity.class);
						intent1.putExtras(b);
						startActivity(intent1);
						dismiss();
						break;
					case 3:
						Intent intent2 = new Intent();
						intent2.setClass(MainNeighborActivity.this,
								ReleaseTypeUrgentActivity.class);
						intent2.putExtras(b);
						startActivity(intent2);
						dismiss();
						break;
					default:
						break;
					}

				}
			});
			this.setContentView(view);
			this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
			this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Focusable with a background drawable set, the popup takes focus and can be dismissed
			// by the system as well as by the back icon.
			this.setFocusable(true);
			this.setAnimationStyle(R.style.AnimBottom);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			this.setBackgroundDrawable(dw);
			// a tap above the panel closes the popup
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// The panel's top edge and the touch y are both in the root view's
					// coordinates. A release above the panel closes the popup.
					int height = view.findViewById(R.id.pop_layout).getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							dismiss();
						}
					}
					// Returning true consumes every touch on the root view, including those not
					// followed by a dismiss.
					return true;
				}
			});
		}

	}

	/**
	 * Shows a count badge from the "Num" extra. It is hidden when the user is logged out, when the
	 * extra is absent, or when it is "0".
	 */
	class MyBroadR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String num = intent.getStringExtra("Num");
			intent.getStringExtra("Money");
			if (mApplication.getInstance().getBaseSharePreference()
					.readUserId().equals("0")) {
				how_many.setVisibility(View.GONE);

			} else {
				if (num == null || num.equals("0")) {

					how_many.setVisibility(View.GONE);

				} else {
					how_many.setText(num);
					how_many.setVisibility(View.VISIBLE);
				}
			}

		}
	}

}
