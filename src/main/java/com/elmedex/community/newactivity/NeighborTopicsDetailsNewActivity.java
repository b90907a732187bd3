/*
 * Shows one neighbourhood topic with its author, its images or shared-item card, praise, follow
 * and thanks state, and its comment list, and lets a signed-in user post a comment with up to five
 * pictures. OnActCreate wires the views, reads topic_id, topic_type and external from the intent
 * extras, then requests the topic detail and the follower summary. A successful detail response
 * fills bean and then starts the comment-list request. Draft pictures live in the static Bimp
 * lists, which the picture pages share, and ReleasePictureAdapter rebuilds its preview from them.
 * Sending first uploads each picture one after another through goUploadImages, collecting server
 * paths in pList, and only then posts the comment through sendreply.
 */
package com.elmedex.community.newactivity;

import android.app.AlertDialog;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.widget.image.RoundImageView;
import com.elmedex.community.activity.GoodsDetails_me;
import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SetMealDetailsActivity;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.AdBean;
import com.elmedex.community.bean.CommentBean;
import com.elmedex.community.bean.ReleaseIdleDetailBean;
import com.elmedex.community.newadapter.LJP_DialogThankAdapter;
import com.elmedex.community.newadapter.MyGridViewAdapter;
import com.elmedex.community.newadapter.TopicdetailNewAdapter;
import com.elmedex.community.release.Bimp;
import com.elmedex.community.release.FileUtils;
import com.elmedex.community.release.PhotoActivity;
import com.elmedex.community.release.TestPicActivity;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.DensityUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.MyGridView;
import com.elmedex.community.view.MyListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 邻里帮
 */

public class NeighborTopicsDetailsNewActivity extends BaseActivity implements TopicdetailNewAdapter.OnMyCommentClickListener {
	private ImageView imageview_gender, imageview_praise, imageview_reply, imageview_more;
	private TextView textview_focus_topic, textview_focuson_people, textview_user_name, textview_user_community, textview_user_distance,textview_user_time, 
	textview_thanks_num, textview_praise, textview_reply, textview_more, textview_contact_him, textview_content,textview_address;
	/**
	 * btn1 and btn2 belong to the dialog built in setOld, and btn1 is relabelled by
	 * topicAttention(String) after a successful toggle. dialogBtn belongs to the thanks dialog
	 * built in setThank.
	 */
	private Button btn1, btn2, dialogBtn;
	private LinearLayout shareLinear, linearLayout_goCheck, linearLayout_topic_linear_linear, linear_more;
	private RoundImageView release_round_head, round_focus_head;
	private RelativeLayout textview_thanks_view;
	private HorizontalScrollView horizontalScrollView_topic_scroll;
	private MyGridView myGridView_topic_grid_list;
	
	/**
	 * Both values come from the launching intent. Type "3" keeps the address, contact and thanks
	 * views, type "4" shows the share card instead of the image row, and every other type hides
	 * the thanks-related views.
	 */
	private String topic_id, topic_type;
	/**
	 * These hold the target of the next comment. They are empty when commenting on the topic
	 * itself, and hold the picked comment and its author after onClickCommentItem. The reply icon
	 * and a successful send both reset them.
	 */
	private String comment_id = "";
	private String reply_user_id = "";
	
	private MyListView myListView_comment;
	
	private EditText edittext_reply_content;
	private TextView button_send;
	private Intent intent;
	
	/**
	 * When true, leaving the page relaunches MainNeighborActivity with FLAG_ACTIVITY_CLEAR_TOP.
	 * This applies to both the back key and the title-bar left view.
	 */
	private boolean isExternal;
	
	/**
	 * setOld and setThank both assign this field, so it holds whichever dialog was created last.
	 * setDislike dismisses it after a successful submit.
	 */
	private AlertDialog alertDialog;
	private AlertDialog.Builder builder;
	
	
	/**
	 * Holds the image URLs of the topic body and backs imageAdapter. getdata fills it from
	 * bean.getImageList() by appending.
	 */
	private List<String> imageList = new ArrayList<String>();
	/**
	 * Backs commentAdapter. getdataforreplay replaces its contents, and sendreply appends the
	 * newly posted comment on success.
	 */
	private List<CommentBean> commentList = new ArrayList<CommentBean>();
	private TopicdetailNewAdapter commentAdapter;
	
	private MyGridViewAdapter imageAdapter;
	
	private ImageView back, close;
	
	private View view;
	private ImageView shareImg;  //商品
	private TextView shareTitle,shareMoney,shareDesc;
	/**
	 * Toggles mLinearLayout, the panel that holds mGridview with the draft pictures, against the
	 * soft keyboard.
	 */
	private ImageView imageview_add_replay_pic;
	
	private GridView mGridview;
	/**
	 * These are request codes for startActivityForResult. onActivityResult acts only on
	 * TAKE_PICTURE.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int PHOTO_ZOOM = 2;

	/**
	 * Screen density in dpi, read once in initView. ReleasePictureAdapter.update uses it to size
	 * the picture panel in pixels.
	 */
	private int densityDpi;
	/**
	 * pList gathers the server paths returned by each successful upload, in upload order. pathList
	 * holds the local files to upload and is built from Bimp.drr when send is pressed.
	 */
	private ArrayList<String> pList = new ArrayList<String>();
	private ArrayList<String> pathList = new ArrayList<String>();
	private ReleasePictureAdapter adapter;
	private LinearLayout mLinearLayout;
	/**
	 * Target file of the last camera capture. It must survive between photo() and
	 * onActivityResult, which adds it to Bimp.drr.
	 */
	private String mFilePath;
	/**
	 * Cursor into pathList for the sequential upload chain. It is reset to 0 before each send.
	 */
	private int index = 0;
	/**
	 * Topic detail from the last successful getdata response. It stays null until then, which is
	 * why the head, more and contact handlers check it first.
	 */
	private ReleaseIdleDetailBean bean;
	
	/**
	 * Thanks reasons for the dialog built in setThank. Each item's isTrue is "1" when unselected
	 * and "2" when selected.
	 */
	private List<AdBean> dialogBean = new ArrayList<AdBean>();
	private LJP_DialogThankAdapter adt;
	private EditText dialogEdit;
	private MyListView dialogList;
	
	@Override
	public int getLayout() {
		return R.layout.activity_neighbor_topic_detail_new;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// Caps the draft at five pictures. onActivityResult stops adding camera shots at this
		// count, and the adapter hides the add tile when it sits at this position.
		Bimp.size = 5;
		setRightImage(R.drawable.fx);
		setRightViewListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast("点了");
			}
		});
		// initView must run first because getdatafromintent changes the visibility of views that
		// initView looks up. getdata and focusnum both send the topic_id that getdatafromintent
		// reads.
		initView();
		getdatafromintent();
		getdata();
		focusnum();
	}
	
	private void getdatafromintent(){
		// Missing keys fall back to an empty topic id, type "1" and not external.
		Bundle b = getIntent().getExtras();
		topic_id = b.getString("topic_id", "");
		topic_type = b.getString("topic_type", "1");
		isExternal = b.getBoolean("external", false);
		
		// Only type "3" keeps the address, contact and thanks views visible. Type "1" and every
		// other type hide them and differ only in the title.
		if("1".equals(topic_type)){
			setTitle("话题详情");
			textview_address.setVisibility(View.GONE);
			textview_contact_him.setVisibility(View.GONE);
			textview_thanks_view.setVisibility(View.GONE);
		}else if("3".equals(topic_type)){//需求
			setTitle("紧急情况");
		}else{
			setTitle("分享详情");
			textview_address.setVisibility(View.GONE);
			textview_contact_him.setVisibility(View.GONE);
			textview_thanks_view.setVisibility(View.GONE);
		}
		
	}
	
	private void initView(){
		textview_focus_topic = (TextView) findViewById(R.id.textview_focus_topic);
		textview_focus_topic.setOnClickListener(this);
		
		textview_focuson_people = (TextView) findViewById(R.id.textview_focuson_people);
		
		round_focus_head = (RoundImageView) findViewById(R.id.round_focus_head);
		round_focus_head.setOnClickListener(this);
		
		release_round_head = (RoundImageView) findViewById(R.id.release_round_head);
		release_round_head.setOnClickListener(this);
		
		textview_user_name = (TextView) findViewById(R.id.textview_user_name);
		textview_user_community = (TextView) findViewById(R.id.textview_user_community);
		textview_user_distance = (TextView) findViewById(R.id.textview_user_distance);
		textview_user_time = (TextView) findViewById(R.id.textview_user_time);
		imageview_gender = (ImageView) findViewById(R.id.imageview_gender);
		
		textview_thanks_num = (TextView) findViewById(R.id.textview_thanks_num);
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
		
		textview_contact_him = (TextView) findViewById(R.id.textview_contact_him);
		textview_contact_him.setOnClickListener(this);
		textview_content = (TextView) findViewById(R.id.textview_content);
		textview_address = (TextView) findViewById(R.id.textview_address);
		
		shareLinear = (LinearLayout) findViewById(R.id.ljp_topic_detail_share_linear);  //分享view
		
		shareImg = (ImageView)findViewById(R.id.ljp_topic_detail_share_img);
		shareTitle = (TextView)findViewById(R.id.ljp_topic_detail_share_title);
		shareMoney = (TextView)findViewById(R.id.ljp_topic_detail_share_money);
		shareDesc = (TextView)findViewById(R.id.ljp_topic_detail_share_desc);
		
		horizontalScrollView_topic_scroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView_topic_scroll);
		linearLayout_topic_linear_linear = (LinearLayout) findViewById(R.id.linearLayout_topic_linear_linear);
		myGridView_topic_grid_list = (MyGridView) findViewById(R.id.myGridView_topic_grid_list);
		
		// Opens ImageListActivity at the tapped index and passes bean's raw image list string. The
		// grid only has items after getdata has set bean.
		myGridView_topic_grid_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				intent = new Intent(NeighborTopicsDetailsNewActivity.this, ImageListActivity.class);
				intent.putExtra("id", position);
				intent.putExtra("urlList", bean.getImageList());
				startActivity(intent);
			}
		});
		
		imageAdapter = new MyGridViewAdapter(imageList);
		myGridView_topic_grid_list.setAdapter(imageAdapter);
		imageAdapter.notifyDataSetChanged();
		
		myListView_comment = (MyListView) findViewById(R.id.myListView_comment);
		commentAdapter = new TopicdetailNewAdapter(commentList);
		commentAdapter.setOnMyCommentClickListener(this);
		myListView_comment.setAdapter(commentAdapter);
		commentAdapter.notifyDataSetChanged();
		
		edittext_reply_content = (EditText) findViewById(R.id.edittext_reply_content);
		edittext_reply_content.setOnClickListener(this);
		button_send = (TextView) findViewById(R.id.button_send);
		button_send.setOnClickListener(this);
		edittext_reply_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// The send button turns blue when there is text or at least one draft picture in
			// Bimp.drr, and grey when both are empty. onRestart applies the same rule.
			@Override
			public void afterTextChanged(Editable s) {
				if("".equals(edittext_reply_content.getText().toString()) && Bimp.drr.size() == 0){
					button_send.setBackgroundResource(R.drawable.send_btn);
				}else{
					button_send.setBackgroundResource(R.drawable.send_btn_blue);
				}
			}
		});
		
		linearLayout_goCheck = (LinearLayout) findViewById(R.id.linearLayout_goCheck);
		linearLayout_goCheck.setOnClickListener(this);
		
		imageview_add_replay_pic = (ImageView) findViewById(R.id.imageview_add_replay_pic);
		imageview_add_replay_pic.setOnClickListener(this);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		densityDpi = dm.densityDpi;
		
		
		mLinearLayout = (LinearLayout) findViewById(R.id.publish_linearLayout);
		mGridview = (GridView) findViewById(R.id.gridView_addPicture);
		mGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter field must be assigned before update() runs, because update() notifies
		// through that field rather than through this.
		adapter = new ReleasePictureAdapter(this);
		adapter.update();
		mGridview.setAdapter(adapter);
		mGridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The cell at index Bimp.bmp.size() is the add tile and opens the camera/album
				// popup. Any other cell opens PhotoActivity on that picture.
				if (position == Bimp.bmp.size()) {
					new PopupWindows(NeighborTopicsDetailsNewActivity.this, mGridview);
				} else {
					Intent intent = new Intent(NeighborTopicsDetailsNewActivity.this, PhotoActivity.class);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
		
		shareLinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// skip_type "1" picks an in-app page from share_type. For 1, share_goodsType "1"
				// opens GoodsDetails_me and "2" opens SetMealDetailsActivity; 2 opens
				// FoundActDetailsActivity; 4 opens NeighboridleDetailsNewActivity; other values do
				// nothing. Any other skip_type opens share_url in LJP_MyWebView.
				if (bean.getSkip_type().equals("1")) {
					int id = Integer.parseInt(bean.getShare_type());
					switch (id) {
					case 1 :
						if (bean.getShare_goodsType().equals("1")) {
							Intent intent = new Intent(NeighborTopicsDetailsNewActivity.this, GoodsDetails_me.class);
							intent.putExtra("goodsId",bean.getShare_id());
							intent.putExtra("shopId",bean.getShop_id());
							startActivity(intent);
						} else if (bean.getShare_goodsType().equals("2")) {
							//套餐
							Intent intent = new Intent(NeighborTopicsDetailsNewActivity.this, SetMealDetailsActivity.class);
							intent.putExtra("goodsId",bean.getShare_id());
							intent.putExtra("shopId",bean.getShop_id());
							startActivity(intent);
						} else if (bean.getShare_goodsType().equals("3")) {
						}
						break;
					case 2 :
						//活动
						Intent intent = new Intent(NeighborTopicsDetailsNewActivity.this, FoundActDetailsActivity.class);
						intent.putExtra("activity_id", bean.getShare_id());
						startActivity(intent);
						break;
					case 4 :
						//闲置
						intent = new Intent(NeighborTopicsDetailsNewActivity.this, NeighboridleDetailsNewActivity.class);
						intent.putExtra("topic_id", bean.getShare_id());
						startActivity(intent);
						break;
					}
				} else {
					intent = new Intent(NeighborTopicsDetailsNewActivity.this, LJP_MyWebView.class);
					intent.putExtra("link", bean.getShare_url());
					intent.putExtra("universal", true);
					startActivity(intent);
				}
			}
		});
		
		linear_more = (LinearLayout) findViewById(R.id.linear_more);
		linear_more.setOnClickListener(this);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		// Switches between the picture panel and the soft keyboard, swapping the icon to match the
		// visible state.
		case R.id.imageview_add_replay_pic : //图标开关
			if (mLinearLayout.getVisibility() == View.VISIBLE) {
				imageview_add_replay_pic.setImageResource(R.drawable.keyboardbutton);
				ShowKeyboard(edittext_reply_content);
				mLinearLayout.setVisibility(View.GONE);
			}else{
				imageview_add_replay_pic.setImageResource(R.drawable.keyboard2button);
				hideInputMethod();
				mLinearLayout.setVisibility(View.VISIBLE);
			}
			break;
		// Tapping the text box closes the picture panel and resets the icon, so the keyboard and
		// the panel are not open together.
		case R.id.edittext_reply_content : //编辑框
			imageview_add_replay_pic.setImageResource(R.drawable.keyboardbutton);
			mLinearLayout.setVisibility(View.GONE);
			break;
		case R.id.button_send : //发送
			// Sending needs text or at least one prepared picture; Bimp.max counts the bitmaps
			// loaded by update(). A stored user id of "0" is treated as signed out and sends the
			// user to the login page.
			if(!"".equals(edittext_reply_content.getText().toString().toString()) || Bimp.max > 0){
				if ("0".equals(mApplication.getInstance().getBaseSharePreference().readUserId())) {
					startActivity(LoginActivity.class);
				}else{
					// Clears the previous send's state so the upload chain starts at pathList[0]
					// with an empty pList.
					pList.clear();
					pathList.clear();
					index = 0;
					for (int i = 0; i < Bimp.drr.size(); i++) {
						// Maps each draft to the copy update() saved under its base name. For
						// example, a draft ending in /DCIM/a1.jpg yields base "a1", taken between
						// the last "/" and the last ".", so the upload path is FileUtils.SDPATH +
						// "a1.JPEG".
						String Str = Bimp.drr.get(i).substring(Bimp.drr.get(i).lastIndexOf("/") + 1, Bimp.drr.get(i).lastIndexOf("."));
						pathList.add(FileUtils.SDPATH + Str + ".JPEG");
					}
					showProgressDialog();
					Log.d("pathList.size",pathList.size() + "");
					// With pictures, sendreply runs only at the end of the upload chain; without
					// them it posts at once. Either way, the progress dialog shown here is closed
					// in sendreply's onFinish or in its no-network branch.
					if(pathList.size() > 0){
						goUploadImages(pathList.get(index));
					}else{
						sendreply();
					}
				}
			}
			
			
			break;
		case R.id.textview_focus_topic : //关注话题
			if ("0".equals(mApplication.getInstance().getBaseSharePreference().readUserId())) {
				startActivity(LoginActivity.class);
			}else{
				topicAttention();
			}
			break;
		case R.id.linearLayout_goCheck : //查看粉丝
			intent = new Intent(this, NeighborFocusActivity.class);
			intent.putExtra("topic_id", topic_id);
			startActivity(intent);
			break;
		case R.id.release_round_head : //头像
			// bean is null until the detail loads, so taps on the head are ignored until then.
			if (bean == null) break;
			intent = new Intent();
			intent.setClass(NeighborTopicsDetailsNewActivity.this, NeighborPeopleActivity.class);
			Bundle b = new Bundle();
			b.putString("focususerid", bean.getUser_id());
			intent.putExtras(b);
			startActivity(intent);
			break;
		case R.id.textview_contact_him : //联系他
			// Thanks are offered only while is_thank is "1". setDislike moves it to "2" after a
			// successful submit.
			if(bean != null && "1".equals(bean.getIs_thank())){
				setThank();
			}
			break;
			
		case R.id.imageview_praise : //赞
			if ("0".equals(mApplication.getInstance().getBaseSharePreference().readUserId())) {
				startActivity(LoginActivity.class);
			}else{
				setPraise();
			}
			break;
		case R.id.imageview_reply : //评论
			if ("0".equals(mApplication.getInstance().getBaseSharePreference().readUserId())) {
				startActivity(LoginActivity.class);
			}else{
				// A plain comment clears comment_id and reply_user_id, so the next sendreply
				// targets the topic itself instead of the comment chosen earlier.
				edittext_reply_content.setHint("我来说两句:");
				comment_id = "";
				reply_user_id = "";
				ShowKeyboard(edittext_reply_content);
			}
			break;
		case R.id.linear_more : 
			setOld();
			break;
		case R.id.imageview_more : //更多
			setOld();
			break;
			
		// The title's left view only redirects when the page was opened from outside; otherwise
		// this case does nothing.
		case R.id.ll_title_left_view : 
			if(isExternal){
				Intent intent = new Intent(this, MainNeighborActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	private void getdata(){
		// Without Wi-Fi or mobile data, only a toast is shown and the views stay empty.
		if(NetworkUtil.isWiFiAvailable(this) || NetworkUtil.isMobileAvailable(this)){
			showProgressDialog();
			RequestParams params = new RequestParams();
			// Every request in this class carries the same envelope: reqCode, the IMEI as device,
			// deviceType, the community and user ids from shared preferences, and an empty sign.
			params.put("reqCode", "0804");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("topic_id", topic_id);
			params.put("sign", "");
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			
			AsyncHttpUtil.post("http://api.example/app/bbsTopic/getDetailTopic.action", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					Log.d("=======",content);
					JSONObject obj = FastJsonUtils.parseObject(content);
					// Any repCode other than "00" leaves bean null and skips the comment request.
					// On "00" the views are filled, and the comment list is requested last.
					if ("00".equals(obj.getString("repCode"))) {
						bean = FastJsonUtils.parseObject(content, ReleaseIdleDetailBean.class);
						mApplication.getInstance().getImageLoader().displayImage(bean.getUser_avatar(), release_round_head, mApplication.getInstance().getOptions());
						textview_user_name.setText(bean.getUser_name());
						textview_user_community.setText(bean.getCommunity_name());
						textview_user_distance.setText(bean.getDistance()+"km");
						textview_user_time.setText(bean.getPublish_time());
						textview_praise.setText(bean.getPraise_nums());
						textview_reply.setText(bean.getReply_nums());
						textview_content.setText(bean.getTopic_content());
						textview_address.setText("发布地点:" + bean.getOccur_address());
						// is_attention "1" means not yet following, so the label offers to follow;
						// any other value offers to unfollow. Both topicAttention variants flip
						// the value between "1" and "2".
						if ("1".equals(bean.getIs_attention())) {
							textview_focus_topic.setText("关注该话题");
						}else{
							textview_focus_topic.setText("取消关注该话题");
						}
						// Gender "1" and "0" pick an icon. Any other value hides the icon, and
						// nothing on this page shows it again.
						if("1".equals(bean.getGender())){
							imageview_gender.setImageResource(R.drawable.man);
						}else if("0".equals(bean.getGender())){
							imageview_gender.setImageResource(R.drawable.woman);
						}else{
							imageview_gender.setVisibility(View.GONE);
						}
						
						// is_praise "2" shows the selected praise icon. setPraise toggles the
						// value between "1" and "2".
						if("2".equals(bean.getIs_praise())){
							imageview_praise.setImageResource(R.drawable.icon_praise_selected);
						}else{
							imageview_praise.setImageResource(R.drawable.icon_praise_default);
						}
						// The thanks count is shown only for type "3". is_thank "1" labels the
						// button as thanks, and any other value labels it as already thanked.
						if("3".equals(topic_type)){//需求
							textview_thanks_num.setText(bean.getThank_nums());
							if ("1".equals(bean.getIs_thank())) {
								textview_contact_him.setText("感谢");
							}else{
								textview_contact_him.setText("已感谢");
							}
						}
						// Type "4" swaps the image row for the share card, filled from share_pic
						// and the three goods text fields.
						if(topic_type.equals("4")){
							shareLinear.setVisibility(View.VISIBLE);
							horizontalScrollView_topic_scroll.setVisibility(View.GONE);
							mApplication.getInstance().getImageLoader().displayImage(bean.getShare_pic(), shareImg, mApplication.getInstance().getOptions());
							shareTitle.setText(bean.getGoods_name_top());
							shareMoney.setText(bean.getGoods_price_middle());
							shareDesc.setText(bean.getGoods_desc_bottom());
						}else{
							//图片
							shareLinear.setVisibility(View.GONE);
							horizontalScrollView_topic_scroll.setVisibility(View.VISIBLE);
							// The body images form one row: the grid gets one column per image and
							// a width of DensityUtil.dip2px(80) times the count. For example,
							// three images give three columns, three such widths wide, inside the
							// horizontal scroll view.
							List<String> list = FastJsonUtils.getObjectsList(bean.getImageList(), String.class);
							if (list != null && list.size() > 0) {
								imageList.addAll(list);
								if(imageList.size() == 0){
									horizontalScrollView_topic_scroll.setVisibility(View.GONE);
								}else{
									horizontalScrollView_topic_scroll.setVisibility(View.VISIBLE);
									myGridView_topic_grid_list.setNumColumns(imageList.size());
									LayoutParams linearParams = (LayoutParams) myGridView_topic_grid_list.getLayoutParams();
									linearParams.width = DensityUtil.dip2px(NeighborTopicsDetailsNewActivity.this, 80) * imageList.size();
									myGridView_topic_grid_list.setLayoutParams(linearParams);
								}
								imageAdapter.notifyDataSetChanged();
							}
						}
						//获取评论
						getdataforreplay();
					}
				}
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}
				@Override
				public void onFinish() {
					// Runs after success or failure, so the progress dialog from this load is
					// always closed.
					super.onFinish();
					disProgressDialog();
				}
			});
		}else{
			showToast("您的网络不可用！");
		}
	}
	
	/**
	 * Loads the follower summary, one avatar and the user_nums count, into the follow row. It runs
	 * at start and after every successful follow toggle, and shows no progress dialog.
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
		
		AsyncHttpUtil.post("http://api.example/app/bbsTopic/getTopicAttention.action", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				JSONObject obj = FastJsonUtils.parseObject(content);
				if ("00".equals(obj.getString("repCode"))) {
					mApplication.getInstance().getImageLoader().displayImage(obj.getString("user_avatar"), round_focus_head, mApplication.getInstance().getOptions());
					textview_focuson_people.setText(obj.getString("user_nums"));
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
	/**
	 * 访问话题获取评论接口
	 */
	protected void getdataforreplay() {
		// Fetches the comments for topic_id. On repCode "00" it clears commentList and refills it
		// from the response's commentList array.
		RequestParams params = new RequestParams();
		params.put("reqCode", "0804");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("topic_id", topic_id);
		params.put("sign", "");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		
		AsyncHttpUtil.post("http://api.example/app/bbsTopic/getCommentListByTopic.action", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				JSONObject obj = FastJsonUtils.parseObject(content);
				if ("00".equals(obj.getString("repCode"))) {
					commentList.clear();
					List<CommentBean> list = FastJsonUtils.getObjectsList(obj.getString("commentList"), CommentBean.class);
					if(list != null && list.size() > 0){
							commentList.addAll(list);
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
				// Also closes the progress dialog, because this request is chained from getdata's
				// success handler.
				disProgressDialog();
			}
		});
	}
	/**访问话题评论接口
	 */
	private void sendreply() {
		// Posts the comment text, the reply target (empty for a topic comment) and the uploaded
		// image paths. It is called either directly from the send handler or from the end of the
		// upload chain.
		if (NetworkUtil.isWiFiAvailable(this) || NetworkUtil.isMobileAvailable(this)) {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0810");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("community",mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("user",mApplication.getInstance().getBaseSharePreference().readUserId());
			params.put("topic_id", topic_id);
			params.put("content", edittext_reply_content.getText().toString());
			params.put("comment_id", comment_id);
			params.put("reply_user_id", reply_user_id);
			params.put("sign", "");
			
			// Joins pList with commas; for example, ["p1","p2"] gives "p1,p2". With no uploads the
			// parameter is sent as an empty string.
			String imagePaths = "";
			if(pList.size() > 0){
				for (int i = 0; i < pList.size(); i++) {
					if(i == 0){
						imagePaths = pList.get(i);
					}else{
						imagePaths = imagePaths + "," + pList.get(i);
					}
				}
			}
				
			params.put("imagePath", imagePaths);
			
			AsyncHttpUtil.post("http://api.example/app/bbsCommentReply/publishComment_login.action", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					JSONObject obj = FastJsonUtils.parseObject(content);
					if ("00".equals(obj.getString("repCode"))) {
						// On success the draft is reset completely: the text, the reply target,
						// the shared Bimp pictures and count, and the saved copies. The send
						// button also goes grey.
						edittext_reply_content.setText("");
						showToast(obj.getString("repMsg"));
						comment_id = "";
						reply_user_id = "";
						edittext_reply_content.setHint("我来说两句:");
						//释放图片内存
						Bimp.bmp.clear();
						Bimp.drr.clear();
						Bimp.max = 0;
						adapter.notifyDataSetChanged();
						button_send.setBackgroundResource(R.drawable.send_btn);
						FileUtils.deleteAllDir();
						
						// The new comment is built from the response's comment object and appended
						// locally, so the list updates without a refetch. This local bean shadows
						// the topic bean field.
						CommentBean bean = new CommentBean();
						JSONObject obj2 = FastJsonUtils.parseObject(obj.getString("comment"));
						bean.setComment_id(obj2.getString("comment_id"));
						bean.setComment_user_id(obj2.getString("comment_user_id"));
						bean.setComment_user_name(obj2.getString("comment_user_name"));
						bean.setComment_user_avatar(obj2.getString("comment_user_avatar"));
						bean.setCommunity_name(obj2.getString("community_name"));
						bean.setComment_distance(obj2.getString("comment_distance"));
						bean.setComment_time(obj2.getString("comment_time"));
						bean.setComment_content(obj2.getString("comment_content"));
						bean.setReply_user_id(obj2.getString("reply_user_id"));
						bean.setReply_user_name(obj2.getString("reply_user_name"));
						bean.setBefore_content(obj2.getString("before_content"));
						bean.setType(obj2.getString("type"));
						bean.setImageList(obj2.getString("imageList"));
						bean.setTopic_id(obj2.getString("topic_id"));
						bean.setGender(obj2.getString("gender"));
						commentList.add(bean);
						commentAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					// A failed post shows the raw response content as a toast.
					showToast(content);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					disProgressDialog();
				}
			});
		}else{
			// No request will run to close the dialog opened by the send handler, so it is closed
			// here.
			showToast("您的网络不可用！");
			disProgressDialog();
		}
	}
	
	
	/**访问话题关注接口
	 */
	private void topicAttention() {
		// Handles the follow button in the header. The same request is sent to follow or to
		// unfollow. On "00" the local is_attention and the label flip to match, and the follower
		// summary is reloaded.
		if (NetworkUtil.isNetworkAvailable(this)) {
			RequestParams params = new RequestParams();
			params.put("reqCode", "1000");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("community",mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("topic_id", topic_id);
			params.put("user",mApplication.getInstance().getBaseSharePreference().readUserId());
			params.put("sign", "");
			
			AsyncHttpUtil.post("http://api.example/app/bbsUser/attentionTopic_login.action", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					JSONObject obj = FastJsonUtils.parseObject(content);
					if ("00".equals(obj.getString("repCode"))) {
						showToast(obj.getString("repMsg"));
						if ("1".equals(bean.getIs_attention())) {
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
		}else{
			showToast("您的网络不可用！");
		}
	}
	/**
	 * 访问点赞接口
	 */
	private void setPraise() {
		// The same request is sent whether praising or not. On "00" the count comes from
		// topic_nums, and the icon and is_praise flip between "1" and "2".
		if (NetworkUtil.isNetworkAvailable(this)) {
			RequestParams params = new RequestParams();
			params.put("reqCode", "1006");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("community",mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("topic_id", topic_id);
			params.put("user",mApplication.getInstance().getBaseSharePreference().readUserId());
			params.put("sign", "");
			
			AsyncHttpUtil.post("http://api.example/app/bbsUser/praiseTopic_login.action", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					JSONObject obj = FastJsonUtils.parseObject(content);
					if ("00".equals(obj.getString("repCode"))) {
						textview_praise.setText(obj.getString("topic_nums"));
						if ("1".equals(bean.getIs_praise())) {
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
		}else{
			showToast("您的网络不可用！");
		}
	}
	
	/** 回复评论人
	 */
	@Override
	public void onClickCommentItem(int position) {
		// Sets up a reply to the tapped comment. It closes the picture panel, shows the author in
		// the hint, and stores comment_id and reply_user_id for the next sendreply until they are
		// cleared.
		imageview_add_replay_pic.setImageResource(R.drawable.keyboardbutton);
		mLinearLayout.setVisibility(View.GONE);
		edittext_reply_content.setHint("回复" + commentList.get(position).getComment_user_name() + " :");
		comment_id = commentList.get(position).getComment_id();
		reply_user_id = commentList.get(position).getComment_user_id();
		ShowKeyboard(edittext_reply_content);
	}
	
	/**
	 * Asks for the soft keyboard on editText 50 ms later, from a Timer thread instead of at once.
	 * Each call creates its own Timer.
	 */
	public void ShowKeyboard(final EditText editText) {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
			}
		}, 50);
	}
	
	/**
	 * 描述：弹出三个按钮dialog
	 */
	private void setOld() {
		// Needs bean for the follow label and for the dislike topic id, so it does nothing before
		// the detail loads.
		if (bean == null) return;
		View view = getLayoutInflater().inflate(R.layout.ljp_dialog_old, null);
		btn1 = (Button) view.findViewById(R.id.attention_topic_btn);
		btn2 = (Button) view.findViewById(R.id.hate_topic_btn);
		back = (ImageView) view.findViewById(R.id.dialog_old_iv);
		if(bean.getIs_attention().equals("1")){
			btn1.setText("关注该话题");
		}else{
			btn1.setText("取消关注该话题");
		}
		builder = new AlertDialog.Builder(this);
		builder.setView(view);
		alertDialog = builder.create();
		alertDialog.show();
		// 关注该话题
		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the overload that also relabels btn1. The dialog stays open, and its label
				// changes once the request succeeds.
				topicAttention(topic_id);
			}
		});

		// 不喜欢该话题
		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens LJPDislikeActivity with bean's own topic id and closes the menu dialog.
				intent = new Intent(NeighborTopicsDetailsNewActivity.this,LJPDislikeActivity.class);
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
	/**描述：关注该话题
	 * @param topicId
	 */
	private void topicAttention(String topicId) {
		// Sends the same request as topicAttention(), but parses the response with org.json and
		// also relabels btn1. It is therefore only called while the views from setOld exist. A
		// reply other than "00" shows repMsg.
		if (NetworkUtil.isNetworkAvailable(this)) {
			RequestParams params = new RequestParams();
			params.put("reqCode", "1000");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("community",mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("topic_id", topicId);
			params.put("user",mApplication.getInstance().getBaseSharePreference().readUserId());
			params.put("sign", "");
			
			AsyncHttpUtil.post("http://api.example/app/bbsUser/attentionTopic_login.action", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						org.json.JSONObject obj = new org.json.JSONObject(content);
						if (obj.getString("repCode").equals("00")) {
							if(bean.getIs_attention().equals("1")){
								btn1.setText("取消关注该话题");
								textview_focus_topic.setText("取消关注该话题");
								bean.setIs_attention("2");
							}else{
								btn1.setText("关注该话题");
								textview_focus_topic.setText("关注该话题");
								bean.setIs_attention("1");
							}
							focusnum();
						}else{
							showToast(obj.getString("repMsg"));
						}
					} catch (org.json.JSONException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}else{
			showToast("您的网络不可用！");
		}
	}
	
	/**
	 * Caches the single ImageView of an item_published_grida cell, stored as the row's tag for
	 * reuse.
	 */
	class ViewHolder {
		public ImageView image;
	}

	/**
	 * 发布商品图片显示
	 */
	public class ReleasePictureAdapter extends BaseAdapter {
		private boolean shape;
		private LayoutInflater inflater;
		private int selectedPosition = -1;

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
		 * Rebuilds the preview from Bimp.drr. It clears Bimp.bmp and Bimp.max and deletes the
		 * saved copies through FileUtils.deleteDir. Then, for each path, it scales the image with
		 * Bimp.revitionImageSize, stores it, saves it under its base file name and counts it in
		 * Bimp.max.
		 */
		public void update() {
			Bimp.max = 0;
			Bimp.bmp.clear();
			FileUtils.deleteDir();
			// The loop runs one step past the last path, so the final pass sets the panel height
			// and stops. An IOException skips only the picture that raised it.
			for (int i = 0; i <= Bimp.drr.size() ; i++) {
				try {
					if (i != Bimp.drr.size()) {
						String path = Bimp.drr.get(i);
						Bitmap bm = Bimp.revitionImageSize(path);
						Bimp.bmp.add(bm);
						String newStr = path.substring( path.lastIndexOf("/") + 1, path.lastIndexOf("."));
						FileUtils.saveBitmap(bm, "" + newStr);
						Bimp.max++;
						adapter.notifyDataSetChanged();
					} else {
						LinearLayout.LayoutParams params = (LayoutParams) mLinearLayout.getLayoutParams();
						// Sets the height in pixels for 76dp as densityDpi * 76 / 160 with integer
						// division. For example, 480 dpi gives 228 px and 240 dpi gives 114 px.
						params.height = densityDpi * 76 / 160;
						mLinearLayout.setLayoutParams(params);
						adapter.notifyDataSetChanged();
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		public int getCount() {
			// Counts one cell per loaded bitmap plus the add tile; for example, two pictures give
			// three cells.
			return (Bimp.bmp.size() + 1);
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The add tile is the cell right after the last bitmap. When that index equals
			// Bimp.size, meaning five pictures are loaded, the tile is hidden.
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
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-applies the send button rule on return, then rebuilds the preview from Bimp.drr,
		// which the picture pages share.
		if("".equals(edittext_reply_content.getText().toString()) && Bimp.drr.size() == 0){
			button_send.setBackgroundResource(R.drawable.send_btn);
		}else{
			button_send.setBackgroundResource(R.drawable.send_btn_blue);
		}
		adapter.update();
	}
	
	/**
	 * Starts the camera writing to a new file under formats2 on external storage, named by the
	 * current time in milliseconds. It creates the folder if needed and keeps the path in
	 * mFilePath for onActivityResult.
	 */
	public void photo() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		mFilePath = Environment.getExternalStorageDirectory() + "/formats2";
		File file = new File(mFilePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		mFilePath = mFilePath + "/" + String.valueOf(System.currentTimeMillis()) + ".jpg";
		Uri photoUri = Uri.fromFile(new File(mFilePath));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, TAKE_PICTURE);
	}
	
	public class PopupWindows extends PopupWindow {
		/**
		 * Builds a full-screen popup anchored at the bottom with camera, album and cancel choices,
		 * plus a backdrop view that dismisses it. The constructor shows the popup itself, so a
		 * caller only creates an instance.
		 */
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
			setAnimationStyle(R.style.AnimBottom);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_popup);
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			View cView = view.findViewById(R.id.item_popupwindows_view);
			TextView bt1 = (TextView) view.findViewById(R.id.item_popupwindows_camera);
			TextView bt2 = (TextView) view.findViewById(R.id.item_popupwindows_Photo);
			TextView bt3 = (TextView) view.findViewById(R.id.item_popupwindows_cancel);
			cView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					photo();
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Album picks go through TestPicActivity with isSingle false. onActivityResult
					// does nothing for PHOTO_ZOOM, and onRestart's update() reloads the preview
					// from Bimp.drr.
					Intent intent = new Intent(NeighborTopicsDetailsNewActivity.this, TestPicActivity.class);
					intent.putExtra("isSingle", false);
					startActivityForResult(intent, PHOTO_ZOOM);
					dismiss();
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
	
	/**
	 * Uploads one local file as iconImg. onFinish runs after success or failure and moves to the
	 * next index, or calls sendreply after the last file. A failed upload adds nothing to pList,
	 * so the comment goes out with the remaining paths. For example, three files run index 0, 1
	 * and 2, then sendreply.
	 */
	private void goUploadImages(String uri){
		RequestParams params = new RequestParams();
		params.put("reqCode", "081");
		params.put("Device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community",mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("sign", "");
		
		File file=new File(uri);
		try {
			// A missing file is only logged, and the request still goes out without iconImg.
			params.put("iconImg",file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		AsyncHttpUtil.post("http://api.example/app/bbsTopic/uploadImage_login.action",params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				JSONObject obj = FastJsonUtils.parseObject(content);
				if ("00".equals(obj.getString("repCode"))) {
					pList.add(obj.getString("path"));
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if(index < pathList.size() - 1){
					index ++;
					goUploadImages(pathList.get(index));
				}else{
					sendreply();
				}
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful camera capture is handled. The shot is added while fewer than
		// Bimp.size drafts exist, and the preview is rebuilt either way.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case TAKE_PICTURE:// 拍照
				if (Bimp.drr.size() < Bimp.size) {
					Bimp.drr.add(mFilePath);
				}
				adapter.update();
				break;
			}
			break;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving discards the draft: the shared Bimp lists and count are cleared and the saved
		// copies deleted, so the next page that uses Bimp starts empty.
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
		FileUtils.deleteAllDir();
		if(isExternal){
			Intent intent = new Intent(this, MainNeighborActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}
	
	private void setThank(){
		// Requires a signed-in user. It fetches the thanks reasons with type "2", builds a dialog
		// where at most one reason is selected, and submits the choice through setDislike.
		if (mApplication.getInstance().getBaseSharePreference().readUserId().equals("0")) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}else{
			if (NetworkUtil.isNetworkAvailable(this)) {
				RequestParams params = new RequestParams();
				params.put("reqCode", "1002");
				params.put("device", SystemUtil.getIMEI(this));
				params.put("deviceType", "android");
				params.put("community",mApplication.getInstance().getBaseSharePreference().readCommunityId());
				params.put("type", "2");
				params.put("user",mApplication.getInstance().getBaseSharePreference().readUserId());
				params.put("sign", "");
				
				AsyncHttpUtil.post("http://api.example/app/bbsUser/getNoLikeOrThankReason.action", params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							org.json.JSONObject obj = new org.json.JSONObject(content);
							if (obj.getString("repCode").equals("00")) {
								// The reason list is replaced each time the dialog opens, and
								// every reason starts unselected.
								dialogBean = FastJsonUtils.getObjectsList(obj.getString("reasonList"), AdBean.class);
								for(int i = 0;i < dialogBean.size();i ++){
									dialogBean.get(i).setIsTrue("1");
								}
								View view = getLayoutInflater().inflate(R.layout.ljp_dialog_thank, null);
								dialogList = (MyListView) view.findViewById(R.id.dialog_thank_list);
								dialogEdit = (EditText) view.findViewById(R.id.dialog_thank_edit);
								dialogBtn = (Button) view.findViewById(R.id.dialog_thank_btn);
								close = (ImageView) view.findViewById(R.id.dialog_close_iv);
								builder = new AlertDialog.Builder(NeighborTopicsDetailsNewActivity.this);
								builder.setView(view);
								alertDialog = builder.create();
								alertDialog.show();
								
								adt = new LJP_DialogThankAdapter();
								adt.setData(dialogBean);
								dialogList.setAdapter(adt);
								
								dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
										// Keeps at most one reason selected. For example, with
										// item 0 selected, tapping item 2 resets item 0 to "1" and
										// sets item 2 to "2"; tapping item 2 again stops the loop
										// at index 2 and toggles it back to "1".
										for(int i = 0;i < dialogBean.size();i ++){
											if(dialogBean.get(i).getIsTrue().equals("2")){
												if(position == i){
													break;
												}else{
													dialogBean.get(i).setIsTrue("1");
												}
											}
										}
										if(dialogBean.get(position).getIsTrue().equals("1")){
											dialogBean.get(position).setIsTrue("2");
										}else{
											dialogBean.get(position).setIsTrue("1");
										}
										adt.notifyDataSetChanged();
									}
								});
								
								dialogBtn.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										String reasonCode = null;
										// Takes the code of the selected reason. With none
										// selected, only a toast is shown and the dialog stays
										// open.
										for(int i = 0;i < dialogBean.size();i ++){
											if(dialogBean.get(i).getIsTrue().equals("2")){
												reasonCode = dialogBean.get(i).getCode();
											}
										}
										if(reasonCode == null){
											showToast("请选择一种感谢语");
										}else{
											setDislike(reasonCode, dialogEdit.getText().toString());
										}
									}
								});
								
								close.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										alertDialog.dismiss();
									}
								});
								
								
							}
						} catch (org.json.JSONException e1) {
							e1.printStackTrace();
						} catch (JSONException e2) {
							e2.printStackTrace();
						}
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
	}
	
	/**
	 * 提交感谢
	 * @param reasonCode
	 * @param reasonDesc
	 */
	private void setDislike(String reasonCode,String reasonDesc) {
		// Submits the thanks for this topic with type "2". reasonCode and reason_desc are added
		// only when present, so an empty note is left out. On "00" the count comes from
		// thank_nums, is_thank becomes "2" and the shared alertDialog closes.
		if (NetworkUtil.isNetworkAvailable(this)) {
			RequestParams params = new RequestParams();
			params.put("reqCode", "1003");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("community",mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("topic_id", topic_id);
			params.put("type", "2");
			params.put("user",mApplication.getInstance().getBaseSharePreference().readUserId());
			if(reasonCode != null){
				params.put("reasonCode", reasonCode);
			}
			if(reasonDesc != null && !reasonDesc.equals("")){
				params.put("reason_desc", reasonDesc);
			}
			params.put("sign", "");
			
			AsyncHttpUtil.post("http://api.example/app/bbsUser/reportOrThankTopic_login.action", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						org.json.JSONObject obj = new org.json.JSONObject(content);
						if (obj.getString("repCode").equals("00")) {
							showToast("提交成功");
							textview_contact_him.setText("已感谢");
							textview_thanks_num.setText(obj.getString("thank_nums"));
							bean.setIs_thank("2");
							alertDialog.dismiss();
						}else{
							showToast(obj.getString("repMsg"));
						}
					} catch (org.json.JSONException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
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
}
