/*
 * Shows the topics the current user follows as a paged pull-to-refresh list and handles the
 * actions on each row. setData posts the page number in currentIndex and fills beanList, which the
 * adapter draws. Pull-down and onResume reload page 1 and replace the list, pull-up asks for the
 * next page and appends it, and each failed or empty load-more puts currentIndex back. As the
 * adapter's listener, the fragment opens profile, detail, image, web and share screens, or posts
 * praise, thank and follow requests. When these succeed, the matching bean in beanList is updated
 * and the adapter is refreshed, so adapter positions must match beanList indexes.
 */
package com.elmedex.community.newfragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zcx.android.widget.util.ToastUtil;

import com.elmedex.community.activity.GoodsDetails_me;
import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SetMealDetailsActivity;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.bean.AdBean;
import com.elmedex.community.bean.HuifuAndXianzhiBean;
import com.elmedex.community.newactivity.FoundActDetailsActivity;
import com.elmedex.community.newactivity.ImageListActivity;
import com.elmedex.community.newactivity.LJPDislikeActivity;
import com.elmedex.community.newactivity.LJP_MyWebView;
import com.elmedex.community.newactivity.NeighborPeopleActivity;
import com.elmedex.community.newactivity.NeighborTopicsDetailsNewActivity;
import com.elmedex.community.newactivity.NeighboridleDetailsNewActivity;
import com.elmedex.community.newadapter.LJP_DialogThankAdapter;
import com.elmedex.community.newadapter.LJP_TopicPublishAdapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.MyListView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *社区-话题-关注Fragment
 *
 */
public class LJP_TopicAttentionFragment extends BaseFragment implements LJP_TopicPublishAdapter.OnTopicPublishListener {
    /**
     * Root layout from onCreateView; OnActCreate looks up the list and the empty-state text in it,
     * so it must be inflated first.
     */
    private View view;
    private View view2;


    private PullToRefreshListView listView;
    /**
     * Created in OnActCreate after the refresh listener is attached; the pull-down handler and
     * every response handler call it.
     */
    private LJP_TopicPublishAdapter adapter;


    //话题列表
    private List<HuifuAndXianzhiBean> beanList=new ArrayList<HuifuAndXianzhiBean>();
    //跳到下一页的标识
    private  int currentIndex = 1;
    /**
     * Which load is running: 0 for the first load, 1 for a pull-down or onResume reload, 2 for a
     * pull-up. setData's callbacks read it to choose between replacing and appending, and to
     * decide whether to roll back currentIndex. Nothing resets it after a load, so it keeps the
     * value of the last pull.
     */
    private int mIndex=0;

    /**
     * Shared by the thank dialog and the follow dialog; each time one is opened these fields are
     * overwritten, so later dismiss calls close whichever dialog was built last.
     */
    private AlertDialog.Builder builder;//弹出框
    private AlertDialog alertDialog;

    //关注话题 点不喜欢
    private Button btn1;
    /**
     * Buttons of the dialog built in setOld; topicAttention relabels btn1 after a successful
     * follow or unfollow.
     */
    private Button btn2;
    private ImageView back;

    //关注话题 点谢谢
    private  LJP_DialogThankAdapter adt;
    /**
     * Reasons for the thank dialog, replaced each time it opens; in each item, isTrue "1" means
     * not selected and "2" means selected.
     */
    private List<AdBean> dialogBean = new ArrayList<AdBean>();
    /**
     * Widgets of the thank dialog, looked up again each time setThank gets a reason list.
     */
    private MyListView dialogList;
    private EditText dialogEdit;
    private Button dialogBtn;
    private ImageView close;

    //无关注话题
    private TextView noHave;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the root is kept in view so OnActCreate can find widgets in
        // it.
        return view = inflater.inflate(R.layout.ljp_fragment_topicattention, null);
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        listView =(PullToRefreshListView) view.findViewById(R.id.my_topic_attent_list);
        // BOTH enables pull-down and pull-up, and each one is handled by the listener below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        noHave = (TextView) view.findViewById(R.id.ljp_no_have_topic_attention);
        initRefresh(listView);
        //刷新 加载
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Marks a refresh so the response replaces beanList instead of appending to it.
                mIndex=1;
                // The list is cleared and the page reset only when online; when offline the shown
                // items stay and setData just shows the network toast and ends the refresh.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    currentIndex=1;
                    beanList.clear();
                }
                // Redraws at once, so a cleared list shows as empty before the reload returns.
                adapter.notifyDataSetChanged();
                setData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is advanced before the request; every failure path in setData steps it
                // back so the same page is asked for again on the next pull-up.
                mIndex=2;
                currentIndex++;
                setData();

            }
        });
        adapter = new LJP_TopicPublishAdapter();
        adapter.setInter(this);
        // Safe before setAdapter because the response handler runs later, after this method has
        // returned.
        setData();
        listView.setAdapter(adapter);

    }
    /**
     * Posts the page in currentIndex for the saved community and user, then merges the returned
     * topics into beanList according to mIndex.
     */
    private void setData() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showToast("您的网络不可用！");
            // No request is sent, so a pull-up's increment is undone: page 3 shown, pull-up makes
            // it 4, offline puts it back to 3.
            if (mIndex == 2) {
                currentIndex--;
            }
            // onFinish will not run without a request, so the refresh indicator has to be stopped
            // here.
            listView.onRefreshComplete();
        } else {
            RequestParams params = new RequestParams();
            params.put("reqCode", "1018");
            params.put("device", SystemUtil.getIMEI(getActivity()));
            params.put("deviceType", "android");
            params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
            // The page number goes as a string; it starts at 1 after a refresh or onResume.
            params.put("pageNo", currentIndex + "");
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            params.put("sign", "");

            AsyncHttpUtil.post("http://bbs.neighborhood-forum.example/app/bbsUser/getAttentTopic_login.action", params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode,
                                              String responseBody) {
                            super.onSuccess(statusCode, responseBody);
                            try {
                                JSONObject obj = new JSONObject(responseBody);
                                // Only repCode "00" counts as success; any other code shows the
                                // server's repMsg.
                                if (obj.getString("repCode").equals("00")) {
                                    List<HuifuAndXianzhiBean> list = FastJsonUtils.getObjectsList(obj.getString("topiclist"), HuifuAndXianzhiBean.class);
                                    // Empty page. On a load-more past page 1, the page steps back
                                    // and the user is told there is nothing more. Otherwise there
                                    // are no followed topics at all, so the list is cleared and
                                    // the empty text shown. Example: pages 1 and 2 loaded, pull-up
                                    // asks for 3 and gets nothing, currentIndex goes back to 2,
                                    // and the next pull-up asks for 3 again.
                                    if (list.size() == 0 || list == null) {
                                        if (mIndex == 2 && currentIndex != 1) {
                                            currentIndex--;
                                            showToast("没有更多数据了");
                                        } else {
                                            beanList.clear();
                                            noHave.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // Hides the empty text once any topics come back.
                                        noHave.setVisibility(View.GONE);
                                        // First load and refresh replace the contents; load-more
                                        // (mIndex 2) appends the new page after the rows already
                                        // shown.
                                        if (mIndex == 0 || mIndex == 1) {
                                            beanList.clear();
                                            beanList.addAll(list);
                                        } else {
                                            beanList.addAll(list);
                                        }
                                    }

                                    // Runs in both branches so the adapter also sees a cleared
                                    // list.
                                    adapter.setData(beanList);
                                    adapter.notifyDataSetChanged();

                                } else {
                                    // A server error on load-more undoes the page increment made
                                    // by the pull-up.
                                    if (mIndex == 2) {
                                        currentIndex--;
                                    }
                                    showToast(obj.getString("repMsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            // Network or HTTP failure: undo the load-more increment; no message is
                            // shown.
                            if (mIndex == 2) {
                                currentIndex--;
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // onFinish follows both success and failure, so the pull indicator
                            // always stops here.
                            listView.onRefreshComplete();
                        }
                    });
        }
    }
    @Override
    public void OnViewClick(View v) {

    }
    /**
     * Avatar tap: opens the poster's profile, passing the user id under "focususerid".
     */
    @Override
    public void ItemHead(int position) {
        //话题发布者的头像
        Intent intent=new Intent();
        intent.setClass(getActivity(),
                NeighborPeopleActivity.class);
        Bundle b=new Bundle();
        b.putString("focususerid", beanList.get(position).getUser_id());
        intent.putExtras(b);
        startActivity(intent);
    }
    @Override
    public void ItemThank(int position) {
        // Per this branch, is_thank "1" means the user has not thanked yet; any other value only
        // shows the already-thanked toast.
        if (beanList.get(position).getIs_thank().equalsIgnoreCase("1")){
            setThank(position);
        }else{
            ToastUtil.Show(getActivity(), "已经感谢过了");
        }
    }

    @Override
    public void ItemPraise(int position) {
        // Praise needs no login check here, unlike thanks and following.
        setPraise(position);
    }

    @Override
    public void ItemReply(int position) {
        //话题的回复
        Intent intent = new Intent();
        // topic_type "2" opens the idle-item detail screen and any other type opens the topic
        // detail screen; ItemView and ItemContent route the same way.
        if ("2".equals(beanList.get(position).getTopic_type())) {
            intent.setClass(getActivity(), NeighboridleDetailsNewActivity.class);
        } else {
            intent.setClass(getActivity(), NeighborTopicsDetailsNewActivity.class);
        }
        intent.putExtra("topic_type", beanList.get(position).getTopic_type());
        intent.putExtra("topic_id", beanList.get(position).getTopic_id());
        getActivity().startActivity(intent);
    }

    @Override
    public void ItemOld(int position) {
        setOld(position);
    }

    @Override
    public void ItemView(int position) {
        Intent intent = new Intent();
        if ("2".equals(beanList.get(position).getTopic_type())) {
            intent.setClass(getActivity(), NeighboridleDetailsNewActivity.class);
        } else {
            intent.setClass(getActivity(), NeighborTopicsDetailsNewActivity.class);
        }
        intent.putExtra("topic_type", beanList.get(position).getTopic_type());
        intent.putExtra("topic_id", beanList.get(position).getTopic_id());
        getActivity().startActivity(intent);
    }

    /**
     * Image tap: the topic's image list goes into the intent as a Gson JSON string, and index is
     * the tapped image.
     */
    @Override
    public void ItemGrid(int position, int index) {
        //浏览图片
        Gson gson = new Gson();
        Intent i = new Intent(getActivity(), ImageListActivity.class);
        i.putExtra("id", index);
        i.putExtra("urlList", gson.toJson(beanList.get(position).getImageList()));
        startActivity(i);
    }
    /**
     * Posts a praise toggle for the topic at position; on success it flips is_praise and takes the
     * new count from the response.
     */
    private void setPraise(final int position) {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showToast("您的网络不可用！");
        } else {
            RequestParams params = new RequestParams();
            params.put("reqCode", "1006");
            params.put("device", SystemUtil.getIMEI(getActivity()));
            params.put("deviceType", "android");
            params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
            params.put("topic_id", beanList.get(position).getTopic_id());
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            params.put("sign", "");

            AsyncHttpUtil.post("http://bbs.neighborhood-forum.example/app/bbsUser/praiseTopic_login.action", params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode,
                                              String responseBody) {
                            super.onSuccess(statusCode, responseBody);
                            try {
                                JSONObject obj = new JSONObject(responseBody);
                                if (obj.getString("repCode").equals("00")) {
                                    // is_praise toggles between "1" and "2" locally, so a second
                                    // tap reverses the first.
                                    if (beanList.get(position).getIs_praise().equals("1")) {
                                        beanList.get(position).setIs_praise("2");
                                    } else {
                                        beanList.get(position).setIs_praise("1");
                                    }
                                    // The count shown comes from the server's "topic_nums", not
                                    // from a local increment.
                                    beanList.get(position).setPraise_nums(obj.getString("topic_nums"));
                                    adapter.notifyDataSetChanged();

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        }
    }

    /**
     * User id "0" is treated as logged out and sends the user to login. Otherwise it fetches the
     * thank reasons (type "2") and opens a dialog where one reason must be picked before
     * submitting.
     */
    private void setThank(final int position) {
        if (mApplication.getInstance().getBaseSharePreference().readUserId().equals("0")){
            Intent intent = new Intent(getActivity(),LoginActivity.class);
            startActivity(intent);
        }else{
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                showToast("您的网络不可用！");
            } else {
                RequestParams params = new RequestParams();
                params.put("reqCode", "1002");
                params.put("device", SystemUtil.getIMEI(getActivity()));
                params.put("deviceType", "android");
                params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
                params.put("type", "2");
                params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
                params.put("sign", "");

                AsyncHttpUtil.post("http://bbs.neighborhood-forum.example/app/bbsUser/getNoLikeOrThankReason.action", params,
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode,
                                                  String responseBody) {
                                super.onSuccess(statusCode, responseBody);
                                // The fragment may have been detached while the request was
                                // running; without an activity the dialog cannot be inflated, so
                                // the response is dropped.
                                if (getActivity() == null) {
                                    return;
                                }
                                try {
                                    JSONObject obj = new JSONObject(responseBody);
                                    if (obj.getString("repCode").equals("00")) {
                                        dialogBean = FastJsonUtils.getObjectsList(obj.getString("reasonList"), AdBean.class);
                                        // Every reason starts unselected.
                                        for (int i = 0; i < dialogBean.size(); i++) {
                                            dialogBean.get(i).setIsTrue("1");
                                        }
                                        // This local view is the dialog layout and shadows the
                                        // fragment's root field.
                                        View view = getActivity().getLayoutInflater().inflate(R.layout.ljp_dialog_thank, null);
                                        dialogList = (MyListView) view.findViewById(R.id.dialog_thank_list);
                                        dialogEdit = (EditText) view.findViewById(R.id.dialog_thank_edit);
                                        dialogBtn = (Button) view.findViewById(R.id.dialog_thank_btn);
                                        close = (ImageView) view.findViewById(R.id.dialog_close_iv);

                                        // Overwrites builder and alertDialog, so the close button
                                        // and setDislike dismiss this dialog.
                                        builder = new AlertDialog.Builder(getActivity());
                                        builder.setView(view);
                                        alertDialog = builder.create();
                                        alertDialog.show();

                                        adt = new LJP_DialogThankAdapter();
                                        adt.setData(dialogBean);
                                        dialogList.setAdapter(adt);
                                        // Keeps at most one reason selected. The loop sets any
                                        // other selected item back to "1" and stops early if it
                                        // reaches the tapped one; the tapped item is then toggled.
                                        // Example: item 0 selected, tap 2, item 0 becomes "1" and
                                        // item 2 becomes "2"; tap 2 again, the loop stops at 2 and
                                        // it becomes "1", leaving nothing selected.
                                        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                                                for (int index = 0; index < dialogBean.size(); index++) {
                                                    if (dialogBean.get(index).getIsTrue().equals("2")) {
                                                        if (i == index) {
                                                            break;
                                                        } else {
                                                            dialogBean.get(index).setIsTrue("1");
                                                        }
                                                    }
                                                }
                                                if (dialogBean.get(i).getIsTrue().equals("1")) {
                                                    dialogBean.get(i).setIsTrue("2");
                                                } else {
                                                    dialogBean.get(i).setIsTrue("1");
                                                }
                                                adt.notifyDataSetChanged();
                                            }
                                        });
                                        dialogBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Takes the code of the selected reason; since the
                                                // click handler allows at most one, the last match
                                                // is the only one, and null means none was picked.
                                                String s = null;
                                                for (int i = 0; i < dialogBean.size(); i++) {
                                                    if (dialogBean.get(i).getIsTrue().equals("2")) {
                                                        s = dialogBean.get(i).getCode();
                                                    }
                                                }
                                                if (s == null) {
                                                    showToast("请选择一种感谢语");
                                                } else {
                                                    // Sends the chosen code, the typed text and the row
                                                    // position, so the response can update that row.
                                                    setDislike(s, dialogEdit.getText().toString(), position);
                                                }
                                            }
                                        });
                                        close.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alertDialog.dismiss();
                                            }
                                        });

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
            }
        }
    }

    /**
     * Posts a thank with the reason code and optional text for the topic at position. On success
     * it stores the server's thank count, marks the row thanked and closes the dialog.
     */
    private void setDislike(String s,String s1,final int position) {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showToast("您的网络不可用！");
        } else {
            RequestParams params = new RequestParams();
            params.put("reqCode", "1003");
            params.put("device", SystemUtil.getIMEI(getActivity()));
            params.put("deviceType", "android");
            params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
            params.put("topic_id", beanList.get(position).getTopic_id());
            params.put("type", "2");
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            // The reason code and the description are sent only when present; an empty description
            // is left out rather than sent blank.
            if (s != null) {
                params.put("reasonCode",s);
            }
            if (s1 != null && !s1.equals("")) {
                params.put("reason_desc", s1);
            }
            params.put("sign", "");
            AsyncHttpUtil.post("http://bbs.neighborhood-forum.example/app/bbsUser/reportOrThankTopic_login.action" , params,
                    new AsyncHttpResponseHandler(){
                        @Override
                        public void onSuccess(int statusCode, String responseBody) {
                            super.onSuccess(statusCode, responseBody);
                            try {
                                JSONObject obj=new JSONObject(responseBody);
                                if (obj.getString("repCode").equals("00")){
                                    showToast("提交成功");
                                    beanList.get(position).setThank_nums(obj.getString("thank_nums"));
                                    // Setting is_thank to "2" makes later ItemThank calls show the
                                    // already-thanked toast instead of reopening the dialog.
                                    if (beanList.get(position).getIs_thank().equals("1")){
                                        beanList.get(position).setIs_thank("2");
                                    }
                                    adapter.notifyDataSetChanged();
                                    // Closes the dialog held in alertDialog, which setThank set to
                                    // the thank dialog.
                                    alertDialog.dismiss();

                                }else{
                                    // On a non-"00" code the dialog stays open and the server
                                    // message is shown.
                                    showToast(obj.getString("repMsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        }
    }

    /**
     * Opens a dialog with a follow toggle and a dislike button for the topic at position; both
     * need a logged-in user.
     */
    private void setOld(final int position) {
        View view2 = getActivity().getLayoutInflater().inflate(R.layout.ljp_dialog_old, null);
        btn1 = (Button) view2.findViewById(R.id.attention_topic_btn);
        btn2 = (Button) view2.findViewById(R.id.hate_topic_btn);
        back = (ImageView) view2.findViewById(R.id.dialog_old_iv);
        // is_attention "1" labels the button to follow, any other value to unfollow;
        // topicAttention uses the same rule when it flips the state.
        if (beanList.get(position).getIs_attention().equals("1")){
            btn1.setText("关注此话题");
        }else{
            btn1.setText("取消关注此话题");
        }
        builder = new AlertDialog.Builder(getActivity());
        builder.setView(view2);
        alertDialog = builder.create();
        alertDialog.show();
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User id "0" means logged out, so the login screen opens instead of sending the
                // request.
                if (mApplication.getInstance().getBaseSharePreference().readUserId().equals("0")){
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                }else{
                    topicAttention(beanList.get(position).getTopic_id(),position);
                }
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mApplication.getInstance().getBaseSharePreference().readUserId().equals("0")){
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                }else{
                    // Dislike is handled on its own screen, keyed by topic id; this dialog closes
                    // once it starts.
                    Intent intent = new Intent(getActivity(), LJPDislikeActivity.class);
                    intent.putExtra("topic_id", beanList.get(position).getTopic_id());
                    getActivity().startActivity(intent);
                    alertDialog.dismiss();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Posts a follow or unfollow for topic_id and updates the row at position from the response.
     */
    private void topicAttention(String topic_id,final int position) {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showToast("您的网络不可用！");
        } else {
            RequestParams params = new RequestParams();
            params.put("reqCode", "1000");
            params.put("device", SystemUtil.getIMEI(getActivity()));
            params.put("deviceType", "android");
            params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
            params.put("topic_id",topic_id);
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            params.put("sign", "");

            AsyncHttpUtil.post("http://bbs.neighborhood-forum.example/app/bbsUser/attentionTopic_login.action", params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode,
                                              String responseBody) {
                            super.onSuccess(statusCode, responseBody);
                            try {

                                JSONObject obj = new JSONObject(responseBody);
                                if (obj.getString("repCode").equals("00")) {
                                    // From "1" the topic is now followed: the button switches to
                                    // unfollow and the row stays.
                                    if (beanList.get(position).getIs_attention().equals("1")){
                                        btn1.setText("取消关注此话题");
                                        beanList.get(position).setIs_attention("2");
                                    }else{
                                        btn1.setText("关注此话题");
                                        beanList.get(position).setIs_attention("1");
                                        // After unfollowing, the topic leaves this followed-topics
                                        // list, and every later row moves up one position. The
                                        // dialog is closed, so its button and position cannot be
                                        // used again.
                                        beanList.remove(position);
                                        adapter.setData(beanList);
                                        adapter.notifyDataSetChanged();
                                        alertDialog.dismiss();

                                    }

                                }else {
                                    // Failure keeps the dialog open and shows the server's repMsg.
                                    showToast(obj.getString("repMsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }


                    });
        }
    }

    @Override
    public void showToast(String content) {
        // Short toast on the host activity, used for all network and server messages here.
        Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void ItemWebView(String link) {
        // Opens the link from a topic's content in the in-app web view.
        Intent intent9 = new Intent(getActivity(),LJP_MyWebView.class);
        intent9.putExtra("link",link);
        startActivity(intent9);
    }
    @Override
    public void ItemContent(int position) {
        //话题的内容
        Intent intent=new Intent();
        if ("2".equals(beanList.get(position).getTopic_type())){
            intent.setClass(getActivity(), NeighboridleDetailsNewActivity.class);
        }else{
            intent.setClass(getActivity(), NeighborTopicsDetailsNewActivity.class);
        }
        intent.putExtra("topic_type",beanList.get(position).getTopic_type());
        intent.putExtra("topic_id",beanList.get(position).getTopic_id());
        getActivity().startActivity(intent);
    }

    /**
     * skip_type "1" opens an in-app screen chosen by share_type: 1 is goods (share_goodsType "1"
     * opens goods details, "2" set-meal details, "3" nothing), 2 is activity details, and 4 is
     * idle-item details; other types do nothing. Any other skip_type opens share_url in the web
     * view with the universal flag. Example: share_type "2" passes share_id as activity_id.
     */
    @Override
    public void ItemShare(int position) {
        if (beanList.get(position).getSkip_type().equals("1")){
            int type = Integer.parseInt(beanList.get(position).getShare_type());
            switch (type){
                case 1 :{
                    if (beanList.get(position).getShare_goodsType().equals("1")){
                        Intent intent = new Intent(getActivity(),GoodsDetails_me.class);
                        intent.putExtra("goodsId",beanList.get(position).getShare_id());
                        intent.putExtra("shopId",beanList.get(position).getShop_id());
                        startActivity(intent);
                    }else if(beanList.get(position).getShare_goodsType().equals("2")){
                        Intent intent = new Intent(getActivity(),SetMealDetailsActivity.class);
                        intent.putExtra("goodsId",beanList.get(position).getShare_id());
                        intent.putExtra("shopId",beanList.get(position).getShop_id());
                        startActivity(intent);
                    }else if(beanList.get(position).getShare_goodsType().equals("3")){

                    }
                } break;
                case 2:{
                    Intent intent = new Intent(getActivity(), FoundActDetailsActivity.class);
                    intent.putExtra("activity_id",beanList.get(position).getShare_id());
                    startActivity(intent);
                } break;
                case 4:{
                    Intent intent = new Intent(getActivity(),NeighboridleDetailsNewActivity.class);
                    intent.putExtra("topic_id",beanList.get(position).getShare_id());
                    startActivity(intent);
                } break;
            }
        }else{
            Intent intent = new Intent(getActivity(),LJP_MyWebView.class);
            intent.putExtra("link",beanList.get(position).getShare_url());
            intent.putExtra("universal",true);
            startActivity(intent);
        }
    }

    /**
     * Reloads page 1 each time the fragment resumes; with mIndex 1 the result replaces the list
     * instead of being appended.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        Log.d("===============", "onResume");
        mIndex=1;
        currentIndex=1;
        setData();
    }

}
