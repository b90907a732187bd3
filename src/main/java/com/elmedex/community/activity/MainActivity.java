/*
 * Hosts five tab pages, each a fragment added once into its own FrameLayout, and switches between
 * them by hiding all five layouts and then showing one, while a Button array mirrors the choice
 * through its selected state. The shared fields index and preIndex hold the tab just chosen and
 * the one before it. Clicks, launching intents, onNewIntent and a yyyy broadcast all end by
 * deselecting btn[preIndex], selecting btn[index] and copying index into preIndex. A cart badge is
 * refreshed by a server request on restart and by GoodsNum broadcasts. The JPush alias and tags
 * are posted through a Handler from stored login data, and the JPush callbacks post them again to
 * retry.
 */
package com.elmedex.community.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.fragment.BuyFragment;
import com.elmedex.community.fragment.CartFragment;
import com.elmedex.community.fragment.IndexFragment;
import com.elmedex.community.fragment.MeFragment;
import com.elmedex.community.fragment.SalesFragment;
import com.elmedex.community.newactivity.MainNeighborActivity;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.ExampleUtil;
import com.elmedex.community.util.IsLoginUtils;
import com.elmedex.community.util.SystemUtil;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

	/**
	 * Tab buttons in the order 0 to 4, matching fl1 to fl5 and fragment1 to fragment5; index and
	 * preIndex point into this array.
	 */
	private Button[] btn;
	private FrameLayout fl1, fl2, fl3, fl4, fl5;
	private int index;// 记录按下的页面索引
	/**
	 * Starts at 0 because initView selects btn[0] and beginTransaction shows fl1, so the first
	 * switch deselects the right button.
	 */
	private int preIndex = 0;// 记录前一次按下的页面索引
	private IndexFragment fragment1;
	private BuyFragment fragment2;
	private SalesFragment fragment3;
	private CartFragment fragment4;
	private MeFragment fragment5;
	private IndexFragment indexFragment;

	/**
	 * Set in OnActCreate and cleared in onDestroy only while it still points at that instance, so
	 * a newer instance that has already replaced it keeps its reference.
	 */
	private static MainActivity mainActivity = null;

	public static MainActivity getInstance() {
		return mainActivity;
	}

	@Override
	public int getLayout() {
		return R.layout.activity_main;
	}

	private TextView how_many;

	@Override
	public void OnActCreate(Bundle savedInstanceState) {

		mainActivity = this;
		how_many = (TextView) findViewById(R.id.how_many_goods);
		// initView must run before beginTransaction, since it creates the five fragments the
		// transaction adds and looks up the layouts that beginTransaction hides.
		initView();
		setOnclick();
		beginTransaction();

		// A flag extra of goods2frg opens the fourth tab (index 3) and personal opens the fifth
		// (index 4). Any other value, or no flag, leaves the first tab that beginTransaction
		// showed.
		if (getIntent().getStringExtra("flag") != null && getIntent().getStringExtra("flag").equals("goods2frg")) {
			fl1.setVisibility(View.GONE);
			fl2.setVisibility(View.GONE);
			fl3.setVisibility(View.GONE);
			fl4.setVisibility(View.GONE);
			fl5.setVisibility(View.GONE);

			fl4.setVisibility(View.VISIBLE);
			index = 3;
			btn[preIndex].setSelected(false);
			btn[index].setSelected(true);
			preIndex = index;

		} else if (getIntent().getStringExtra("flag") != null && getIntent().getStringExtra("flag").equals("personal")) {
			fl1.setVisibility(View.GONE);
			fl2.setVisibility(View.GONE);
			fl3.setVisibility(View.GONE);
			fl4.setVisibility(View.GONE);
			fl5.setVisibility(View.GONE);

			fl5.setVisibility(View.VISIBLE);
			index = 4;
			btn[preIndex].setSelected(false);
			btn[index].setSelected(true);
			preIndex = index;

		}
		// The GoodsNum receiver updates the cart badge; the yyyy receiver switches to the third
		// tab.
		IntentFilter Filter = new IntentFilter();
		Filter.addAction("GoodsNum");
		registerReceiver(new MyBroadR(), Filter);

		IntentFilter f = new IntentFilter();
		f.addAction("yyyy");
		registerReceiver(new MyRe(), f);

	}

	public void setIndexFragment(IndexFragment indexFragment) {

		this.indexFragment = indexFragment;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Handles the same flags as OnActCreate, plus index for the first tab, and also refreshes
		// the page it shows: the cart is queried and its receiver registered again, or the fifth
		// page's web view is updated. getIntent() is not replaced here, so it still returns the
		// launching intent.
		if (intent.getStringExtra("flag") != null && intent.getStringExtra("flag").equals("goods2frg")) {
			fl1.setVisibility(View.GONE);
			fl2.setVisibility(View.GONE);
			fl3.setVisibility(View.GONE);
			fl4.setVisibility(View.GONE);
			fl5.setVisibility(View.GONE);

			fl4.setVisibility(View.VISIBLE);
			index = 3;
			btn[preIndex].setSelected(false);
			btn[index].setSelected(true);
			preIndex = index;
			fragment4.QueryCart();
			fragment4.registerRe();
		} else if (intent.getStringExtra("flag") != null && intent.getStringExtra("flag").equals("personal")) {
			fl1.setVisibility(View.GONE);
			fl2.setVisibility(View.GONE);
			fl3.setVisibility(View.GONE);
			fl4.setVisibility(View.GONE);
			fl5.setVisibility(View.GONE);

			fl5.setVisibility(View.VISIBLE);
			index = 4;
			btn[preIndex].setSelected(false);
			btn[index].setSelected(true);
			preIndex = index;
			fragment5.updataWebView();

		} else if (intent.getStringExtra("flag") != null && intent.getStringExtra("flag").equals("index")) {
			fl1.setVisibility(View.GONE);
			fl2.setVisibility(View.GONE);
			fl3.setVisibility(View.GONE);
			fl4.setVisibility(View.GONE);
			fl5.setVisibility(View.GONE);

			fl1.setVisibility(View.VISIBLE);
			index = 0;
			btn[preIndex].setSelected(false);
			btn[index].setSelected(true);
			preIndex = index;

		}
	}

	/**
	 * Every layout is hidden first, then the chosen one is shown. main_btn2 starts
	 * MainNeighborActivity instead of showing fl2, so the earlier layout stays shown, index keeps
	 * its earlier value and the earlier button stays selected.
	 */
	@Override
	public void OnViewClick(View v) {
		if (v.getId() == R.id.main_btn2) {
			startActivity(MainNeighborActivity.class);
			return;
		}
		fl1.setVisibility(View.GONE);
		fl2.setVisibility(View.GONE);
		fl3.setVisibility(View.GONE);
		fl4.setVisibility(View.GONE);
		fl5.setVisibility(View.GONE);

		switch (v.getId()) {

		case R.id.main_btn1:
			fl1.setVisibility(View.VISIBLE);
			index = 0;
			fragment1.updataWebView();
			break;

		case R.id.main_btn3:
			// The third tab is shown with no refresh call, unlike the first tab.
			fl3.setVisibility(View.VISIBLE);
			index = 2;
			break;
		case R.id.main_btn4:
			// A stored user id of "0" means nobody is logged in. The dialog's button opens the
			// login and moves the selection to the first tab.
			if (mApplication.getInstance().getBaseSharePreference().readUserId().equals("0")) {
				showAlertDialog("您尚未登录，请登录！", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(LoginActivity.class);
						fl1.setVisibility(View.VISIBLE);
						index = 0;
						btn[preIndex].setSelected(false);
						btn[index].setSelected(true);
						preIndex = index;
					}
				});
				return;
			}
			fl4.setVisibility(View.VISIBLE);

			// The aaaa broadcast carries no extras, and no receiver in this class listens for it.
			Intent intent = new Intent();
			intent.setAction("aaaa");
			sendBroadcast(intent);
			index = 3;
			break;

		case R.id.main_btn5:
			// Unlike main_btn4, a logged-out user here reaches break rather than return. All five
			// layouts stay hidden, and the selection update at the end runs with index unchanged
			// until the dialog button is pressed.
			if (mApplication.getInstance().getBaseSharePreference().readUserId().equals("0")) {

				showAlertDialog("您尚未登录，请登录！", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(LoginActivity.class);
						fl1.setVisibility(View.VISIBLE);
						index = 0;
						btn[preIndex].setSelected(false);
						btn[index].setSelected(true);
						preIndex = index;
					}
				});

				break;
			}
			// A broadcast with no extras is sent before fl5 is shown; no receiver in this class
			// handles it.
			Intent me = new Intent();
			me.setAction("shit");
			sendBroadcast(me);
			fl5.setVisibility(View.VISIBLE);
			index = 4;
			break;

		default:
			break;
		}
		// Moves the selection from the earlier tab's button to the current one and records it, so
		// the next switch deselects the right button. When index is unchanged, both calls hit the
		// same button and it ends up selected.
		btn[preIndex].setSelected(false);
		btn[index].setSelected(true);
		preIndex = index;
	}

	private void setOnclick() {
		setViewClick(R.id.main_btn1);
		setViewClick(R.id.main_btn2);
		setViewClick(R.id.main_btn3);
		setViewClick(R.id.main_btn4);
		setViewClick(R.id.main_btn5);
	}

	/**
	 * Adds every fragment to its own container in one transaction and then leaves only fl1
	 * visible. Tab switches afterwards only change container visibility, so fragments stay added
	 * and keep their state. commit() runs later on the main thread, so the fragments are not yet
	 * attached when this returns.
	 */
	private void beginTransaction() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
		beginTransaction.add(R.id.main_fl1, fragment1);
		beginTransaction.add(R.id.main_fl2, fragment2);
		beginTransaction.add(R.id.main_fl3, fragment3);
		beginTransaction.add(R.id.main_fl4, fragment4);
		beginTransaction.add(R.id.main_fl5, fragment5);
		beginTransaction.commit();

		fl1.setVisibility(View.GONE);
		fl2.setVisibility(View.GONE);
		fl3.setVisibility(View.GONE);
		fl4.setVisibility(View.GONE);
		fl5.setVisibility(View.GONE);
		fl1.setVisibility(View.VISIBLE);
	}

	/**
	 * Buttons and containers are stored in the same 0 to 4 order. This also registers the jpush_me
	 * receiver and posts the current push alias and tags.
	 */
	private void initView() {
		btn = new Button[5];
		btn[0] = (Button) findViewById(R.id.main_btn1);
		btn[1] = (Button) findViewById(R.id.main_btn2);
		btn[2] = (Button) findViewById(R.id.main_btn3);
		btn[3] = (Button) findViewById(R.id.main_btn4);
		btn[4] = (Button) findViewById(R.id.main_btn5);
		fl1 = (FrameLayout) findViewById(R.id.main_fl1);
		fl2 = (FrameLayout) findViewById(R.id.main_fl2);
		fl3 = (FrameLayout) findViewById(R.id.main_fl3);
		fl4 = (FrameLayout) findViewById(R.id.main_fl4);
		fl5 = (FrameLayout) findViewById(R.id.main_fl5);
		fragment1 = new IndexFragment();
		fragment2 = new BuyFragment();
		fragment3 = new SalesFragment();
		fragment4 = new CartFragment();
		fragment5 = new MeFragment();
		btn[0].setSelected(true);

		registerRe();
		setTagandAlias();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private long exitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// exitTime starts at 0, so the first back press always shows the toast, stores the time
		// and consumes the key. A second press within 2000 ms calls SystemUtil.exitApp and still
		// passes the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次,退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
				return true;
			}
			SystemUtil.exitApp();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the badge so it reflects cart changes made while this activity was stopped.
		QueryCart();
	}

	/**
	 * Posts request code 0308 with the device IMEI, device type, user id and community id, then
	 * reads cartNum from the JSON reply. The badge shows the number only when the stored user id
	 * is not "0" and cartNum is neither null nor "0". For example, "3" shows 3 and "0" hides the
	 * badge. A reply that is not JSON or lacks cartNum throws JSONException, which is only
	 * printed, so the badge keeps its old state.
	 */
	public void QueryCart() {

		RequestParams params = new RequestParams();
		params.put("reqCode", "0308");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());

		params.put("sign", "");
		AsyncHttpUtil.post("http://app2.shop.example/app/cart/queryCartInfo.action", params,
				new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);

				String num;
				try {
					num = new JSONObject(content).getString("cartNum");
					if (!mApplication.getInstance().getBaseSharePreference().readUserId().equals("0")) {
						if (num == null || num.equals("0")) {
							how_many.setVisibility(View.GONE);
						} else {
							how_many.setText(num);
							how_many.setVisibility(View.VISIBLE);
						}
					} else {
						how_many.setVisibility(View.GONE);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Applies the same badge rule as QueryCart to the Num extra of a GoodsNum broadcast.
	 */
	class MyBroadR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String num = intent.getStringExtra("Num");
			intent.getStringExtra("Money");
			if (!mApplication.getInstance().getBaseSharePreference().readUserId().equals("0")) {
				if (num == null || num.equals("0")) {
					how_many.setVisibility(View.GONE);
				} else {
					how_many.setText(num);
					how_many.setVisibility(View.VISIBLE);
				}
			} else {
				how_many.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Switches to the third tab on a yyyy broadcast, in the same way a main_btn3 click does.
	 */
	class MyRe extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			fl1.setVisibility(View.GONE);
			fl2.setVisibility(View.GONE);
			fl3.setVisibility(View.GONE);
			fl4.setVisibility(View.GONE);
			fl5.setVisibility(View.GONE);

			fl3.setVisibility(View.VISIBLE);
			index = 2;
			btn[preIndex].setSelected(false);
			btn[index].setSelected(true);
			preIndex = index;
		}

	}

	private static final String TAG = "JPush";

	// 极光标签（包括别名）、
	private Set<String> tagSet = new LinkedHashSet<String>();

	/**
	 * Does nothing unless IsLoginUtils reports a login. The stored user id, unless it is "0", is
	 * posted as the alias. The stored tag string is parsed as a JSON array whose entries are added
	 * to tagSet, and the set is posted even when it is empty. Malformed tag JSON is printed, and
	 * then no tags are posted.
	 */
	private void setTagandAlias() {

		if (IsLoginUtils.getInstance().getIsLogin()) {
			if (!mApplication.getInstance().getBaseSharePreference().readUserId().equals("0")) {
				String alias = mApplication.getInstance().getBaseSharePreference().readUserId();
				mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
			}
		}

		if (IsLoginUtils.getInstance().getIsLogin()) {
			if (mApplication.getInstance().getBaseSharePreference().readUserTag() != null) {
				try {
					JSONArray jsonArray = new JSONArray(
							mApplication.getInstance().getBaseSharePreference().readUserTag());
					if (jsonArray.length() != 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							tagSet.add(jsonArray.get(i).toString());
						}
					}

					mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static final int MSG_SET_ALIAS = 1001;

	private static final int MSG_SET_TAGS = 1002;
	/**
	 * Turns the two message codes into JPush calls that set only the alias or only the tags,
	 * passing null for the other value.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_SET_ALIAS:
				// 调用 Handler 来异步设置别名
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
				break;

			case MSG_SET_TAGS:
				// 调用 Handler 来异步设置标签
				JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
				break;

			default:
			}

		}
	};

	/**
	 * On result code 6002, and only when ExampleUtil reports a connection, posts the alias message
	 * again after 60000 ms (1000 * 60). Any other code ends the attempt.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 6002:

				if (ExampleUtil.isConnected(getApplicationContext())) {
					// 设置超时，一分钟后重试
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				}
				break;

			default:

			}

		}

	};
	/**
	 * Retries the tags in the same way, resending the tag set that the callback returns.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {

			switch (code) {
			case 6002:

				if (ExampleUtil.isConnected(getApplicationContext())) {

					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
				}
				break;

			}
		}

	};

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Drops Glide's in-memory image cache whenever the system asks the app to trim memory.
		Glide.get(mApplication.getInstance()).clearMemory();
	}

	/**
	 * Held as a field so onDestroy can unregister the same instance that registerRe registered.
	 */
	ReCart re = new ReCart();

	public class ReCart extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// Reruns setTagandAlias so the alias and tags are posted again from the currently
			// stored values.
			if (action.equals("jpush_me")) {
				setTagandAlias();
			}

		}

	}

	private void registerRe() {
		IntentFilter intent = new IntentFilter();
		intent.addAction("jpush_me");
		registerReceiver(re, intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mainActivity == this) {
			mainActivity = null;
		}
		unregisterReceiver(re);
	}
}
