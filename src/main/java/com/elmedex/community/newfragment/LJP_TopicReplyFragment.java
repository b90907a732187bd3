/*
 * Shows the current user's topic replies as a paged pull-to-refresh list loaded from the server
 * one page at a time. onActivityCreated wires the list, its refresh listener and the adapter, then
 * requests the first page through setData. A pull-down resets to page 1 and clears the rows, a
 * pull-up advances the page, and both call setData again. The async response handler appends
 * parsed records to beanList and hands it to the adapter. currentIndex and moreFlag are shared
 * between the refresh listener and that handler, and a failed or empty load-more steps
 * currentIndex back.
 */
package com.elmedex.community.newfragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.bean.ThankRecordBean;
import com.elmedex.community.newactivity.NeighborPeopleActivity;
import com.elmedex.community.newactivity.NeighborTopicsDetailsNewActivity;
import com.elmedex.community.newadapter.LJP_MyTopicRecordAdapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's reply listener so that taps on an item's head or body reach ItemHead
 * and ItemView below.
 */
public class LJP_TopicReplyFragment extends BaseFragment implements LJP_MyTopicRecordAdapter.OnTopicReplyListener {

    //View
    private View         view;
    private PullToRefreshListView listView;
    private TextView     noHave;

    //Data
    private int          currentIndex = 1;
    /**
     * 0 is the initial load from onActivityCreated, 1 a pull-down refresh and 2 a pull-up
     * load-more; only 2 lets a failed or empty response roll the page number back.
     */
    private int          moreFlag = 0;//刷新标志
    /**
     * Accumulates every loaded page in order; the position passed to ItemHead and ItemView is an
     * index into this list.
     */
    private List<ThankRecordBean> beanList = new ArrayList<ThankRecordBean>();

    //Adapter
    private LJP_MyTopicRecordAdapter adapter;//适配器

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because onActivityCreated looks up the list and the empty-state text
        // from it later.
        view = inflater.inflate(R.layout.ljp_fragment_topicreply, null);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Init View
        listView = (PullToRefreshListView) view.findViewById(R.id.my_topic_reply_list);
        // BOTH enables pull-down and pull-up, which map to the two listener methods below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        noHave = (TextView) view.findViewById(R.id.ljp_no_have_reply);
        initRefresh(listView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                moreFlag = 1;
                // The rows are cleared and the page reset only when online; offline, setData just
                // ends the refresh and shows a toast, so the old rows stay visible.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    currentIndex = 1;
                    beanList.clear();
                    // adapter is assigned further down in this method, before any pull gesture can
                    // fire.
                    adapter.notifyDataSetChanged();
                }
                setData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances only when a request will be sent, so an offline pull-up leaves
                // currentIndex unchanged; online on page 2 it becomes 3 and page 3 is requested.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    currentIndex += 1;
                }
                moreFlag = 2;
                setData();
            }
        });

        //Adapter
        adapter = new LJP_MyTopicRecordAdapter();
        adapter.setInter(this);
        // The request is asynchronous, and its callback uses adapter, which is already created
        // above.
        setData();
        listView.setAdapter(adapter);
    }

    @Override
    public void OnActCreate(Bundle bd) {
    }

    //设置数据 加载更多
    private void setData() {

        // 没网络的处理
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            // Stops the pull indicator even though no request is made.
            listView.onRefreshComplete();
            showToast("您的网络不可用！");
        } else {
            // Dismissed in onFinish whatever the outcome.
            showProgressDialog();
            // 请求参数
            RequestParams param = new RequestParams();
            param.put("reqCode", "1015");
            param.put("device", SystemUtil.getIMEI(getActivity()));
            param.put("deviceType", "android");
            param.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
            param.put("type", "1");
            // 1-based page number sent as text.
            param.put("pageNo",currentIndex + "");
            param.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            param.put("sign", "");
            param.put("passive_user", mApplication.getInstance().getBaseSharePreference().readUserId());
            //地址

            String url = "http://bbs2.neighborhood-app.example/app/bbsUser/getReplyListByUser_login.action";
            AsyncHttpUtil.post(url, param, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int requsetCode, String strBack) {
                    super.onSuccess(requsetCode, strBack);
                    try {
                        JSONObject jsonObject = new JSONObject(strBack);
                        // getString throws JSONException when commentList is absent, and this runs
                        // before repCode is checked, so such a reply goes to the catch block.
                        String jsonString = jsonObject.getString("commentList");
                        if (jsonObject.getString("repCode").equals("00")) {
                            List<ThankRecordBean> objects = FastJsonUtils.getObjectsList(jsonString, ThankRecordBean.class);
                            // During a load-more past page 1, an empty page means the end was
                            // reached, e.g. pages 1 to 3 loaded, page 4 requested and empty, so
                            // currentIndex returns to 3 and the next pull-up asks for 4 again;
                            // otherwise the empty-state text is shown.
                            if (objects.size()==0 || objects == null) {
                                if (moreFlag == 2 && currentIndex != 1) {
                                    currentIndex -= 1;
                                    showToast("没有更多数据了");
                                } else {
                                    noHave.setVisibility(View.VISIBLE);
                                }
                            } else {
                                noHave.setVisibility(View.GONE);
                                // Both cases append, because a pull-down already cleared beanList
                                // before the request and page 1 rebuilds it.
                                if (moreFlag == 0 || moreFlag == 1) {
                                    beanList.addAll(objects);
                                } else {
                                    beanList.addAll(objects);
                                }
                            }
                            adapter.setData(beanList);
                            adapter.notifyDataSetChanged();
                        } else if (moreFlag == 2 && currentIndex > 1) {
                            // A non-"00" code during load-more rolls the page back so the same
                            // page is retried.
                            currentIndex -= 1;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (moreFlag == 2 && currentIndex > 1) {
                            currentIndex -= 1;
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // The currentIndex > 1 check keeps the page number from going below 1.
                    if (moreFlag == 2 && currentIndex > 1) {
                        currentIndex -= 1;
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish runs after success or failure, closing the dialog and ending the
                    // pull animation.
                    disProgressDialog();
                    listView.onRefreshComplete();
                }
            });
        }
    }

    @Override
    public void ItemHead(int position) {
        Log.e("tag", String.valueOf(position));
        Intent intent=new Intent();
        intent.setClass(getActivity(), NeighborPeopleActivity.class);
        Bundle b=new Bundle();
        // Opens the author's people screen with the reply's user id under "focususerid"; position
        // must be a valid index into beanList.
        b.putString("focususerid", beanList.get(position).getUser_id());
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void ItemView(int position) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), NeighborTopicsDetailsNewActivity.class);
        // Opens the details of the topic the tapped reply belongs to.
        intent.putExtra("topic_id", beanList.get(position).getTopic_id());
        startActivity(intent);
    }

    @Override
    public void OnViewClick(View view) {
    }


}
