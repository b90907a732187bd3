/*
 * Shows the user's successful orders as a paged list that can be refreshed by pulling down or
 * extended by pulling up, and runs the actions chosen on each order. The fields pageIndex,
 * moreFlag and list are shared by every path. A pull-down or onResume resets to page 1 and clears
 * the list, and a pull-up moves to the next page. The getData response then replaces or extends
 * list and hands it to the adapter. Adapter callbacks reach btnSelect, which picks an action by
 * flag. The actions that change an order on the server reload page 1 when they succeed.
 */
package com.elmedex.community.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmedex.adapter.YLX_MyOrderAdapter;
import com.elmedex.community.activity.DealSuccessDetailsActivity;
import com.elmedex.community.activity.DeliveryActivity;
import com.elmedex.community.activity.GroupNewYLX_CashierDesk;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SYWCancOrderActicity;
import com.elmedex.community.activity.SYWCommonWebView;
import com.elmedex.community.activity.YLXMyOrder;
import com.elmedex.community.activity.YLX_CashierDesk;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.bean.SYW_MyOrderBean;
import com.elmedex.community.newactivity.GroupMainActivity;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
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
 *
 * @Description 成功交易的订单
 */

@SuppressLint("ValidFragment")
public class YLX_MyOrder_Success extends BaseFragment implements YLX_MyOrderAdapter.onCangLaoShiListener {
    /**
     * The single shared fragment that getInstance returns. It is created lazily on the first call.
     */
    private static YLX_MyOrder_Success instance = null;
    private View view;
    private PullToRefreshListView mListView;
    private TextView tv_nodata;
    private YLX_MyOrderAdapter adapter;
    /**
     * The 1-based page number sent with each list request.
     */
    private int pageIndex = 1;
    /**
     * Set to 1 for a reset load and to 2 for a pull-up load before each getData call. The response
     * callbacks read it to decide whether to roll back pageIndex and whether to show the
     * no-more-data toast. It starts at 0.
     */
    private int moreFlag = 0;
    /**
     * Holds the orders passed to the adapter through setData. The positions that adapter callbacks
     * report are indexes into this list.
     */
    private List<SYW_MyOrderBean> list = new LinkedList<SYW_MyOrderBean>();

    /**
     * Returns the cached fragment and builds it only when none exists yet.
     */
    public static YLX_MyOrder_Success getInstance() {
        if (instance == null) {
            synchronized (YLX_MyOrder_Success.class) {
                instance = new YLX_MyOrder_Success();
            }
        }
        return instance;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, so returning from a detail, payment or cancel screen
        // shows current data. Clearing the list and notifying first removes the old rows before
        // the response arrives. This relies on onActivityCreated having already built the adapter.
        pageIndex = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        moreFlag = 1;
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout provides the listview and tv_nodata views, which are looked up later
        // in onActivityCreated.
        view=inflater.inflate(R.layout.ylx_fragment_myorder, null);
        return view;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

    }

    @Override
    public void OnViewClick(View v) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bind ListView
        mListView = (PullToRefreshListView) getView().findViewById(R.id.listview);
		tv_nodata=(TextView)getView().findViewById(R.id.tv_nodata);
        // BOTH turns on pull-down and pull-up, which map to onPullDownToRefresh and
        // onPullUpToRefresh below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        list.clear();
        initRefresh(mListView);
        // Init Adapter
        adapter = new YLX_MyOrderAdapter(getActivity());
        // Set Refresh Listener
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            // Pull Down
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pulling down discards the current pages and requests page 1 again as a reset
                // load.
                adapter.notifyDataSetInvalidated();
                pageIndex = 1;
                list.clear();
                moreFlag = 1;
                getData();
            }

            // Pull Up
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Requests the next page as a pull-up load. If the request fails, the callbacks
                // decrement pageIndex, so the next pull asks for the same page again. For example,
                // page 2 goes to 3, the request fails, and pageIndex drops back to 2.
                pageIndex ++;
                moreFlag = 2;
                getData();
            }
        });
        // The adapter starts empty. Its rows arrive later through setData in the getData success
        // callback.
        mListView.setAdapter(adapter);
    }

    @Override
    public void goOperate(int GoodsIndex, int flag) {// 订单列表中删除，查看物流、评价等操作
        // Both the main button and the left button (leftGoOperate) go through btnSelect, so they
        // share one flag-to-action table.
        btnSelect(GoodsIndex, flag);
    }

    @Override
    public void goListviewDetail(int pos) {// 进入每个详情
        Intent in = new Intent(getActivity(), DealSuccessDetailsActivity.class);
        // The detail screen is started with request code 1, which lets onActivityResult remove the
        // order when that screen reports it gone.
        in.putExtra("orderId", list.get(pos).getOrderId());
        startActivityForResult(in, 1);
    }

    @Override
    public void onItemDetailClick(int pos) {// 进入每个详情
        Intent in = new Intent(getActivity(), DealSuccessDetailsActivity.class);
        in.putExtra("orderId", list.get(pos).getOrderId());
        startActivityForResult(in, 1);
    }

    /**
     * Posts a request for the current pageIndex and merges the result into list. The order of
     * calls is set by whichever caller changed pageIndex and moreFlag beforehand.
     */
    private void getData(){
        RequestParams params=new RequestParams();
        params.put("reqCode", "0409");
        params.put("device", SystemUtil.getIMEI(getActivity()));
        params.put("deviceType","android");
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("orderType", "4");
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        params.put("sign", "");
        params.put("page", String.valueOf(pageIndex));
        AsyncHttpUtil.post("http://app2.community.example/app/order/getUserOrderList.action", params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(content);
                try {
                    JSONObject obj=new JSONObject(content);
                    // A response without listData makes getString throw JSONException. That lands
                    // in the catch block, and the list stays as it was.
                    String str=obj.getString("listData");
                    List<SYW_MyOrderBean> myorder=FastJsonUtils.getObjectsList(str, SYW_MyOrderBean.class);

                    if(myorder!=null){
                        // Page 1 replaces the whole list, dropping anything appended from earlier
                        // pages. tv_nodata is shown only when this first page is empty.
                        if(pageIndex==1){
                            list.clear();
                            list.addAll(myorder);
                            // After the addAll, list holds exactly the contents of myorder, so
                            // this test is true only when the server returned no orders.
                            if(myorder.size()==0&&list.size()==0){
                                tv_nodata.setVisibility(View.VISIBLE);
                            }else{
                                tv_nodata.setVisibility(View.GONE);
                            }

                        } else {
                            // Later pages are appended at the end. The toast appears only on a
                            // pull-up that returned nothing while rows are already shown.
                            list.addAll(list.size(), myorder);
                            if(myorder.size()==0&&list.size()!=0&&moreFlag==2){
                                showToast("没有更多数据了！");
                            }

                        }
                        // Each successful response registers this fragment as the listener again
                        // and passes list to the adapter.
                        adapter.setOnCangLaoShiListener(YLX_MyOrder_Success.this);
                        adapter.setData(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure on a pull-up undoes the page increment, so the same page is
                    // requested next time. Page 1 is never decremented.
                    if (moreFlag == 2 && pageIndex > 1) {
                        pageIndex--;
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (moreFlag == 2 && pageIndex > 1) {
                    pageIndex--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the refresh indicator after both success and failure.
                mListView.onRefreshComplete();
            }

        });
    }

    // 点击按钮-- left
    @Override
    public void leftGoOperate(int GoodsIndex, int flag) {
        btnSelect(GoodsIndex, flag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with resultCode 0 or with no Intent are ignored.
        if (resultCode == 0 || data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                // A resultCode of 2 from the detail screen carries the id of an order. Every row
                // whose orderId matches that id is removed locally, without reloading.
                if (resultCode == 2) {
                    String id = data.getStringExtra("id");
                    for (int i = 0; i < list.size(); ++i) {
                        if (id.equals(list.get(i).getOrderId())) {
                            list.remove(i);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }

    // 点击按钮的时候1确认收货2评价3付款4再次购买6取消订单7删除订单8查看物流
    private void btnSelect(int pos, int flag) {
        // The flags map as follows: 1 confirms receipt, 2 opens the review page, 3 pays, 4 buys
        // again, 6 cancels, 7 deletes and 8 shows logistics. Any other value, including 5, does
        // nothing.
        switch (flag) {
            case 1:// 确认收货
                recGoods(pos);
                break;
            case 2:// 评价晒单
                toOrderComment(pos);
                break;
            case 3:// 付款
                toPay(pos);
                break;
            case 4:// 再次购买
                // Orders whose type is "4" open GroupMainActivity instead of calling buyAgain.
                if (list.get(pos).getOrderType().equals("4")) {
                    // 如果是拼团
                    startActivity(GroupMainActivity.class);
                } else {
                    // 如果不是拼团
                    buyAgain(pos);
                }
                break;
            case 6:// 取消订单
                CancleOrder(pos);
                break;
            case 7:// 删除订单
                deleteOrder(pos);
                break;
            case 8:// 物流跳转到单独物流
                wuLiu(pos);
                break;
            default:
                break;
        }
    }
    // 确认收货
    private void recGoods(int pos){
        RequestParams params=new RequestParams();
        params.put("reqCode", "0405");
        params.put("device", SystemUtil.getIMEI(getActivity()));
        params.put("deviceType","android");
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        // The order is chosen by the adapter position at the moment of the click.
        params.put("orderId", list.get(pos).getOrderId());
        params.put("sign", "");
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        AsyncHttpUtil.post("http://app2.community.example/app/order/confirmOrder.action", params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject obj=new JSONObject(content);
                    // A repCode of "00" counts as success and triggers a reload from page 1 so the
                    // order shows its new state. Both branches show repMsg after the same prefix.
                    if(obj.getString("repCode").equals("00")){
                        showToast("确认收货"+obj.getString("repMsg"));
                        pageIndex = 1;
                        list.clear();
                        adapter.notifyDataSetChanged();
                        moreFlag = 1;
                        getData();
                    }else{
                        showToast("确认收货"+obj.getString("repMsg"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(Throwable arg0) {
                super.onFailure(arg0);
            }
        });
    }
    // 评价晒单
    private void toOrderComment(int pos) {
        // Builds a GET link with the order id in the query string and opens it in SYWCommonWebView
        // with the review title.
        String str_link = "http://app2.community.example/app/order/toOrderComment_login.action" + "?reqCode=0422&device=" + SystemUtil.getIMEI(getActivity()) + "&deviceType=android" +
                "&orderId=" + list.get(pos).getOrderId();
        Intent in = new Intent(getActivity(), SYWCommonWebView.class);
        in.putExtra("link", str_link);
        in.putExtra("title", "订单评价");
        startActivity(in);
    }

    // 支付
    private void toPay(int pos) {
        Intent in = new Intent();
        // Orders of type "4" go to GroupNewYLX_CashierDesk and all others go to YLX_CashierDesk.
        // Both receive the orderId extra.
        if (list.get(pos).getOrderType().equals("4")) {
            in.setClass(getActivity(), GroupNewYLX_CashierDesk.class);
        } else{
            in.setClass(getActivity(), YLX_CashierDesk.class);
        }
        in.putExtra("orderId", list.get(pos).getOrderId());
        startActivity(in);
    }

    // 再次购买
    private void buyAgain(int pos) {
        RequestParams params=new RequestParams();
        params.put("reqCode", "0408");
        params.put("device", SystemUtil.getIMEI(getActivity()));
        params.put("deviceType","android");
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        params.put("orderId", list.get(pos).getOrderId());
        params.put("sign", "");
        AsyncHttpUtil.post("http://app2.community.example/app/order/buyAgain.action", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // The response can arrive after the fragment has left its activity. Without this
                // check, the Intent and the finish call below would have no Context.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(content);
                    if (obj.getString("repCode").equals("00")) {
                        Intent in = new Intent(getActivity(), MainActivity.class);
                        in.putExtra("flag", "goods2frg");
                        // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity back
                        // to the front with the flag extra, instead of stacking a new copy. The
                        // host is then finished, and the cast requires that host to be a
                        // YLXMyOrder.
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(in);
                        YLXMyOrder activity = (YLXMyOrder) getActivity();
                        activity.finish();
                    } else {
                        showToast(obj.getString("repMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    // 取消订单--跳转到取消详情页
    private void CancleOrder(int pos) {
        Intent in = new Intent(getActivity(), SYWCancOrderActicity.class);
        // The cancel screen reads the key OrderId, with a capital O, unlike the orderId key used
        // for the detail screen.
        in.putExtra("OrderId", list.get(pos).getOrderId());
        startActivity(in);
    }

    // 删除订单or删除服务单
    private void deleteOrder(final int pos) {
        // The delete request is sent only if the user confirms in the dialog.
        showAlertDialog("确定删除么?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order id is read from list when the confirm button is pressed, using the
                // position captured when the action was chosen.
                DelectOrder(list.get(pos).getOrderId());
            }
        });
    }

    // 删除订单
    private void DelectOrder(String orderId) {
        RequestParams params = new RequestParams();
        params.put("reqCode", "0407");
        params.put("device", SystemUtil.getIMEI(getActivity()));
        params.put("deviceType", "android");
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("orderId", orderId);
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        params.put("sign", "");
        AsyncHttpUtil.post("http://app2.community.example/app/order/delOrder.action", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // Any successful HTTP response reloads page 1. The reply content is not checked.
                super.onSuccess(statusCode, content);
                pageIndex = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                moreFlag = 1;
                getData();
            }
        });
    }

    // 查看物流信息跳转到单独物流
    private void wuLiu(int pos) {
        Intent in = new Intent(getActivity(), DeliveryActivity.class);
        // The logistics screen also receives the order id under the key OrderId.
        in.putExtra("OrderId", list.get(pos).getOrderId());
        startActivity(in);
    }
}
