/*
 * Shows a paged, sortable product search result list for the search key passed in the launching
 * intent, and lets each row add its item to the cart, open similar items or open its detail page.
 * init wires the views and the pull-to-refresh list and fires the first search. OnViewClick and
 * the refresh listeners reset or advance currentIndex and then call getSearchData, which appends
 * each returned page to the shared list that the adapter renders. Sort state lives in index,
 * preIndex, price and orderType, and orderType must be set before getSearchData runs because the
 * request reads it. QueryCart runs on create and on every restart to fill the cart badge, and
 * addCart updates the same badge after a successful add.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.adapter.CopyOfClassify2_Adapter;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.CommonBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索：商品列表
 *
 */
public class CopyOfClassify2Activity extends BaseActivity implements CopyOfClassify2_Adapter.onItemCart {

    /**
     * Position in btn of the sort button now highlighted: 0 composite, 1 sales, 2 price.
     */
    private int index;
    /**
     * Index of the button highlighted before, so OnViewClick can turn it black before highlighting
     * the new one; it starts at 0, matching btn[0] being made red in init.
     */
    private int preIndex;
    /**
     * Counts taps on the price button, and its parity picks the arrow and the order in
     * OnViewClick; -1 means no price sort is active.
     */
    private int price = -1;// 控制上下箭头的变化
    private String gcId, categoryType, searchKey;
    private TextView like_search;
    private ImageView top, bottom;
    private CopyOfClassify2_Adapter adapter;
    private PullToRefreshListView mLv;
    private Button[] btn = new Button[3];
    /**
     * Holds every page loaded for the current sort; the adapter is handed this same list, and row
     * positions from the adapter callbacks index into it.
     */
    private List<CommonBean> list = new LinkedList<CommonBean>();
    /**
     * Page number for the next request, starting at 1; the response handlers step it back when a
     * later page fails.
     */
    private int currentIndex = 1;
    private String orderType = "1";// 1综合、2销量、3.价格升序、4.价格降序
    private LinearLayout title_right_linear;
    private RelativeLayout relative_class2;
    private TextView how_many_goods_class2;//数量提示

    @Override
    public int getLayout() {
        return R.layout.activity_classify2;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // init starts the first search, and QueryCart fills the cart badge separately.
        init();
        QueryCart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Queries the cart again so the badge shows the current count each time the screen returns
        // to the foreground.
        QueryCart();
    }


    private void init() {
        relative_class2 = (RelativeLayout) findViewById(R.id.relative_class2);
        how_many_goods_class2 = (TextView) findViewById(R.id.how_many_goods_class2);
        // Tapping the cart area goes back to MainActivity with flag "goods2frg" in its extras.
        relative_class2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CopyOfClassify2Activity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("flag", "goods2frg");
                startActivity(intent);
            }
        });
        gcId = getIntent().getStringExtra("gcId");
        categoryType = getIntent().getStringExtra("categoryType");
        // searchKey fills the search box and is the query for every getSearchData call.
        searchKey = getIntent().getStringExtra("searchKey");

        btn[0] = (Button) findViewById(R.id.classify2_composite);
        btn[1] = (Button) findViewById(R.id.classify2_amount);
        btn[2] = (Button) findViewById(R.id.classify2_price);
        // Composite sort is the default, so its button starts highlighted, matching preIndex 0 and
        // orderType "1".
        btn[0].setTextColor(Color.parseColor("#ff0000"));
        like_search = (TextView) findViewById(R.id.like_search);
        like_search.setText(searchKey);
        // Tapping the search text opens SearchActivity to enter a new query.
        like_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CopyOfClassify2Activity.this,
                        SearchActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        top = (ImageView) findViewById(R.id.classify2_top);
        bottom = (ImageView) findViewById(R.id.classify2_bottom);
        // Both arrows show their inactive images until a price sort is chosen.
        top.setBackgroundResource(R.drawable.classify2top);
        bottom.setBackgroundResource(R.drawable.classify2bom);

        mLv = (PullToRefreshListView) findViewById(R.id.classify2_lv);
        initRefresh(mLv);
        // BOTH enables pull-down to reload from page 1 and pull-up to load the next page.
        mLv.setMode(PullToRefreshBase.Mode.BOTH);
        mLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The page only advances when online; offline, getSearchData just toasts and ends
                // the refresh, so currentIndex stays on the last loaded page.
                if (NetworkUtil.isNetworkAvailable(CopyOfClassify2Activity.this)) {
                    currentIndex++;
                }
                getSearchData(searchKey, currentIndex);
            }
        });

        // The adapter is created here but attached to the list view only on the first successful
        // response.
        adapter = new CopyOfClassify2_Adapter();
        setViewClick(R.id.classify2_amount);
        setViewClick(R.id.classify2_composite);
        setViewClick(R.id.classify2_price);
        // Loads the first page in the default composite order.
        getSearchData(searchKey, currentIndex);
    }

    /**
     * 点击事件（1,综合 2，销量 3，价格）
     */
    @Override
    public void OnViewClick(View v) {
        // Each sort branch clears the shown rows before the first page of the new order is
        // fetched, so results of different orders are never mixed.
        switch (v.getId()) {
            case R.id.classify2_composite:
                list.clear();
                adapter.notifyDataSetChanged();
                index = 0;
                price = -1;
                orderType = "1";
                break;
            case R.id.classify2_amount:
                list.clear();
                adapter.notifyDataSetChanged();
                index = 1;
                price = -1;
                orderType = "2";
                break;
            case R.id.classify2_price:
                list.clear();
                adapter.notifyDataSetChanged();
                index = 2;
                // price keeps counting up rather than resetting, so repeated taps alternate
                // between ascending and descending.
                price++;
                break;
            default:
                break;
        }
        // Moves the red highlight from the previous button to the tapped one.
        btn[preIndex].setTextColor(Color.parseColor("#000000"));
        btn[index].setTextColor(Color.parseColor("#ff0000"));
        preIndex = index;

        // Example: the first price tap moves price from -1 to 0, and 0 % 2 is 0, giving ascending
        // "3"; the second tap gives 1, descending "4"; the third gives 2, ascending again. After
        // composite or sales, price is -1, and -1 % 2 is -1 in Java, so neither case matches and
        // the orderType set above stays.
        switch (price % 2) {
            case 0:// 升序
                top.setBackgroundResource(R.drawable.classify2topactive);
                bottom.setBackgroundResource(R.drawable.classify2bom);
                orderType = "3";
                break;
            case 1:// 降序
                bottom.setBackgroundResource(R.drawable.classify2bomactive);
                top.setBackgroundResource(R.drawable.classify2top);
                orderType = "4";
                break;
            default:
                break;
        }

        // A new sort always restarts from page 1.
        currentIndex = 1;
        getSearchData(searchKey, currentIndex);
    }

    /**
     * 模糊搜索商品
     */
    private void getSearchData(String searchKey, final int page) {
        // Offline, the refresh indicator is stopped here because no request will reach onFinish.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast("您的网络不可用！");
            mLv.onRefreshComplete();
        } else {
            // The dialog is dismissed in onFinish, whatever the outcome.
            showProgressDialog();
            RequestParams params = new RequestParams();
            params.put("reqCode", "0208");// 请求码
            params.put("device", SystemUtil.getIMEI(this));
            params.put("deviceType", "android");
            params.put("sign", "");
            params.put("searchKey", searchKey);
            params.put("community", mApplication.getInstance()
                    .getBaseSharePreference().readCommunityId());
            params.put("pageNo", page + "");
            params.put("user", mApplication.getInstance()
                    .getBaseSharePreference().readUserId());
            params.put("orderType", orderType);
            AsyncHttpUtil.post("http://app.community.example/app/product/searchGoodsList.action",
                    params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, String s) {
                            super.onSuccess(i, s);
                            try {
                                JSONObject obj = new JSONObject(s);
                                // repCode "00" is the success code checked by every handler in
                                // this class.
                                if (obj.getString("repCode").equals("00")) {
                                    List<CommonBean> objectsList = FastJsonUtils
                                            .getObjectsList(
                                                    obj.getString("listData"),
                                                    CommonBean.class);
                                    if (objectsList.size() != 0) {
                                        list.addAll(objectsList);
                                    }
                                    // The adapter is attached once, on the first successful page;
                                    // later pages only update its data.
                                    if (mLv.getRefreshableView().getAdapter() == null) {
                                        mLv.setAdapter(adapter);
                                    }
                                    // Registering this activity as the row callback target routes
                                    // addCart, findLike and onCovertviewClick back here.
                                    adapter.setInter(CopyOfClassify2Activity.this);
                                    adapter.setData(list);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showToast(obj.getString("repMsg"));
                                    // The pull-up increment is undone only when this response is
                                    // for the page currentIndex still points at. Example: pull-up
                                    // moves currentIndex to 3, the request fails, and currentIndex
                                    // returns to 2, so the next pull-up asks for page 3 again.
                                    if (page > 1 && currentIndex == page) {
                                        currentIndex--;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // An unparseable reply rolls the page back the same way.
                                if (page > 1 && currentIndex == page) {
                                    currentIndex--;
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable arg0, String arg1) {
                            super.onFailure(arg0, arg1);
                            // A network failure rolls the page back too, before the toast.
                            if (page > 1 && currentIndex == page) {
                                currentIndex--;
                            }
                            showToast("加载失败，请稍后重试");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Runs after both success and failure, so the refresh indicator and
                            // progress dialog always close.
                            mLv.onRefreshComplete();
                            disProgressDialog();
                        }
                    });
        }
    }

    /**
     * 加入购物车
     */
    @Override
    public void addCart(final int position) {
        // position comes from the adapter and indexes into list.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast("您的网络不可用！");
        } else {
            showProgressDialog();
            RequestParams params = new RequestParams();
            params.put("reqCode", "0301");// 请求码
            params.put("device", SystemUtil.getIMEI(this));
            params.put("deviceType", "android");
            params.put("sign", "");
            params.put("community", mApplication.getInstance()
                    .getBaseSharePreference().readCommunityId());
            // The shop, goods and activity ids all come from the row at position.
            params.put("shop", list.get(position).getShopId());
            params.put("goodsId", list.get(position).getGbId());
            params.put("goodsNum", "");
            params.put("extInfo", "");
            params.put("activityId", list.get(position).getActivityId());
            params.put("user", mApplication.getInstance()
                    .getBaseSharePreference().readUserId());
            AsyncHttpUtil.post("http://app.community.example/app/cart/addCart.action", params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, String s) {
                            super.onSuccess(i, s);
                            try {
                                JSONObject obj = new JSONObject(s);
                                String str1 = obj.getString("repMsg");
                                String str2 = obj.getString("repCode");

                                // On success, the cart count and total are sent in a broadcast
                                // with action "GoodsNum" for any registered receiver, and the
                                // local badge is updated.
                                if (str2.equals("00")) {
                                    showCustomDialog("加入购物车成功!", 1000);
                                    Intent intent = new Intent();
                                    intent.putExtra("Num", obj.getString("cartNum"));
                                    intent.putExtra("Money", obj.getString("totalAmount"));
                                    intent.setAction("GoodsNum");
                                    sendBroadcast(intent);
                                    how_many_goods_class2.setText(obj.getString("cartNum"));
                                    // A count of "0" hides the badge; any other value shows it
                                    // with the count.
                                    if (!obj.getString("cartNum").equals("0")) {
                                        how_many_goods_class2.setVisibility(View.VISIBLE);
                                        how_many_goods_class2.setText(obj.getString("cartNum"));
                                    } else {
                                        how_many_goods_class2
                                                .setVisibility(View.GONE);
                                    }

                                } else {
                                    // Any non-success code shows the server's message.
                                    showToast(str1);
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
                            // The dialog closes whether the add succeeded or failed.
                            disProgressDialog();
                        }
                    });
        }
    }

    /**
     * 猜你喜欢
     */
    @Override
    public void findLike(int position) {
        // Opens LikeActivity with the shop and goods ids of the tapped row.
        Intent intent = new Intent(CopyOfClassify2Activity.this,
                LikeActivity.class);
        intent.putExtra("shopId", list.get(position).getShopId());
        intent.putExtra("goodsId", list.get(position).getGbId());
        startActivity(intent);
    }

    /**
     * 刷新数据
     */
    private void onRefresh() {
        if (list != null && adapter != null && CopyOfClassify2Activity.this != null) {
            // Page and list are reset only when online; offline, the unchanged list is redrawn and
            // getSearchData reports the missing network and ends the refresh.
            if (NetworkUtil.isNetworkAvailable(this)) {
                currentIndex = 1;
                list.clear();
            }
            adapter.notifyDataSetInvalidated();
            getSearchData(searchKey, currentIndex);
        }
    }

    /**
     * 显示商品详情
     */
    @Override
    public void onCovertviewClick(int position) {
        // goodsType "9" opens SetMealDetailsActivity, and any other type opens GoodsDetails_me,
        // both with the same shop and goods ids.
        if (list.get(position).getGoodsType().equals("9")) {
            Intent intent = new Intent(CopyOfClassify2Activity.this,
                    SetMealDetailsActivity.class);
            intent.putExtra("shopId", list.get(position).getShopId());
            intent.putExtra("goodsId", list.get(position).getGbId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(CopyOfClassify2Activity.this,
                    GoodsDetails_me.class);
            intent.putExtra("shopId", list.get(position).getShopId());
            intent.putExtra("goodsId", list.get(position).getGbId());
            startActivity(intent);
        }
    }

    /****
     * 查询购物车
     **/
    public void QueryCart() {
        // No network check or progress dialog here; the request runs on create and on restart.
        RequestParams parame = new RequestParams();
        parame.put("reqCode", "0308");
        parame.put("device", SystemUtil.getIMEI(this));
        parame.put("deviceType", "android");
        parame.put("user", mApplication.getInstance().getBaseSharePreference()
                .readUserId());
        parame.put("community", mApplication.getInstance()
                .getBaseSharePreference().readCommunityId());
        parame.put("sign", "");
        AsyncHttpUtil.post("http://app.community.example/app/cart/queryCartInfo.action", parame, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, String s) {
                super.onSuccess(i, s);
                try {
                    JSONObject obj = new JSONObject(s);
                    if (obj.getString("repCode").equals("00")) {
                        // Only a non-zero count changes the badge; "0" or a failed code leaves it
                        // as it was.
                        if (!obj.getString("cartNum").equals("0")) {
                            how_many_goods_class2.setVisibility(View.VISIBLE);
                            how_many_goods_class2.setText(obj
                                    .getString("cartNum"));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
