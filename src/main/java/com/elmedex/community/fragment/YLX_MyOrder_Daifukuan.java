/*
 * Shows the user's orders of order type "2" as a paged pull-to-refresh list and handles the action
 * buttons on each row. getData posts the current pageIndex and either replaces the list (page 1)
 * or appends to it (later pages), then hands the list to the adapter. The adapter calls back
 * through goOperate or leftGoOperate into btnSelect, which opens a screen or posts a request
 * depending on the button type. pageIndex, moreFlag and list are shared by every callback: a
 * successful confirm or delete resets them and reloads from page 1. onActivityCreated must have
 * set mListView and adapter before onResume calls getData, since the response callbacks use both.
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

@SuppressLint("ValidFragment")
public class YLX_MyOrder_Daifukuan extends BaseFragment implements YLX_MyOrderAdapter.onCangLaoShiListener {
    /**
     * Single shared fragment handed out by getInstance; it is created on the first call and reused
     * after that.
     */
    private static YLX_MyOrder_Daifukuan instance;

    private View view;
    private PullToRefreshListView mListView;
    /**
     * One-based page number sent as "page"; pull-up increments it and a failed load-more steps it
     * back.
     */
    private int pageIndex = 1;
    /**
     * Load mode: 0 before any load, 1 for a reload from the first page, 2 for a pull-up load of
     * the next page; only mode 2 shows the "no more" toast or rolls back pageIndex.
     */
    private int moreFlag = 0;
    /**
     * Rows shown by the adapter; the same list object is passed to adapter.setData, so positions
     * from the adapter index straight into it.
     */
    private List<SYW_MyOrderBean> list = new LinkedList<SYW_MyOrderBean>();
    private YLX_MyOrderAdapter adapter;
    /**
     * Shown when the first page comes back empty, hidden otherwise.
     */
    private TextView tv_nodata;

    //单例模式
    public static YLX_MyOrder_Daifukuan getInstance() {
        if (instance == null) {
            synchronized (YLX_MyOrder_Daifukuan.class) {
                instance = new YLX_MyOrder_Daifukuan();
            }
        }
        return instance;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment starts again from page 1, so the list is replaced rather
        // than appended to.
        pageIndex = 1;
        moreFlag = 1;
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the fragment's container attaches the returned view.
        view = inflater.inflate(R.layout.ylx_fragment_myorder, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mListView = (PullToRefreshListView) getView().findViewById(R.id.listview);
        tv_nodata = (TextView) getView().findViewById(R.id.tv_nodata);
        // BOTH allows pulling down to reload and pulling up to load the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        initRefresh(mListView);
        list.clear();
        adapter = new YLX_MyOrderAdapter(getActivity());
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // The list is cleared and pageIndex reset before the request, so the response
                // lands in the page-1 branch of getData and replaces all rows.
                adapter.notifyDataSetInvalidated();
                pageIndex = 1;// 初始化当前页数
                list.clear();
                moreFlag = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Only advances the page; rows already loaded stay and the next page is appended.
                adapter.notifyDataSetChanged();
                pageIndex++;
                moreFlag = 2;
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
    public void goOperate(int position, int type) {

        // Right-hand and left-hand buttons from the adapter both end in btnSelect, which picks the
        // action from type.
        btnSelect(position, type);
    }

    @Override
    public void goListviewDetail(int position) {
        Intent intent = new Intent(getActivity(),
                DealSuccessDetailsActivity.class);
        // Both detail callbacks use request code 1, which onActivityResult checks to remove an
        // order closed on the detail screen.
        intent.putExtra("orderId", list.get(position).getOrderId());
        startActivityForResult(intent, 1);
    }

    //订单详情
    @Override
    public void onItemDetailClick(int position) {
        Intent intent = new Intent(getActivity(),
                DealSuccessDetailsActivity.class);
        intent.putExtra("orderId", list.get(position).getOrderId());
        startActivityForResult(intent, 1);
    }

    //0409 获取用户订单列表
    private void getData() {
        // "page" carries pageIndex as it is at call time; callers set pageIndex and moreFlag
        // first, then call this.
        RequestParams params = new RequestParams();
        params.put("reqCode", "0409");
        params.put("device", SystemUtil.getIMEI(getActivity()));
        params.put("deviceType", "android");
        params.put("user", mApplication.getInstance().getBaseSharePreference()
                .readUserId());
        params.put("orderType", "2");
        params.put("community", mApplication.getInstance().getBaseSharePreference()
                .readCommunityId());
        params.put("sign", "");
        params.put("page", String.valueOf(pageIndex));

        AsyncHttpUtil.post("http://app2.community.example/app/order/getUserOrderList.action", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // Lists of "listData" that parse to null change nothing, but onFinish still ends
                // the refresh animation.
                super.onSuccess(content);

                try {
                    JSONObject obj = new JSONObject(content);
                    String listData = obj.getString("listData");
                    List<SYW_MyOrderBean> objectsList = FastJsonUtils.getObjectsList(listData, SYW_MyOrderBean.class);
                    if (objectsList != null) {
                        // Page 1 replaces everything: since the list was just cleared, the empty
                        // check is true only when the server sent zero orders.
                        if (pageIndex == 1) {
                            list.clear();
                            list.addAll(objectsList);
                            if (objectsList.size() == 0
                                    && list.size() == 0) {
                                tv_nodata.setVisibility(View.VISIBLE);
                            } else {
                                tv_nodata.setVisibility(View.INVISIBLE);
                            }

                        } else {
                            list.addAll(objectsList);
                            // An empty later page with rows already shown means the end was
                            // reached; for example pulling up from page 2 to page 3 with nothing
                            // returned shows the toast and leaves the list as it was.
                            if (objectsList.size() == 0
                                    && list.size() != 0
                                    && moreFlag == 2) {
                                showToast("没有更多数据了！");
                            }
                        }
                        // The listener and data are set again on every response so the adapter
                        // always holds this fragment and the current list.
                        adapter.setOnCangLaoShiListener(YLX_MyOrder_Daifukuan.this);
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If pageIndex was 3 after a pull-up and parsing failed, it goes back to 2, so
                    // the next pull-up asks for page 3 again instead of skipping it.
                    if (moreFlag == 2 && pageIndex > 1) {
                        pageIndex--;
                    }
                }
            }
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A failed load-more gets the same rollback; a failed page-1 load keeps pageIndex
                // at 1.
                if (moreFlag == 2 && pageIndex > 1) {
                    pageIndex--;
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure and stops the pull indicator in either case.
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void leftGoOperate(int position, int type) {

        btnSelect(position, type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result code of 0 leaves the list unchanged.
        if (resultCode == 0) {// 安全处理 不能删除
        } else {
            // Any other result needs the returned intent, since the closed order's id is read from
            // it.
            if (data == null) {
                return;
            }

            // Result 2 from a request-1 detail screen removes every row whose order id equals the
            // returned "id" and refreshes the adapter.
            if (requestCode == 1 && resultCode == 2) {
                String id = data.getStringExtra("id");
                for (int i = 0; i < list.size(); i++) {
                    if (id.equals(list.get(i).getOrderId())) {
                        list.remove(i);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    //0408 再次购买
    private void buyAgain(String orderId) {
        RequestParams params = new RequestParams();
        params.put("reqCode", "0408");
        params.put("device", SystemUtil.getIMEI(getActivity()));
        params.put("deviceType", "android");
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        params.put("orderId", orderId);
        params.put("sign", "");

        AsyncHttpUtil.post("http://app2.community.example/app/order/buyAgain.action", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // The response can arrive after the fragment is detached; with no activity the
                // intent and finish below are skipped.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(content);
                    String repCode = obj.getString("repCode");
                    // Code "00" means the order was re-added; any other code shows the server's
                    // "repMsg".
                    if (repCode.equals("00")) {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtra("flag", "goods2frg");
                        startActivity(intent);
                        YLXMyOrder activity = (YLXMyOrder) getActivity();
                        activity.finish();
                    } else {
                        String repMsg = obj.getString("repMsg");
                        showToast(repMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 判断按钮类型 进行呼应操作
    private void btnSelect(int position, int type) {
        // Type codes 1, 2, 3, 4, 6, 7 and 8 are handled; any other value does nothing.
        switch (type) {
            case 8:// 物流
                wuLiu(position);
                break;
            case 6:// 取消订单
                CancleOrder(position);
                break;
            case 7:// 删除
                deleteOrder(position);
                break;

            case 4:// 再次购买
                // Type "4" orders go to GroupMainActivity without a request; others post the
                // buy-again request for that row.
                if (list.get(position).getOrderType().equals("4")) {
                    startActivity(GroupMainActivity.class);
                } else {
                    buyAgain(position);
                }
                break;
            case 1:// 确认收货
                recGoods(position);
                break;
            case 2:// 评价
                toOrderComment(position);
                break;
            case 3:// 付款

                toPay(position);

                break;
        }
    }

    //0405 确认收货
    private void recGoods(int position) {
        RequestParams params = new RequestParams();
        params.put("reqCode", "0405");
        params.put("device", SystemUtil.getIMEI(getActivity()));
        params.put("deviceType", "android");
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        // The order id is read from list at call time, so position must still be valid in the
        // current list.
        params.put("orderId", list.get(position).getOrderId());
        params.put("sign", "");
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());

        AsyncHttpUtil.post("http://app2.community.example/app/order/confirmOrder.action", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject obj = new JSONObject(content);
                    String repCode = obj.getString("repCode");
                    // On "00" the list is emptied and reloaded from page 1 so the confirmed
                    // order's new state shows; any other code only shows the message.
                    if (repCode.equals("00")) {
                        showToast("确认收货" + obj.getString("repMsg"));
                        pageIndex = 1;
                        list.clear();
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

    //0422 订单评价
    private void toOrderComment(int position) {
        // Opens the comment page in SYWCommonWebView with reqCode, device and orderId in the query
        // string, with no request made here.
        String url = "http://app2.community.example/app/order/toOrderComment_login.action?reqCode=0422&device=" + SystemUtil.getIMEI(getActivity()) +
                "&deviceType=android&orderId=" + list.get(position).getOrderId();
        Intent intent = new Intent(getActivity(), SYWCommonWebView.class);
        intent.putExtra("link", url);
        intent.putExtra("title", "订单评价");
        startActivity(intent);
    }

    //去付款
    private void toPay(int position) {

        Intent intent = new Intent();
        // Type "4" goes to GroupNewYLX_CashierDesk; type "6" and all other types go to
        // YLX_CashierDesk, both with the order id.
        if (list.get(position).getOrderType().equals("4")) {
            intent.setClass(getActivity(), GroupNewYLX_CashierDesk.class);
        }else if (list.get(position).getOrderType().equals("6")) {
            intent.setClass(getActivity(), YLX_CashierDesk.class);
        } else {
            intent.setClass(getActivity(), YLX_CashierDesk.class);
        }
        intent.putExtra("orderId", list.get(position).getOrderId());
        startActivity(intent);

    }

    //再次购买
    private void buyAgain(int position) {

        RequestParams params = new RequestParams();
        params.put("reqCode", "0408");
        params.put("device", SystemUtil.getIMEI(getActivity()));
        params.put("deviceType", "android");
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        params.put("orderId", list.get(position).getOrderId());
        params.put("sign", "");

        AsyncHttpUtil.post("http://app2.community.example/app/order/buyAgain.action", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // Skips all work when the fragment is no longer attached to an activity.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(content);
                    String repCode = obj.getString("repCode");
                    if (repCode.equals("00")) {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtra("flag", "goods2frg");
                        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and
                        // drops the screens above it instead of stacking a new copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);     // 清除目标Activity之上的所有Activity

                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);    // 目标已在栈顶时不再新建
                        startActivity(intent);
                        // The host activity must be YLXMyOrder, since it is cast and finished here
                        // so the order screen does not stay behind.
                        YLXMyOrder activity = (YLXMyOrder) getActivity();
                        activity.finish();
                    } else {
                        String repMsg = obj.getString("repMsg");
                        showToast(repMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //取消订单
    private void CancleOrder(int position) {
        Intent intent = new Intent(getActivity(), SYWCancOrderActicity.class);
        // The id goes under "OrderId" (capital O), not the "orderId" key used by the detail and
        // cashier screens.
        intent.putExtra("OrderId", list.get(position).getOrderId());
        startActivity(intent);
    }

    //删除订单
    private void deleteOrder(final int position) {
        showAlertDialog("确定删除么?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is looked up when the dialog is confirmed, not when it opens, so
                // position must still point to the same row then.
                DelectOrder(list.get(position).getOrderId());
            }
        });
    }

    //删除订单
    private void DelectOrder(String id) {

        RequestParams params = new RequestParams();
        params.put("reqCode", "0407");
        params.put("device", SystemUtil.getIMEI(getActivity()));
        params.put("deviceType", "android");
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("orderId", id);
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        params.put("sign", "");

        AsyncHttpUtil.post("http://app2.community.example/app/order/delOrder.action", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // Any HTTP success reloads from page 1 without reading the response body, so the
                // list shows what the server now returns.
                super.onSuccess(statusCode, content);
                pageIndex = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                moreFlag = 1;
                getData();
            }
        });
    }

    //物流
    private void wuLiu(int position) {
        Intent intent = new Intent(getActivity(), DeliveryActivity.class);
        // Passes only the order id, under the "OrderId" key, to the delivery screen.
        intent.putExtra("OrderId", list.get(position).getOrderId());
        startActivity(intent);
    }
}
