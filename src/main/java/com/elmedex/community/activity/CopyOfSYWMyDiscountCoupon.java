/*
 * Lists the signed-in user's coupons page by page in a pull-to-refresh list and routes a tapped
 * coupon to a screen chosen by its category. OnActCreate wires the list and loads page 1;
 * pull-down clears and reloads page 1, pull-up requests the next page, and getData appends each
 * page to the list the adapter shows. The flag field records which of these started the request (0
 * first load, 1 pull-down, 2 pull-up), and the response handler reads it to choose between the
 * empty-data text and a no-more-data toast, and whether to roll back indexPage. isFirst, read from
 * the launching intent, decides whether the back button also reopens MainActivity.
 */
package com.elmedex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.adapter.CopyOfSywMyDiscountCouponAdapter;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.SYW_MyDiscountBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.SystemUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/****
 * 我的优惠券
 ****/
public class CopyOfSYWMyDiscountCoupon extends BaseActivity implements CopyOfSywMyDiscountCouponAdapter.DiscountListener {

    private Context context = this;
    private PullToRefreshListView my_discount_coupon_listview;
    private List<SYW_MyDiscountBean> list = new ArrayList<SYW_MyDiscountBean>();
    private CopyOfSywMyDiscountCouponAdapter adapter;
    private TextView tv_nodata_discount;//暂无数据
    private int flag = 0;
    /**
     * Last requested page; it starts at 1 and is stepped back when a pull-up page fails.
     */
    private int indexPage;
    private ImageView left_return_btndiscount;
    private boolean isFirst;// 第一次进来

    @Override
    public int getLayout() {
        return R.layout.copyofsyw_my_discount_coupon;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        isFirst = getIntent().getBooleanExtra("isFirst", false);
        left_return_btndiscount = (ImageView) findViewById(R.id.left_return_btndiscount);
        left_return_btndiscount.setOnClickListener(this);
        tv_nodata_discount = (TextView) findViewById(R.id.tv_nodata_discount);
        my_discount_coupon_listview = (PullToRefreshListView) findViewById(R.id.my_discount_coupon_listview);
        my_discount_coupon_listview.setMode(PullToRefreshBase.Mode.BOTH);
        initRefresh(my_discount_coupon_listview);
        adapter = new CopyOfSywMyDiscountCouponAdapter(context);
        my_discount_coupon_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Clears the rows before reloading, so page 1 is not appended on top of older
                // pages.
                flag = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                indexPage = 1;
                getData(indexPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                flag = 2;
                // The page is advanced before the request, and the response handlers step it back
                // if this page fails.
                indexPage = indexPage + 1;
                Log.e("页号", indexPage + "");
                getData(indexPage);
            }
        });
        indexPage = 1;
        adapter.setListener(this);
        // The request is asynchronous, so the adapter is attached before any response can arrive.
        getData(indexPage);
        my_discount_coupon_listview.setAdapter(adapter);
    }

    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.left_return_btndiscount:
                // When opened with isFirst, closing also starts MainActivity; otherwise it only
                // finishes and returns to the previous screen.
                if (isFirst) {
                    finish();
                    startActivity(MainActivity.class);
                } else {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    private void getData(int page) {
        // A user id of "0" counts as not logged in: it shows a toast, goes to MainActivity and
        // closes instead of sending a request.
        if (mApplication.getInstance().getBaseSharePreference().readUserId().equals("0")) {
            showToast("您尚未登录账号!");
            startActivity(MainActivity.class);
            finish();
        } else {

            RequestParams params = new RequestParams();
            params.put("reqCode", "0119");
            params.put("device", SystemUtil.getIMEI(this));
            params.put("deviceType", "android");
            params.put("page", String.valueOf(page));
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
            params.put("sign", "1111");
            AsyncHttpUtil.post("http://app.community.example/app/couponDetail/getUserCoupon.action", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, String s) {
                    super.onSuccess(s);
                    Log.e("tag", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String care = jsonObject.getString("listData");
                        List<SYW_MyDiscountBean> ll = FastJsonUtils.getObjectsList(care, SYW_MyDiscountBean.class);
                        // Pull-down and pull-up keep the list visible even when a page comes back
                        // empty, and only toast; only the first load swaps in the no-data text
                        // when nothing is returned.
                        if (flag != 0) {

                            if (ll != null && ll.size() > 0) {
                                list.addAll(ll);
                            } else {
                                showToast("没有更多数据了!");
                            }
                            my_discount_coupon_listview.setVisibility(View.VISIBLE);
                            tv_nodata_discount.setVisibility(View.GONE);

                        } else {
                            if (ll != null && ll.size() > 0) {
                                list.addAll(ll);
                                my_discount_coupon_listview.setVisibility(View.VISIBLE);
                                tv_nodata_discount.setVisibility(View.GONE);

                            } else {
                                my_discount_coupon_listview.setVisibility(View.GONE);
                                tv_nodata_discount.setVisibility(View.VISIBLE);
                            }

                        }
                        // The adapter gets the same accumulated list after every parsed response.
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Only a failed pull-up steps the page back, and never below 1. For
                        // example, 3 becomes 2, so the next pull-up asks for page 3 again.
                        if (flag == 2 && indexPage > 1) {
                            indexPage--;
                        }
                    }
                }

                @Override
                public void onFailure(Throwable arg0, String arg1) {
                    super.onFailure(arg0, arg1);
                    // A network failure rolls back a pull-up page the same way.
                    if (flag == 2 && indexPage > 1) {
                        indexPage--;
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Ends the refresh indicator in every outcome.
                    my_discount_coupon_listview.onRefreshComplete();
                }

            });
        }
    }

    /**
     * 点击item
     *
     * @param position item位置
     */
    @Override
    public void itemListener(int position) {
        Intent intent = new Intent();
        // Category "1" returns to MainActivity with flag "index", and category "3" opens
        // Classify2Activity with the coupon's cbId as gcId; any other category does nothing.
        if (list.get(position).getCbCategory().equals("1")) {
            intent.setClass(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("flag", "index");
            startActivity(intent);
        } else if (list.get(position).getCbCategory().equals("3")) {
            intent.setClass(this, Classify2Activity.class);
            intent.putExtra("gcId", list.get(position).getCbId());
            intent.putExtra("categoryType", list.get(position).getCbCategory());
            startActivity(intent);
        }


    }
}
