/*
 * Shows another resident's profile, picked by a user id passed in the launch intent, and lets the
 * viewer follow that person or open their topic, idle-item and message lists. OnActCreate reads
 * the id, binds the views, posts the profile request and wires the back button; the success
 * callback parses the reply into information and fills the screen through initdataview.
 * information is the shared state: it stays null until a successful reply, so the buttons that
 * need the profile's user id ignore taps until then. Following and sending a message post their
 * own requests keyed by the intent's id, not by the loaded profile.
 */
package com.elmedex.community.newactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.image.RoundImageView;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.UserInformation;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class NeighborPeopleActivity extends BaseActivity {
	private static final String TAG = "NeighborPeopleActivity";
	private ImageView imageview_back;// 返回
	private RoundImageView roundimage_user_pic;// 用户头像
	private TextView textview_user_name;// 用户名
	private ImageView imageview_sex;// 用户性别
	private TextView textview_address_distants;// 用户小区和距离
	private TextView textview_register_time;// 注册时间
	private RelativeLayout relative_topic;// 我的话题
	private TextView textview_mytopic_num;// 我的话题个数
	private RelativeLayout relative_idle;// 我的闲置
	private TextView textview_myidle_num;// 我的闲置数量
	private LinearLayout linearlayout_message_him, linearlayout_focus_him;// 给TA发私信,关注他
	private TextView textview_focus;// 关注TA
	private UserInformation information;
	/**
	 * Stays empty until initdataview copies the phone from a loaded profile, so tellhim dials
	 * "tel:" alone before then.
	 */
	private String number = "";//电话
	/**
	 * Read once from the intent and reused by the profile, follow and message requests, so all
	 * three target the same user.
	 */
	private String focususerid;//所查看用户的id
	
	@Override
	public int getLayout() {
		return R.layout.activity_neighbor_people;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		this.setTitle("人物详情");
		getdatafromintent();
		initView();
		getdatafromnet();
		setonclick();
	}
	
	private void getdatafromintent() {
		// getExtras() must be non-null; if the "focususerid" key is absent the id falls back to an
		// empty string and the request goes out with an empty lookUser.
		focususerid = this.getIntent().getExtras().getString("focususerid", "");
	}
	
	private void getdatafromnet() {
		RequestParams params = new RequestParams();
		params.put("reqCode", "0806");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("sign", "");
		
		params.put("lookUser", focususerid);
		
		// lookUser is the profile being viewed and user is the signed-in viewer read from shared
		// preferences.
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		AsyncHttpUtil.post("http://bbs.community.example/app/bbsUser/getBBSUserInfoById.action", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, String arg1) {

				super.onSuccess(arg0, arg1);
				try {
					JSONObject obj = new JSONObject(arg1);
					Log.d(TAG, "getdatafromnet()获取到的数据=======" + obj.toString());
					// A reply without repCode defaults to "99", so only an explicit "00" fills the
					// screen; any other code leaves the views unfilled and information null.
					if (obj.optString("repCode", "99").equalsIgnoreCase("00")) {
						information = new UserInformation();
						// The whole reply object, not a nested field, is parsed into
						// UserInformation, so the profile fields sit at the top level of the
						// response.
						information = FastJsonUtils.parseObject(obj.toString(), UserInformation.class);
						
						initdataview();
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
			}

		});
	}

	private void initView() {
		imageview_back = (ImageView) findViewById(R.id.imageview_back);
		roundimage_user_pic = (RoundImageView) findViewById(R.id.roundimage_user_pic);
		textview_user_name = (TextView) findViewById(R.id.textview_user_name);
		imageview_sex = (ImageView) findViewById(R.id.imageview_sex);
		textview_address_distants = (TextView) findViewById(R.id.textview_address_distants);
		textview_register_time = (TextView) findViewById(R.id.textview_register_time);
		relative_topic = (RelativeLayout) findViewById(R.id.relative_topic);
		textview_mytopic_num = (TextView) findViewById(R.id.textview_mytopic_num);
		relative_idle = (RelativeLayout) findViewById(R.id.relative_idle);
		textview_myidle_num = (TextView) findViewById(R.id.textview_myidle_num);
		linearlayout_message_him = (LinearLayout) findViewById(R.id.linearlayout_message_him);
		linearlayout_focus_him = (LinearLayout) findViewById(R.id.linearlayout_focus_him);
		linearlayout_message_him.setOnClickListener(this);
		linearlayout_focus_him.setOnClickListener(this);
		textview_focus = (TextView) findViewById(R.id.textview_focus);
		relative_topic.setOnClickListener(this);
		relative_idle.setOnClickListener(this);
	}

	/**
	 * Runs only from the profile success callback, after information has been assigned; it copies
	 * every field into the bound views.
	 */
	protected void initdataview() {
		mApplication.getInstance().getImageLoader()
				.displayImage(information.getUser_avatar(), roundimage_user_pic, mApplication.getInstance().getOptions());
		textview_user_name.setText(information.getUser_name());
		// Gender "0" and any unrecognised value both show the man icon; only "1" shows the woman
		// icon.
		if (information.getGender().equalsIgnoreCase("0")) {
			imageview_sex.setImageDrawable(getResources().getDrawable(R.drawable.icon_sex_man));
		} else if (information.getGender().equalsIgnoreCase("1")) {
			imageview_sex.setImageDrawable(getResources().getDrawable(R.drawable.icon_sex_woman));
		} else {
			imageview_sex.setImageDrawable(getResources().getDrawable(R.drawable.icon_sex_man));
		}
		// Joins community name and distance with a space and a "km" suffix, e.g. name "A" and
		// distance "1.2" give "A 1.2km".
		textview_address_distants.setText(information.getCommunity_name() + " " + information.getDistance() + "km");
		textview_register_time.setText("注册时间：" + information.getRegister_time());
		textview_mytopic_num.setText(information.getTopic_nums());
		textview_myidle_num.setText(information.getLay_nums());
		number = information.getPhone();//获取电话号码
		// In the profile reply, is_attention "2" is what marks the viewer as already following;
		// any other value shows the follow prompt.
		if (information.getIs_attention().equalsIgnoreCase("2")) {//是否关注
			textview_focus.setText("已关注");
		} else {
			textview_focus.setText("关注他");
		}
	}

	private void setonclick() {
		imageview_back.setOnClickListener(this);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back://返回
			this.finish();
			break;
		case R.id.relative_topic://我的话题
			// Topic, idle and message targets need the loaded profile's user id, so taps before
			// the profile reply arrives do nothing.
			if (information == null) break;
			Intent intent=new Intent();
			intent.setClass(this, Card_MyToplistActivity.class);
			Bundle b=new Bundle();
			b.putString("user_id", information.getUser_id());
			intent.putExtras(b);
			startActivity(intent);
			break;
		case R.id.relative_idle://我的闲置
			if (information == null) break;
			Intent intent1=new Intent();
			intent1.setClass(this, Card_MyIdlelistActivity.class);
			Bundle b1=new Bundle();
			b1.putString("user_id", information.getUser_id());
			intent1.putExtras(b1);
			startActivity(intent1);
			break;
		case R.id.linearlayout_message_him://给TA发私信
			if (information == null) break;
			Intent intent2 = new Intent();  
			intent2.setClass(this, NeighborMessageListActivity.class);  
			Bundle bundle = new Bundle();
			// The message list is keyed by the loaded profile's user id, while messagehim sends to
			// focususerid from the intent.
			bundle.putString("passive_user", information.getUser_id());// 发送给谁
			intent2.putExtras(bundle);  
			startActivity(intent2); 
			break;
		case R.id.linearlayout_focus_him://关注他
			// Not guarded by the null check because the follow request uses focususerid, which is
			// known before the profile loads.
			focushim();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 编辑发送私信
	 */
	private void showdialogformessage(){  
        // Inflates a text box in a dialog that cannot be cancelled by tapping outside; confirm
        // passes the typed text to messagehim, cancel just closes it.
        View textEntryView = LayoutInflater.from(NeighborPeopleActivity.this).inflate(R.layout.dialog_message, null);  
        final EditText  edittext_content=(EditText) textEntryView.findViewById(R.id.edittext_content);  
        AlertDialog.Builder builder = new AlertDialog.Builder(this);  
        builder.setCancelable(false);
        builder.setIcon(R.drawable.background_layout_message);
        builder .setView(textEntryView) 
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {  
                     public void onClick(DialogInterface dialog, int whichButton) {  
                    	 messagehim(edittext_content.getText().toString());
                     }  
                })  
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
                     public void onClick(DialogInterface dialog, int whichButton) {  
                     }  
                }).show();  
   }  
	
	private void tellhim() {
		// Needs a loaded profile for number to be set.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		startActivity(intent);
	}
	
	private void focushim() {//关注他
		RequestParams params = new RequestParams();
		params.put("reqCode", "1009");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("sign", "");
		
		params.put("passive_user", focususerid);
		
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		AsyncHttpUtil.post("http://bbs.community.example/app/bbsUser/user2userAttention_login.action", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, String arg1) {

				super.onSuccess(arg0, arg1);
				try {
					JSONObject obj = new JSONObject(arg1);
					Log.d(TAG, "getdatafromnet()获取到的数据=======" + obj.toString());
					// In the follow reply, is_attention "1" means now following and switches the
					// label to "已关注"; the server's repMsg is shown as a toast either way.
					if (obj.optString("repCode", "99").equalsIgnoreCase("00")) {
						
						String repMsg=obj.optString("repMsg", "");
						String is_attention=obj.optString("is_attention", "");
						
						ToastUtil.Show(NeighborPeopleActivity.this, repMsg);
						if (is_attention.equalsIgnoreCase("1")) {
							textview_focus.setText("已关注");
						} else {
							textview_focus.setText("关注他");
						}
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
			}

		});
	}
	
	/**
	 * Posts the text as a private message to focususerid with an empty topic_id; a "00" reply
	 * toasts success, a transport failure toasts failure, and any other code shows nothing.
	 */
	private void messagehim(String str) {//发送私信
		RequestParams params = new RequestParams();
		params.put("reqCode", "1021");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("sign", "");
		
		params.put("passive_user", focususerid);
		params.put("topic_id", "");
		params.put("content", str);
		
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		AsyncHttpUtil.post("http://bbs.community.example/app/bbsUser/contactUser_login.action", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, String arg1) {

				super.onSuccess(arg0, arg1);
				try {
					JSONObject obj = new JSONObject(arg1);
					Log.d(TAG, "getdatafromnet()获取到的数据=======" + obj.toString());
					if (obj.optString("repCode", "99").equalsIgnoreCase("00")) {
						
						ToastUtil.Show(NeighborPeopleActivity.this, "发送成功");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {

				super.onFailure(arg0, arg1);
				ToastUtil.Show(NeighborPeopleActivity.this, "发送失败");
			}

			@Override
			public void onFinish() {

				super.onFinish();
			}

		});
	}
}
