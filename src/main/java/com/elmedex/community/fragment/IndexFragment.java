/*
 * Builds the community home screen: a banner slider, an HTML block in a web view, a horizontal
 * strip of category tiles and a goods grid with pull-down refresh and pull-up paging. The
 * categories (0200) go into objectsList and hScroll01 in the same order, and the selected position
 * `index` picks which category getData (0201) loads into listData. `page` and moreFlag tie the
 * pull gestures to paging and to rolling back a failed load-more. Scrolling past `top` moves the
 * category strip from linear01 to linear02 and shows a back-to-top button. Picking a community
 * from the title popup saves it and reloads the banners, the web view and the categories.
 * initView(View) must run before getTitle, because getTitle touches my_scroll.
 */
package com.elmedex.community.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elmedex.adapter.IndexGridViewAdapter;
import com.elmedex.adapter.IndexTitleAdapter;
import com.elmedex.adapter.YLXBlanceAdapter1;
import com.elmedex.community.activity.BuyActivity;
import com.elmedex.community.activity.Classify1Activity;
import com.elmedex.community.activity.Classify2Activity;
import com.elmedex.community.activity.FreshActivity;
import com.elmedex.community.activity.GoodsDetails_me;
import com.elmedex.community.activity.LikeActivity;
import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SYWCommonWebView;
import com.elmedex.community.activity.SYWMeAttitionCommunity;
import com.elmedex.community.activity.SYWMessageListView;
import com.elmedex.community.activity.SearchActivity;
import com.elmedex.community.activity.SetMealDetailsActivity;
import com.elmedex.community.activity.TimeSalesActivity;
import com.elmedex.community.activity.YLXCommonActivity;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.bean.CommonBean;
import com.elmedex.community.newactivity.FoundActDetailsActivity;
import com.elmedex.community.newactivity.GroupMainActivity;
import com.elmedex.community.newactivity.MainNeighborActivity;
import com.elmedex.community.newactivity.NeighborTopicsDetailsNewActivity;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.DensityUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.MyGridView;
import com.elmedex.community.view.MyWebView;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the slider, the scroll listener and the grid adapter callbacks; the positions passed to
 * onClick(int), onLike and onMyItem are indexes into listData.
 */
public class IndexFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener,
        PullToRefreshScrollView.OnPullScrollListener,
        IndexGridViewAdapter.onItemClickListener,
        IndexGridViewAdapter.onItemClickListener2 {

    private TextView title_name_text;
    /**
     * Inflated root view, kept so the wifi_btn retry can run initView on the same views again.
     */
    private View view, index_re;
    private TextView tv_line;
    private LinearLayout ll_msg, ll_collect, ll_zuji;
    private ImageView down_icon;

    private SliderLayout slider;
    /**
     * Banner beans in slider order; each slide stores its index here under "position" in its
     * bundle.
     */
    private final List<CommonBean> mSlider_list = new ArrayList<CommonBean>();

    private MyWebView webview;
    /**
     * Holds one tile per category, and child i always matches objectsList entry i because both are
     * rebuilt together in getTitle.
     */
    public LinearLayout hScroll01;
    private PullToRefreshScrollView my_scroll;
    private MyGridView gv;
    private IndexGridViewAdapter adapter;
    private IndexTitleAdapter hAdapter;

    private LinearLayout linear01, linear02;

    /**
     * Scroll offset at which the category strip moves into linear02; it stays 0 until the web view
     * reports its size, so until then every scrollY pins the strip.
     */
    public int top = 0;
    /**
     * Community id picked in the title popup; while it is null, getData falls back to the saved
     * community id.
     */
    private String community = null;

    /**
     * Categories from the last non-empty 0200 response; the pull listeners and tile clicks read
     * entries by position.
     */
    private List<CommonBean> objectsList = new LinkedList<CommonBean>();

    private PopupWindow pw;
    /**
     * Page number for pull-up paging; it goes back to 1 on a tile tap or pull-down, and a failed
     * load-more lowers it again.
     */
    private int page = 1;

    private TextView spinner;
    private int offset;
    private int width;

    private View popView;
    private ImageView iv_right;
    /**
     * Tile height in pixels (70dp), set at the end of onCreateView.
     */
    private int height;
    private ImageView top_button;
    private int select;
    private CartFragment.ReCart cart;
    private MeFragment.ReMe me;
    private BuyFragment.ReBuy rebuy;

    private String communityName;
    private static IndexFragment indexFragment = null;

    private ReSales sales;
    /**
     * Last scrollY reported to onScroll; a tile click compares it with top.
     */
    private int scroll;
    private ImageView title_right_img;
    /**
     * Position of the selected category in objectsList, used by both pull directions to re-request
     * that category.
     */
    private int index;
    private HorizontalScrollView myHorizontalScrollView;

    /**
     * Returns one shared instance, created under the class lock on the first call; later calls
     * return the same object.
     */
    public static IndexFragment getInstance() {
        if (indexFragment == null) {
            synchronized (IndexFragment.class) {
                if (indexFragment == null) {
                    indexFragment = new IndexFragment();
                }
            }
        }
        return indexFragment;
    }

    private LinearLayout is_network;
    private Button wifiBtn;

    public void onResume() {
        super.onResume();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root view gets no layout params from a container.
        view = inflater.inflate(R.layout.fragment_index, null);
        is_network = (LinearLayout) view.findViewById(R.id.is_network);
        wifiBtn = (Button) view.findViewById(R.id.wifi_btn);
        wifiBtn.setOnClickListener(this);
        is_network.setOnClickListener(this);
        myHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.myHorizontalScrollView);
        linear01 = (LinearLayout) view.findViewById(R.id.index_linear01);
        linear02 = (LinearLayout) view.findViewById(R.id.index_linear02);
        title_right_img = (ImageView) view.findViewById(R.id.title_right_img);
        title_right_img.setOnClickListener(this);
        // Binds the views first; getTitle below hides or shows my_scroll, which is only assigned
        // inside initView.
        initView(view);
        communityName = mApplication.getInstance().getBaseSharePreference().readCommunityName();
        setTitle(mApplication.getInstance().getBaseSharePreference().readCommunityName());
        getTitle();

        // Converts 70dp to pixels, with +0.5 rounding to the nearest pixel; at density 2.75 that
        // is 192.5 + 0.5 = 193.
        height = (int) (70 * getResources().getDisplayMetrics().density + 0.5f);
        return view;
    }

    private List<CommonBean> mmList;
    private ArrayList<String> sList;

    /**
     * Offline, shows the no-network panel in place of the scroll view. Online, posts request 0200
     * for the saved community and user. A non-empty listData replaces the categories and rebuilds
     * the tiles, then selects the first one and loads its first goods page. An empty list keeps
     * the old tiles, and a JSON error is only logged.
     */
    private void getTitle() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showToast("您的网络不可用！");
            is_network.setVisibility(View.VISIBLE);
            my_scroll.setVisibility(View.GONE);
        } else {
            is_network.setVisibility(View.GONE);
            my_scroll.setVisibility(View.VISIBLE);
            RequestParams params = new RequestParams();
            params.put("reqCode", "0200");
            params.put("device", SystemUtil.getIMEI(getActivity()));
            params.put("deviceType", "android");
            params.put("sign", "");
            params.put("classify", "1");
            params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
            params.put("pageNo", "1");
            params.put("location", "2");
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            AsyncHttpUtil.post("http://api.community.example/app/product/getGoodsCategory.action", params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, String responseString) {
                            super.onSuccess(statusCode, responseString);
                            try {
                                JSONObject obj = new JSONObject(responseString);
                                String listdata = obj.getString("listData");
                                List<CommonBean> abc = FastJsonUtils.getObjectsList(listdata,
                                        CommonBean.class);
                                // Only a non-empty list replaces the categories, so an empty
                                // response never leaves the strip blank or `index` pointing past
                                // the end.
                                if (abc.size() != 0) {
                                    objectsList.clear();
                                    objectsList.addAll(abc);

                                    // The strip is cleared before re-adding, so tile positions
                                    // line up with the refilled objectsList.
                                    hScroll01.removeAllViews();

                                    for (int i = 0; i < objectsList.size(); i++) {
                                        initView(objectsList.get(i).getGcName(),
                                                objectsList.get(i).getGcPicpath(), i);
                                    }
                                    // Selection goes back to the first category; `page` is not
                                    // reset here.
                                    select = 0;
                                    index = 0;
                                    getData(objectsList.get(0).getBackType(),
                                            objectsList.get(0).getGcId(), "1");
                                    // move(0) works out a negative x (-2 tile widths);
                                    // HorizontalScrollView clamps scroll positions to its range,
                                    // so the strip ends at its left edge.
                                    move(select);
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
                        }
                    });
        }
    }

    /**
     * Scrolls the strip so tile `index` is the third of the five visible tiles, then marks it
     * selected; callers clear the old selection first. Each tile is a fifth of the screen wide.
     * With a 1080px screen a tile is 216px, and index 5 gives (5 - 2) * 216 = 648, so tiles 3 to 7
     * are shown with 5 in the middle.
     */
    private void move(int index) {
        myHorizontalScrollView.smoothScrollTo((index - 2) * getResources().getDisplayMetrics().widthPixels / 5, 0);
        hScroll01.getChildAt(index).setSelected(true);
    }

    /**
     * Builds one category tile, adds it to hScroll01, sizes it and loads its picture and name.
     * itemIndex must equal the matching objectsList position, because the click handler uses it to
     * fetch that category's goods.
     */
    private void initView(String name, String pic, final int itemIndex) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_index_index,
                null);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selection on every tile so that only the tapped one ends up selected.
                for (int i = 0; i < hScroll01.getChildCount(); i++) {
                    hScroll01.getChildAt(i).setSelected(false);
                }
                index = itemIndex;
                // A new category starts from an empty grid and page 1, so its first page is not
                // added to the old category's goods.
                listData.clear();
                page = 1;
                getData(objectsList.get(itemIndex).getBackType(),
                        objectsList.get(itemIndex).getGcId(), "1");
                // If the user has scrolled past the pin point, the scroll jumps back to `top` so
                // the new goods start just under the pinned strip. The jump is posted to a Handler
                // so it runs after the click handling returns.
                if (scroll > top) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            ((ScrollView) my_scroll.getRefreshableView())
                                    .scrollTo(0, top);
                        }
                    });
                }
                hScroll01.getChildAt(index).setSelected(true);
                move(index);
            }
        });
        hScroll01.addView(v);
        // The params only exist after addView: the tile was inflated without a parent, and addView
        // gives it default LinearLayout params, so this cast works.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
        params.height = height;
        // Five tiles fill the screen width; move() relies on this same fifth-of-width size.
        params.width = getResources().getDisplayMetrics().widthPixels / 5;
        v.setLayoutParams(params);

        ImageView iv = (ImageView) v.findViewById(R.id.index_title_iv);
        TextView tv = (TextView) v.findViewById(R.id.index_title_tv);
        mApplication.getInstance().getImageLoader().displayImage(pic, iv, mApplication.getInstance()
                .getOptions());
        tv.setText(name);
    }

    //请求商品
    private CommonBean bean = new CommonBean();
    /**
     * Goods shown in the grid, added to page by page. Each time a page carries category data, the
     * shared `bean` field is inserted into it as well.
     */
    private List<CommonBean> listData = new LinkedList<CommonBean>();
    /**
     * Set to 1 by pull-down and 2 by pull-up; only 2 enables the no-more-data toast and the page
     * rollback in getData.
     */
    private int moreFlag = 0;

    /**
     * Posts request 0201 for one category and page. On repCode "00" the goods are appended to
     * listData, and the adapter is rebound and refreshed. Any other repCode shows repMsg. The page
     * rollback for a failed load-more happens on a non-"00" code, a JSON error or a transport
     * failure. onFinish always closes the progress dialog and ends the pull indicator.
     */
    private void getData(String categoryType, String categoryId, String page) {
        // Returns early only when both the general and the mobile check fail; it ends the pull
        // indicator so the spinner does not hang.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            if (!NetworkUtil.isMobileAvailable(getActivity())) {
                my_scroll.onRefreshComplete();
                showToast("您的网络不可用！");
                return;
            }
        }
        // Closed in onFinish; the early return above never opens it.
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("reqCode", "0201");
        params.put("device", SystemUtil.getIMEI(getActivity()));
        params.put("deviceType", "android");
        params.put("sign", "");
        // Uses the id picked in the popup, if one was picked; otherwise it uses the saved
        // community.
        params.put("community", community == null ? mApplication.getInstance().getBaseSharePreference()
                .readCommunityId() : community);
        params.put("pageNo", page);
        params.put("categoryType", categoryType);
        params.put("categoryId", categoryId);
        params.put("location", "1");
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("orderType", "1");
        AsyncHttpUtil.post("http://api.community.example/app/product/getGoodsList.action", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String responseString) {
                        super.onSuccess(statusCode, responseString);
                        try {
                            JSONObject obj = new JSONObject(responseString);
                            if (obj.getString("repCode").equals("00")) {
                                List<CommonBean> objectsListGoods = FastJsonUtils
                                        .getObjectsList(obj.getString("listData"),
                                                CommonBean.class);
                                List<CommonBean> objectsList2 = FastJsonUtils
                                        .getObjectsList(obj.getString("categoryListData"),
                                                CommonBean.class);
                                // An empty page changes nothing in listData; the no-more toast
                                // shows only for a pull-up load.
                                if (objectsListGoods == null || objectsListGoods.size() == 0) {
                                    if (moreFlag == 2) {
                                        showToast("没有更多数据了");
                                    }
                                } else {
                                    listData.addAll(objectsListGoods);
                                    if (objectsList2 != null && objectsList2.size() > 0) {
                                        bean.setToken("TOKEN");
                                        bean.setAd_list(objectsList2);
                                        // Puts the category bean just before the last goods item;
                                        // if listData holds 10 items it goes in at index 9, making
                                        // 11. The same `bean` object is reused on every call.
                                        listData.add(listData.size() - 1, bean);
                                    }
                                }
                                // The data, both click listeners and the adapter are set again on
                                // each successful response, so the grid always shows the current
                                // listData.
                                adapter.setData(listData);
                                adapter.setOnclick(IndexFragment.this);
                                adapter.setOnclick2(IndexFragment.this);
                                gv.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else {
                                showToast(obj.getString("repMsg"));
                                // Undoes the page++ from onPullUpToRefresh, so the next pull-up
                                // asks for the same page again; the page > 1 check keeps it at 1
                                // or more.
                                if (moreFlag == 2 && IndexFragment.this.page > 1) {
                                    IndexFragment.this.page--;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (moreFlag == 2 && IndexFragment.this.page > 1) {
                                IndexFragment.this.page--;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // Same rollback when the request itself fails.
                        if (moreFlag == 2 && IndexFragment.this.page > 1) {
                            IndexFragment.this.page--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        disProgressDialog();
                        // Ends the pull indicator on every path, whether the request worked or
                        // failed.
                        my_scroll.onRefreshComplete();
                    }
                });
    }

    /**
     * Binds the views and starts the banner fetch. It hooks the web view size to `top`, sets up
     * both pull directions and loads the HTML block. It also routes web view links to app screens
     * and wires the back-to-top button. onCreateView runs it, and the wifi_btn retry runs it
     * again, re-registering every listener.
     */
    private void initView(View view) {
        down_icon = (ImageView) view.findViewById(R.id.ylx_tokenss);
        top_button = (ImageView) view.findViewById(R.id.top_button);
        index_re = view.findViewById(R.id.index_re);
        title_name_text = (TextView) view.findViewById(R.id.title_name_text);
        tv_line = (TextView) view.findViewById(R.id.index_re_tv);
        slider = (SliderLayout) view.findViewById(R.id.index_slider);
        // Runs after `slider` is assigned, since the banner response calls setSlider, which adds
        // slides to it.
        setLunBo();
        slider.setFocusable(true);
        slider.requestFocus();
        slider.setFocusableInTouchMode(true);
        hScroll01 = (LinearLayout) view.findViewById(R.id.index_hScroll_01);

        webview = (MyWebView) view.findViewById(R.id.index_wv);
        webview.setOnSizeChange(new MyWebView.OnSizeChange() {

            @Override
            public void onSizeChange(int height) {
                // The strip pins once the scroll passes index_re plus the web view plus 50dp. For
                // example, 600px + 900px + 150px (50dp at density 3) gives top = 1650.
                top = index_re.getHeight()
                        + height
                        + DensityUtil.dip2px(getActivity(), 50);
            }
        });

        adapter = new IndexGridViewAdapter();
        spinner = (TextView) view.findViewById(R.id.title_sp);
        spinner.setVisibility(View.VISIBLE);
        my_scroll = (PullToRefreshScrollView) view.findViewById(R.id.index_myscroll);
        iv_right = (ImageView) view.findViewById(R.id.index_title_right_img);
        gv = (MyGridView) view.findViewById(R.id.index_gv);

        my_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Flags this as a refresh, so an empty result or an error does not touch `page`.
                moreFlag = 1;
                // Goods are cleared and paging is reset only when some connection is reported;
                // offline, the current list stays visible and getData returns early.
                if (NetworkUtil.isNetworkAvailable(getActivity()) || NetworkUtil.isMobileAvailable(getActivity())) {
                    listData.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                }
                // Reloads the HTML block with caching off on each pull-down.
                webview.loadUrl("http://api.community.example/app/activity/getHtmlData.action?reqCode=0204&community="
                        + mApplication.getInstance().getBaseSharePreference().readCommunityId()
                        + "&device=" + SystemUtil.getIMEI(getActivity()) + "&deviceType=android");
                webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webview.getSettings().setJavaScriptEnabled(true);
                // With no categories loaded yet, there is nothing to re-request, and
                // objectsList.get(index) would fail; the indicator is closed here.
                if (objectsList.isEmpty()) {
                    refreshView.onRefreshComplete();
                    return;
                }
                // Refreshes page 1 of the selected category.
                getData(objectsList.get(index).getBackType(), objectsList.get(index)
                        .getGcId(), "1");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Without categories, a load-more has no category to page through.
                if (objectsList.isEmpty()) {
                    refreshView.onRefreshComplete();
                    return;
                }
                // The page only advances when a connection is reported; if the request then fails,
                // getData's handlers lower it again.
                if (NetworkUtil.isNetworkAvailable(getActivity()) || NetworkUtil.isMobileAvailable(getActivity())) {
                    page++;
                }
                moreFlag = 2;
                getData(objectsList.get(index).getBackType(),
                        objectsList.get(index).getGcId(), page + "");
            }
        });
        my_scroll.setOnScrollListener(this);
        // BOTH turns on pull-down refresh and pull-up load-more.
        my_scroll.setMode(PullToRefreshBase.Mode.BOTH);

        initRefresh(my_scroll);

        //初始化WebView
        webview.loadUrl("http://api.community.example/app/activity/getHtmlData.action?reqCode=0204&community="
                + mApplication.getInstance().getBaseSharePreference().readCommunityId()
                + "&device=" + SystemUtil.getIMEI(getActivity()) + "&deviceType=android");

        // JavaScript must be on for the get_mobile_info call that onPageFinished injects.
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Every link tapped in the HTML block is turned into an app screen instead of being
        // loaded. The decoded URL's text after the last "SQKX" is split on commas. s[0] == "1"
        // routes by s[1] across several screens; any other s[0] only handles s[1] == 8.
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent;
                String urlString = null;
                try {
                    // UTF-8 is a charset every Java platform must support, so this catch is not
                    // expected to run.
                    urlString = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // the link parameters follow the "SQKX" marker, separated by commas
                String result = new StringBuilder(urlString).substring(
                        new StringBuilder(urlString).lastIndexOf("SQKX") + 4,
                        new StringBuilder(urlString).length());
                // For example, a decoded URL ending in "SQKX1,5,9,123,45" gives s = [1, 5, 9, 123,
                // 45]. That is goods details with s[2] == "9", so SetMealDetailsActivity opens
                // with goodsId 123 and shopId 45.
                String[] s = result.split(",");
                Log.e("tag---", url);
                // A link with too few fields or a non-numeric s[1] is caught below and ignored.
                try {
                if ("1".equals(s[0])) {
                    switch (Integer.parseInt(s[1])) {
                        case 1://限时抢购
                            // Limited-time sale: s[2] is the goods type, s[3] the activity id,
                            // s[4] the shop id.
                            intent = new Intent(getActivity(), TimeSalesActivity.class);
                            intent.putExtra("goodsType", s[2]);
                            intent.putExtra("activityId", s[3]);
                            intent.putExtra("shopId", s[4]);
                            startActivity(intent);
                            break;
                        case 2://生鲜
                            startActivity(FreshActivity.class);
                            break;
                        case 3://普通二级分类
                            // Cases 3 and 4 open the same screen for category s[3]; they differ
                            // only in categoryType, "1" or "2".
                            intent = new Intent(getActivity(), Classify2Activity.class);
                            intent.putExtra("gcId", s[3]);
                            intent.putExtra("categoryType", "1");
                            startActivity(intent);
                            break;
                        case 4://标准二级分类
                            intent = new Intent(getActivity(), Classify2Activity.class);
                            intent.putExtra("gcId", s[3]);
                            intent.putExtra("categoryType", "2");
                            startActivity(intent);
                            break;
                        case 5://商品详情
                            // Goods type "9" opens the set-meal screen, and any other type opens
                            // plain goods details.
                            if (s[2].equals("9")) {
                                intent = new Intent(getActivity(), SetMealDetailsActivity.class);
                                intent.putExtra("goodsId", s[3]);
                                intent.putExtra("shopId", s[4]);
                                startActivity(intent);
                            } else {
                                intent = new Intent(getActivity(), GoodsDetails_me.class);
                                intent.putExtra("goodsId", s[3]);
                                intent.putExtra("shopId", s[4]);
                                startActivity(intent);
                            }
                            break;
                        case 6:
                            goSalesPromotion(s[3]);
                            break;
                        case 7:
                            // Sends a bare broadcast with action "yyyy" and no extras.
                            Intent intents = new Intent();
                            intents.setAction("yyyy");
                            getActivity().sendBroadcast(intents);
                            break;
                        case 9:
                            startActivity(MainNeighborActivity.class);
                            break;
                        case 10:
                            startActivity(GroupMainActivity.class);
                            break;
                        case 11:
                            // A user id of "0" counts as logged out, so the purchase screen is
                            // guarded by a login prompt.
                            if (mApplication.getInstance().getBaseSharePreference().readUserId()
                                    .equals("0")) {
                                showAlertDialog("您尚未登录，请登录！", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(LoginActivity.class);
                                    }
                                });
                            } else {
                                startActivity(BuyActivity.class);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (Integer.parseInt(s[1])) {
                        case 8:
                            intent = new Intent(getActivity(), SYWCommonWebView.class);
                            // The saved user id is appended straight onto s[3] to form the link;
                            // s[5] becomes the page title.
                            intent.putExtra("link", s[3]
                                    + mApplication.getInstance().getBaseSharePreference()
                                    .readUserId());
                            intent.putExtra("title", s[5]);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Always true, so the web view itself never navigates to a tapped link, even an
                // unrecognised one.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page load, calls the page's get_mobile_info function with the user
                // id, community id, device id and app version, joined by commas.
                view.loadUrl("javascript:get_mobile_info("
                        + mApplication.getInstance().getBaseSharePreference().readUserId() + ","
                        + mApplication.getInstance().getBaseSharePreference().readCommunityId()
                        + "," + SystemUtil.getIMEI(getActivity()) + "," + SystemUtil.getVersion
                        (getActivity()) + ")");
            }

        });

        // Posted to a Handler so the jump to the top runs after the click returns;
        // fullScroll(FOCUS_UP) moves the inner ScrollView to its top.
        top_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ((ScrollView) my_scroll.getRefreshableView())
                                .fullScroll(View.FOCUS_UP);
                    }
                });
            }
        });
    }

    /**
     * Opens YLXCommonActivity in its VALUE_INDEX_COME mode, passing the activity id under "EXTRA";
     * used by web link case 6 and banner type 6.
     */
    public void goSalesPromotion(String activityId) {
        Intent intent = new Intent(getActivity(), YLXCommonActivity.class);
        intent.putExtra(YLXCommonActivity.KEY, YLXCommonActivity.VALUE_INDEX_COME);
        intent.putExtra("EXTRA", activityId);
        startActivity(intent);
    }

    /**
     * Posts request 0600 for the current community's banners and rebuilds the slider from them.
     * Offline, it only shows a toast, and the old slides stay. The community popup calls it again
     * after a switch.
     */
    private void setLunBo() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showToast("您的网络不可用！");
        } else {
            RequestParams params = new RequestParams();
            params.put("reqCode", "0600");
            params.put("device", SystemUtil.getIMEI(getActivity()));
            params.put("deviceType", "android");
            params.put("sign", "");
            params.put("community", mApplication.getInstance().getBaseSharePreference()
                    .readCommunityId());
            params.put("location", "1");
            AsyncHttpUtil.post("http://api.community.example/app/focus/getFocus.action", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String responseString) {
                    super.onSuccess(statusCode, responseString);
                    try {
                        JSONObject obj = new JSONObject(responseString);
                        String listdata = obj.getString("listData");
                        // This local list hides the category field of the same name; the
                        // categories are not changed here.
                        List<CommonBean> objectsList = FastJsonUtils.getObjectsList(listdata,
                                CommonBean.class);

                        mSlider_list.clear();
                        mSlider_list.addAll(objectsList);
                        setSlider();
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
                }
            });
        }
    }

    /**
     * Replaces all slides with one DefaultSliderView per banner, tagging each with its list index.
     * Nothing happens when the list is empty.
     */
    private void setSlider() {
        if (mSlider_list != null && mSlider_list.size() > 0) {
            slider.removeAllSliders();
            for (int i = 0; i < mSlider_list.size(); i++) {
                DefaultSliderView defaultSliderView = new DefaultSliderView(getActivity());
                defaultSliderView
                        .image(mSlider_list.get(i).getCover())
                        .setOnSliderClickListener(this);
                // The stored index is how onSliderClick finds the bean behind a tapped slide.
                defaultSliderView.bundle(new Bundle()).getBundle().putInt("position", i);
                slider.addSlider(defaultSliderView);
            }
            slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        }
    }

    /**
     * Routes a banner tap by the bean's numeric type. The bean's link holds a different id per
     * type: activity, category, goods, topic or gathering id, or a page address for type 8. For
     * type 5, goodsType "1" opens plain goods details and any other value opens set-meal details.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        Intent intent;
        int position = slider.getBundle().getInt("position");
        CommonBean bean = mSlider_list.get(position);
        String type = bean.getType();//类型：1、限时抢购；2、真鲜馆；3、普通二级分类；4、标准二级分类；5、商品详情
        String goodsType = bean.getGoodsType();
        switch (Integer.parseInt(type)) {
            case 1:
                intent = new Intent(getActivity(), TimeSalesActivity.class);
                intent.putExtra("activityId", bean.getLink());
                startActivity(intent);
                break;
            case 2:
                startActivity(FreshActivity.class);
                break;
            case 3:
                intent = new Intent(getActivity(), Classify2Activity.class);
                intent.putExtra("categoryType", "1");
                intent.putExtra("gcId", bean.getLink());
                startActivity(intent);
                break;
            case 4:
                intent = new Intent(getActivity(), Classify2Activity.class);
                intent.putExtra("categoryType", "2");
                intent.putExtra("gcId", bean.getLink());
                startActivity(intent);
                break;
            case 5:
                if (goodsType.equals("1")) {
                    intent = new Intent(getActivity(), GoodsDetails_me.class);
                    intent.putExtra("goodsId", bean.getLink());
                    intent.putExtra("shopId", bean.getShopId());
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), SetMealDetailsActivity.class);
                    intent.putExtra("goodsId", bean.getLink());
                    intent.putExtra("shopId", bean.getShopId());
                    startActivity(intent);
                }
                break;
            case 6:
                goSalesPromotion(bean.getLink());
                break;
            case 7:
                Intent intents = new Intent();
                intents.setAction("yyyy");
                getActivity().sendBroadcast(intents);
                break;
            case 8:
                intent = new Intent(getActivity(), SYWCommonWebView.class);
                intent.putExtra("link", bean.getLink());
                startActivity(intent);
                break;
            case 9:
                intent = new Intent(getActivity(), MainNeighborActivity.class);
                startActivity(intent);
                break;
            case 10:
                intent = new Intent(getActivity(), NeighborTopicsDetailsNewActivity.class);
                intent.putExtra("topic_id", bean.getLink());
                startActivity(intent);
                break;
            case 11://聚会
                intent = new Intent(getActivity(), FoundActDetailsActivity.class);
                intent.putExtra("activity_id", bean.getLink());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Pins or unpins the category strip against `top`. Past it, the back-to-top button shows and
     * the strip moves into linear02; above it, the button hides and the strip goes back to
     * linear01. With top = 1650, scrollY 1700 pins the strip and 1600 unpins it. The parent check
     * keeps the move to once per crossing.
     */
    @Override
    public void onScroll(int scrollY) {
        scroll = scrollY;
        if (scrollY >= top) {
            top_button.setVisibility(View.VISIBLE);
            if (myHorizontalScrollView.getParent() != linear02) {
                // The strip leaves its old parent first, because adding a view that already has a
                // parent throws IllegalStateException.
                linear01.removeView(myHorizontalScrollView);
                linear02.addView(myHorizontalScrollView);
            }
        } else {
            top_button.setVisibility(View.GONE);
            if (myHorizontalScrollView.getParent() != linear01) {
                linear02.removeView(myHorizontalScrollView);
                linear01.addView(myHorizontalScrollView);
            }
        }
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // Loads the user's communities for the title spinner once the activity exists.
        getCommunityList();
        registerRe();
        getActivity().unregisterReceiver(re);
        // The title views are wired through setViewClick, so their taps come back to OnViewClick.
        setViewClick(R.id.index_title_classify);
        setViewClick(R.id.index_title_search);
        setViewClick(R.id.index_ll_right);
        setViewClick(R.id.index_title_right_img);
    }

    /**
     * Handles taps on the title views and the retry button. The wifi_btn retry re-runs the whole
     * setup: views, title, community list and categories. The right title image opens a three-row
     * menu for messages, history and collection.
     */
    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.wifi_btn:
                initView(view);
                communityName = mApplication.getInstance().getBaseSharePreference().readCommunityName();
                setTitle(mApplication.getInstance().getBaseSharePreference().readCommunityName());
                getCommunityList();
                getTitle();
                int height = (int) (75 * getResources().getDisplayMetrics().density + 0.5f);
                break;
            case R.id.index_title_classify:
                startActivity(Classify1Activity.class);
                break;
            case R.id.index_title_search:
                startActivity(SearchActivity.class);
                break;
            case R.id.index_title_right_img:
                // The menu view and the `pw` field are replaced on each tap.
                popView = getActivity().getLayoutInflater().inflate(R.layout.popwindow, null);
                int statusBarHeight = DensityUtil.dip2px(getActivity(), 45);
                int offset_right = DensityUtil.dip2px(getActivity(), 20);
                // Focusable, so the menu takes touches. The BitmapDrawable gives it a background,
                // which older platform versions need before an outside tap can close a
                // PopupWindow.
                pw = new PopupWindow(popView, DensityUtil.dip2px(getActivity(),
                        120), ViewGroup.LayoutParams.WRAP_CONTENT, true);

                pw.setTouchable(true);
                pw.setOutsideTouchable(true);

                pw.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                pw.showAsDropDown(v, 0, 0);

                ll_msg = (LinearLayout) popView.findViewById(R.id.ll1);
                ll_zuji = (LinearLayout) popView.findViewById(R.id.ll2);
                ll_collect = (LinearLayout) popView.findViewById(R.id.ll3);

                // Each row opens its screen and then closes the menu.
                ll_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(SYWMessageListView.class);
                        pw.dismiss();
                    }
                });

                ll_zuji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), YLXCommonActivity.class);
                        intent.putExtra(YLXCommonActivity.KEY, YLXCommonActivity.VALUE_HISTORI);
                        startActivity(intent);
                        pw.dismiss();
                    }
                });

                ll_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), YLXCommonActivity.class);
                        intent.putExtra(YLXCommonActivity.KEY, YLXCommonActivity.VALUE_COLLECTION);
                        startActivity(intent);
                        pw.dismiss();
                    }
                });
                break;
            case R.id.title_right_img:
                startActivity(MainNeighborActivity.class);
                break;
        }
    }

    /**
     * Add-to-cart from the grid. Offline, it shows a toast. A user id of "0" gets a login prompt.
     * Otherwise it opens the progress dialog, which AddCart's onFinish closes.
     */
    @Override
    public void onClick(int position) {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showToast("您的网络不可用！");
        } else {
            if (mApplication.getInstance().getBaseSharePreference().readUserId().equals("0")) {
                showAlertDialog("您尚未登录，请登录！", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(LoginActivity.class);
                    }
                });
            } else {
                showProgressDialog();
                AddCart(position);
            }
        }
    }

    /**
     * Opens the second-level category screen with the extras that web link cases 3 and 4 use.
     */
    @Override
    public void onClick(String id, String type) {
        Intent intent = new Intent(getActivity(), Classify2Activity.class);
        intent.putExtra("gcId", id);
        intent.putExtra("categoryType", type);
        startActivity(intent);
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Offline, it only shows a toast. For a logged-in user, it posts request 0110, adds a
     * community-management entry to the end of the returned list and builds the spinner from it. A
     * logged-out user gets setSpinner(null).
     */
    public void getCommunityList() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showToast("您的网络不可用!");
        } else if (!mApplication.getInstance().getBaseSharePreference().readUserId().equals("0") && mApplication.getInstance().getBaseSharePreference().readUserId() != null) {
            RequestParams params = new RequestParams();
            params.put("reqCode", "0110");
            params.put("device", SystemUtil.getIMEI(getActivity()));
            params.put("deviceType", "android");
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            params.put("sign", "");
            AsyncHttpUtil.post("http://api.community.example/app/user/getUserCommunity.action", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String responseString) {
                    super.onSuccess(statusCode, responseString);

                    try {
                        JSONObject obj = new JSONObject(responseString);
                        String l = obj.getString("listData");
                        List<CommonBean> objectsList = FastJsonUtils.getObjectsList(l, CommonBean.class);
                        CommonBean CommonBean1 = new CommonBean();
                        CommonBean1.setBcmName("社区管理");
                        CommonBean1.setIsDefault("0");
                        // Added last so that showPop's last-row check routes it to community
                        // management; its isDefault "0" keeps setSpinner from treating it as the
                        // default.
                        objectsList.add(objectsList.size(), CommonBean1);
                        setSpinner(objectsList);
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
                }
            });
        } else {
            setSpinner(null);
        }
    }

    /**
     * Tells the server about the new community with request 0123. The response is ignored, and the
     * caller saves the new id locally either way.
     */
    private void changeCommunity(String string) {
        RequestParams params = new RequestParams();
        params.put("reqCode", "0123");
        params.put("device", SystemUtil.getIMEI(getActivity()));
        params.put("deviceType", "android");
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("sign", "");
        params.put("community", string);
        AsyncHttpUtil.post("http://api.community.example/app/user/changeUserCommunity.action", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
            }
        });
    }

    /**
     * Shows the community list under the title. The last row opens community management (after a
     * login check); any other row switches community. A switch saves the id, location and name. It
     * then reloads the banners, the web view and the categories, and sends two broadcasts. list is
     * sList, and list1 is the bean list in the same order, or null when logged out.
     */
    private void showPop(View v, final List<String> list, final List<CommonBean> list1) {
        RelativeLayout layout = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.index_popwindow, null);

        // This local popup hides the `pw` field, so the title menu's popup is not touched.
        final PopupWindow pw = new PopupWindow(layout,
                getActivity().getResources().getDisplayMetrics().widthPixels / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        offset = DensityUtil.px2dip(getActivity(), spinner.getWidth());

        ListView lv = (ListView) layout.findViewById(R.id.index_popwindow_listview);
        YLXBlanceAdapter1 adapter = new YLXBlanceAdapter1();

        int aaa = getActivity().getResources().getDisplayMetrics().widthPixels / 2;
        int statusBarHeight = DensityUtil.dip2px(getActivity(), 40);
        int offset_right = DensityUtil.dip2px(getActivity(), 45);

        adapter.setData(list);

        pw.setTouchable(true);
        pw.setOutsideTouchable(false);
        pw.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Shifted left by a quarter of the screen (-540 / 2 = -270 px on a 1080px screen) and 15px
        // down from the title text.
        pw.showAsDropDown(title_name_text, -aaa / 2, 15);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // the last item opens community management
                if (position == list.size() - 1) {
                    if (mApplication.getInstance().getBaseSharePreference().readUserId().equals("0")) {
                        showAlertDialog("您尚未登录，请登录！", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(LoginActivity.class);
                                getActivity().finish();
                            }
                        });
                    } else {
                        Intent intet = new Intent(getActivity(), SYWMeAttitionCommunity.class);
                        startActivity(intet);
                    }
                    pw.dismiss();
                } else {
                    // When logged out, list1 is null and the only row that switches is the saved
                    // community, so its saved id and name are used again.
                    if (list1 == null) {
                        community = mApplication.getInstance().getBaseSharePreference().readCommunityId();
                        spinner.setText(communityName);
                        spinner.setVisibility(View.VISIBLE);
                    } else {
                        community = list1.get(position).getBcmId();
                        spinner.setText(list.get(position));
                        spinner.setVisibility(View.VISIBLE);
                    }
                    changeCommunity(community);
                    mApplication.getInstance().getBaseSharePreference().saveCommunityId(community);
                    // Location and name both come from sList, whose indexes match the tapped row.
                    mApplication.getInstance().getBaseSharePreference().saveLocation(sList.get(position));
                    mApplication.getInstance().getBaseSharePreference().saveCommunityName(sList.get(position));
                    setLunBo();
                    webview.clearFormData();
                    webview.loadUrl("http://api.community.example/app/activity/getHtmlData.action?reqCode=0204&community="
                            + mApplication.getInstance().getBaseSharePreference().readCommunityId()
                            + "&device=" + SystemUtil.getIMEI(getActivity()) + "&deviceType=android");
                    webview.requestLayout();
                    my_scroll.requestLayout();
                    Intent intent = new Intent();
                    intent.setAction("name");
                    // Notifies other receivers of the switch with actions "name" and "canglaoshi".
                    getActivity().sendBroadcast(intent);
                    Intent intent2 = new Intent();
                    intent2.setAction("canglaoshi");
                    getActivity().sendBroadcast(intent2);
                    // Cleared before getTitle, because its page-1 request adds to listData instead
                    // of replacing it.
                    listData.clear();
                    getTitle();
                    pw.dismiss();
                }
            }
        });
    }

    /**
     * Fills sList with community names in list order, so a row position maps to the same bean in
     * mmList. Each entry with isDefault "1" sets the spinner text, saves that id and name, and
     * broadcasts "name"; if several match, the last one wins. For user id "0", it adds the saved
     * name and the management entry, so showPop has one switch row and one management row.
     */
    private void setSpinner(List<CommonBean> list) {
        sList = new ArrayList<String>();
        mmList = list;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                sList.add(list.get(i).getBcmName());
            }

            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getIsDefault().equals("1")) {
                    down_icon.setVisibility(View.VISIBLE);
                    spinner.setText(list.get(j).getBcmName());

                    offset = DensityUtil.px2dip(getActivity(), spinner.getWidth());

                    mApplication.getInstance().getBaseSharePreference().saveCommunityId(list.get(j).getBcmId());
                    mApplication.getInstance().getBaseSharePreference().saveCommunityName(list.get(j).getBcmName());
                    Intent intent = new Intent();
                    intent.setAction("name");
                    getActivity().sendBroadcast(intent);
                }
            }

            spinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPop(spinner, sList, mmList);
                }
            });
        }

        if (mApplication.getInstance().getBaseSharePreference().readUserId().equals("0")) {
            sList.add(communityName);
            sList.add("社区管理");
            down_icon.setVisibility(View.VISIBLE);
            spinner.setText(communityName);
            spinner.setVisibility(View.VISIBLE);
            offset = DensityUtil.px2dip(getActivity(), spinner.getWidth());

            spinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPop(spinner, sList, mmList);
                }
            });
        }
    }

    private void checkViewLocation() {
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) down_icon.getLayoutParams();
        Paint paint = new Paint();
        para.leftMargin = (int) paint.measureText(spinner.getText().toString().trim()) / 2 + getActivity().getResources().getDisplayMetrics().widthPixels / 2 + 105;
        down_icon.setLayoutParams(para);
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Registers `re` for "ChangeCommunityName" broadcasts.
     */
    private void registerRe() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("ChangeCommunityName");
        getActivity().registerReceiver(re, intent);
    }

    ReSales re = new ReSales();

    /**
     * Any intent it receives reloads the community list.
     */
    public class ReSales extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getCommunityList();
        }
    }

    /**
     * Opens LikeActivity for the goods item at this grid position.
     */
    @Override
    public void onLike(int position) {
        Intent intent = new Intent(getActivity(), LikeActivity.class);
        intent.putExtra("shopId", listData.get(position).getShopId());
        intent.putExtra("goodsId", listData.get(position).getGbId());
        startActivity(intent);
    }

    /**
     * Posts request 0301 to add the listData item at this position to the cart. It sends that
     * item's shop, goods and activity ids with the saved community and user. The progress dialog
     * opened by onClick is closed in onFinish.
     */
    public void AddCart(final int position) {
        RequestParams params = new RequestParams();
        params.put("reqCode", "0301");
        params.put("device", SystemUtil.getIMEI(getActivity()));
        params.put("deviceType", "android");
        params.put("sign", "");
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        params.put("shop", listData.get(position).getShopId());
        params.put("goodsId", listData.get(position).getGbId());
        params.put("goodsNum", "");
        params.put("extInfo", "");
        params.put("activityId", listData.get(position).getActivityId());
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());

        AsyncHttpUtil.post("http://api.community.example/app/cart/addCart.action", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                try {
                    JSONObject obj = new JSONObject(responseString);
                    // On success, broadcasts "GoodsNum" with the new cart count and total, then
                    // shows a confirmation.
                    if (obj.getString("repCode").equals("00")) {
                        Intent intent = new Intent();
                        intent.putExtra("Num", obj.getString("cartNum"));
                        intent.putExtra("Money", obj.getString("totalAmount"));
                        intent.setAction("GoodsNum");
                        getActivity().sendBroadcast(intent);
                        showCustomDialog("加入购物车成功!", 1000);
                    } else {
                        showToast(obj.getString("repMsg"));
                    }

                    // Checked separately from the "00" branch, so repCode "3" shows the repMsg
                    // toast and then the login prompt.
                    if (obj.getString("repCode").equals("3")) {
                        showAlertDialog("您尚未登录，请登录！", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(LoginActivity.class);
                                getActivity().finish();
                            }
                        });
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
    }

    /**
     * Opens goods details for the item at this grid position.
     */
    @Override
    public void onMyItem(int position) {
        Intent intent = new Intent(getActivity(), GoodsDetails_me.class);
        intent.putExtra("goodsId", listData.get(position).getGbId());
        intent.putExtra("shopId", listData.get(position).getShopId());
        startActivity(intent);
    }

    /**
     * Reloads the HTML block for the community id that is saved now.
     */
    public void updataWebView() {
        webview.loadUrl("http://api.community.example/app/activity/getHtmlData.action?reqCode=0204&community="
                + mApplication.getInstance().getBaseSharePreference().readCommunityId()
                + "&device=" + SystemUtil.getIMEI(getActivity()) + "&deviceType=android");
    }
}
