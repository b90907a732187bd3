/*
 * Shows a paged list of goods for one category, with three sort buttons, pull-to-refresh paging
 * and a cart-count badge. getData posts the current page number and orderType to the server,
 * appends the returned goods to the shared list and hands that list to the adapter. OnViewClick
 * and onRefresh clear the list, reset the page to 1 and fetch again, while pull-up asks for the
 * next page. The adapter calls back into addCart, findLike and viewItem with a row position, and
 * each indexes the same list, so the list must stay in the order the adapter shows it. QueryCart
 * and addCart keep the badge in step with the server's cart count.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.adapter.Classify2_Adapter;
import com.elmedex.community.R;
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
 * 小类class2 页面 包括两次排序
 */

public class Classify2Activity extends BaseActivity implements Classify2_Adapter.onItemCart{

    private LinearLayout title_right_linear;
    /**
     * The three sort buttons: composite, sales amount and price. Indexes 0 to 2 match the index
     * values set in OnViewClick.
     */
    private Button btn[] = new Button[3];
    /**
     * Index into btn of the sort button most recently tapped.
     */
    private int index;
    /**
     * Tap counter for the price sort. Starts at -1 so the first price tap makes it 0, which
     * selects ascending ("3"). Its parity picks the direction after that.
     */
    private int price = -1;
    /**
     * Sort code sent with every list request: "1" composite, "2" sales, "3" and "4" the two price
     * directions.
     */
    private String orderType = "1";
    private PullToRefreshListView mLv;
    private Classify2_Adapter adapter;
    private ImageView top;
    private ImageView bottom;
    private String gcId;
    /**
     * Backing list shared with the adapter. Positions passed back by the adapter index straight
     * into it.
     */
    private List<CommonBean> list = new LinkedList<>();//商品数据集合
    /**
     * Page number for the next list request, 1-based. Reset to 1 by each sort change and by
     * refresh.
     */
    private int currentIndex = 1;//页数
    private String categoryType;//小类
    private String searchKey;
    /**
     * Button whose text is currently red, so the next sort tap can turn it back to black.
     */
    private int preIndex;//前一次的indx

    private RelativeLayout relative_class2;
    private TextView like_search;
    private TextView how_many_goods_class2;


    @Override
    public int getLayout() {
        return R.layout.activity_classify2;
    }


    @Override
    public void OnActCreate(Bundle savedInstanceState) {

        init();
        // Fetches the cart count so the badge is correct when the screen first opens.
        QueryCart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the badge again when returning from another screen, since the cart may have
        // changed there.
        QueryCart();
    }


    private void init() {

        // gcId and categoryType come from the launching intent and are passed unchanged to every
        // getData call.
        Intent intent = getIntent();
        gcId = intent.getStringExtra("gcId");
        categoryType = intent.getStringExtra("categoryType");
        searchKey = intent.getStringExtra("searchKey");


        relative_class2 = (RelativeLayout)findViewById(R.id.relative_class2);
        how_many_goods_class2 = (TextView) findViewById(R.id.how_many_goods_class2);

        relative_class2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the cart area goes back to MainActivity with the "goods2frg" flag in the
                // intent.
                Intent intent = new Intent(Classify2Activity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("flag","goods2frg");
                startActivity(intent);
            }
        });


        btn[0] = (Button) findViewById(R.id.classify2_composite);
        btn[1] = (Button) findViewById(R.id.classify2_amount);
        btn[2] = (Button) findViewById(R.id.classify2_price);
        // The composite sort is the default, so its button starts red to match the initial
        // orderType "1".
        btn[0].setTextColor(Color.parseColor("#ff0000"));

        like_search = (TextView) findViewById(R.id.like_search);
        like_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(SearchActivity.class);
            }
        });
        top = (ImageView) findViewById(R.id.classify2_top);
        bottom = (ImageView) findViewById(R.id.classify2_bottom);
        top.setBackgroundResource(R.drawable.classify2top);
        bottom.setBackgroundResource(R.drawable.classify2bom);
        mLv = (PullToRefreshListView) findViewById(R.id.classify2_lv);
        // BOTH turns on pull-down (refresh from page 1) and pull-up (load the next page).
        mLv.setMode(PullToRefreshBase.Mode.BOTH);
        initRefresh(mLv);
        adapter = new Classify2_Adapter();
        setViewClick(R.id.classify2_amount);
        setViewClick(R.id.classify2_composite);
        setViewClick(R.id.classify2_price);
        mLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

                // The page only advances when the network is up. Offline, getData is called with
                // the unchanged page, then shows a toast and ends the refresh animation.
                if (NetworkUtil.isNetworkAvailable(Classify2Activity.this)) {
                    currentIndex = currentIndex + 1;
                }
                getData(gcId,categoryType,currentIndex);
            }
        });
        // Loads page 1 with the default sort. The response arrives asynchronously and its handler
        // fills the adapter created above.
        getData(gcId,categoryType, currentIndex);
        mLv.setAdapter(adapter);
    }

    @Override
    public void OnViewClick(View v) {
        // Each case clears the visible rows, records which button is active, recolours the old and
        // new buttons, sets orderType, resets paging to page 1 and refetches.
        switch (v.getId()) {

            case R.id.classify2_composite:
                list.clear();
                // Notifies the adapter right after clearing so it does not show rows that are no
                // longer in the list.
                adapter.notifyDataSetChanged();
                index = 0;
                price = -1;
                orderType = "1";
                // Turns the previous button black before marking the new one red. If preIndex
                // equals index, the same button ends up red.
                btn[preIndex].setTextColor(Color.parseColor("#000000"));
                btn[index].setTextColor(Color.parseColor("#ff0000"));
                preIndex = index;
                // price was just set to -1, and -1 % 2 is -1 in Java, so this switch takes the
                // default branch and orderType stays "1".
                switch (price % 2) {
                    case 0:
                        top.setBackgroundResource(R.drawable.classify2topactive);
                        bottom.setBackgroundResource(R.drawable.classify2bom);
                        orderType = "3";
                        break;
                    case 1:
                        bottom.setBackgroundResource(R.drawable.classify2bomactive);
                        top.setBackgroundResource(R.drawable.classify2top);
                        orderType = "4";
                        break;
                    default:
                        break;
                }
                currentIndex = 1;
                getData(gcId,categoryType,currentIndex);
                break;
            case R.id.classify2_amount:
                /// 销量排序
                list.clear();
                adapter.notifyDataSetChanged();
                index = 1;
                price = -1;
                // Sales sort. price is reset to -1 so that the next tap on price starts again at
                // ascending.
                orderType = "2";
                btn[preIndex].setTextColor(Color.parseColor("#000000"));
                btn[index].setTextColor(Color.parseColor("#ff0000"));
                preIndex = index;
                // As in the composite case, price is -1 here, so the default branch runs and
                // orderType stays "2".
                switch (price % 2) {
                    case 0:
                        top.setBackgroundResource(R.drawable.classify2topactive);
                        bottom.setBackgroundResource(R.drawable.classify2bom);
                        orderType = "3";
                        break;
                    case 1:
                        bottom.setBackgroundResource(R.drawable.classify2bomactive);
                        top.setBackgroundResource(R.drawable.classify2top);
                        orderType = "4";
                        break;
                    default:
                        break;
                }
                currentIndex = 1;
                getData(gcId,categoryType,currentIndex);
                break;
            case R.id.classify2_price:
                list.clear();
                adapter.notifyDataSetChanged();
                index = 2;
                // Each price tap advances the counter. Taps go -1→0 giving "3" with the top arrow
                // lit, 0→1 giving "4" with the bottom arrow lit, then 1→2 giving "3" again, and so
                // on.
                price = price + 1;
                btn[preIndex].setTextColor(Color.parseColor("#000000"));
                btn[index].setTextColor(Color.parseColor("#ff0000"));
                preIndex = index;
                // price is at least 0 here, so the remainder is always 0 or 1 and one of the two
                // arrow states is always applied.
                switch (price % 2) {
                    case 0:
                        top.setBackgroundResource(R.drawable.classify2topactive);
                        bottom.setBackgroundResource(R.drawable.classify2bom);
                        orderType = "3";
                        break;
                    case 1:
                        bottom.setBackgroundResource(R.drawable.classify2bomactive);
                        top.setBackgroundResource(R.drawable.classify2top);
                        orderType = "4";
                        break;
                    default:
                        break;
                }
                currentIndex = 1;
                getData(gcId,categoryType,currentIndex);
                break;

            default:
                break;
        }
    }


    /**
     * Runs a search request for the first page only and rebuilds the list view from its result.
     */
    private void getSearchData(String searchKey) {

        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast("您的网络不可用！");
            return;
        }
        showProgressDialog();
        RequestParams params = new RequestParams();
        // reqCode "0208" is the search request. pageNo is fixed at "1", so this path never pages.
        params.put("reqCode", "0208");
        params.put("device", SystemUtil.getIMEI(Classify2Activity.this));
        params.put("deviceType", "android");
        params.put("sign", "");
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        params.put("pageNo", "1");
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("orderType", orderType);
        AsyncHttpUtil.post("http://api.shop.example/app/product/searchGoodsList.action", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {

                super.onSuccess(statusCode, content);

                try {
                    JSONObject obj = new JSONObject(content);
                    // Shows the server's repMsg as a toast on every successful response, whatever
                    // the result.
                    showToast(obj.getString("repMsg"));
                    List<CommonBean> temp = FastJsonUtils.getObjectsList(obj.getString("listData"), CommonBean.class);

                    // An empty result leaves the current list in place instead of blanking the
                    // screen.
                    if (temp.size() != 0) {
                        list.clear();
                        list.addAll(temp);
                    }

                    // A fresh adapter is built and installed, then given the callback and the
                    // shared list before it is refreshed.
                    adapter = new Classify2_Adapter();
                    mLv.setAdapter(adapter);
                    adapter.setInter(Classify2Activity.this);
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            Intent intent = new Intent(Classify2Activity.this, GoodsDetails_me.class);
                            // The click position is one ahead of the data index, so position - 1
                            // picks the matching item.
                            intent.putExtra("shopId", list.get(position - 1).getShopId());
                            intent.putExtra("goodsId", list.get(position - 1).getGbId());
                            startActivity(intent);
                        }
                    });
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


    // 网络请求商品数据
    private void getData(String gcId,String categoryType, final int i) {
        // Ends any pull-to-refresh animation before returning, otherwise the spinner would keep
        // running with no request in flight.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            mLv.onRefreshComplete();
            showToast("您的网络不可用！");
            return;
        }
        showProgressDialog();
        RequestParams params = new RequestParams();
        // reqCode "0201" is the category list request. The page number i and the current orderType
        // pick the page and the sort order.
        params.put("reqCode", "0201");
        params.put("device", SystemUtil.getIMEI(Classify2Activity.this));
        params.put("deviceType", "android");
        params.put("sign", "");
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        params.put("pageNo", i+"");
        params.put("categoryType" , categoryType);
        params.put("categoryId", gcId);
        params.put("location", "2");
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("orderType", orderType);
        AsyncHttpUtil.post("http://api.shop.example/app/product/getGoodsList.action", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {

                super.onSuccess(statusCode, content);
                try {
                    JSONObject obj = new JSONObject(content);
                    // Results are appended, never replaced. Callers that start a new listing must
                    // clear the list first, as OnViewClick and onRefresh do.
                    List<CommonBean> temp = FastJsonUtils.getObjectsList(obj.getString("listData"), CommonBean.class);
                    if (temp.size() != 0) {

                        list.addAll(temp);
                    } else {
                        // An empty page leaves the list unchanged and only shows a toast, so
                        // pulling up again asks for the following page number.
                        showToast("没有更多数据了!");
                    }

                    adapter.setInter(Classify2Activity.this);
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a bad response, the page number that pull-up advanced is stepped back so
                    // the next pull retries page i. The currentIndex == i check skips this if a
                    // sort change or refresh has already reset the page. For example, if page 3
                    // fails while currentIndex is still 3, it becomes 2.
                    if (i > 1 && currentIndex == i) {
                        currentIndex--;
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Same rollback as the parse-error path. Page 1 is never rolled back below 1
                // because of the i > 1 check.
                if (i > 1 && currentIndex == i) {
                    currentIndex--;
                }
                showToast("加载失败，请稍后重试");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the refresh spinner and the progress
                // dialog always close.
                mLv.onRefreshComplete();
                disProgressDialog();
            }
        });
    }



    /**
     * Adapter callback for a row's add-to-cart action. position must be a valid index into list.
     */
    @Override
    public void addCart(int position) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast("您的网络不可用！");
            return;
        }
        showProgressDialog();
        RequestParams params = new RequestParams();

        // reqCode "0301" adds the goods at this position, using its shop, goods id and activity
        // id, with an empty goodsNum.
        params.put("reqCode", "0301");
        params.put("device", SystemUtil.getIMEI(Classify2Activity.this));
        params.put("deviceType", "android");
        params.put("sign", "");
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        params.put("shop", list.get(position).getShopId());
        params.put("goodsId", list.get(position).getGbId());
        params.put("goodsNum", "");
        params.put("extInfo", "");
        params.put("activityId", list.get(position).getActivityId());
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        AsyncHttpUtil.post("http://api.shop.example/app/cart/addCart.action", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);

                try {
                    JSONObject obj = new JSONObject(content);
                    // repCode "00" means success. Any other code shows the server's repMsg
                    // instead.
                    if (obj.getString("repCode").equals("00")) {
                        showCustomDialog("加入购物车成功!", 1000);

                        // Broadcasts the new cart count and total amount under the action
                        // "GoodsNum" so other screens listening for it can update.
                        Intent intent = new Intent();
                        intent.putExtra("Num", obj.getString("cartNum"));
                        intent.putExtra("Money", obj.getString("totalAmount"));
                        intent.setAction("GoodsNum");
                        sendBroadcast(intent);
                        how_many_goods_class2.setText(obj.getString("cartNum"));

                        // A count of "0" hides the badge. Any other count shows it with that
                        // number.
                        if (!obj.getString("cartNum").equals("0")) {
                            how_many_goods_class2.setVisibility(View.VISIBLE);
                            how_many_goods_class2.setText(obj.getString("cartNum"));
                        } else {
                            how_many_goods_class2.setVisibility(View.GONE);
                        }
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
                disProgressDialog();
            }
        });
    }

    /**
     * Opens LikeActivity for the tapped row's shop and goods ids.
     */
    @Override
    public void findLike(int position) {

        Intent intent = new Intent(this, LikeActivity.class);
        intent.putExtra("shopId", list.get(position).getShopId());
        intent.putExtra("goodsId", list.get(position).getGbId());
        startActivity(intent);
    }

    /**
     * 下拉刷新接口,下拉时重新从网络下载数据
     */
    private void onRefresh() {

        // Skips the refresh entirely if the list or adapter has not been set up yet.
        if (list == null || adapter == null || this == null) {
            return;
        }
        // Offline, the list and page are kept, and getData then reports the network error and
        // stops the spinner.
        if (NetworkUtil.isNetworkAvailable(this)) {
            currentIndex = 1;
            list.clear();
        }
        // Invalidates the adapter so the view drops the cleared rows before the new page 1
        // arrives.
        adapter.notifyDataSetInvalidated();
        getData(gcId,categoryType,currentIndex);
    }

    @Override
    public void viewItem(int position) {
        // 查看商品详情
        if (list.get(position).getGoodsType().equals("9")) {  /// 商品类型    9 为 套餐
            Intent intent = new Intent(this, SetMealDetailsActivity.class);
            intent.putExtra("shopId", list.get(position).getShopId());
            intent.putExtra("goodsId", list.get(position).getGbId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, GoodsDetails_me.class);
            intent.putExtra("shopId", list.get(position).getShopId());
            intent.putExtra("goodsId", list.get(position).getGbId());
            startActivity(intent);
        }
    }

    /**
     * Fetches the cart summary and updates the badge. It runs without a progress dialog or a
     * network check.
     */
    public void QueryCart() {
        RequestParams params = new RequestParams();

        // reqCode "0308" queries the cart info for the current user and community.
        params.put("reqCode", "0308");
        params.put("device", SystemUtil.getIMEI(Classify2Activity.this));
        params.put("deviceType", "android");
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        params.put("sign", "");
        AsyncHttpUtil.post("http://api.shop.example/app/cart/queryCartInfo.action", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);

               JSONObject obj = null;
                try {
                    obj = new JSONObject(content);
                    if (obj.getString("repCode").equals("00")) {

                        // Only a non-zero count changes the badge. A zero count leaves the badge
                        // as it already was.
                        if (!obj.getString("cartNum").equals("0")) {
                            how_many_goods_class2.setVisibility(View.VISIBLE);
                            how_many_goods_class2.setText(obj.getString("cartNum"));
                        }
                    }
                } catch (JSONException e) {
                        e.printStackTrace();
                }
            }
        });
    }
}
