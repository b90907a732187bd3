/*
 * Shows the topics that the stored user has published in a pull-to-refresh list, fetching pages
 * from a server endpoint and handling the row callbacks that the list adapter raises.
 * onActivityCreated wires up the list and adapter and starts the first load. A pull-down resets
 * the page to 1 and a pull-up advances currentIndex, while mIndex records which gesture started
 * the request so that an unsuccessful pull-up can roll the page back. Row callbacks either open
 * detail, user, image or web screens through Intent extras, or post praise, thank, follow and
 * delete requests. When those requests succeed, their handlers edit the matching entry in beanList
 * and redraw the adapter. The thank and options dialogs share the builder and alertDialog fields,
 * so only the dialog built most recently can be dismissed through them.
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

public class LJP_TopicPublishFragment extends BaseFragment implements LJP_TopicPublishAdapter.OnTopicPublishListener {
    /**
     * view holds the layout inflated in onCreateView. onActivityCreated looks up the list and the
     * placeholder text through it, so onCreateView must run first.
     */
    private View view, view2;
    private PullToRefreshListView listView;
    private LJP_TopicPublishAdapter adapter;
    /**
     * beanList is the list shown on screen and is handed to the adapter after each successful
     * load. The positions passed to the row callbacks index into it, so every callback reads its
     * row from here.
     */
    private List<HuifuAndXianzhiBean> beanList = new ArrayList<HuifuAndXianzhiBean>();
    private TextView noHave;
    /**
     * currentIndex is the 1-based page number sent as pageNo. A pull-up increments it before the
     * request, and it is decremented again when that request cannot run, fails, or returns no
     * rows.
     */
    private int currentIndex = 1;
    /**
     * mIndex is 0 for the first load, 1 for a pull-down and 2 for a pull-up. Only the value 2
     * makes setData undo the page increment.
     */
    private int mIndex = 0;
    /**
     * alertDialog holds whichever dialog setThank or setOld built last. Dismissals in setDislike
     * and in the dialog buttons act on this field rather than on a dialog of their own.
     */
    private AlertDialog alertDialog;
    private Button dialogBtn;
    private MyListView dialogList;
    private EditText dialogEdit;
    private ImageView back, close;
    private AlertDialog.Builder builder;
    /**
     * btn1 is the follow toggle in the options dialog. It is kept as a field so that
     * topicAttention's response handler can relabel the button of the dialog that is open.
     */
    private Button btn1, btn2;
    private LJP_DialogThankAdapter adt;
    /**
     * dialogBean holds the thank reasons. isTrue "2" marks the selected reason and "1" an
     * unselected one, and the click handlers keep at most one reason at "2".
     */
    private List<AdBean> dialogBean = new ArrayList<AdBean>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root is not attached to the container.
        // Android attaches the returned view itself.
        view = inflater.inflate(R.layout.ljp_fragment_topicpublish, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (PullToRefreshListView) view.findViewById(R.id.my_topic_publish_list);
        // Mode BOTH enables both gestures, which feed the two callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        noHave = (TextView) view.findViewById(R.id.ljp_no_have_topic_publish);
        initRefresh(listView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // The list is cleared and the page reset only when the network is available. A
                // pull-down while offline therefore keeps the old rows, and setData then shows the
                // toast and ends the refresh.
                mIndex = 1;
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    currentIndex = 1;
                    beanList.clear();
                }
                // Redraws the list before the new page is requested.
                adapter.notifyDataSetChanged();
                setData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is advanced before the request. For example, if page 3 is showing, a
                // pull-up requests page 4, and an empty, failed or offline answer returns
                // currentIndex to 3.
                mIndex = 2;
                currentIndex++;
                setData();
            }
        });
        // The adapter must exist before setData runs, because the response handler calls
        // adapter.setData. setInter registers this fragment to receive the row callbacks.
        adapter = new LJP_TopicPublishAdapter();
        adapter.setInter(this);
        setData();
        listView.setAdapter(adapter);
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

    }

    @Override
    public void OnViewClick(View v) {

    }

    // 查询记录
    private void setData() {
        // When offline, no request is sent, so no onFinish will run. The pull indicator is
        // therefore completed here.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showToast("您的网络不可用！");
            // Only a pull-up advanced the page, so only a pull-up is undone.
            if (mIndex == 2) {
                currentIndex--;
            }
            listView.onRefreshComplete();
        } else {
            RequestParams params = new RequestParams();
            params.put("reqCode", "1014");
            params.put("device", SystemUtil.getIMEI(getActivity()));
            params.put("deviceType", "android");
            params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
            // pageNo is sent as the decimal string of the 1-based page.
            params.put("pageNo", currentIndex + "");
            // The stored user id fills both user and passive_user.
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            params.put("sign", "");
            params.put("passive_user", mApplication.getInstance().getBaseSharePreference().readUserId());
            AsyncHttpUtil.post("http://bbs.community-app.example/app/bbsUser/getTopicListByUser_login.action", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    Log.e("tag", content);
                    try {
                        JSONObject obj = new JSONObject(content);
                        // "00" marks success. Any other repCode shows the server's repMsg instead.
                        if (obj.getString("repCode").equals("00")) {
                            // Parses the topiclist JSON array into beans.
                            List<HuifuAndXianzhiBean> list = FastJsonUtils.getObjectsList(obj.getString("topiclist"),
                                    HuifuAndXianzhiBean.class);
                            // A non-empty page hides the placeholder and is appended for every
                            // gesture. For a pull-down, the earlier clear in the refresh callback
                            // is what makes it replace the old rows.
                            if (list != null && list.size() != 0) {
                                noHave.setVisibility(View.GONE);
                                if (mIndex == 0 || mIndex == 1) {
                                    beanList.addAll(list);
                                } else {
                                    beanList.addAll(list);
                                }
                            } else {
                                // An empty answer to a pull-up rolls the page back and shows the
                                // "no more data" toast. For example, an empty page 4 returns
                                // currentIndex to 3. An empty first load or pull-down shows the
                                // placeholder instead.
                                if (mIndex == 2 && currentIndex != 1) {
                                    currentIndex--;
                                    showToast("没有更多数据了");
                                } else {
                                    noHave.setVisibility(View.VISIBLE);
                                }
                            }
                            // The adapter receives beanList on every "00" answer, including empty
                            // pages, so it always reflects the current list.
                            adapter.setData(beanList);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A server-side rejection also undoes a pull-up's page increment
                            // before the message is shown.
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
                    // A transport failure rolls back a pull-up in the same way as an empty page.
                    if (mIndex == 2) {
                        currentIndex--;
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish follows both success and failure, so the pull indicator stops on
                    // every request that was sent.
                    listView.onRefreshComplete();

                }

            });
        }

    }

    @Override
    public void ItemHead(int position) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), NeighborPeopleActivity.class);
        Bundle b = new Bundle();
        // Passes the row author's user id to NeighborPeopleActivity under "focususerid".
        b.putString("focususerid", beanList.get(position).getUser_id());
        intent.putExtras(b);// 页面传值
        startActivity(intent);

    }

    @Override
    public void ItemThank(int position) {
        // An is_thank value of "1" starts the thank flow, and any other value only shows the
        // "already thanked" toast. setDislike moves the flag to "2" after a successful thank.
        if (beanList.get(position).getIs_thank().equalsIgnoreCase("1"))// 1没有 2有
        {
            setThank(position);
        } else {
            ToastUtil.Show(getActivity(), "已经感谢过了");
        }

    }

    @Override
    public void ItemPraise(int position) {
        // Praise toggles on the server, and setPraise mirrors the toggle locally.
        setPraise(position);

    }

    @Override
    public void ItemReply(int position) {
        Intent intent = new Intent();
        // Topic type "2" opens NeighboridleDetailsNewActivity, and any other type, including null,
        // opens the general topic screen. Writing "2".equals keeps a null type from throwing.
        if ("2".equals(beanList.get(position).getTopic_type())) {
            intent.setClass(getActivity(), NeighboridleDetailsNewActivity.class);// 闲置
        } else {
            intent.setClass(getActivity(), NeighborTopicsDetailsNewActivity.class);// 普通
        }
        intent.putExtra("topic_type", beanList.get(position).getTopic_type());
        intent.putExtra("topic_id", beanList.get(position).getTopic_id());
        // The type and id extras are read from the same row that chose the target screen.
        getActivity().startActivity(intent);
    }

    @Override
    public void ItemOld(int position) {
        // setOld builds the options dialog for this row.
        setOld(position);

    }

    @Override
    public void ItemView(int position) {
        Intent intent = new Intent();
        // Uses the same routing as ItemReply, so a view tap and a reply tap on one row open the
        // same screen.
        if ("2".equals(beanList.get(position).getTopic_type())) {
            intent.setClass(getActivity(), NeighboridleDetailsNewActivity.class);// 闲置
        } else {
            intent.setClass(getActivity(), NeighborTopicsDetailsNewActivity.class);// 普通
        }
        intent.putExtra("topic_type", beanList.get(position).getTopic_type());
        intent.putExtra("topic_id", beanList.get(position).getTopic_id());
        getActivity().startActivity(intent);
    }


    // 点赞
    private void setPraise(final int position) {
        // When offline, only a toast is shown, and the praise state is left unchanged.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showToast("您的网络不可用！");
        } else {
            RequestParams params = new RequestParams();
            params.put("reqCode", "1006");
            params.put("device", SystemUtil.getIMEI(getActivity()));
            params.put("deviceType", "android");
            params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
            // The topic id is read from beanList at request time. The response handler later
            // updates the row at the same position.
            params.put("topic_id", beanList.get(position).getTopic_id());
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            params.put("sign", "");
            AsyncHttpUtil.post("http://bbs.community-app.example/app/bbsUser/praiseTopic_login.action", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    try {
                        JSONObject obj = new JSONObject(content);
                        if (obj.getString("repCode").equals("00")) {
                            // On "00", the praise flag flips locally instead of the page being
                            // refetched. "1" becomes "2", and any other value becomes "1".
                            if (beanList.get(position).getIs_praise().equals("1")) {
                                beanList.get(position).setIs_praise("2");
                            } else {
                                beanList.get(position).setIs_praise("1");
                            }
                            // The praise count shown comes from the server's topic_nums field.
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

    // 感谢
    private void setThank(final int position) {
        // A stored user id of "0" sends the user to LoginActivity instead of fetching the thank
        // reasons.
        if (mApplication.getInstance().getBaseSharePreference().readUserId().equals("0")) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);

        } else {
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                showToast("您的网络不可用！");
            } else {
                RequestParams params = new RequestParams();
                params.put("reqCode", "1002");
                params.put("device", SystemUtil.getIMEI(getActivity()));
                params.put("deviceType", "android");
                params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
                // type "2" is sent both here and in setDislike, so the reason list and the
                // submission use the same type.
                params.put("type", "2");
                params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
                params.put("sign", "");
                AsyncHttpUtil.post("http://bbs.community-app.example/app/bbsUser/getNoLikeOrThankReason.action", params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        // The response can arrive after the fragment has detached. getActivity is
                        // then null and no dialog can be built, so the handler stops.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(content);
                            if (obj.getString("repCode").equals("00")) {
                                // The reason list is replaced on each fetch, and every reason
                                // starts unselected as "1", so a previous selection never carries
                                // over.
                                dialogBean = FastJsonUtils.getObjectsList(obj.getString("reasonList"),
                                        AdBean.class);
                                for (int i = 0; i < dialogBean.size(); i++) {
                                    dialogBean.get(i).setIsTrue("1");
                                }
                                // Each successful fetch inflates a fresh dialog view and repoints
                                // dialogList, dialogEdit, dialogBtn and close at it.
                                View view = getActivity().getLayoutInflater().inflate(R.layout.ljp_dialog_thank,
                                        null);
                                dialogList = (MyListView) view.findViewById(R.id.dialog_thank_list);
                                dialogEdit = (EditText) view.findViewById(R.id.dialog_thank_edit);
                                dialogBtn = (Button) view.findViewById(R.id.dialog_thank_btn);
                                close = (ImageView) view.findViewById(R.id.dialog_close_iv);

                                builder = new AlertDialog.Builder(getActivity());
                                builder.setView(view);
                                // The dialog is shown before its adapter is attached. Both steps
                                // run in the same callback on the main thread, so the list is
                                // filled before the dialog is drawn.
                                alertDialog = builder.create();
                                alertDialog.show();
                                adt = new LJP_DialogThankAdapter();
                                adt.setData(dialogBean);
                                dialogList.setAdapter(adt);
                                dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position1,
                                                            long id) {
                                        // Clears any other selected reason so that the choice
                                        // stays single. For example, with B selected, tapping C
                                        // resets B to "1", and the toggle below sets C to "2".
                                        // Tapping the selected B stops the loop at B and then
                                        // toggles B off, leaving nothing selected.
                                        for (int i = 0; i < dialogBean.size(); i++) {
                                            if (dialogBean.get(i).getIsTrue().equals("2")) {
                                                if (position1 == i) {
                                                    break;
                                                }
                                                dialogBean.get(i).setIsTrue("1");
                                            }
                                        }
                                        // Toggles the tapped reason. Together with the loop above,
                                        // this leaves either one reason selected or none.
                                        if (dialogBean.get(position1).getIsTrue().equals("1")) {
                                            dialogBean.get(position1).setIsTrue("2");
                                        } else {
                                            dialogBean.get(position1).setIsTrue("1");
                                        }
                                        adt.notifyDataSetChanged();
                                    }
                                });
                                dialogBtn.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        String s = null;
                                        // Collects the code of the selected reason, or null when
                                        // nothing is selected. A null code only shows a toast.
                                        for (int i = 0; i < dialogBean.size(); i++) {
                                            if (dialogBean.get(i).getIsTrue().equals("2")) {
                                                s = dialogBean.get(i).getCode();
                                            }
                                        }
                                        if (s == null) {
                                            showToast("请选择一种感谢语");
                                        } else {
                                            // The free text is passed even when it is empty, and
                                            // setDislike leaves out an empty description.
                                            setDislike(s, dialogEdit.getText().toString(), position);
                                        }
                                    }
                                });
                                close.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Closing only dismisses the dialog, and no request is
                                        // sent.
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

    // 感谢提交值
    private void setDislike(final String s, final String content1, final int position) {
        // The topic id comes from beanList at the position captured when the thank dialog opened.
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
            // reasonCode is added only when a code exists. The dialog button calls this method
            // only with a non-null code.
            if (s != null) {
                params.put("reasonCode", s);
            }
            // reason_desc is added only for non-empty text, so blank input sends no description at
            // all.
            if (content1 != null && !content1.equals("")) {
                params.put("reason_desc", content1);
            }
            params.put("sign", "");
            AsyncHttpUtil.post("http://bbs.community-app.example/app/bbsUser/reportOrThankTopic_login.action", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    try {
                        JSONObject obj = new JSONObject(content);
                        if (obj.getString("repCode").equals("00")) {
                            showToast("提交成功");
                            // The thank count is copied from the server's thank_nums. is_thank
                            // moves from "1" to "2", so ItemThank then refuses a second thank.
                            beanList.get(position).setThank_nums(obj.getString("thank_nums"));
                            if (beanList.get(position).getIs_thank().equals("1")) {
                                beanList.get(position).setIs_thank("2");
                            }
                            adapter.notifyDataSetChanged();
                            // Dismisses the dialog held in alertDialog, which is the thank dialog
                            // unless another dialog was built since then.
                            alertDialog.dismiss();
                        } else {
                            // When the submission is rejected, the dialog stays open, so the user
                            // can pick again.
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

    private void setOld(final int position) {
        // Builds a new options dialog each time it is called. btn1 and back are kept in fields so
        // that later handlers can reach this dialog's controls.
        View view2 = getActivity().getLayoutInflater().inflate(R.layout.ljp_dialog_old, null);
        btn1 = (Button) view2.findViewById(R.id.attention_topic_btn);
        btn2 = (Button) view2.findViewById(R.id.hate_topic_btn);
        // The second button's text is replaced with the delete label, and its click handler calls
        // deleidle.
        btn2.setText("删除");
        back = (ImageView) view2.findViewById(R.id.dialog_old_iv);
        // is_attention "1" shows the follow label, and any other value shows the unfollow label.
        // topicAttention flips the flag and the label together.
        if (beanList.get(position).getIs_attention().equals("1")) {
            btn1.setText("关注此话题");
        } else {
            btn1.setText("取消关注此话题");
        }
        builder = new AlertDialog.Builder(getActivity());
        builder.setView(view2);
        alertDialog = builder.create();
        alertDialog.show();
        btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the same logged-out check as setThank: a user id of "0" opens
                // LoginActivity.
                if (mApplication.getInstance().getBaseSharePreference().readUserId().equals("0")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // The dialog stays open, so topicAttention's handler can relabel btn1 while
                    // the user is watching.
                    topicAttention(beanList.get(position).getTopic_id(), position);
                }
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mApplication.getInstance().getBaseSharePreference().readUserId().equals("0")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // The delete request is sent and the dialog is dismissed at once, without
                    // waiting for the server's answer.
                    deleidle(position);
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
     * 删除话题
     */
    protected void deleidle(final int positon) {
        // Connectivity is checked as Wi-Fi or mobile data, not through isNetworkAvailable as the
        // other requests do.
        if (NetworkUtil.isWiFiAvailable(getActivity())
                || NetworkUtil.isMobileAvailable(getActivity())) {
            // The progress dialog opened here is closed in onFinish, whether the request succeeds
            // or fails.
            showProgressDialog();
            RequestParams params = new RequestParams();
            params.put("reqCode", "1001");
            params.put("device", SystemUtil.getIMEI(getActivity()));
            params.put("deviceType", "android");
            params.put("community", mApplication.getInstance()
                    .getBaseSharePreference().readCommunityId());
            params.put("topic_id", beanList.get(positon).getTopic_id()); // 话题ID
            params.put("sign", "");
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            AsyncHttpUtil.post("http://bbs.community-app.example/app/bbsUser/delTopic_login.action", // 删除话题
                    params, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            super.onSuccess(statusCode, content);
                            Log.e("deleidle===", content.toString());
                            JSONObject obj;
                            try {
                                obj = new JSONObject(content);
                                // optString with the default "99" makes a missing repCode count as
                                // a failure instead of throwing.
                                if (obj.optString("repCode", "99")
                                        .equalsIgnoreCase("00")) {
                                    // Shows the server's repMsg. The default text is used only
                                    // when that field is missing.
                                    ToastUtil.Show(getActivity(),
                                            obj.optString("repMsg", "失败"));
                                    // The row is removed locally by the position captured when the
                                    // dialog opened, and the page is not reloaded.
                                    beanList.remove(positon);
                                    adapter.notifyDataSetChanged();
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
        } else {
            showToast("您的网络不可用！");
        }
    }

    private void topicAttention(String id, final int position) {
        // When offline, only a toast is shown, and the follow flag and label stay as they were.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showToast("您的网络不可用！");
        } else {
            RequestParams params = new RequestParams();
            params.put("reqCode", "1000");
            params.put("device", SystemUtil.getIMEI(getActivity()));
            params.put("deviceType", "android");
            params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
            params.put("topic_id", id);
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            params.put("sign", "");
            AsyncHttpUtil.post("http://bbs.community-app.example/app/bbsUser/attentionTopic_login.action", params,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            super.onSuccess(statusCode, content);
                            try {
                                JSONObject obj = new JSONObject(content);
                                if (obj.getString("repCode").equals("00")) {
                                    // On "00", is_attention flips between "1" and "2", and btn1
                                    // gets the matching label. This keeps the label and the flag
                                    // in step the next time setOld reads the flag.
                                    if (beanList.get(position).getIs_attention().equals("1")) {
                                        btn1.setText("取消关注此话题");
                                        beanList.get(position).setIs_attention("2");
                                    } else {
                                        btn1.setText("关注此话题");
                                        beanList.get(position).setIs_attention("1");
                                    }
                                } else {
                                    // When the request is rejected, the server's repMsg is shown,
                                    // and the flag is left unchanged.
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
    public void showToast(String s) {
        // Each call shows a short toast attached to the host activity.
        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void ItemWebView(String link) {

        // The web view receives only the tapped link, under the "link" extra.
        Intent intent = new Intent(getActivity(), LJP_MyWebView.class);
        intent.putExtra("link", link);// 页面传值
        startActivity(intent);

    }

    @Override
    public void ItemGrid(int position, int id) {
        // The row's image list is sent to ImageListActivity as a JSON string under "urlList",
        // together with the tapped id under "id".
        Gson gson = new Gson();
        Intent intent = new Intent(getActivity(), ImageListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("urlList", gson.toJson(beanList.get(position).getImageList()));
        startActivity(intent);
    }

    @Override
    public void ItemContent(int position) {
        Intent intent = new Intent();
        // Uses the same routing as ItemReply and ItemView, keyed on topic_type "2".
        if ("2".equals(beanList.get(position).getTopic_type())) {
            intent.setClass(getActivity(), NeighboridleDetailsNewActivity.class);// 闲置
        } else {
            intent.setClass(getActivity(), NeighborTopicsDetailsNewActivity.class);// 普通
        }
        intent.putExtra("topic_type", beanList.get(position).getTopic_type());
        intent.putExtra("topic_id", beanList.get(position).getTopic_id());
        getActivity().startActivity(intent);
    }

    @Override
    public void ItemShare(int position) {
        // skip_type "1" opens an in-app screen chosen by share_type. Any other value opens
        // share_url in LJP_MyWebView with "universal" set to true.
        if (beanList.get(position).getSkip_type().equals("1")) {
            // share_type is parsed as an int, so a non-numeric value throws NumberFormatException
            // before any screen opens.
            int id = Integer.parseInt(beanList.get(position).getShare_type());
            switch (id) {
                case 1: {
                    // share_goodsType "1" opens GoodsDetails_me, and "2" opens
                    // SetMealDetailsActivity, both with goodsId and shopId. "3" and any other
                    // value open nothing.
                    if (beanList.get(position).getShare_goodsType().equals("1")) {
                        Intent intent = new Intent(getActivity(),
                                GoodsDetails_me.class);
                        intent.putExtra("goodsId", beanList.get(position)
                                .getShare_id());
                        intent.putExtra("shopId", beanList.get(position)
                                .getShop_id());
                        startActivity(intent);
                    } else if (beanList.get(position).getShare_goodsType().equals("2")) {

                        Intent intent = new Intent(getActivity(),
                                SetMealDetailsActivity.class);
                        intent.putExtra("goodsId", beanList.get(position)
                                .getShare_id());
                        intent.putExtra("shopId", beanList.get(position)
                                .getShop_id());
                        startActivity(intent);

                    } else if (beanList.get(position).getShare_goodsType().equals("3")) {
                    }
                }
                break;
                // share_type 2 opens FoundActDetailsActivity, with share_id passed as activity_id.
                case 2: {
                    Intent intent = new Intent(getActivity(),
                            FoundActDetailsActivity.class);
                    intent.putExtra("activity_id", beanList.get(position)
                            .getShare_id());
                    startActivity(intent);
                }
                break;
                // share_type 4 passes share_id as topic_id to NeighboridleDetailsNewActivity.
                // Values 3 and any others not listed match no case and open nothing.
                case 4: {

                    Intent intent = new Intent(getActivity(),
                            NeighboridleDetailsNewActivity.class);
                    intent.putExtra("topic_id", beanList.get(position)
                            .getShare_id());
                    startActivity(intent);
                }
                break;
            }
        } else {
            Intent intent = new Intent(getActivity(), LJP_MyWebView.class);
            intent.putExtra("link", beanList.get(position).getShare_url());// 页面传值
            intent.putExtra("universal", true);// 页面传值
            startActivity(intent);
        }
    }
}
