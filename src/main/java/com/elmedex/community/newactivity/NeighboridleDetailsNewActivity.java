/*
 * Shows one second-hand item topic, chosen by the topic_id extra, and lets the user react to it
 * and reply. OnActCreate reads the extras and builds the views. It then fires async POSTs: getdata
 * fills the item views and, on success, chains into getdataforreplay for the comments, while
 * focusnum fills the follower summary. Replies go through OnViewClick: picked photos live in the
 * static Bimp lists shared with the picker activities, are uploaded one at a time by
 * goUploadImages, and the collected server paths are sent with the text by sendreply. The field
 * bean stays null until the detail loads, and most actions check it or read its flags. The static
 * Bimp state is cleared after a successful send or on back.
 */
package com.elmedex.community.newactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.widget.image.RoundImageView;
import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.CommentBean;
import com.elmedex.community.bean.ReleaseIdleDetailBean;
import com.elmedex.community.newadapter.ReleaseDetailImageAdapter;
import com.elmedex.community.newadapter.TopicdetailNewAdapter;
import com.elmedex.community.newdialog.ShareDialog;
import com.elmedex.community.release.Bimp;
import com.elmedex.community.release.FileUtils;
import com.elmedex.community.release.PhotoActivity;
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
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 闲置详情页
 *
 */
public class NeighboridleDetailsNewActivity extends BaseActivity implements
        ReleaseDetailImageAdapter.OnMyClickListener , TopicdetailNewAdapter.OnMyCommentClickListener,IWXAPIEventHandler, PlatformActionListener{

    /**
     * Close icon of the "more" dialog; setOld inflates a fresh dialog each time and reassigns this
     * field.
     */
    private ImageView back;

    private RoundImageView round_focus_head;
    private RoundImageView release_round_head;
    private TextView textview_focus_topic;
    private TextView textview_focuson_people;
    private TextView textview_user_name;
    private TextView textview_user_community;
    private TextView textview_user_distance;
    private TextView textview_user_time;
    private ImageView imageview_gender;
    private TextView textview_thanks_num;
    private TextView textview_contact_him;
    private TextView textview_product_name;
    private TextView textview_product_description;
    private TextView textview_product_newPrice;
    private TextView textview_product_oldPrice;
    private TextView textview_product_browse_nums;
    private RelativeLayout textview_thanks_view;
    private TextView textview_praise;
    private TextView textview_reply;
    private TextView textview_more;
    private TextView textview_lay_nums;
    private ImageView imageview_praise;
    private ImageView imageview_reply;
    private ImageView imageview_more;

    private ImageView imageview_add_replay_pic;
    private TextView button_send;
    private LinearLayout linearLayout_goCheck;
    private LinearLayout linearLayout_more_idle;
    private EditText edittext_reply_content;

    /**
     * Read from the "topic_id" extra, or "" when it is absent, and sent as topic_id with every
     * topic request on this screen.
     */
    private String topic_id;
    /**
     * Target comment of the next reply. Empty means the reply is a top-level comment on the topic.
     * onClickCommentItem sets it; the reply icon and a successful send reset it to "".
     */
    private String comment_id = "";
    /**
     * Author of the comment in comment_id; always set and cleared together with it, and sent as
     * reply_user_id.
     */
    private String reply_user_id = "";
    /**
     * Shared Intent field reused by several navigation branches; each branch assigns it before
     * use.
     */
    private Intent intent;
    /**
     * Parsed detail response. It stays null until getdata gets repCode "00". After a follow or
     * praise toggle its is_attention and is_praise flags are flipped locally so later toggles and
     * dialogs read the current state.
     */
    private ReleaseIdleDetailBean bean;
    /**
     * Backing list of imageAdapter; getdata appends the topic's image URLs here, then notifies the
     * adapter.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Backing list of commentAdapter; getdataforreplay replaces its contents and a successful
     * sendreply appends the new comment.
     */
    private List<CommentBean> commentList = new ArrayList<>();
    private MyListView myListView_image;
    private ReleaseDetailImageAdapter imageAdapter;
    private MyListView myListView_comment;
    private TopicdetailNewAdapter commentAdapter;

    ////////////////////////////回复图片上传相关///////////////////////////////
    private GridView mGridview;
    /**
     * Grid adapter for reply photos; it shows one thumbnail per Bimp.bmp entry plus a trailing
     * camera cell.
     */
    private ReleasePictureAdapter adapter;
    /**
     * Request code for the camera intent started in photo(); onActivityResult matches it to take
     * the captured file.
     */
    private static final int TAKE_PICTURE = 0;
    /**
     * Request code passed when TestPicActivity is started from the picker popup.
     */
    private static final int PHOTO_ZOOM = 2;
    /**
     * Absolute path the camera is told to write to; photo() sets it and onActivityResult adds it
     * to Bimp.drr, so it must survive until the result arrives.
     */
    private String mFilePath;
    /**
     * Panel holding the photo grid; it is shown or hidden in turn with the soft keyboard, and
     * update() sets its height.
     */
    private LinearLayout mLinearLayout;
    /**
     * Screen density from DisplayMetrics, used in update() to turn 76 dp into pixels.
     */
    private int densityDpi;
    /**
     * Server-side paths returned by successful uploads, in upload order; sendreply joins them with
     * commas.
     */
    private ArrayList<String> pList = new ArrayList<String>();
    /**
     * Local paths of the compressed photo copies to upload, rebuilt from Bimp.drr on every send.
     */
    private ArrayList<String> pathList = new ArrayList<String>();
    /**
     * Position in pathList of the upload in flight. It starts at 0 per send and goUploadImages's
     * onFinish advances it.
     */
    private int index = 0;

    private LinearLayout linear_more;//判断点击更多
    private AlertDialog.Builder builder;//点击更多的dialog设置
    private AlertDialog alertDialog;//点击更多的dialog
    private Button btn1;//关注话题
    private Button btn2;//我不喜欢

    // 分享相关
    private LinearLayout share_youlin;//有邻分享
    private View ShareView;//分享弹窗的view
    private PopupWindow pw;//分享弹窗
    private LinearLayout share_qq;//qq好友
    private LinearLayout share_weixin;//微信好友
    private LinearLayout share_weixin_friend;//微信朋友圈
    private RelativeLayout share_powindowId;//空白部分关闭弹窗
    private Tencent mTencent;//qq分享sdk
    // 微信分享
    private IWXAPI api;

    @Override
    public int getLayout() {
        return R.layout.activity_neighbor_idole_detail_new;
    }

    /**
     * Order matters here. getdatafromintent must run before getdata and focusnum because both send
     * topic_id. initView must run before them because their response handlers write into the
     * views. The share popup used by the title-bar icon is built last by initpop.
     */
    @Override
    public void OnActCreate(Bundle savedInstanceState) {

        // Bimp.size is static, so this caps reply photos at five for the whole app while this
        // screen is used. onActivityResult drops captures past it, and the grid hides the camera
        // cell once five thumbnails exist.
        Bimp.size = 5;
        setTitle("闲置详情");
        setRightImage(R.drawable.fx);
        ivTitleRight.setContentDescription("分享");
        showRightImage();
        setRightImageViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                System.out.println("setrightimage---onclick()");
                // pw is only assigned by initpop further down, but this listener runs on a later
                // tap, after OnActCreate has returned.
                pw.showAtLocation(arg0, Gravity.BOTTOM, 0,
                        0);
            }
        });

        // The ShareSDK must be initialised before the share cases in OnViewClick call
        // ShareSDK.getPlatform.
        ShareSDK.initSDK(this);
        getdatafromintent();
        initView();

        // getdata and focusnum are independent requests, so their responses can arrive in either
        // order.
        getdata();

        focusnum();

        initpop();
    }

    /**
     * 初始化弹窗控件
     */
    private void initpop() {
        // 分享弹出窗口按钮监听
        ShareView = getLayoutInflater().inflate(R.layout.share_popwindow, null);
        pw = new PopupWindow(ShareView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        pw.setTouchable(true);// 可触摸
        pw.setOutsideTouchable(true);// 可触摸外部获取焦点
        // On older Android versions a PopupWindow closes on an outside touch only when it has a
        // background drawable, so an empty BitmapDrawable is set here.
        pw.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));

        share_powindowId = (RelativeLayout) ShareView
                .findViewById(R.id.share_powindowId);
        share_qq = (LinearLayout) ShareView.findViewById(R.id.share_qq);
        share_weixin = (LinearLayout) ShareView.findViewById(R.id.share_weixin);
        share_weixin_friend = (LinearLayout) ShareView
                .findViewById(R.id.share_weixin_friend);
        share_youlin = (LinearLayout) ShareView.findViewById(R.id.share_youlin);

        share_powindowId.setOnClickListener(this);
        share_qq.setOnClickListener(this);
        share_weixin.setOnClickListener(this);
        share_weixin_friend.setOnClickListener(this);
        share_youlin.setOnClickListener(this);

    }


    /**
     * 数据交互，topic_id 闲置话题的id号，获取相应的数据 isExternal 判断由外部页面打开该界面则点击返回键直接跳转到首页，由内部打开
     * 则直接关闭当前的Activity返回前一页
     */
    private boolean isExternal;
    /**
     * Missing extras fall back to topic_id "" and external false.
     */
    private void getdatafromintent() {
        Bundle b = getIntent().getExtras();
        topic_id = b.getString("topic_id", "");
        isExternal = b.getBoolean("external", false);
    }

    /**
     * 初始化控件
     */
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
        //设置原价显示格式：显示一根中间线
        textview_product_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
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
        // The adapter keeps the imageList reference, so getdata only has to addAll and notify to
        // refresh it.
        imageAdapter = new ReleaseDetailImageAdapter(imageList);
        imageAdapter.setOnMyClickListener(this);
        myListView_image.setAdapter(imageAdapter);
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

        // 输入框中的文本发生改变时候触发的事件
        edittext_reply_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: text "" with two picked photos means Bimp.drr.size() is 2, so the blue
                // background is used even though button_send only sends when text is present.
                if ("".equals(edittext_reply_content.getText().toString())
                        && Bimp.drr.size() == 0) {
                    button_send.setBackgroundResource(R.drawable.send_btn);
                } else {
                    button_send.setBackgroundResource(R.drawable.send_btn_blue);
                }
            }
        });

        linearLayout_goCheck = (LinearLayout) findViewById(R.id.linearLayout_goCheck);
        linearLayout_goCheck.setOnClickListener(this);
        textview_contact_him.setOnClickListener(this);

        imageview_add_replay_pic = (ImageView) findViewById(R.id.imageview_add_replay_pic);
        imageview_add_replay_pic.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        densityDpi = dm.densityDpi;
        mLinearLayout = (LinearLayout) findViewById(R.id.publish_linearLayout);
        mGridview = (GridView) findViewById(R.id.gridView_addPicture);
        mGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The field is assigned before update() runs, because update() calls notifyDataSetChanged
        // through the outer adapter field. update() rebuilds thumbnails from Bimp.drr, which as a
        // static list may already hold paths when this screen opens.
        adapter = new ReleasePictureAdapter(this);
        adapter.update();
        mGridview.setAdapter(adapter);
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getCount is Bimp.bmp.size() + 1, so the last position is the camera cell.
                // Example: with two photos, positions 0 and 1 open PhotoActivity with "ID" set to
                // that index, and position 2 opens the camera/album popup.
                if (position == Bimp.bmp.size()) {
                    new PopupWindows(NeighboridleDetailsNewActivity.this, mGridview);
                } else {
                    Intent intent = new Intent(NeighboridleDetailsNewActivity.this,
                            PhotoActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
        linear_more = (LinearLayout) findViewById(R.id.linear_more);
        linear_more.setOnClickListener(this);

    }
    /**
     * Central click dispatcher for this activity's views and the share popup. Actions that change
     * server state first check for a stored user id of "0", which this class treats as logged out,
     * and send the user to LoginActivity instead.
     */
    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_add_replay_pic:
                // Toggles between the photo panel and the keyboard. The icon is set to show what
                // the next tap will switch to.
                if (mLinearLayout.getVisibility() == View.VISIBLE) {
                    imageview_add_replay_pic
                            .setImageResource(R.drawable.keyboardbutton);
                    ShowKeyboard(edittext_reply_content);
                    mLinearLayout.setVisibility(View.GONE);
                } else {
                    imageview_add_replay_pic
                            .setImageResource(R.drawable.keyboard2button);
                    hideInputMethod();
                    mLinearLayout.setVisibility(View.VISIBLE);

                }
                break;
            // Tapping the input field always hides the photo panel so the keyboard and grid never
            // show together.
            case R.id.edittext_reply_content:
                imageview_add_replay_pic.setImageResource(R.drawable.keyboardbutton);
                mLinearLayout.setVisibility(View.GONE);
                break;
            // 发送
            case R.id.button_send:
                // A send needs non-empty text; photos alone do not start one.
                if (!"".equals(edittext_reply_content.getText().toString())) {
                    if ("0".equals(mApplication.getInstance().getBaseSharePreference().readUserId())) {
                        startActivity(LoginActivity.class);
                    } else {
                        // Results of any earlier send are dropped so pList holds only the paths
                        // uploaded for this send.
                        pList.clear();
                        pathList.clear();
                        index = 0;
                        // Maps each picked path to the compressed copy update() saved under the
                        // same base name: the text between the last "/" and the last "." plus
                        // ".JPEG" under FileUtils.SDPATH. Example: ".../DCIM/IMG_7.jpg" gives
                        // FileUtils.SDPATH + "IMG_7.JPEG". Each path needs a "." after its last
                        // "/" for substring to succeed.
                        for (int i = 0; i < Bimp.drr.size(); i++) {
                            String Str = Bimp.drr
                                    .get(i)
                                    .substring(
                                            Bimp.drr.get(i).lastIndexOf("/") + 1,
                                            Bimp.drr.get(i).lastIndexOf("."));
                            pathList.add(FileUtils.SDPATH + Str + ".JPEG");
                        }
                        // One progress dialog covers all uploads and the final send. sendreply
                        // dismisses it, either in its onFinish or on its no-network return.
                        showProgressDialog();
                        // With photos, the first upload starts the chain and goUploadImages calls
                        // sendreply after the last one; without photos the comment is sent at
                        // once.
                        if (pathList.size() > 0) {
                            goUploadImages(pathList.get(index));
                        }else{
                            sendreply();
                        }
                    }
                }
                break;

            case R.id.textview_focus_topic:
                if ("0".equals(mApplication.getInstance().getBaseSharePreference().readUserId())) {
                    startActivity(LoginActivity.class);
                }else{
                    // 关注或取消关注话题
                    topicAttention();
                }
                break;
            // 关注的人
            case R.id.linearLayout_goCheck:
                // Passes the topic id so NeighborFocusActivity can be opened for this topic.
                intent = new Intent(this, NeighborFocusActivity.class);
                intent.putExtra("topic_id", topic_id);
                startActivity(intent);
                break;

            //进入发表人个人主页
            case R.id.release_round_head:
                // Before the detail has loaded there is no publisher id, so the tap is ignored.
                if (bean == null) break;
                Intent intent2 = new Intent();
                intent2.setClass(NeighboridleDetailsNewActivity.this,
                        NeighborPeopleActivity.class);
                Bundle b = new Bundle();
                b.putString("focususerid", bean.getUser_id());
                intent2.putExtras(b);
                startActivity(intent2);
                break;

            // 联系他
            case R.id.textview_contact_him:
                if ("0".equals(mApplication.getInstance().getBaseSharePreference().readUserId())) {
                    startActivity(LoginActivity.class);
                } else {
                    if (bean == null) break;
                    // The publisher's user id is handed over as "passive_user".
                    intent = new Intent(this, NeighborMessageListActivity.class);
                    Bundle b2 = new Bundle();
                    b2.putString("passive_user", bean.getUser_id());
                    intent.putExtras(b2);
                    startActivity(intent);
                }
                break;

            // 点赞
            case R.id.imageview_praise:
                if ("0".equals(mApplication.getInstance().getBaseSharePreference().readUserId())) {
                    startActivity(LoginActivity.class);
                } else {
                    setPraise();
                }
                break;

            // Replying from the toolbar always targets the topic itself, so any comment target
            // left over from onClickCommentItem is cleared.
            case R.id.imageview_reply:
                if ("0".equals(mApplication.getInstance().getBaseSharePreference().readUserId())) {
                    startActivity(LoginActivity.class);
                } else {
                    edittext_reply_content.setHint("我来说两句:");
                    comment_id = "";
                    reply_user_id = "";
                    ShowKeyboard(edittext_reply_content);
                }
                break;

            // 更多
            case R.id.linear_more:
                // The bottom "more" area and the more icon open the same dialog.
                setOld();
                break;

            case R.id.imageview_more:
                setOld();
                break;

            case R.id.linearLayout_more_idle:
                intent = new Intent(this, NearIdleActivity.class);
                // NearIdleActivity receives a single space as "str_key".
                intent.putExtra("str_key", " ");
                startActivity(intent);
                break;

            // 返回按钮点击
            case R.id.ll_title_left_view:

                // Only when opened from outside does this case start MainNeighborActivity.
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing instance of it
                // in the task.
                if(isExternal) {

                    Intent i = new Intent(this, MainNeighborActivity.class);
                    //清空activity栈中所有的activity
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                }

                break;

            // The popup covers the screen, so taps on its blank root area close it.
            case R.id.share_powindowId:
                pw.dismiss();
                break;

            case R.id.share_qq:
                if (bean == null) break;
                // Builds ShareSDK parameters from the share_* fields of bean. The result comes
                // back through onComplete, onError or onCancel of this class because it is set as
                // the platform's action listener.
                Platform.ShareParams spQQ = new Platform.ShareParams();
                spQQ.setTitle(bean.getShare_title());
                spQQ.setTitleUrl(bean.getShare_url()); // 标题的超链接
                spQQ.setText(bean.getShare_desc());
                spQQ.setImageUrl(bean.getShare_pic());
                spQQ.setSite(bean.getShare_url());
                spQQ.setSiteUrl(bean.getShare_url());

                Platform qzone = ShareSDK.getPlatform (this, QQ.NAME);
                qzone.setPlatformActionListener(this); // 设置分享事件回调
                // 执行图文分享
                qzone.share(spQQ);

                pw.dismiss();
                break;

            case R.id.share_youlin:
                // In-app sharing needs a login. The dialog's button opens LoginActivity; otherwise
                // ReleaseShareInformationActivity gets the topic id and type "4", the same type
                // value getdataformessage and showdialog use.
                if (mApplication.getInstance().getBaseSharePreference().readUserId()
                        .equals("0")) {
                    // 显示alertdialog
                    showAlertDialog("您尚未登录，请登录！",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(LoginActivity.class);
                                }
                            });
                } else {

                    if (bean == null) break;
                    Intent intent1 = new Intent();
                    intent1.setClass(NeighboridleDetailsNewActivity.this,
                            ReleaseShareInformationActivity.class);
                    Bundle b1 = new Bundle();
                    b1.putString("Topic_id", bean.getTopic_id());
                    b1.putString("type", "4");
                    intent1.putExtras(b1);
                    startActivity(intent1);
                    pw.dismiss();
                }

                break;

            case R.id.share_weixin:

                if (bean == null) break;
                // SHARE_WEBPAGE makes WeChat show the share as a link card built from title, text,
                // image and URL.
                Platform.ShareParams spWX = new Platform.ShareParams();
                spWX.setText(bean.getShare_desc());
                spWX.setTitle(bean.getShare_title());
                spWX.setImageUrl(bean.getShare_pic());
                spWX.setUrl(bean.getShare_url());
                spWX.setShareType(Platform.SHARE_WEBPAGE);
                //Wechat、WechatMoments等微信的接口名字是Wechat而不是WEXIN
                Platform wx = ShareSDK.getPlatform (this, Wechat.NAME);
                wx.setPlatformActionListener(this); // 设置分享事件回调
                // 执行图文分享
                wx.share(spWX);


                pw.dismiss();

                break;

            case R.id.share_weixin_friend:

                if (bean == null) break;
                // Same parameters as the WeChat friend case, but sent to the WechatMoments
                // platform.
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setText(bean.getShare_desc());
                sp.setTitle(bean.getShare_title());
                sp.setImageUrl(bean.getShare_pic());
                sp.setUrl(bean.getShare_url());
                sp.setShareType(Platform.SHARE_WEBPAGE);
                Platform wxPengyou = ShareSDK.getPlatform (this, WechatMoments.NAME);
                wxPengyou.setPlatformActionListener(this); // 设置分享事件回调
                // 执行图文分享
                wxPengyou.share(sp);


                pw.dismiss();

                break;

            case R.id.cancle_share:
                pw.dismiss();
                break;

        }

    }

    // 获取数据
    private void getdata() {
        if (!NetworkUtil.isWiFiAvailable(this)
                && !NetworkUtil.isMobileAvailable(this)) {
            showToast("您的网络不可用！");
            return;
        }
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("reqCode", "0804");
        params.put("device", SystemUtil.getIMEI(this));
        params.put("deviceType", "android");
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        params.put("topic_id", topic_id);
        params.put("sign", "");
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        AsyncHttpUtil.post("http://bbs.neighbor-app.example/app/bbsTopic/getDetailTopic.action", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        super.onSuccess(statusCode, response);
                        Log.e("获取限制详情数据===",
                                response.toString());
                        JSONObject obj = FastJsonUtils.parseObject(response);
                        // Any repCode other than "00" is ignored silently, leaving the views empty
                        // and bean null.
                        if ("00".equals(obj.getString("repCode"))) {
                            bean = FastJsonUtils.parseObject(response,
                                    ReleaseIdleDetailBean.class);
                            mApplication
                                    .getInstance()
                                    .getImageLoader().displayImage(bean.getUser_avatar(),
                                    release_round_head,
                                    mApplication.getInstance().getOptions());
                            textview_user_name.setText(bean.getUser_name());
                            textview_user_community.setText(bean.getCommunity_name());
                            textview_user_distance.setText(bean.getDistance() + "km");
                            textview_user_time.setText(bean.getPublish_time());
                            textview_product_name.setText(bean.getGoods_name());
                            textview_product_description.setText(bean.getTopic_content());
                            // A real price of "0" makes the screen show the trade description
                            // instead of a price and hides the struck-out original price. Example:
                            // real "20", market "50" shows "￥20元" and a struck "￥50元".
                            if("0".equals(bean.getGoods_real_price())){
                                textview_product_newPrice.setText(bean.getGoods_trade_desc());
                                textview_product_oldPrice.setVisibility(View.GONE);
                            }else{
                                textview_product_newPrice.setText("￥"+bean.getGoods_real_price()+"元");
                                textview_product_oldPrice.setText("￥"+bean.getGoods_market_price()+"元");
                            }
                            textview_product_browse_nums.setText("浏览:" + bean.getBrowse_nums() + "次");
                            textview_lay_nums.setText(bean.getLay_nums());
                            textview_praise.setText(bean.getPraise_nums());
                            textview_reply.setText(bean.getReply_nums());

                            // is_attention "1" makes the label offer following the topic; any
                            // other value offers unfollowing. topicAttention flips the flag
                            // between "1" and "2" to match.
                            if ("1".equals(bean.getIs_attention())) {
                                textview_focus_topic.setText("关注该话题");
                            } else {
                                textview_focus_topic.setText("取消关注该话题");
                            }
                            // Gender "1" shows the man icon and "0" the woman icon; any other
                            // value, including null, hides the icon.
                            if ("1".equals(bean.getGender())) {
                                imageview_gender.setImageResource(R.drawable.man);
                            } else if ("0".equals(bean.getGender())) {
                                imageview_gender.setImageResource(R.drawable.woman);
                            } else {
                                imageview_gender.setVisibility(View.GONE);
                            }
                            // 是否点过赞
                            if ("2".equals(bean.getIs_praise())) {
                                imageview_praise
                                        .setImageResource(R.drawable.icon_praise_selected);
                            } else {
                                imageview_praise
                                        .setImageResource(R.drawable.icon_praise_default);
                            }
                            // 是否点过谢
                            if ("1".equals(bean.getIs_thank())) {
                                textview_thanks_view.setVisibility(View.GONE);
                            } else {
                                textview_thanks_view.setVisibility(View.VISIBLE);
                                textview_thanks_num.setText(bean.getThank_nums());
                            }

                            // The image list comes as a JSON array string and is parsed into URLs;
                            // a null or empty result leaves the image list untouched.
                            List<String> ll = FastJsonUtils.getObjectsList(
                                    bean.getImageList(), String.class);
                            if (ll != null && ll.size() > 0) {
                                imageList.addAll(ll);
                                imageAdapter.notifyDataSetChanged();
                            }

                            // 获取评论信息
                            getdataforreplay();

                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String response) {
                        super.onFailure(throwable, response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        disProgressDialog();
                    }
                });
    }

    // 关注的人数据
    protected void focusnum() {
        RequestParams params = new RequestParams();
        params.put("reqCode", "0812");
        params.put("device", SystemUtil.getIMEI(this));
        params.put("deviceType", "android");
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        params.put("topic_id", topic_id);
        params.put("sign", "");
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        AsyncHttpUtil.post("http://bbs.neighbor-app.example/app/bbsTopic/getTopicAttention.action", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        super.onSuccess(statusCode, response);
                        JSONObject obj = FastJsonUtils.parseObject(response);
                        if ("00".equals(obj.getString("repCode"))) {
                            mApplication
                                    .getInstance()
                                    .getImageLoader()
                                    .displayImage(obj.getString("user_avatar"),
                                            round_focus_head,
                                            mApplication.getInstance().getOptions());
                            textview_focuson_people.setText(obj
                                    .getString("user_nums"));
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String response) {
                        super.onFailure(throwable, response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    // 获取评论列表
    protected void getdataforreplay() {
        RequestParams params = new RequestParams();
        params.put("reqCode", "0804");
        params.put("device", SystemUtil.getIMEI(this));
        params.put("deviceType", "android");
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        params.put("topic_id", topic_id);
        params.put("sign", "");
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        AsyncHttpUtil.post("http://bbs.neighbor-app.example/app/bbsTopic/getCommentListByTopic.action", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        super.onSuccess(statusCode, response);
                        JSONObject obj = FastJsonUtils.parseObject(response);
                        if ("00".equals(obj.getString("repCode"))) {
                            commentList.clear();
                            List<CommentBean> ll = FastJsonUtils.getObjectsList(
                                    obj.getString("commentList"), CommentBean.class);
                            if (ll != null && ll.size() > 0) {
                                commentList.addAll(ll);
                                commentAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String response) {
                        super.onFailure(throwable, response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        disProgressDialog();
                    }
                });

    }

    // 发送评论
    private void sendreply() {
        if (!NetworkUtil.isWiFiAvailable(this)
                && !NetworkUtil.isMobileAvailable(this)) {
            showToast("您的网络不可用！");
            // The caller already showed the progress dialog, so this early return must dismiss it.
            disProgressDialog();
            return;
        }

        RequestParams params = new RequestParams();
        params.put("reqCode", "0810");
        params.put("device", SystemUtil.getIMEI(this));
        params.put("deviceType", "android");
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("topic_id", topic_id);
        params.put("content", edittext_reply_content.getText().toString());
        params.put("comment_id", comment_id);
        params.put("reply_user_id", reply_user_id);
        params.put("sign", "");
        String str = "";

        // Joins uploaded paths with commas. Example: ["a.jpg","b.jpg","c.jpg"] becomes
        // "a.jpg,b.jpg,c.jpg". With no uploads imagePath is sent as "".
        if (pList.size() > 0) {
            for (int i = 0; i < pList.size(); i++) {
                if (i == 0) {
                    str = pList.get(i);
                } else {
                    str += "," + pList.get(i);
                }
            }
        }
        params.put("imagePath", str);

        AsyncHttpUtil.post("http://bbs.neighbor-app.example/app/bbsCommentReply/publishComment_login.action", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        super.onSuccess(statusCode, response);
                        JSONObject obj = FastJsonUtils.parseObject(response);
                        if ("00".equals(obj.getString("repCode"))) {

                            edittext_reply_content.setText("");
                            showToast(obj.getString("repMsg"));

                            comment_id = "";
                            reply_user_id = "";
                            edittext_reply_content.setHint("我来说两句:");

                            // Bimp lists are static and shared with the picker activities, so
                            // clearing them empties the grid to just the camera cell and stops the
                            // photos reappearing on the next screen. FileUtils.deleteAllDir runs
                            // afterwards, the same cleanup onBackPressed does.
                            Bimp.bmp.clear();
                            Bimp.drr.clear();
                            Bimp.max = 0;
                            adapter.notifyDataSetChanged();
                            button_send.setBackgroundResource(R.drawable.send_btn);
                            FileUtils.deleteAllDir();

                            // This local bean shadows the field bean. It is a new CommentBean
                            // copied field by field from the response's "comment" object and
                            // appended to the list, so the comment appears without a reload.
                            CommentBean bean = new CommentBean();
                            JSONObject obj2 = FastJsonUtils.parseObject(obj
                                    .getString("comment"));
                            bean.setComment_id(obj2.getString("comment_id"));
                            bean.setComment_user_id(obj2.getString("comment_user_id"));
                            bean.setComment_user_name(obj2
                                    .getString("comment_user_name"));
                            bean.setComment_user_avatar(obj2
                                    .getString("comment_user_avatar"));
                            bean.setCommunity_name(obj2.getString("community_name"));
                            bean.setComment_distance(obj2
                                    .getString("comment_distance"));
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
                    public void onFailure(Throwable throwable, String response) {
                        super.onFailure(throwable, response);
                        showToast(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        disProgressDialog();
                    }
                });
    }


    // 关注或取消关注话题
    private void topicAttention() {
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

            AsyncHttpUtil
                    .post("http://bbs.neighbor-app.example/app/bbsUser/attentionTopic_login.action", params,
                            new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode,
                                                      String response) {
                                    super.onSuccess(statusCode, response);
                                    JSONObject obj = FastJsonUtils
                                            .parseObject(response);
                                    if ("00".equals(obj.getString("repCode"))) {
                                        showToast(obj.getString("repMsg"));
                                        if ("1".equals(bean.getIs_attention())) {
                                            textview_focus_topic
                                                    .setText("取消关注该话题");
                                            bean.setIs_attention("2");
                                        } else {
                                            textview_focus_topic
                                                    .setText("关注该话题");
                                            bean.setIs_attention("1");
                                        }
                                        // 话题关注取消，重新刷新话题被关注人数
                                        focusnum();
                                    }
                                }
                            });
        }
    }

    // 点赞
    private void setPraise() {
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

            AsyncHttpUtil.post("http://bbs.neighbor-app.example/app/bbsUser/praiseTopic_login.action", params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, String response) {
                            super.onSuccess(statusCode, response);
                            JSONObject obj = FastJsonUtils.parseObject(response);
                            if ("00".equals(obj.getString("repCode"))) {
                                textview_praise.setText(obj.getString("topic_nums"));
                                if ("1".equals(bean.getIs_praise())) {
                                    imageview_praise
                                            .setImageResource(R.drawable.icon_praise_selected);
                                    bean.setIs_praise("2");
                                } else {
                                    bean.setIs_praise("1");
                                    imageview_praise
                                            .setImageResource(R.drawable.icon_praise_default);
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


    // 跳转图片显示列表
    @Override
    public void onClickItem(int position) {
        intent = new Intent(this, ImageListActivity.class);
        intent.putExtra("id", position);
        intent.putExtra("urlList", bean.getImageList());
        startActivity(intent);

    }

    // 回复评论
    @Override
    public void onClickCommentItem(int position) {
        imageview_add_replay_pic.setImageResource(R.drawable.keyboardbutton);
        mLinearLayout.setVisibility(View.GONE);
        edittext_reply_content.setHint("回复"
                + commentList.get(position).getComment_user_name() + " :");
        comment_id = commentList.get(position).getComment_id();
        reply_user_id = commentList.get(position).getComment_user_id();
        ShowKeyboard(edittext_reply_content);
    }

    /**
     * 延迟显示软键盘
     *
     * @param editText
     */
    public void ShowKeyboard(final EditText editText) {
        final Timer timer = new Timer();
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

    private ShareDialog dialog;

    // 跳转分享界面
    private void showdialog() {
        dialog = new ShareDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setClicklistener(new ShareDialog.ClickListenerInterface() {
            @Override
            public void doclick(View v) {
                dialog.dismiss();
            }

            @Override
            public void doCancel() {

                dialog.dismiss();
            }

            @Override
            public void share(int m) {
                switch (m) {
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
                        intent.setClass(NeighboridleDetailsNewActivity.this,
                                ReleaseShareInformationActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("information", bean);
                        b.putSerializable("type", "4");
                        intent.putExtras(b);
                        startActivity(intent);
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
     * Shows the "more" dialog: follow toggle, dislike and close. It returns at once until the
     * detail is loaded. The follow button uses the overload topicAttention(String), which also
     * relabels this dialog's button, and the dialog stays open after it. Only dislike and close
     * dismiss the dialog.
     */
    private void setOld() {
        if (bean == null) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.ljp_dialog_old, null);
        btn1 = (Button) view.findViewById(R.id.attention_topic_btn);
        btn2 = (Button) view.findViewById(R.id.hate_topic_btn);
        back = (ImageView) view.findViewById(R.id.dialog_old_iv);


        // Same label rule as getdata: a flag of "1" offers following, anything else offers
        // unfollowing.
        if (bean.getIs_attention().equals("1")) {
            btn1.setText("关注该话题");
        } else {
            btn1.setText("取消关注该话题");
        }


        builder = new AlertDialog.Builder(this);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();

        // 关注话题
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topicAttention(topic_id);
            }
        });

        // 我不喜欢
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NeighboridleDetailsNewActivity.this, LJPDislikeActivity.class);
                intent.putExtra("topic_id", bean.getTopic_id());
                startActivity(intent);
                alertDialog.dismiss();
            }
        });

        // 返回按钮
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Same follow-toggle request as the no-argument version, but for the given topic id, parsed
     * with org.json. On "00" it relabels both the dialog button btn1 and the screen label, flips
     * the flag and refreshes the follower count. On any other code it toasts repMsg. A malformed
     * body throws org.json.JSONException from the constructor, which is caught and only printed.
     */
    private void topicAttention(String Cid) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast("您的网络不可用！");
        } else {
            RequestParams params = new RequestParams();
            params.put("reqCode", "1000");
            params.put("device", SystemUtil.getIMEI(this));
            params.put("deviceType", "android");
            params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
            params.put("topic_id", Cid);
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            params.put("sign", "");

            AsyncHttpUtil.post("http://bbs.neighbor-app.example/app/bbsUser/attentionTopic_login.action", params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, String response) {
                            super.onSuccess(statusCode, response);
                            try {
                                org.json.JSONObject obj = new org.json.JSONObject(response);
                                if (obj.getString("repCode").equals("00")) {
                                    if (bean.getIs_attention().equals("1")) {
                                        btn1.setText("取消关注该话题");
                                        textview_focus_topic.setText("取消关注该话题");
                                        bean.setIs_attention("2");
                                    } else {
                                        btn1.setText("关注该话题");
                                        textview_focus_topic.setText("关注该话题");
                                        bean.setIs_attention("1");
                                    }
                                    // 话题关注取消，重新刷新话题被关注人数
                                    focusnum();
                                } else {
                                    showToast(obj.getString("repMsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (org.json.JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Runs when this screen returns to the front, e.g. from the camera, album or preview
     * activities. It re-checks the send button state and rebuilds the grid so any change to the
     * shared Bimp.drr made while this screen was stopped shows up.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if ("".equals(edittext_reply_content.getText().toString()) && Bimp.drr.size() == 0) {
            button_send.setBackgroundResource(R.drawable.send_btn);
        } else {
            button_send.setBackgroundResource(R.drawable.send_btn_blue);
        }
        adapter.update();
    }

    /**
     * Starts the camera with EXTRA_OUTPUT pointing at a new file under the external storage
     * "formats2" folder, creating the folder if needed. The name is the current time in
     * milliseconds plus ".jpg", e.g. "formats2/<millis>.jpg". The path is kept in mFilePath for
     * onActivityResult.
     */
    public void photo() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        mFilePath = Environment.getExternalStorageDirectory()
                + "/formats2";
        File file = new File(mFilePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        mFilePath = mFilePath
                + "/"
                + String.valueOf(System.currentTimeMillis())
                + ".jpg";
        Uri uri = Uri.fromFile(new File(mFilePath));
        openCameraIntent
                .putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    // 逐张上传回复图片，全部上传完成后发送评论
    private void goUploadImages(String uri) {
        RequestParams params = new RequestParams();
        params.put("reqCode", "081");
        params.put("Device", SystemUtil.getIMEI(this));
        params.put("deviceType", "android");
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        params.put("sign", "");
        File file = new File(uri);
        try {
            params.put("iconImg", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        AsyncHttpUtil.post("http://bbs.neighbor-app.example/app/bbsTopic/uploadImage_login.action", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        super.onSuccess(statusCode, response);
                        JSONObject obj = FastJsonUtils.parseObject(response);
                        if ("00".equals(obj.getString("repCode"))) {
                            pList.add(obj.getString("path"));
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String response) {
                        super.onFailure(throwable, response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after success and failure alike, so a failed upload is
                        // skipped and the chain goes on. Example with three paths: index 0, 1 and
                        // 2 upload in turn; when index reaches 2 (size - 1) sendreply runs with
                        // however many paths succeeded.
                        if (index < pathList.size() - 1) {
                            index++;
                            goUploadImages(pathList.get(index));
                        } else {
                            sendreply();
                        }
                    }
                });
    }

    /**
     * Bottom sheet for adding a photo, opened from the grid's camera cell. The constructor both
     * builds and shows it. Camera calls photo(); album starts TestPicActivity for several images
     * with PHOTO_ZOOM; cancel or a tap on the blank area just dismisses it.
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {

            View view = View
                    .inflate(mContext, R.layout.item_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_ins));
            setAnimationStyle(R.style.AnimBottom);
            LinearLayout ll_popup = (LinearLayout) view
                    .findViewById(R.id.ll_popup);
            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.MATCH_PARENT);
            // As with the share popup, a background drawable is set so taps outside the content
            // can dismiss the window on older Android versions.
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
                    photo();
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NeighboridleDetailsNewActivity.this,
                            TestPicActivity.class);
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

    /**
     * Grid adapter driven entirely by the static Bimp lists: Bimp.drr holds picked file paths and
     * Bimp.bmp the decoded thumbnails, in the same order. The grid has one cell per thumbnail plus
     * a trailing camera cell.
     */
    public class ReleasePictureAdapter extends BaseAdapter {
        private int selectedPosition = -1;
        private boolean shape;
        private LayoutInflater inflater;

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
         * Rebuilds Bimp.bmp from Bimp.drr. For each path it loads a bitmap with
         * Bimp.revitionImageSize, saves a copy under the file's base name (the copy the send step
         * uploads) and counts it in Bimp.max. An IOException for one path leaves that photo out of
         * bmp and max. The extra pass at i == size sets the panel height and ends the loop.
         */
        public void update() {
            Bimp.max = 0;
            Bimp.bmp.clear();
            FileUtils.deleteDir();
            String path = null;
            Bitmap bitmap = null;
            for (int i = 0; i <= Bimp.drr.size(); i++) {
                if (i == Bimp.drr.size()) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLinearLayout
                            .getLayoutParams();
                    // Converts 76 dp to pixels as 76 * dpi / 160, multiplying first so integer
                    // division loses little. Example: 480 dpi gives 76 * 480 / 160 = 228 px; 213
                    // dpi gives 16188 / 160 = 101 px.
                    params.height = 76 * densityDpi / 160;
                    mLinearLayout.setLayoutParams(params);
                    NeighboridleDetailsNewActivity.this.adapter.notifyDataSetChanged();
                    break;
                }
                try {
                    path = Bimp.drr.get(i);
                    bitmap = Bimp.revitionImageSize(path);
                    Bimp.bmp.add(bitmap);
                    String newStr = path.substring(
                            path.lastIndexOf("/") + 1,
                            path.lastIndexOf("."));
                    FileUtils.saveBitmap(bitmap, "" + newStr);
                    Bimp.max += 1;
                    NeighboridleDetailsNewActivity.this.adapter.notifyDataSetChanged();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public int getCount() {
            // One extra cell for the camera icon; an empty selection still shows one cell.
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

        /**
         * Reuses convertView through the ViewHolder tag. The cell at index Bimp.bmp.size() gets
         * the camera icon, which is hidden once that index equals Bimp.size. Example: with the
         * limit 5 set in OnActCreate and five thumbnails, position 5 is the camera cell and is
         * hidden.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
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

            if (position == Bimp.bmp.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        NeighboridleDetailsNewActivity.this.getResources(),
                        R.drawable.icon_camera));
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

    /**
     * Only a successful camera capture is handled here. Its file path is added to Bimp.drr while
     * fewer than Bimp.size photos exist, then the grid is rebuilt; with five already picked the
     * capture is dropped but update() still runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case TAKE_PICTURE:
                        if (Bimp.drr.size() < Bimp.size) {
                            Bimp.drr.add(mFilePath);
                        }
                        adapter.update();
                        break;
                }
                break;
        }
    }

    /**
     * super.onBackPressed finishes the activity. The static photo state and the saved copies are
     * then cleared so the next screen that uses Bimp starts with no photos.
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

    /**
     * Posts a share record with reqCode "1016", type "4" and the topic id as share_id, and only
     * logs the response. It reads bean, so it needs a loaded detail.
     */
    private void getdataformessage() {
        if (!NetworkUtil.isWiFiAvailable(this)
                && !NetworkUtil.isMobileAvailable(this)) {
            showToast("您的网络不可用！");
            return;
        }


        RequestParams params = new RequestParams();
        params.put("reqCode", "1016");
        params.put("device", SystemUtil.getIMEI(this));
        params.put("deviceType", "android");
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        params.put("type", "4");
        params.put("share_id", bean.getTopic_id());
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("sign", "");

        AsyncHttpUtil.post("http://bbs.neighbor-app.example/app/bbsUser/applyShare_login.action", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        super.onSuccess(statusCode, response);
                        Log.e("getdataformessage()获取分类=========", response);

                    }

                    @Override
                    public void onFailure(Throwable throwable, String response) {
                        super.onFailure(throwable, response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }

    /**
     * qq分享
     */
    private void onClickShare() {

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", bean.getShare_title());// 标题
        params.putString("summary", bean.getShare_desc());// 摘要
        params.putString("targetUrl", bean.getShare_url());// 内容地址
        params.putString("imageUrl", bean.getShare_url());// 网络图片地址
        params.putString("appName", "邻里助手");
        params.putInt("cflag", 0);
        mTencent.shareToQQ(this, params, new BaseUiListener());


    }

    /**
     * Callback for the Tencent QQ share. Only completion gives feedback, a toast; errors and
     * cancels are silent.
     */
    private class BaseUiListener implements IUiListener {

        // 只在调用分享回调时执行，调取第三方分享评论成功后呼唤
        @Override
        public void onComplete(Object arg0) {
            showToast("分享成功");
        }

        // 只在调用分享回调时执行，调取第三方分享评论失败后呼唤
        @Override
        public void onError(UiError e) {

        }

        // 只在调用分享回调时执行，调用第三方分享评论取消后呼唤
        @Override
        public void onCancel() {

        }
    }



    // 微信分享
    public void WeixinShare(int flag) {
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
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag;
        api.sendReq(req);
    }

    @Override
    public void onReq(BaseReq req) {}

    /**
     * Maps the WeChat result code to a toast: the Chinese success text for ERR_OK, otherwise the
     * raw code name for cancel, denied or anything else.
     */
    @Override
    public void onResp(BaseResp resp) {
        String result;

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

    /**
     * ShareSDK callbacks for the QQ and WeChat shares started in OnViewClick, which set this
     * activity as the platform action listener; each outcome only shows a toast.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        showToast("取消分享");

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        showToast("分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        showToast("分享失败");

    }

}
