/*
 * Entry screen that decides where the app goes at launch. OnActCreate fires two independent POSTs:
 * a version check in isRefresh and a login check in IsLoginStatus. The version check either shows
 * an update dialog, which starts a download through DownloadUtil, or falls through to splash().
 * splash() plays a 1500 ms zoom-and-fade animation, then opens WelcomeActivity or asks reqAd for
 * an advert. The advert reply picks MainActivity or AdActivity. No-network, error-code, JSON and
 * HTTP failures all end in the next step rather than stopping on this screen.
 */
package com.elmedex.community.activity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.elmedex.community.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.base.BaseContentUpdateVersionUrl;
import com.elmedex.community.bean.AdBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.DownloadUtil;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

	private ImageView iv;
	private LinearLayout ll;
	private AdBean ab;
	/**
	 * Only read in updataVersion; nothing in this class assigns it.
	 */
	private DownloadManager manager;
	private long sleepTime = 1500;// 闪屏界面显示时长
	/**
	 * Compared with the EXTRA_DOWNLOAD_ID of each completion broadcast; stays 0 until
	 * updataVersion enqueues a request.
	 */
	DownloadCompeleteReceiver receiver;
	long downloadId = 0;

	@Override
	public int getLayout() {
		return R.layout.activity_splash;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// The two requests are not ordered, so the login check may finish before or after the
		// version dialog or the navigation that splash() triggers.
		isRefresh();
		IsLoginStatus();

	}

	@Override
	public void OnViewClick(View v) {

	}

	private void isRefresh() {
		// With no network the version request is skipped entirely and the splash animation starts
		// at once.
		if (!NetworkUtil.isNetworkAvailable(this)) {

			splash();

		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0000");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("module", "1");
			params.put("curVersion", SystemUtil.getVersion(this));
			params.put("sign", "");
			AsyncHttpUtil.post("http://app.example/app/version/getNewVersion.action", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String responseBody) {
							super.onSuccess(statusCode, responseBody);

							try {
								JSONObject obj = new JSONObject(responseBody);

								// A repCode other than "00" is treated like "no update needed" and
								// goes straight to splash().
								if (obj.getString("repCode").equals("00")) {

									final String downloadUrl = obj
											.getString("downloadUrl");

									// Flag "3" continues normally, flag "2" offers a choice
									// between later and now, and flag "1" offers only the download
									// button; any other flag shows nothing and never calls
									// splash().
									if (obj.getString("flag").equals("3")) {

										splash();

									} else if (obj.getString("flag").equals("2")) {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												SplashActivity.this);
										builder.setTitle("更新提示");
										builder.setMessage(obj
												.getString("updateContent"));
										builder.setPositiveButton("稍后更新",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														splash();
													}
												});

										builder.setNegativeButton("立即更新",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														showProgressDialog("正在下载...");
														DownloadUtil
														.updataVersion("社区快线",SplashActivity.this,downloadUrl,"shequkuaixian","shequkuaixian.apk");
													}
												});

										// Non-cancelable, so back or an outside tap cannot dismiss
										// the dialog without choosing a button, which keeps the
										// screen from stalling with no next step.
										builder.setCancelable(false);
										builder.create().show();

									} else if (obj.getString("flag").equals("1")) {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												SplashActivity.this);
										builder.setTitle("更新提示");
										builder.setMessage(obj
												.getString("updateContent"));

										builder.setPositiveButton("更新",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														showProgressDialog("正在下载...");
														DownloadUtil
														.updataVersion("社区快线",SplashActivity.this,downloadUrl,"shequkuaixian","shequkuaixian.apk");

													}
												});
										builder.setCancelable(false);
										builder.create().show();
									}
								} else {
									splash();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								splash();
							}

						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							// A network or HTTP error also proceeds, so a failed version check
							// never blocks startup.
							splash();
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		}

	}

	/**
	 * Downloads over mobile or Wi-Fi into the app's external files dir under
	 * community/Community.apk, with a visible notification; the returned id lets
	 * DownloadCompeleteReceiver match its own completion broadcast.
	 */
	private void updataVersion(String str) {

		Uri resource = Uri.parse(str);

		DownloadManager.Request request = new DownloadManager.Request(resource);

		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		request.setTitle("社区快线");
		request.setDescription("版本更新...");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		request.setDestinationInExternalFilesDir(this,
				"community", "Community.apk");
		downloadId = manager.enqueue(request);

	}

	private void RequestData() {
		RequestParams params = new RequestParams();
		params.put("reqCode", "0125");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("sign", "");
		params.put("user", mApplication.getInstance().getBaseSharePreference()
				.readUserId());
		AsyncHttpUtil.post("http://app.example/app/user/isLogin.action", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String responseBody) {
						super.onSuccess(statusCode, responseBody);
						JSONObject json = null;
						try {
							json = new JSONObject(responseBody);
							// Both branches of the reply leave all state unchanged.
							if (json.getString("repCode").equals("00")) {

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 闪屏动画
	 */
	private void splash() {
		iv = (ImageView) findViewById(R.id.splash_iv);
		ll = (LinearLayout) findViewById(R.id.splash_ll);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
		// Grows from 1.0 to 1.2 around the view centre (pivot 0.5, 0.5 relative to itself) while
		// alpha goes from 0.3 to 1.0.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f,
				1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// True makes both child animations share one interpolator, so scale and fade stay in step.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(scaleAnimation);
		set.addAnimation(alphaAnimation);
		// Set on the AnimationSet, so both children run for sleepTime; with 1500 ms the end
		// callback fires about 1.5 s after start.
		set.setDuration(sleepTime);
		// Keeps the final 1.2 scale and full opacity after the set ends instead of snapping back.
		set.setFillAfter(true);
		ll.startAnimation(set);

		// Registered on the same set object that was started, so onAnimationEnd still fires for
		// this run.
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Points at the path held in BaseContentUpdateVersionUrl.updateUrl, the same file
				// DownloadCompeleteReceiver opens for install.
				File file = new File(BaseContentUpdateVersionUrl.updateUrl);
				//需要显示欢迎页时删除已下载的安装包并进入欢迎页，否则请求广告
				if (mApplication.getInstance().getBaseSharePreference()
						.readIsShowWelcome().equals("1")) {
					if (file.exists()) {
						file.delete();
					}
					// Finishing removes the splash from the back stack, so back from the next
					// screen does not return here.
					startActivity(WelcomeActivity.class);
					finish();
				} else{
					reqAd();
				}
			}
		});
	}

	/**
	 * Asks the server whether to show a launch advert for the stored community and user.
	 */
	private void reqAd() {
		if(!NetworkUtil.isNetworkAvailable(this)&&!NetworkUtil.isMobileAvailable(this)){
			showToast("您的网络不可用！");
		}
		RequestParams params = new RequestParams();
		params.put("reqCode", "0505");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance()
				.getBaseSharePreference().readCommunityId());
		params.put("user", mApplication.getInstance().getBaseSharePreference()
				.readUserId());
		params.put("sign", "");

		AsyncHttpUtil.post("http://app.example/app/activity/homeAdvert.action", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String responseBody) {
						super.onSuccess(responseBody);
						Gson gson = new Gson();
						try {
							// Gson maps the whole reply onto AdBean; a null bean or null fields
							// throw inside the try and fall back to MainActivity.
							ab = gson.fromJson(responseBody, AdBean.class);
							if (ab.getRepCode().equals("00")) {
								// show "2" means no advert and opens MainActivity; show "1" passes
								// the parsed AdBean as the "adBean" extra to AdActivity.
								if (ab.getShow().equals("2")) {
										startActivity(MainActivity.class);
								} else if (ab.getShow().equals("1")) {
									Log.e("tag", ab.getImgLink()+"--"+ab.getModel());
									Intent it = new Intent(SplashActivity.this,
											AdActivity.class);
									it.putExtra("adBean", ab);
									startActivity(it);
								}
								// Runs for every "00" reply, including a show value other than "1"
								// or "2", in which case no new screen is started.
								finish();
							} else {
								startActivity(MainActivity.class);
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
							startActivity(MainActivity.class);
							finish();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// On HTTP failure the advert is skipped and the user lands on the main
						// screen.
						startActivity(MainActivity.class);
						finish();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	/**
	 * Inner class so it can read downloadId and call the activity's startActivity and
	 * disProgressDialog.
	 */
	class DownloadCompeleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			Toast.makeText(context, "intent.getAction:!" + intent.getAction(),
					Toast.LENGTH_SHORT).show();
			Log.d("getAction", "---->" + intent.getAction());

			if (intent.getAction().equals(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				// The -1 default means a broadcast without an id is ignored unless downloadId is
				// also -1.
				if (downloadId == intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, -1)) {
					File file = new File(BaseContentUpdateVersionUrl.updateUrl);
					Intent intent1 = new Intent();
					// Required because the receiver's Context is not guaranteed to be an activity.
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent1.setAction(Intent.ACTION_VIEW);
					// Opens the downloaded APK with the package-archive MIME type so the system
					// installer handles it.
					intent1.setDataAndType(Uri.fromFile(file),
							"application/vnd.android.package-archive");
					startActivity(intent1);
					disProgressDialog();
					Toast.makeText(context, "下载完毕!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with JPushInterface.onPause below; each foreground entry and exit of this screen
		// is reported to the JPush SDK.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * Checks with the server whether the stored user id is still logged in; it runs alongside the
	 * version check.
	 */
	public void IsLoginStatus() {
		RequestParams params = new RequestParams();
		params.put("reqCode", "0125");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference()
				.readUserId());
		AsyncHttpUtil.post("http://app.example/app/user/isLogin.action", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String responseBody) {
						super.onSuccess(statusCode, responseBody);
						try {
							JSONObject obj = new JSONObject(responseBody);
							// isLogin "2" resets the stored user id to "0", which the later advert
							// request then sends as "user"; other values leave it unchanged.
							if (obj.getString("isLogin").equals("2")) {
								mApplication.getInstance()
										.getBaseSharePreference()
										.saveUserId("0");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Only a toast; navigation does not depend on this request.
						showToast("网络无连接");
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}
}
