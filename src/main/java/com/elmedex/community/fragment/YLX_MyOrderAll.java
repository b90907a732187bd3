/*
 * Shows the signed-in user's orders in a pull-to-refresh list and sends each row's buttons to
 * payment, logistics, review, cancel, confirm-receipt, buy-again or delete actions. getData posts
 * the current pageIndex to the server. It either replaces the shared list (page 1) or appends to
 * it, then passes that same list to the adapter. onResume, pull-down, a successful confirm-receipt
 * and a successful delete-by-id all reset pageIndex to 1 and reload. moreFlag records whether the
 * last load was a reset (1) or a pull-up (2), and a failed pull-up steps pageIndex back so the
 * same page is asked for again.
 */
package com.elmedex.community.fragment;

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
 * Fragment that acts as the adapter's row listener, so every button and item tap in a row comes
 * back here with that row's position in list.
 */
public class YLX_MyOrderAll extends BaseFragment implements
        YLX_MyOrderAdapter.onCangLaoShiListener {
    private PullToRefreshListView mListView;
    private YLX_MyOrderAdapter adapter;
    /**
     * Single backing list for the screen; it is handed to the adapter by reference, and every
     * position from an adapter callback indexes into it.
     */
    private List<SYW_MyOrderBean> list;
    private View view;
    /**
     * Cached fragment returned by getInstance, so its list and paging state live as long as that
     * object.
     */
    private static YLX_MyOrderAll instance;

    /**
     * Creates the fragment on the first call and returns the same object on every later call.
     */
    public static YLX_MyOrderAll getInstance() {
        if (instance == null) {
            synchronized (YLX_MyOrderAll.class) {
                instance = new YLX_MyOrderAll();
            }
        }
        return instance;
    }

    private TextView tv_nodata;
    /**
     * One-based page number sent as "page"; a pull-up raises it before the request, and a failed
     * pull-up lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Load mode: 1 for a reload from page 1, 2 for a pull-up; it is 0 until the first onResume
     * sets it.
     */
    private int moreFlag = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so order states changed in a screen this fragment
        // started show up when the user returns.
        pageIndex = 1;
        moreFlag = 1;
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ylx_fragment_myorder, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Views are looked up here, after onCreateView has returned the layout, because getView()
        // is only non-null from then on.
        mListView = (PullToRefreshListView) getView().findViewById(R.id.listview);

        tv_nodata = (TextView) getView().findViewById(R.id.tv_nodata);
        // BOTH turns on pull-down refresh and pull-up load-more, the two paths handled by the
        // listener below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        list = new LinkedList<>();

        initRefresh(mListView);

        list.clear();

        // Adapter starts empty; it gets rows only when a successful getData calls setData.
        adapter = new YLX_MyOrderAdapter(getActivity());
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down drops the current rows and restarts at page 1 before asking the server
                // again.
                adapter.notifyDataSetInvalidated();
                pageIndex = 1;
                list.clear();
                moreFlag = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up asks for the next page. Example: with page 1 shown, pageIndex becomes 2
                // and page 2 is requested; if that fails, it goes back to 1.
                moreFlag = 2;
                pageIndex++;
                getData();
            }
        });

        mListView.setAdapter(adapter);

    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

    }

    @Override
    public void OnViewClick(View v) {

    }

    @Override
    public void goOperate(int position, int falg) {
        btnSelect(position, falg);
    }

    @Override
    public void goListviewDetail(int position) {

        // Opens the order details with request code 1; onActivityResult removes the row when that
        // screen returns result code 2.
        Intent intent = new Intent(getActivity(),
                DealSuccessDetailsActivity.class);
        intent.putExtra("orderId", list.get(position).getOrderId());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onItemDetailClick(int position) {
        // Same target and request code as goListviewDetail, so both tap paths end in the same
        // result handling.
        Intent intent = new Intent(getActivity(),
                DealSuccessDetailsActivity.class);
        intent.putExtra("orderId", list.get(position).getOrderId());
        startActivityForResult(intent, 1);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // page 页数
        RequestParams params = new RequestParams();
        // Loads one page of the user's orders; user and community ids come from the app's stored
        // preferences.
        params.put("reqCode", "0409");
        params.put("device", SystemUtil.getIMEI(getActivity()));
        params.put("deviceType", "android");
        params.put("user", mApplication.getInstance().getBaseSharePreference()
                .readUserId());
        params.put("orderType", "1");
        params.put("community", mApplication.getInstance()
                .getBaseSharePreference().readCommunityId());
        params.put("sign", "");
        // pageIndex is read when the request is built, so the caller must set it before calling.
        params.put("page", String.valueOf(pageIndex));
        AsyncHttpUtil.post("http://app2.shop.example/app/" + "order/getUserOrderList.action",
                params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(content);

                        try {
                            JSONObject jobj = new JSONObject(content);
                            // A missing "listData" key throws JSONException, which is caught below
                            // and triggers the page rollback.
                            String s = jobj.getString("listData");
                            List<SYW_MyOrderBean> list2 = FastJsonUtils
                                    .getObjectsList(s, SYW_MyOrderBean.class);
                            // A null parse result leaves list and the adapter unchanged.
                            if (list2 != null) {
                                if (pageIndex == 1) {
                                    // Clearing again is needed because onResume resets pageIndex
                                    // without clearing list; without it, a resume would show every
                                    // row twice.
                                    list.clear();
                                    list.addAll(list2);
                                    // After the clear and addAll, list is empty only if this page
                                    // was empty, so the empty-state text shows only when page 1
                                    // returns no orders.
                                    if (list2.size() == 0 && list.size() == 0) {

                                        tv_nodata.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_nodata.setVisibility(View.GONE);
                                    }

                                } else {
                                    // Later pages are appended at the end, after the rows already
                                    // shown.
                                    list.addAll(list.size(), list2);

                                    // The toast appears only when a pull-up brings back an empty
                                    // page on top of existing rows.
                                    if (list2.size() == 0 && list.size() != 0
                                            && moreFlag == 2) {
                                        showToast("没有更多订单数据了！");
                                    }
                                }

                                // The listener is set again on every successful load, and setData
                                // is given the same list object each time.
                                adapter.setOnCangLaoShiListener(YLX_MyOrderAll.this);
                                adapter.setData(list);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse failures roll back only pull-ups past page 1. Example:
                            // pageIndex 3 becomes 2, so the next pull-up asks for page 3 again.
                            if (moreFlag == 2 && pageIndex > 1) {
                                pageIndex--;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // Network failures use the same rollback as parse failures, so a failed
                        // page is not skipped.
                        if (moreFlag == 2 && pageIndex > 1) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        // onFinish runs after both success and failure, so the refresh spinner
                        // always stops.
                        mListView.onRefreshComplete();
                    }

                });
    }

    @Override
    public void leftGoOperate(int position, int falg) {
        btnSelect(position, falg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is Activity.RESULT_CANCELED; cancelled results and results without data
        // are ignored.
        if (resultCode != 0 && data != null) {
            // Only the details screen (request 1) returning result 2 removes an order, matched by
            // the "id" extra.
            if (requestCode == 1 && resultCode == 2) {
                String id = data.getStringExtra("id");

                // Matching rows are taken out of the local list and the adapter refreshed, without
                // reloading from the server.
                for (int i = 0; i < list.size(); i++) {
                    if (id.equals(list.get(i).getOrderId())) {
                        list.remove(i);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        }

    }

    /**
     * 再来一单
     *
     * @param orderId
     */
    private void buyAgain(String orderId) {
        // Posts a buy-again request for an order id. On repCode "00" it sends a broadcast with
        // action "aaaa", opens MainActivity with flag "goods2frg" and finishes the host activity.
        RequestParams params = new RequestParams();
        params.put("reqCode", "0408");
        params.put("device", SystemUtil.getIMEI(getActivity()));
        params.put("deviceType", "android");
        params.put("user", mApplication.getInstance().getBaseSharePreference()
                .readUserId());
        params.put("community", mApplication.getInstance()
                .getBaseSharePreference().readCommunityId());
        params.put("orderId", orderId);
        params.put("sign", "");
        AsyncHttpUtil.post("http://app2.shop.example/app/" + "order/buyAgain.action",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        // The response can arrive after the fragment is detached; stopping on a
                        // null activity avoids the intents and the cast below.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(content);
                            if (obj.getString("repCode").equals("00")) {
                                Intent intent1 = new Intent();
                                intent1.setAction("aaaa");
                                getActivity().sendBroadcast(intent1);

                                Intent intent = new Intent(getActivity(),
                                        MainActivity.class);
                                intent.putExtra("flag", "goods2frg");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关键代码
                                startActivity(intent);
                                // Requires the host activity to be YLXMyOrder; any other host
                                // makes this cast throw.
                                final YLXMyOrder a = (YLXMyOrder) getActivity();
                                a.finish();
                            } else {
                                // Any repCode other than "00" shows the server's repMsg.
                                showToast(obj.getString("repMsg"));
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }

                });

    }

    /**
     * 删除订单
     */
    private void DelectOrder(int position) {
        // Posts a delete for the order at this position and shows the raw response body as a
        // toast; the list is not reloaded.
        RequestParams params = new RequestParams();
        params.put("reqCode", "0407");
        params.put("device", SystemUtil.getIMEI(getActivity()));
        params.put("deviceType", "android");
        params.put("user", mApplication.getInstance().getBaseSharePreference()
                .readUserId());
        params.put("orderId", list.get(position).getOrderId());
        params.put("community", mApplication.getInstance()
                .getBaseSharePreference().readCommunityId());
        params.put("sign", "");
        AsyncHttpUtil.post("http://app2.shop.example/app/" + "order/delOrder.action",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        showToast(content);
                    }
                });
    }

    /**
     * 一堆按钮事件
     *
     * @param position
     * @param falg
     */

    private void btnSelect(int position, int falg) {

        // Action codes come from the adapter; a code not listed here does nothing.
        switch (falg) {
            case 6:// 取消订单
                CancleOrder(position);
                break;
            case 3:// 去付款
                toPay(position);
                break;
            case 1:// 确认收货
                recGoods(position);
                break;
            case 2:// 评价订单
                toOrderComment(position);
                break;
            case 8:// 查看物流
                wuLiu(position);
                break;
            case 4:// 再来一单
                // Group-buy orders (type "4") open the group-buy home instead of sending a
                // buy-again request; toPay makes the same split.
                if (list.get(position).getOrderType().equals("4")) {
                    startActivity(GroupMainActivity.class);// 团购首页
                } else {
                    // Uses the position-based overload, which reads the order id from list.
                    buyAgain(position);
                }

                break;
            case 7:// 删除订单
                deleteOrder(position);
                break;
        }
    }

    /**
     * 确认收货
     */
    private void recGoods(int position) {
        // Posts a receipt confirmation for the order at this position.
        RequestParams params = new RequestParams();
        params.put("reqCode", "0405");
        params.put("device", SystemUtil.getIMEI(getActivity()));
        params.put("deviceType", "android");
        params.put("user", mApplication.getInstance().getBaseSharePreference()
                .readUserId());
        params.put("orderId", list.get(position).getOrderId());
        params.put("sign", "");
        params.put("community", mApplication.getInstance()
                .getBaseSharePreference().readCommunityId());
        AsyncHttpUtil.post("http://app2.shop.example/app/"
                        + "order/confirmOrder.action", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        try {
                            JSONObject obj = new JSONObject(content);
                            // On repCode "00" the list restarts from page 1 so the confirmed
                            // order's new state is shown; both branches show repMsg after the same
                            // prefix.
                            if (obj.getString("repCode").equals("00")) {
                                showToast("确认收货" + obj.getString("repMsg"));

                                pageIndex = 1;
                                list.clear();
                                // Notifying right after the clear empties the visible list while
                                // the reload is still running.
                                adapter.notifyDataSetChanged();
                                moreFlag = 1;
                                getData();

                            } else {
                                showToast("确认收货" + obj.getString("repMsg"));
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
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                    }
                });
    }

    /**
     * 评价订单
     *
     * @param position
     */
    private void toOrderComment(int position) {
        // The review page is shown in a web view, so its request fields go into the query string
        // of the link instead of a POST body.
        String url = "http://app2.shop.example/app/" + "order/toOrderComment_login.action?"
                + "reqCode=0422&" + "device=" + SystemUtil.getIMEI(getActivity())
                + "&deviceType=android&" + "orderId="
                + list.get(position).getOrderId();

        Intent intent = new Intent(getActivity(), SYWCommonWebView.class);
        intent.putExtra("link", url);
        intent.putExtra("title", "订单评价");
        startActivity(intent);

    }

    /**
     * 去付款
     *
     * @param position
     */
    private void toPay(int position) {
        Intent intent = new Intent();
        // Group-buy orders (type "4") go to the group-buy cash desk, all others to the store cash
        // desk; both get the order id under "orderId".
        if (list.get(position).getOrderType().equals("4")) {
            intent.setClass(getActivity(), GroupNewYLX_CashierDesk.class);// 团购去支付页面
        } else {
            intent.setClass(getActivity(), YLX_CashierDesk.class);// 商城去支付页面
        }
        intent.putExtra("orderId", list.get(position).getOrderId());
        startActivity(intent);
    }

    /**
     * 再来一单
     *
     * @param position
     */
    private void buyAgain(int position) {
        // Posts a buy-again request for the order at this position. Unlike the id-based overload
        // it sends no broadcast, and it adds SINGLE_TOP.
        RequestParams params = new RequestParams();
        params.put("reqCode", "0408");
        params.put("device", SystemUtil.getIMEI(getActivity()));
        params.put("deviceType", "android");
        params.put("user", mApplication.getInstance().getBaseSharePreference()
                .readUserId());
        params.put("community", mApplication.getInstance()
                .getBaseSharePreference().readCommunityId());
        params.put("orderId", list.get(position).getOrderId());
        params.put("sign", "");
        AsyncHttpUtil.post("http://app2.shop.example/app/" + "order/buyAgain.action",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(content);
                            if (obj.getString("repCode").equals("00")) {
                                Intent intent = new Intent(getActivity(),
                                        MainActivity.class);
                                intent.putExtra("flag", "goods2frg");
                                // With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity gets
                                // this intent instead of being recreated.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 如果存在MainActivity就把它提到最顶
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                // Finishes the order screen so it is not left under MainActivity;
                                // the host must be YLXMyOrder.
                                final YLXMyOrder a = (YLXMyOrder) getActivity();
                                a.finish();

                            } else {
                                showToast(obj.getString("repMsg"));
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }

                });

    }

    /**
     * 取消订单
     *
     * @param position
     */
    private void CancleOrder(int position) {
        // This screen reads the id under the capitalised key "OrderId", as DeliveryActivity does,
        // unlike the "orderId" key used elsewhere.
        Intent intent = new Intent(getActivity(), SYWCancOrderActicity.class);
        intent.putExtra("OrderId", list.get(position).getOrderId());
        startActivity(intent);
    }

    /**
     * 删除订单
     *
     * @param position
     */
    private void deleteOrder(final int position) {

        // The delete request is sent only when the user confirms. The order id is read at click
        // time, so the position must still be valid then.
        showAlertDialog("确定删除么?", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DelectOrder(list.get(position).getOrderId());
            }
        });

    }

    /**
     * 删除订单
     */
    private void DelectOrder(String id) {
        // Posts a delete for the given order id.
        RequestParams params = new RequestParams();
        params.put("reqCode", "0407");
        params.put("device", SystemUtil.getIMEI(getActivity()));
        params.put("deviceType", "android");
        params.put("user", mApplication.getInstance().getBaseSharePreference()
                .readUserId());
        params.put("orderId", id);
        params.put("community", mApplication.getInstance()
                .getBaseSharePreference().readCommunityId());
        params.put("sign", "");
        AsyncHttpUtil.post("http://app2.shop.example/app/" + "order/delOrder.action",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        // Any successful response reloads from page 1, whatever its content, so
                        // the deleted order drops out of the list.
                        pageIndex = 1;
                        list.clear();
                        adapter.notifyDataSetChanged();
                        moreFlag = 1;
                        getData();
                    }
                });
    }

    /**
     * 查看物流
     *
     * @param position
     */
    private void wuLiu(int position) {

        // Opens the logistics screen for the order at this position, passing its id as "OrderId".
        Intent intent = new Intent(getActivity(), DeliveryActivity.class);
        intent.putExtra("OrderId", list.get(position).getOrderId());
        startActivity(intent);
    }
}
