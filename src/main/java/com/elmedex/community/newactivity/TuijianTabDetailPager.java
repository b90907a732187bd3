/*
 * Shows one channel of a neighbourhood board as a ViewPager page: a header strip of recommended
 * items in a grid widened to one row, and a paged pull-to-refresh list of topics below it, both
 * loaded by form POST requests. The channel descriptor comes in through the argument bundle and
 * supplies the channel id and type for each list request. Loading waits until the view exists and
 * the page is visible, and a one-shot flag makes it happen once per created view. The list adapter
 * calls back through the topic-publish listener for taps on avatars, thanks, praise, replies,
 * images, links and shares. Each handler looks up the tapped row in beanList by position, and the
 * praise, thanks and follow requests then change that row in place.
 */
package com.elmedex.community.newactivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zcx.android.widget.util.ToastUtil;

import com.elmedex.community.activity.GoodsDetails_me;
import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SetMealDetailsActivity;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.AdBean;
import com.elmedex.community.bean.HuifuAndXianzhiBean;
import com.elmedex.community.bean.NeighboursTabsBean;
import com.elmedex.community.bean.TuijianBean;
import com.elmedex.community.newadapter.LJP_DialogThankAdapter;
import com.elmedex.community.newadapter.LJP_TopicPublishAdapter;
import com.elmedex.community.newadapter.MyTuijianGridViewAdapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.DensityUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.MyGridView;
import com.elmedex.community.view.MyListView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's fragment-constructor check is turned off because of the constructor that takes tags. That
 * constructor also stores tags in the arguments bundle, and onCreateView reads them back from
 * there, so an instance built with the empty constructor still gets its channel from the saved
 * arguments.
 */
@SuppressLint("ValidFragment")
public class TuijianTabDetailPager extends Fragment implements
        ViewPager.OnPageChangeListener, LJP_TopicPublishAdapter.OnTopicPublishListener {

    /**
     * Page number sent as pageNo. It starts at 1 and is reset to 1 on pull-down. Pull-up raises it
     * by one, and it is moved back by one when a load-more request fails, errors or returns no
     * rows, so the same page is asked for again next time.
     */
    private int currentIndex = 1;
    /**
     * Set in onCreateView and cleared by showData, so initData runs at most once for each created
     * view, and only after the view exists.
     */
    private boolean isInit;
    private MyListView my_main_neighbor_list;
    private MyGridView ljp_detail_grid_list;
    /**
     * Items for the header grid. setHead replaces the whole reference from its response, and the
     * grid click listener reads this field at click time, so it always indexes the list that is
     * currently shown.
     */
    private List<TuijianBean > l_tuijian = new ArrayList<TuijianBean>();
    private TextView noHave, top, buttom;
    private LJP_TopicPublishAdapter adapter;
    private MyTuijianGridViewAdapter tuijianadapter;
    private int currentPage = 1;
    private Button dialogBtn, btn1, btn2;
    private MyListView dialogList;
    /**
     * Reasons offered in the thanks dialog. Each item's isTrue works as a selection flag: "1"
     * means not chosen and "2" means chosen. The dialog's click handler keeps at most one item at
     * "2".
     */
    private List<AdBean> dialogBean = new ArrayList<AdBean>();
    private LJP_DialogThankAdapter adt;
    private EditText dialogEdit;
    private AlertDialog alertDialog;
    private AlertDialog.Builder builder;
    private ImageView close, back;
    /**
     * Tells setData's callback how to merge results: 0 is the first load, 1 is pull-down, and both
     * replace the list; 2 is pull-up, which appends and allows the page number to be rolled back.
     */
    private int mIndex = 0;
    /**
     * Topic rows shown by the list adapter. Every Item* callback and every request callback
     * indexes this list by adapter position, so it must stay in step with what the adapter
     * displays.
     */
    private List<HuifuAndXianzhiBean> beanList = new ArrayList<HuifuAndXianzhiBean>();
    private View view;
    private LinearLayout head;
    /**
     * Channel descriptor; setData sends its channel id and type, and onActivityResult shows its
     * name.
     */
    private NeighboursTabsBean tags;
    private PullToRefreshScrollView pullScrollView;

    public TuijianTabDetailPager() {
    }

    /**
     * Keeps tags in a field and also puts them in the arguments under "tags", which is the key
     * onCreateView reads them from.
     */
    public TuijianTabDetailPager(NeighboursTabsBean tags) {
        super();
        this.tags = tags;
        Bundle args = new Bundle();
        args.putSerializable("tags", tags);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Reads tags back from the arguments on every view creation, so a rebuilt fragment gets
        // the same channel as the original.
        tags = (NeighboursTabsBean) getArguments().getSerializable("tags");
        // Turns on the one-shot load again for this new view; showData clears it when it loads.
        isInit = true;
        // The inflated root is kept in the view field because init looks up all child views
        // through it rather than through getView().
        view = View.inflate(getActivity(), R.layout.tab_detail_pager_new, null);
        return view;
    }

//    view 创建完成后，调用 init 初始化
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wires the views as soon as they exist. Loading waits for onResume or setUserVisibleHint.
        init();
    }

    /**
     * Finds the header, grid, list and pull-to-refresh container in the stored view and attaches
     * their listeners. It is called from both onViewCreated and onResume, and each call finds the
     * views and sets the listeners again.
     */
    private void init() {
        noHave = (TextView) view.findViewById(R.id.ljp_no_have_topic);
        head = (LinearLayout) view.findViewById(R.id.ljp_detail_head);
        top = (TextView) view.findViewById(R.id.ljp_detail_top);
        buttom = (TextView) view.findViewById(R.id.ljp_detail_bottom);
        buttom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The footer link under the header opens NearIdleActivity with an empty str_key
                // extra.
                intent.setClass(getActivity(), NearIdleActivity.class);
                Bundle b = new Bundle();
                b.putString("str_key", "");
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        ljp_detail_grid_list = (MyGridView) view
                .findViewById(R.id.ljp_detail_grid_list);
        // 设置GridView条目点击事件
        ljp_detail_grid_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                    int position, long arg3) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), NeighboridleDetailsNewActivity.class);
                Bundle b = new Bundle();
                // The position is taken from the grid, which is backed by l_tuijian, so it picks
                // the recommended item that was tapped.
                b.putString("topic_id", l_tuijian.get(position)
                        .getTopic_id());
                intent.putExtras(b);
                startActivity(intent);
            }
        });

//      此刻完成的是 整个的 PullToRefreshScrollView 的监听 事件
        pullScrollView = (PullToRefreshScrollView) view
                .findViewById(R.id.pullToRefreshScrollView);
//        PullToRefreshScrollView.Mode.BOTH 上拉下拉均可刷新
        pullScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        ((BaseActivity) getActivity()).initRefresh(pullScrollView);

        // Both directions of the scroll view trigger a load. Each one sets mIndex and, when the
        // network is up, changes currentIndex before calling setData. setData's onFinish ends the
        // refresh animation.
        pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

//                下拉刷新，加载第一页
                mIndex=1;
                // The page is reset and the list cleared only when the network is up. With no
                // network, setData shows a toast and ends the refresh at once, and the rows
                // already shown stay in place.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    currentIndex=1;
//                清理掉原有的beanList数据
                    beanList.clear();
                    // Clearing before the request empties the visible list right away; a
                    // successful response fills it again through setData.
                    adapter.notifyDataSetChanged();
                }

                // Called in both cases; when offline, setData is what stops the pull animation.
                setData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

//                上拉加载，加载现在的页数+1
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    // Example: currentIndex 3 becomes 4 here. If page 4 comes back empty or the
                    // request fails, setData's callbacks set it back to 3.
                    currentIndex=currentIndex+1;
                }
                // Set after the page change so setData's callback appends rows instead of
                // replacing them.
                mIndex=2;
                setData();
            }
        });


        my_main_neighbor_list = (MyListView) view
                .findViewById(R.id.my_main_neighbor_list);
        // Tapping a whole row does nothing; navigation goes through the adapter's per-element
        // callbacks instead.
        my_main_neighbor_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
        // Finds the views again and, if this page is the visible one, starts the first load.
        // showData's flag stops a second load on later resumes.
        init();
        if (getUserVisibleHint()) {
            showData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The ViewPager may call this before onCreateView. At that point isInit is still false, so
        // showData does nothing and the load waits for onResume.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showData();
        }
    }

    private void showData() {
        // Clearing the flag before initData means fast repeat calls from onResume and
        // setUserVisibleHint start only one load.
        if (isInit) {
            isInit = false;
            initData();
        }
    }

    public void initData() {
        // Creates a fresh list adapter and registers this fragment as its listener. The first page
        // is requested before the adapter is attached, which works because the response arrives
        // later on a callback.
        adapter = new LJP_TopicPublishAdapter();
        adapter.setInter(this);
        // 数据来自网络
        setData();
        my_main_neighbor_list.setAdapter(adapter);
        // The header request runs on its own, apart from the list request, and has its own network
        // check.
        setHead();
    }

    private void setHead() {
        // Fetches the header's description text and its recommended items for the current
        // community and user. With no network it shows a toast and leaves the header as it was.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "您的网络不可用！", Toast.LENGTH_SHORT)
                    .show();
            return;
        }else {
            RequestParams params = new RequestParams();
            params.put("reqCode", "0814");                                                                             //请求码
            params.put("device", SystemUtil.getIMEI(getActivity()));                                                                        //设备号
            params.put("deviceType", "android");                                                                            //设备类型
            params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());               //小区id
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());   //用户id
            params.put("sign", "");
            AsyncHttpUtil.post("http://bbs.community.example/app/bbsTopic/getTopGoods.action", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int arg0, String arg1) {
                    super.onSuccess(arg0, arg1);
                    try {
                        JSONObject obj = new JSONObject(arg1);
                        // Only a "00" reply changes the header. Any other code, or JSON that fails
                        // to parse, leaves the header's text and grid as they were.
                        if (obj.getString("repCode").equals("00")) {
                            top.setText(obj.getString("lay_desc"));
                            buttom.setText("点击查看最新闲置>>");
                            // A count of "0" skips the grid update, so the previous l_tuijian and
                            // the head's visibility stay as they were.
                            if(!obj.getString("nums").equalsIgnoreCase("0")){
                                List<TuijianBean> list = FastJsonUtils.getObjectsList(
                                        obj.optString("layList", ""), TuijianBean.class);

                                // Replaces the reference instead of copying into it; the grid
                                // click listener reads the field, so it sees the new list.
                                l_tuijian=list;

                                setheaddata();
                            }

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

    private void setheaddata() {

        // An empty list hides the whole header block. Otherwise the grid gets one column per item,
        // so all items sit in one row.
        if (l_tuijian.size()==0) {
            head.setVisibility(View.GONE);

        }else {
            head.setVisibility(View.VISIBLE);

            // 设置GridView的列数
            ljp_detail_grid_list.setNumColumns(l_tuijian.size());
            // gridView需要的总长度
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ljp_detail_grid_list
                    .getLayoutParams();
            // 85为单个gridview宽度
            linearParams.width = DensityUtil.dip2px(head.getContext(), 85) * l_tuijian.size();

            // 为数据适配器添加布局属性
            ljp_detail_grid_list.setLayoutParams(linearParams);

            // A new adapter is created for each header response instead of updating the old one.
            tuijianadapter = new MyTuijianGridViewAdapter(l_tuijian);
            ljp_detail_grid_list.setAdapter(tuijianadapter);
            System.out.println("ljp_detail_grid_list的长度===" + l_tuijian.size());
        }

    }

    /**
     * Requests page currentIndex of this channel's topics and merges the result into beanList
     * according to mIndex. The flow ends in onFinish, which always completes the refresh.
     */
    private void setData() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            // With no network the request is never sent, so onFinish will not run; the refresh is
            // completed here so the spinner does not keep turning.
            pullScrollView.onRefreshComplete();
            Toast.makeText(getActivity(), "您的网络不可用！", Toast.LENGTH_SHORT)
                    .show();
            return;
        } else {
            RequestParams params = new RequestParams();
            params.put("reqCode", "0803");                                                                             //请求码
            params.put("device", SystemUtil.getIMEI(getActivity()));                                                                        //设备号
            params.put("deviceType", "android");                                                                            //设备类型
            params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());               //小区id
            // Channel id and type come from tags, so tags must be set, which onCreateView does,
            // before any load.
            params.put("bbsChannelId", tags.getBc_channel_id());    //频道id
            params.put("type", tags.getType());     //频道类型
            // The page number is sent as a string.
            params.put("pageNo", currentIndex + ""); //页码
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());   //用户id
            params.put("sign", "");
            AsyncHttpUtil.post(
                    "http://bbs.community.example/app/bbsTopic/getTopiclist.action", params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int arg0, String arg1) {
                            super.onSuccess(arg0, arg1);
                            try {
                                JSONObject obj = new JSONObject(arg1);
                                if (obj.getString("repCode").equals("00")) {
                                    List<HuifuAndXianzhiBean> list = FastJsonUtils.getObjectsList(obj.getString("topiclist"), HuifuAndXianzhiBean.class);
                                    // No rows: a first load or a pull-down shows the empty-topic
                                    // label. A pull-up past the last page instead moves the page
                                    // number back and shows a toast.
                                    if (list.size() == 0 || list == null) {
                                        // Example: with mIndex 2 and currentIndex 3, an empty
                                        // reply sets currentIndex back to 2, and the next pull-up
                                        // asks for page 3 again.
                                        if (mIndex != 2 || currentIndex == 1) {
                                            noHave.setVisibility(View.VISIBLE);
                                        } else {
                                            currentIndex = currentIndex - 1;
                                            // The toast is skipped if the fragment has left its
                                            // activity before the reply arrived.
                                            if (getActivity() != null) {
                                                Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    } else {
                                        // Rows arrived, so the empty-topic label is hidden again
                                        // in case an earlier empty reply showed it.
                                        noHave.setVisibility(View.GONE);
                                        // Initial load and pull-down replace all rows; pull-up
                                        // adds the new page after the rows already shown.
                                        if (mIndex == 0 || mIndex == 1) {
                                            beanList.clear();
                                            beanList.addAll(list);
                                        } else {
                                            beanList.addAll(list);
                                        }
                                    }

                                    // The adapter is given beanList itself each time, so
                                    // position-based callbacks and the adapter both read the same
                                    // list.
                                    adapter.setData(beanList);
                                    adapter.notifyDataSetChanged();
                                    // Returns early so the error toast below is only reached for
                                    // codes other than "00".
                                    return;
                                }
                                // For a failed load-more, the server's message is shown and the
                                // page number moved back so the same page is asked for again.
                                showToast(obj.getString("repMsg"));
                                if (mIndex == 2 && currentIndex > 1) {
                                    currentIndex = currentIndex - 1;
                                }
                            } catch (JSONException e) {
                                // A reply that cannot be parsed is handled like a failed reply:
                                // for pull-up the page is moved back.
                                e.printStackTrace();
                                if (mIndex == 2 && currentIndex > 1) {
                                    currentIndex = currentIndex - 1;
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            // A network failure moves back the page that pull-up had advanced, but
                            // never below 1.
                            if (mIndex == 2 && currentIndex > 1) {
                                currentIndex = currentIndex - 1;
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();

                            // Runs after success or failure, so the pull animation always stops
                            // once the request ends.
                            pullScrollView.onRefreshComplete();

                        }
                    });
        }
    }

    /**
     * The three ViewPager callbacks have empty bodies.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Sets the labels on a list view's pull-down loading layout and its pull-up loading layout.
     * getLoadingLayoutProxy(true, false) selects the start (top) layout and (false, true) selects
     * the end (bottom) layout.
     */
    private void initRefresh(PullToRefreshListView refresh_list) {
        // 刷新时显示的文字
        ILoadingLayout startLabels = refresh_list.getLoadingLayoutProxy(true,
                false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout nn = refresh_list.getLoadingLayoutProxy(false, true);
        nn.setPullLabel("上拉刷新...");
        nn.setRefreshingLabel("正在载入...");
        nn.setReleaseLabel("放开刷新...");
    }

    @Override
    public void ItemHead(int position) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), NeighborPeopleActivity.class);
        Bundle b = new Bundle();
        b.putString("focususerid", beanList.get(position).getUser_id());
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void ItemThank(int position) {
        // An is_thank of "1" means the topic can still be thanked, so the reasons dialog opens.
        // setDislike changes it to "2" after a successful submit, and after that this branch shows
        // a toast instead.
        if (beanList.get(position).getIs_thank().equalsIgnoreCase("1")) {
            setThank(position);
        } else {
            ToastUtil.Show(getActivity(), "已经感谢过了");
        }
    }

    @Override
    public void ItemPraise(int position) {
        // A stored user id of "0" is treated as not logged in; the dialog offers the login screen
        // instead of sending praise.
        if (mApplication.getInstance().getBaseSharePreference().readUserId()
                .equals("0")) {
            ((BaseActivity) getActivity()).showAlertDialog("您尚未登录，请登录！",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((BaseActivity) getActivity())
                                    .startActivity(LoginActivity.class);
                        }
                    });
        } else {
            setPraise(position);
        }
    }

    @Override
    public void ItemReply(int position) {
        //评论
        Intent intent = new Intent();
        // Topics of type "2" open NeighboridleDetailsNewActivity; every other type opens
        // NeighborTopicsDetailsNewActivity. Both get the type and id.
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
        // Opens the follow/dislike options dialog for the tapped topic.
        setOld(position);
    }

    @Override
    public void ItemView(int position) {
        //浏览item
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
     * Sends the tapped topic's whole image list, turned into JSON with Gson, along with the index
     * of the tapped image, so ImageListActivity can start at that picture.
     */
    @Override
    public void ItemGrid(int position, int index) {
        Gson gson = new Gson();
        Intent intent = new Intent(getActivity(), ImageListActivity.class);
        intent.putExtra("id", index);
        intent.putExtra("urlList",
                gson.toJson(beanList.get(position).getImageList()));
        startActivity(intent);
    }

    /**
     * Sends praise for the topic at position. On a "00" reply it switches is_praise between "1"
     * and "2" locally and takes the new count from topic_nums, so the row updates without
     * reloading the list.
     */
    private void setPraise(final int position) {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showToast("您的网络不可用！");
            return;
        } else {
            RequestParams params = new RequestParams();
            params.put("reqCode", "1006"); // 请求码
            params.put("device", SystemUtil.getIMEI(getActivity())); // 设备号
            params.put("deviceType", "android"); // 设备类型
            params.put("community", mApplication.getInstance()
                    .getBaseSharePreference().readCommunityId());
            params.put("topic_id", beanList.get(position).getTopic_id());
            params.put("user", mApplication.getInstance()
                    .getBaseSharePreference().readUserId());
            params.put("sign", "");
            AsyncHttpUtil.post("http://bbs.community.example/app/bbsUser/praiseTopic_login.action", params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int arg0, String arg1) {
                            super.onSuccess(arg0, arg1);
                            try {
                                JSONObject obj = new JSONObject(arg1);
                                if (obj.getString("repCode").equals("00")) {
                                    // The local flag is flipped instead of being read from the
                                    // reply, so every success toggles it. Praising then praising
                                    // again goes 1→2→1.
                                    if (beanList.get(position).getIs_praise()
                                            .equals("1")) {
                                        beanList.get(position).setIs_praise("2");
                                    } else {
                                        beanList.get(position).setIs_praise("1");
                                    }
                                    beanList.get(position).setPraise_nums(
                                            obj.getString("topic_nums"));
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
     * Needs a logged-in user. It fetches the list of reasons, then builds and shows a dialog where
     * one reason is picked and extra text may be typed. Submitting passes the choice to setDislike
     * for the same position.
     */
    private void setThank(final int position) {
        if (mApplication.getInstance().getBaseSharePreference().readUserId()
                .equals("0")) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showToast("您的网络不可用！");
            return;
        } else {
            RequestParams params = new RequestParams();
            params.put("reqCode", "1002"); // 请求码
            params.put("device", SystemUtil.getIMEI(getActivity())); // 设备号
            params.put("deviceType", "android"); // 设备类型
            params.put("community", mApplication.getInstance()
                    .getBaseSharePreference().readCommunityId());
            params.put("type", "2");
            params.put("user", mApplication.getInstance()
                    .getBaseSharePreference().readUserId());
            params.put("sign", "");
            AsyncHttpUtil.post("http://bbs.community.example/app/bbsUser/getNoLikeOrThankReason.action", params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int arg0, String arg1) {
                            super.onSuccess(arg0, arg1);
                            try {
                                JSONObject obj = new JSONObject(arg1);
                                if (obj.getString("repCode").equals("00")) {
                                    dialogBean = FastJsonUtils.getObjectsList(
                                            obj.getString("reasonList"),
                                            AdBean.class);
                                    // Every fetched reason starts unselected before the dialog is
                                    // shown.
                                    for (int i = 0; i < dialogBean.size(); i++) {
                                        dialogBean.get(i).setIsTrue("1");
                                    }
                                    // The reply may arrive after the fragment has left its
                                    // activity. Stopping here avoids inflating or building a
                                    // dialog with a null activity.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    View view = getActivity()
                                            .getLayoutInflater()
                                            .inflate(
                                                    R.layout.ljp_dialog_thank,
                                                    null);
                                    dialogList = (MyListView) view
                                            .findViewById(R.id.dialog_thank_list);
                                    dialogEdit = (EditText) view
                                            .findViewById(R.id.dialog_thank_edit);

                                    dialogBtn = (Button) view
                                            .findViewById(R.id.dialog_thank_btn);
                                    close = (ImageView) view
                                            .findViewById(R.id.dialog_close_iv);
                                    builder = new AlertDialog.Builder(
                                            getActivity());
                                    builder.setView(view);
                                    // alertDialog is a shared field that setOld also assigns.
                                    // setDislike and the close icon dismiss whichever dialog it
                                    // points to at that moment.
                                    alertDialog = builder.create();
                                    alertDialog.show();

                                    adt = new LJP_DialogThankAdapter();
                                    adt.setData(dialogBean);
                                    dialogList.setAdapter(adt);
                                    dialogList
                                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                                @Override
                                                public void onItemClick(
                                                        AdapterView<?> arg0,
                                                        View arg1, int arg2,
                                                        long arg3) {
                                                    // Keeps the choice to a single reason. Any other
                                                    // selected reason is reset to "1"; the loop stops at
                                                    // the tapped row if that row is already selected.
                                                    // Then the tapped row is toggled. Example: with B
                                                    // selected, tapping C turns B off and C on; tapping
                                                    // B again turns B off.
                                                    for (int i = 0; i < dialogBean
                                                            .size(); i++) {
                                                        if (dialogBean.get(i)
                                                                .getIsTrue()
                                                                .equals("2")) {
                                                            if (arg2 == i) {
                                                                break;
                                                            } else {
                                                                dialogBean
                                                                        .get(i)
                                                                        .setIsTrue(
                                                                                "1");
                                                            }
                                                        }
                                                    }
                                                    if (dialogBean.get(arg2)
                                                            .getIsTrue()
                                                            .equals("1")) {
                                                        dialogBean.get(arg2)
                                                                .setIsTrue("2");
                                                    } else {
                                                        dialogBean.get(arg2)
                                                                .setIsTrue("1");
                                                    }
                                                    adt.notifyDataSetChanged();
                                                }
                                            });
                                    dialogBtn
                                            .setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View arg0) {
                                                    // str1 ends up as the code of the selected reason.
                                                    // The click handler keeps at most one selected, so
                                                    // at most one code is found.
                                                    String str1 = null;
                                                    for (int i = 0; i < dialogBean
                                                            .size(); i++) {
                                                        if (dialogBean.get(i)
                                                                .getIsTrue()
                                                                .equals("2")) {
                                                            str1 = dialogBean
                                                                    .get(i)
                                                                    .getCode();
                                                        }
                                                    }
                                                    // With no reason selected nothing is sent, and the
                                                    // dialog stays open.
                                                    if (str1 == null) {
                                                        showToast("请选择一种感谢语");
                                                    } else {
                                                        // Sends the selected code and the typed text, which
                                                        // may be empty; setDislike leaves out an empty text.
                                                        setDislike(
                                                                str1,
                                                                dialogEdit
                                                                        .getText()
                                                                        .toString(),
                                                                position);
                                                    }

                                                }
                                            });
                                    close.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    return;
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
     * Sends the chosen reason code and the optional text for the topic at position. The code is
     * sent only when it is not null, and the text only when it is not empty. On a "00" reply it
     * updates the row and closes the dialog.
     */
    private void setDislike(String str1, String str2, final int position) {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showToast("您的网络不可用！");
            return;
        } else {
            RequestParams params = new RequestParams();
            params.put("reqCode", "1003"); // 请求码
            params.put("device", SystemUtil.getIMEI(getActivity())); // 设备号
            params.put("deviceType", "android"); // 设备类型
            params.put("community", mApplication.getInstance()
                    .getBaseSharePreference().readCommunityId());
            params.put("topic_id", beanList.get(position).getTopic_id());
            params.put("type", "2");
            params.put("user", mApplication.getInstance()
                    .getBaseSharePreference().readUserId());
            if (str1 != null) {
                params.put("reasonCode", str1);
            }
            if (str2 != null && !str2.equals("")) {
                params.put("reason_desc", str2);
            }

            params.put("sign", "");
            AsyncHttpUtil
                    .post("http://bbs.community.example/app/bbsUser/reportOrThankTopic_login.action",
                            params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int arg0, String arg1) {
                                    super.onSuccess(arg0, arg1);

                                    try {
                                        JSONObject obj = new JSONObject(arg1);
                                        if (obj.getString("repCode").equals(
                                                "00")) {
                                            showToast("提交成功");
                                            // The thank count is taken from the server's reply.
                                            // is_thank moves from "1" to "2" so ItemThank will
                                            // refuse a second thanks.
                                            beanList.get(position)
                                                    .setThank_nums(
                                                            obj.getString("thank_nums"));
                                            if (beanList.get(position)
                                                    .getIs_thank()
                                                    .equals("1")) {
                                                beanList.get(position)
                                                        .setIs_thank("2");
                                            }
                                            adapter.notifyDataSetChanged();
                                            // Closes the reasons dialog only on success; on a
                                            // failure code the dialog stays open and the server's
                                            // message is shown.
                                            alertDialog.dismiss();
                                        } else {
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
     * Shows the options dialog for one topic: a follow toggle, a dislike button and a close icon.
     * The follow button's text comes from is_attention: "1" offers to follow, and any other value
     * offers to unfollow.
     */
    private void setOld(final int position) {
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.ljp_dialog_old, null);
        btn1 = (Button) view.findViewById(R.id.attention_topic_btn);
        btn2 = (Button) view.findViewById(R.id.hate_topic_btn);
        back = (ImageView) view.findViewById(R.id.dialog_old_iv);
        if (beanList.get(position).getIs_attention().equals("1")) {
            btn1.setText("关注此话题");
        } else {
            btn1.setText("取消关注此话题");
        }

        // Assigning the shared builder and alertDialog fields lets topicAttention's callback
        // update btn1 text while this dialog is open.
        builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
        btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mApplication.getInstance().getBaseSharePreference()
                        .readUserId().equals("0")) {
                    Intent intent = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Sends the follow toggle; the dialog stays open so the button text can change
                    // when the reply comes back.
                    topicAttention(beanList.get(position).getTopic_id(),
                            position);
                }

            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mApplication.getInstance().getBaseSharePreference()
                        .readUserId().equals("0")) {
                    Intent intent = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Opens LJPDislikeActivity for this topic and closes the options dialog; users
                    // who are not logged in are sent to login instead.
                    Intent intent = new Intent(getActivity(), LJPDislikeActivity.class);
                    intent.putExtra("topic_id", beanList.get(position)
                            .getTopic_id());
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
     * Sends the follow toggle for topic_id. On a "00" reply it flips the row's is_attention
     * between "1" and "2" and sets btn1's text to the opposite action. Any other code shows the
     * server's message.
     */
    private void topicAttention(String topic_id, final int position) {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showToast("您的网络不可用！");
            return;
        } else {
            RequestParams params = new RequestParams();
            params.put("reqCode", "1000"); // 请求码
            params.put("device", SystemUtil.getIMEI(getActivity())); // 设备号
            params.put("deviceType", "android"); // 设备类型
            params.put("community", mApplication.getInstance()
                    .getBaseSharePreference().readCommunityId());
            params.put("topic_id", topic_id);
            params.put("user", mApplication.getInstance()
                    .getBaseSharePreference().readUserId());
            params.put("sign", "");
            AsyncHttpUtil.post("http://bbs.community.example/app/bbsUser/attentionTopic_login.action", params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int arg0, String arg1) {
                            super.onSuccess(arg0, arg1);
                            try {
                                JSONObject obj = new JSONObject(arg1);
                                if (obj.getString("repCode").equals("00")) {
                                    if (beanList.get(position)
                                            .getIs_attention().equals("1")) {
                                        btn1.setText("取消关注此话题");
                                        beanList.get(position)
                                                .setIs_attention("2");
                                    } else {
                                        btn1.setText("关注此话题");
                                        beanList.get(position)
                                                .setIs_attention("1");
                                    }
                                } else {
                                    showToast(obj.getString("repMsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Uses the current activity as the context for every short toast in this class.
     */
    public void showToast(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void ItemWebView(String str) {
        // Opens LJP_MyWebView with the link given by the adapter, without the universal flag that
        // ItemShare sets.
        Intent intent = new Intent(getActivity(), LJP_MyWebView.class);
        intent.putExtra("link", str);
        startActivity(intent);
    }
    @Override
    public void ItemContent(int position) {
        // 进入 邻居圈内容
        Intent intent = new Intent();
        // Uses the same rule as ItemReply and ItemView: type "2" opens
        // NeighboridleDetailsNewActivity, and any other type opens
        // NeighborTopicsDetailsNewActivity.
        if ("2".equals(beanList.get(position).getTopic_type())) {
            intent.setClass(getActivity(), NeighboridleDetailsNewActivity.class);
        } else {
            intent.setClass(getActivity(),NeighborTopicsDetailsNewActivity .class);
        }
        intent.putExtra("topic_type", beanList.get(position).getTopic_type());
        intent.putExtra("topic_id", beanList.get(position).getTopic_id());
        getActivity().startActivity(intent);
    }

    /**
     * A skip_type of "1" opens a native screen chosen by the numeric share_type. Any other
     * skip_type opens share_url in the web view with the universal flag set.
     */
    @Override
    public void ItemShare(int position) {
        // 分享信息点击以后，进入 超链接，或者获取相关商品信息
        if (beanList.get(position).getSkip_type().equals("1")) {
            // share_type is parsed as an int; a value that is not a number makes Integer.parseInt
            // throw NumberFormatException.
            int id=Integer.parseInt(beanList.get(position).getShare_type());
            switch (id) {
                case 1:     //商品
                    // Goods type "1" opens GoodsDetails_me and "2" opens SetMealDetailsActivity,
                    // both with the shared id and shop id. "3" and other values do nothing.
                    if(beanList.get(position).getShare_goodsType().equals("1")){
                        Intent intent = new Intent(getActivity(),GoodsDetails_me.class);
                        intent.putExtra("goodsId",beanList.get(position).getShare_id());
                        intent.putExtra("shopId",beanList.get(position).getShop_id());
                        startActivity(intent);
                    }else{          //套餐
                        if(beanList.get(position).getShare_goodsType().equals("2")){
                            Intent intent = new Intent(getActivity(),SetMealDetailsActivity.class);
                            intent.putExtra("goodsId",beanList.get(position).getShare_id());
                            intent.putExtra("shopId",beanList.get(position).getShop_id());
                            startActivity(intent);
                        }else{
                            if(beanList.get(position).getShare_goodsType().equals("3")){
                            }
                        }

                    }

                    break;
                // The intent declared in this case is in scope for the whole switch, so cases 4
                // and 5 assign to it instead of declaring their own.
                case 2:
                    //活动
                    Intent intent = new Intent(getActivity(), FoundActDetailsActivity.class);
                    intent.putExtra("activity_id", beanList.get(position).getShare_id());
                    startActivity(intent);

                    break;
                case 4:     // 话题
                    // A shared topic opens NeighboridleDetailsNewActivity, whatever its topic
                    // type, with share_id sent as topic_id.
                    intent = new Intent(getActivity(),NeighboridleDetailsNewActivity.class);
                    intent.putExtra("topic_id",beanList.get(position).getShare_id());
                    startActivity(intent);
                    break;
                // A shared group buy sends share_id as groupBuyBaseId and the shop id under the
                // key "shop".
                case 5:
                    //团购
                    intent = new Intent(getActivity(),GroupMainDetailActivity.class);
                    intent.putExtra("groupBuyBaseId", beanList.get(position).getShare_id());
                    intent.putExtra("shop", beanList.get(position).getShop_id());
                    startActivity(intent);
                    break;
                // share_type 3 and any number not listed above open nothing.
                default:
                    break;
            }
        } else {     // 进入分享的超链接
            Intent intent = new Intent(getActivity(), LJP_MyWebView.class);
            intent.putExtra("link", beanList.get(position).getShare_url());
            intent.putExtra("universal", true);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When any started activity returns, the channel's name is shown as a toast.
        showToast(tags.getBc_channel_name());
    }
}
