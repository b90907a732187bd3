/*
 * Shows a neighbourhood screen with two parts: a pull-to-refresh list of frequently bought goods,
 * and a horizontally scrolling channel bar above a ViewPager that has one child fragment per
 * channel. onCreateView sizes the tab underline to about a sixth of the screen width and requests
 * the channel list. That request's success handler fills l_map and then builds the tab row
 * (initNav) and the pages (initViewPager); both read l_map by index, so they can only run after it
 * is filled. The goods list is paged by pageIndex and is fetched by getData on resume, on
 * pull-down, on pull-up and when a broadcast arrives; moreFlag records which kind of load is in
 * flight until onFinish clears it. Taps from the list adapter reach onMyClick and onMyClickItem,
 * which open detail screens or post an add-to-cart request, while two receivers registered in
 * onResume and removed in onDestroy refresh the title and reload the list.
 */
package com.elmedex.community.newfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.elmedex.adapter.BuyAdapter;
import com.elmedex.community.activity.Classify1Activity;
import com.elmedex.community.activity.GoodsDetails_me;
import com.elmedex.community.activity.LikeActivity;
import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SetMealDetailsActivity;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.bean.CommonBean;
import com.elmedex.community.newactivity.NeighborSearchActivity;
import com.elmedex.community.newadapter.NeighborAdapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.IsLoginUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邻居
 */
public class NeighborFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        BuyAdapter.OnMyClickListener {
    /**
     * Pull-to-refresh list of goods; initView sets it to Mode.BOTH, so both pull-down and pull-up
     * callbacks fire.
     */
    private PullToRefreshListView mLv;
    /**
     * Rows shown by the adapter. getData replaces the contents for page 1 and appends for later
     * pages, and onDestroy sets it to null, which makes a late response return early.
     */
    private List<CommonBean> mbuyList;
    private NeighborAdapter adapter;
    /**
     * One-based page number sent as pageNo. Pull-down resets it to 1, pull-up increments it, and a
     * failed next-page load steps it back.
     */
    private int pageIndex = 1;
    /**
     * 0 means idle, 1 means a pull-down refresh and 2 means a pull-up next page; only 2 enables
     * the "no more data" toast and the page rollback in getData.
     */
    private int moreFlag = 0;
    private TextView title_name_text;
    private ImageView im_search;
    private static NeighborFragment buyFragment = null;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mLinearLayout;
    private ImageView mImageView;
    private ViewPager pager;
    /**
     * X offset in pixels where the underline animation last ended; it is the start point for the
     * next snap animation.
     */
    private int endPosition;
    /**
     * Set false while the pager is being dragged (state 1) and true once it settles (state 2);
     * onPageScrolled moves the underline only while it is false.
     */
    private boolean isEnd;
    private ArrayList<Fragment> fragments;
    private int mScreenWidth;
    private int currentFragmentIndex;
    /**
     * X offset in pixels from which the next underline translation starts.
     */
    private int beginPosition;
    /**
     * Width in pixels of one tab slot, about a sixth of the screen width.
     */
    private int item_width;

    /**
     * Lazily creates the shared instance. The second null check runs inside the class lock, so two
     * threads that both pass the first check still create only one object.
     */
    public static NeighborFragment getInstance() {
        if (buyFragment == null) {
            synchronized (NeighborFragment.class) {
                if (buyFragment == null) {
                    buyFragment = new NeighborFragment();
                }
            }
        }
        return buyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_neighbor_main, null);
        initView(view);
        //获取显示券设备屏幕分辨路
        DisplayMetrics dm = new DisplayMetrics();
        // Screen width in pixels, used for the underline width and the tab slot width.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.hsv_view);
        //水平滚动条线下布局
        mLinearLayout = (LinearLayout) view.findViewById(R.id.hsv_content);
        //水平滚动条线下图像
        mImageView = (ImageView) view.findViewById(R.id.img1);
        //设置根据屏幕分辨率动态设置mImageView的宽度
        item_width = (int) (mScreenWidth / 6.0 - 0.5);
        mImageView.getLayoutParams().width = item_width;
        //左右滑动内容区域viewpager
        pager = (ViewPager) view.findViewById(R.id.pager);
        Log.d("Neighborfragment", "neighborfragment=====onCreateView()");
        // Only the channel request starts here; the tabs and the pager adapter are built in its
        // success handler, so the pager stays empty until that response arrives.
        getdataforneighborcolumn();
        return view;
    }

    /**
     * Posts request code 0814 and, on success, appends cover and topic_id pairs parsed from
     * lay_desc to l_lay; a non-empty layList decides whether that parse runs.
     */
    private void getTopgoods() {
        // The request is skipped only when both the general and the mobile network checks report
        // unavailable.
        if (!NetworkUtil.isNetworkAvailable(getActivity()) && !NetworkUtil.isMobileAvailable(getActivity())) {
            showToast("您的网络不可用！");
        } else {
            RequestParams params = new RequestParams();
            {
                params.put("reqCode", "0814");
                params.put("device", SystemUtil.getIMEI(getActivity()));
                params.put("deviceType", "android");

                params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
                params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
                params.put("sign", "");
            }
            AsyncHttpUtil.post("http://bbs.community.example/app/bbsTopic/getTopGoods.action", params,
                    new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    super.onSuccess(statusCode, response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        Log.d("Neighborfragment", obj.toString());
                        // "00" means success; a missing repCode falls back to "99" and takes the
                        // error branch.
                        if (obj.optString("repCode", "99").equalsIgnoreCase("00")) {
                            String laylist = obj.optString("layList", "");
                            String lay_desc = obj.optString("lay_desc", "");
                            String nums = obj.optString("nums", "");
                            if (!laylist.equalsIgnoreCase("")) {
                                // Text that does not parse as a JSON array throws JSONException,
                                // which the catch below only prints.
                                JSONArray array_lay = new JSONArray(lay_desc);
                                for (int i = 0; i < array_lay.length(); i++) {
                                    JSONObject obj_l = array_lay.optJSONObject(i);
                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    map.put("cover", obj_l.optString("cover", ""));
                                    map.put("topic_id", obj_l.optString("topic_id", ""));

                                    l_lay.add(map);
                                }
                            }

                            if (nums.equalsIgnoreCase("0")) {
                            }

                        } else {
                            ToastUtil.Show(getActivity(), "getTopgoods()数据异常");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    Log.d("Neighborfragment", "getTopgoods()netdata============onFailure===" + content.toString());
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    /**
     * Posts request code 0800 with location "1" and, on success, rebuilds l_map from the channel
     * list and then creates the tabs and pages.
     */
    private void getdataforneighborcolumn() {
        if (!NetworkUtil.isNetworkAvailable(getActivity()) && !NetworkUtil.isMobileAvailable(getActivity())) {
            showToast("您的网络不可用！");
        } else {

            RequestParams params = new RequestParams();
            {
                params.put("reqCode", "0800");
                params.put("device", SystemUtil.getIMEI(getActivity()));
                params.put("deviceType", "android");

                params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
                params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
                params.put("location", "1");
                params.put("sign", "");
            }
            AsyncHttpUtil.post("http://bbs.community.example/app/bbsChannel/getChannels.action", params,
                    new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    super.onSuccess(statusCode, response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        Log.d("Neighborfragment", obj.toString());
                        if (obj.optString("repCode", "99").equalsIgnoreCase("00")) {
                            // If this text cannot be parsed as an array, the JSONException goes to
                            // the catch, so neither initNav nor initViewPager runs.
                            JSONArray array = new JSONArray(obj.optString("bbsChannellist", ""));
                            if (array != null) {
                                // Cleared first so that a repeated response replaces the channel
                                // records instead of adding them a second time.
                                l_map.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj_s = array.optJSONObject(i);
                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    map.put("bc_channel_id", obj_s.optString("bc_channel_id", ""));
                                    map.put("bc_channel_name", obj_s.optString("bc_channel_name", ""));
                                    map.put("type", obj_s.optString("type", ""));
                                    l_map.add(map);
                                }
                                // Tabs come first and pages second; both loop over l_map in the
                                // same order, so tab id i selects page i.
                                initNav();
                                initViewPager();
                            }

                        } else {
                            ToastUtil.Show(getActivity(),"数据异常");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    Log.d("Neighborfragment", "netdata============onFailure===" + content);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    /**
     * Posts request code 0204 with location "2" and pageNo = pageIndex, then merges the returned
     * page into mbuyList. When offline, no handler will run, so the spinner is stopped and
     * moreFlag is cleared here directly.
     */
    private void getData() {
        if (!NetworkUtil.isNetworkAvailable(getActivity()) && !NetworkUtil.isMobileAvailable(getActivity())) {
            mLv.onRefreshComplete();
            moreFlag = 0;
            showToast("您的网络不可用！");
        } else {
            RequestParams params = new RequestParams();
            {
                params.put("reqCode", "0204");
                params.put("device", SystemUtil.getIMEI(getActivity()));
                params.put("deviceType", "android");
                params.put("sign", "");
                params.put("location", "2");
                params.put("pageNo", String.valueOf(pageIndex));
                params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
                params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            }
            AsyncHttpUtil.post("http://bbs.community.example/app/product/getReaptBuyGoods.action", params,
                    new AsyncHttpResponseHandler() {
                // Parsed rows of the page that just arrived.
                private List<CommonBean> objectsList;

                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    // After onDestroy has nulled the list and adapter, a response that arrives
                    // late is ignored; onFinish still runs afterwards.
                    if (mbuyList == null || adapter == null) {
                        return;
                    }
                    try {
                        JSONObject array = new JSONObject(content);
                        // getString throws JSONException when listData is absent, which sends
                        // control to the rollback in the catch.
                        objectsList = FastJsonUtils.getObjectsList(array.getString("listData"), CommonBean.class);

                        // Page 1 replaces all rows, for example after a pull-down resets pageIndex
                        // to 1. A pull-up from 1 to 2 appends the new rows after the existing
                        // ones.
                        if (pageIndex == 1) {
                            mbuyList.clear();
                            mbuyList.addAll(objectsList);
                        } else {
                            mbuyList.addAll(mbuyList.size(), objectsList);
                            if (moreFlag == 2) {
                                // The toast appears only when a pull-up returns an empty page and
                                // rows are already shown.
                                if (objectsList.size() == 0 && mbuyList.size() != 0) {
                                    showToast("没有更多常买数据了！");
                                }
                            }

                        }
                        adapter.setList(mbuyList);
                        setTitle(mApplication.getInstance().getBaseSharePreference().readCommunityName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Rollback on a bad next page: if page 3 fails, pageIndex returns to 2, so
                        // the next pull-up asks for page 3 again; page 1 is never rolled back.
                        if (moreFlag == 2 && pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // The same rollback as above, applied to a failed HTTP request.
                    if (moreFlag == 2 && pageIndex > 1) {
                        pageIndex--;
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs after both success and failure, so the spinner always stops and the
                    // fragment is marked idle.
                    mLv.onRefreshComplete();
                    moreFlag = 0;
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Channel records (bc_channel_id, bc_channel_name, type) from the channel request; index i is
     * both the tab view id and the pager page.
     */
    List<HashMap<String, Object>> l_map = new ArrayList<HashMap<String, Object>>();
    /**
     * Cover and topic_id pairs collected by getTopgoods.
     */
    private List<HashMap<String, Object>> l_lay = new ArrayList<HashMap<String, Object>>();

    /**
     * Binds the title and the list, creates the adapter, sets up the refresh callbacks and wires
     * the search button.
     */
    private void initView(View view) {
        title_name_text = (TextView) view.findViewById(R.id.title_name_text);
        mLv = (PullToRefreshListView) view.findViewById(R.id.buy_lv);
        mLv.setMode(PullToRefreshBase.Mode.BOTH);
        initRefresh(mLv);
        mbuyList = new ArrayList<CommonBean>();
        mbuyList.clear();
        adapter = new NeighborAdapter();
        // Hands this fragment, which implements the adapter click callbacks, to the adapter.
        adapter.setData(this);
        String title = mApplication.getInstance().getBaseSharePreference().readCommunityName();
        title_name_text.setText(title);

        mLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.notifyDataSetInvalidated();
                // The page is reset and the rows are cleared only when a network is available;
                // offline, getData ends the refresh and leaves the rows in place.
                if (NetworkUtil.isNetworkAvailable(getActivity()) || NetworkUtil.isMobileAvailable(getActivity())) {
                    pageIndex = 1;
                    mbuyList.clear();
                }
                moreFlag = 1;
                getData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (NetworkUtil.isNetworkAvailable(getActivity()) || NetworkUtil.isMobileAvailable(getActivity())) {
                    // The page advances only when online, so an offline pull-up does not skip a
                    // page number.
                    pageIndex++;
                }
                moreFlag = 2;
                getData();
            }
        });

        mLv.setAdapter(adapter);
        im_search = (ImageView) view.findViewById(R.id.title_right_img);
        // The fragment itself is the click listener, and OnViewClick has the case for this id.
        im_search.setOnClickListener(this);
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setViewClick(R.id.search_classify1_btn);
    }

    //进入分类或搜索界面
    @Override
    public void OnViewClick(View v) {
        // The category button opens Classify1Activity and the title image opens
        // NeighborSearchActivity; any other id does nothing.
        switch (v.getId()) {
            case R.id.search_classify1_btn:
                startActivity(Classify1Activity.class);
                break;
            case R.id.title_right_img:
                startActivity(NeighborSearchActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * adapter中喜欢和加入购物车按钮的点击事件
     */
    @Override
    public void onMyClick(View view, int positon) {
        // positon indexes mbuyList, the same list given to adapter.setList. The like button opens
        // LikeActivity with the row's shop and goods ids.
        switch (view.getId()) {
            case R.id.buy_adapter_like_btn:
                Intent intent = new Intent(getActivity(), LikeActivity.class);
                intent.putExtra("shopId", mbuyList.get(positon).getShopId());
                intent.putExtra("goodsId", mbuyList.get(positon).getGbId());
                startActivity(intent);
                break;
            case R.id.buy_adapter_cart:
                String shopId = mbuyList.get(positon).getShopId();
                String activityId = mbuyList.get(positon).getActivityId();
                String goodsNum = mbuyList.get(positon).getGoodsNum();
                String goodsId = mbuyList.get(positon).getGbId();
                String goodsType = mbuyList.get(positon).getGoodsType();
                // Goods type "9" marks a set meal, which opens its detail screen instead of being
                // added to the cart.
                if (!"9".equals(mbuyList.get(positon).getGoodsType())) {   //判断所点击商品是否为服务

                    // A logged-in user gets the add-to-cart request right away; otherwise the
                    // login screen is started.
                    if (IsLoginUtils.getInstance().getIsLogin()) {
                        addCart(goodsNum, activityId, shopId, goodsId, goodsType);
                    } else {
                        //需要跳转到登录页面
                        startActivity(LoginActivity.class);
                        if (IsLoginUtils.getInstance().getIsLogin()) {
                            addCart(goodsNum, activityId, shopId, goodsId, goodsType);
                        }

                    }
                } else {
                    //套餐进入套餐详情页

                    if ("9".equals(mbuyList.get(positon).getGoodsType())) {
                        Intent mealintent = new Intent(getActivity(), SetMealDetailsActivity.class);
                        mealintent.putExtra("goodsId", goodsId);
                        mealintent.putExtra("shopId", shopId);
                        startActivity(mealintent);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog and posts request code 0301 for one unit of the goods, then
     * broadcasts the new cart totals when the request succeeds.
     */
    private void addCart(String goodsNum, String activityId, String shopId, String goodsId, String goodsType) {
        showProgressDialog();
        // Only isNetworkAvailable is checked here. When it reports false, no handler will run, so
        // the dialog opened above is closed in this branch.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showToast("您的网络不可用！");
            disProgressDialog();
        } else {
            RequestParams params = new RequestParams();
            {
                params.put("reqCode", "0301");
                params.put("device", SystemUtil.getIMEI(getActivity()));
                params.put("deviceType", "android");
                params.put("sign", "");
                params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
                params.put("shop", shopId);
                params.put("goodsId", goodsId);
                // The quantity sent is always "1", whatever goodsNum holds.
                params.put("goodsNum", "1");
                // extInfo is added for every goods type except "1", and activityId is added unless
                // it is "0".
                if (!"1".equals(goodsType)) {
                    params.put("extInfo", "");
                }
                if (!"0".equals(activityId)) {
                    params.put("activityId", activityId);
                }
                params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            }
            AsyncHttpUtil.post("http://bbs.community.example/app/cart/addCart.action", params,
                    new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    super.onSuccess(statusCode, response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        // On "00", the cart count and total are broadcast under action GoodsNum as
                        // Num and Money. Any other code shows repMsg, and a missing key throws
                        // JSONException, which is caught and printed.
                        if (obj.getString("repCode").equals("00")) {
                            Intent intent = new Intent();
                            intent.putExtra("Num",obj.getString("cartNum"));
                            intent.putExtra("Money",obj.getString("totalAmount"));
                            intent.setAction("GoodsNum");
                            getActivity().sendBroadcast(intent);
                            showCustomDialog("加入购物车成功!", 1000);

                        } else {
                            showToast(obj.getString("repMsg"));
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
                    // Placed in onFinish so the dialog closes after both success and failure.
                    disProgressDialog();
                }
            });

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list with the current pageIndex and registers both receivers; they are
        // unregistered only in onDestroy.
        getData();
        registerRe();
        myBroadRe();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Listens for the "name" action, whose receiver refreshes the title.
     */
    private void registerRe() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("name");
        getActivity().registerReceiver(re, intent);
    }

    /**
     * Registers myreccc, whose receiver reloads the goods list.
     */
    private void myBroadRe() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("canglaoshi");
        getActivity().registerReceiver(myreccc, intent);
    }


    ReBuy re = new ReBuy();
    private String title;

    public class ReBuy extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("name")) {
                // The name is read from shared preferences, not from the intent, and stored in
                // title before setTitle.
                title = mApplication.getInstance().getBaseSharePreference().readCommunityName();
                setTitle(title);
            }
        }

    }

    /**
     * 跳转商品详情或套餐详情
     */
    @Override
    public void onMyClickItem(int position) {
        // Goods type "9" opens the set-meal detail screen and every other type opens the goods
        // detail screen; both receive the row's gbId as goodsId and its shopId.
        if (mbuyList.get(position).getGoodsType().equals("9")) {
            Intent intent = new Intent(getActivity(), SetMealDetailsActivity.class);
            intent.putExtra("goodsId", mbuyList.get(position).getGbId());
            intent.putExtra("shopId", mbuyList.get(position).getShopId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), GoodsDetails_me.class);
            intent.putExtra("goodsId", mbuyList.get(position).getGbId());
            intent.putExtra("shopId", mbuyList.get(position).getShopId());
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the list and the adapter makes pending getData responses return at their null
        // check. Both receivers are unregistered before their fields are cleared.
        mbuyList = null;
        getActivity().unregisterReceiver(myreccc);
        getActivity().unregisterReceiver(re);
        re = null;
        myreccc = null;
        adapter = null;
    }

    private myBroadcastReceiver myreccc = new myBroadcastReceiver();

    // 收到广播后重新加载列表
    public class myBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads with the current pageIndex and leaves moreFlag as it is.
            getData();
        }
    }

    /**
     * Serves pages from a list of fragments. getItemPosition returns POSITION_NONE, so
     * notifyDataSetChanged makes the ViewPager treat every page as stale and rebuild it.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fm;
        private ArrayList<Fragment> fragments;

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        public void setFragments(ArrayList<Fragment> fragments) {
            // Old fragments are removed in one transaction, which runs right away, before the list
            // is swapped. FragmentPagerAdapter looks up existing pages by tag, and without this
            // removal it would reattach the old instances instead of calling getItem.
            if (this.fragments != null) {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : this.fragments) {
                    ft.remove(f);
                }

                ft.commit();

                // Forces the removal to finish before notifyDataSetChanged triggers new
                // instantiation.
                fm.executePendingTransactions();
            }
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            return obj;
        }
    }

    public void getBean() {
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Moves the underline from endPosition to the new page's slot with zero duration, and
            // fill-after keeps it there; with item_width 179 and position 2 the target is 358.
            Animation mAnimation = new TranslateAnimation(endPosition, item_width * position, 0, 0);
            beginPosition = item_width * position;
            currentFragmentIndex = position;
            if (mAnimation != null) {
                //下划线移动动画
                mAnimation.setFillAfter(true);
                mAnimation.setDuration(0);
                mImageView.startAnimation(mAnimation);
                //滚动条自动滚动
                mHorizontalScrollView.smoothScrollTo(((currentFragmentIndex - 1) * item_width), 0);
            }
        }

        /**
         * position :当前页面，及你点击滑动的页面
         * positionOffseet:当前页面偏移的百分比
         * positionOffseetPx:当前页面偏移的像素位置
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The underline follows the finger only while dragging; once the pager settles,
            // onPageScrollStateChanged takes over.
            if (!isEnd) {
                if (currentFragmentIndex == position) {
                    // Dragging toward the next page: with current 1, width 179 and offset 0.4,
                    // endPosition = 179 + (int) 71.6 = 250.
                    endPosition = item_width * currentFragmentIndex + (int) (item_width * positionOffset);
                }
                if (currentFragmentIndex == position + 1) {
                    // Dragging toward the previous page (position = current - 1): with current 1
                    // and offset 0.7, endPosition = 179 - (int) (179 * 0.3), about 126.
                    endPosition = item_width * currentFragmentIndex - (int) (item_width * (1 - positionOffset));
                }
                Animation mAnimation = new TranslateAnimation(beginPosition, endPosition, 0, 0);
                mAnimation.setFillAfter(true);
                mAnimation.setDuration(0);
                mImageView.startAnimation(mAnimation);
                mHorizontalScrollView.invalidate();
                // The next frame's animation continues from where this one ended.
                beginPosition = endPosition;
            }
        }

        /**
         * <p>
         * 里面其实有三个参数0:静止1：滑动中 2：滑动完毕
         * 我们实现动画现在仅仅需要 1：滑动中 2：滑动完毕的时候
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            // 1 is ViewPager's dragging state and 2 its settling state.
            if (state == 1) {
                isEnd = false;
            } else if (state == 2) {
                isEnd = true;
                beginPosition = currentFragmentIndex * item_width;
                // The pager is returning to the page it started on, so the underline is moved back
                // to that page's slot within 1 ms and endPosition is reset to match.
                if (pager.getCurrentItem() == currentFragmentIndex) {
                    //回弹 清空当前所有动画，立即结束当前动画
                    mImageView.clearAnimation();
                    Animation mAnimation = new TranslateAnimation(endPosition,
                            currentFragmentIndex * item_width
                            , 0, 0);
                    mAnimation.setFillAfter(true);// True:图片停在动画结束位置
                    mAnimation.setDuration(1);
                    mImageView.startAnimation(mAnimation);
                    mHorizontalScrollView.invalidate();
                    endPosition = currentFragmentIndex * item_width;
                }
            }
        }
    }

    /**
     * Builds one tab per l_map entry. Each TextView's id is its index, and a click on it selects
     * that page. Each slot is (int) (mScreenWidth / 6 + 0.5) wide with integer division first, so
     * a 1080 px screen gives 180, and 50 px high.
     */
    private void initNav() {
        for (int i = 0; i < l_map.size(); i++) {
            RelativeLayout layout = new RelativeLayout(getActivity());

            TextView view = new TextView(getActivity());
            view.setTextSize(12);
            //数据
            view.setText(l_map.get(i).get("bc_channel_name").toString());
            view.setId(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(v.getId());
                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            //向RelativeLayout提供布局
            layout.addView(view, params);
            mLinearLayout.addView(layout, (int) ((mScreenWidth / 6) + 0.5), 50);
            layout.setOnClickListener(this);
            // The slot keeps its index as its tag.
            layout.setTag(i);
        }
    }

    //为每个频道创建fragment
    private void initViewPager() {
        // Creates one BaseNeighborFragment per channel and passes it that channel's id, name and
        // type as arguments. The values are strings from optString, so toString has no null to
        // meet.
        fragments = new ArrayList<Fragment>();
        for (int i = 0; i < l_map.size(); i++) {
            Bundle data = new Bundle();
            data.putString("bc_channel_id", l_map.get(i).get("bc_channel_id").toString());//实现向fragment传值
            data.putString("bc_channel_name", l_map.get(i).get("bc_channel_name").toString());
            data.putString("type", l_map.get(i).get("type").toString());
            BaseFragment fragment = new BaseNeighborFragment();//自定义fragment
            fragment.setArguments(data);
            fragments.add(fragment);
        }
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        pager.setAdapter(fragmentPagerAdapter);
        fragmentPagerAdapter.setFragments(fragments);
        // The page listener is attached after the adapter, and then page 0 is selected.
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
        pager.setCurrentItem(0);//设置ViewPager当前的位置
    }
}
