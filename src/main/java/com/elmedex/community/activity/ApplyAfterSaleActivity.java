/*
 * Order after-sale screen: it loads an order's refundable goods and refund causes from the server,
 * lets the user change per-item quantities and pick a cause, keeps the displayed refund amount in
 * step, and submits the request. OnActCreate runs init before getData, because the response
 * handler fills the views and adapters that init creates. The success handler fills list and
 * list2, binds the goods adapter and takes goodsDetailmap and adpterMap from it. The adapter's
 * mycut and myadd callbacks recompute the amount from adpterMap. getListData records the chosen
 * cause in causeIndex, and OnViewClick builds the product string from goodsDetailmap before
 * conmitData posts it.
 */
package com.elmedex.community.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elmedex.adapter.ApplyAfterSaleAdapter;
import com.elmedex.adapter.MyApplyAfterSaleAdapter;
import com.elmedex.adapter.RefoundCauseAdapter;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.RefundTypeBean;
import com.elmedex.community.bean.SYW_AppealRefundBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.MyGridView;
import com.elmedex.community.view.MyListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyAfterSaleActivity extends BaseActivity implements MyApplyAfterSaleAdapter.onMyItemClick {
    /**
     * Keyed by list position (0..n-1), holding the chosen quantity of each item; mycut and myadd
     * look it up with the loop index, so every position must have an entry.
     */
    private Map<Integer, Integer> adpterMap; // map集合构造商品数量
    private ApplyAfterSaleAdapter adapter;// listview适配器
    private int index = 0;
    private int preIndex = 0;
    private int myindex = 3;
    private MyListView mLview;
    /**
     * list and list2 receive the same loaded items; the amount loops read prices from list2.
     */
    private List<SYW_AppealRefundBean> list; // listview集合
    private List<SYW_AppealRefundBean> list2; // listview集合
    private MyApplyAfterSaleAdapter myAdapter; // 商品列表适配器
    private TextView tvDown, back_money_count;
    private boolean isShowAll = false;
    private EditText et_desc;
    private SYW_AppealRefundBean parseObject; // 商品列表分装对象
    private TextView the_shop_names; // 店铺名称
    private TextView get_goods_address;
    /**
     * Refund total reported by the server; it is shown whenever every original unit is selected,
     * and it caps the amount myadd will display.
     */
    private Double totalMoney = 0.00; // 可退款总额
    private int totalNum = 0; // 申请售后的商品总数
    private List<Button> btn;
    /**
     * Stays empty until getListData records a cause's text; while empty, submitting is refused.
     */
    private String causeIndex = ""; // 退款原因name
    /**
     * Position of the currently highlighted cause, so its background can be reset on the next
     * pick.
     */
    private int mypreIndex = 0;
    private List<RefundTypeBean> typeList; // 退款原因集合
    private RefoundCauseAdapter refundAdapter; // 退款原因适配器
    private MyGridView gd_refcause_refund; // 退款原因gridView
    private ScrollView refund_scroll;
    /**
     * Sum of goodsNum over the loaded items, i.e. the full quantity; the callbacks compare against
     * it to decide between totalMoney and the computed sum.
     */
    private int totalNuml = 0;
    /**
     * Quantity-times-price sum rebuilt from zero on every mycut or myadd call.
     */
    private double tatalMoneyL = 0.00;
    private boolean isChangeNum = false;
    /**
     * Replaced by the adapter's toMap(); it is read as order-detail id to quantity, both strings.
     */
    private Map goodsDetailmap; // 商品数量，对应id抽象map集合
    /**
     * Formats the displayed amounts, e.g. 7.5 becomes "7.50".
     */
    DecimalFormat df = new DecimalFormat("0.00"); // 保留两位小数
    private int goodsTotalnum = 0;

    public int getLayout() {
        return R.layout.activity_applyaftersale;
    }

    private RelativeLayout ljpRelative;
    private String orderId;

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("申请售后");
        init();
        orderId = getIntent().getStringExtra("orderId");
        getData(orderId);

        // 滚动到顶部
        refund_scroll.scrollTo(0, 0);

    }

    private void init() {
        mLview = (MyListView) findViewById(R.id.aftersale_lv);
        the_shop_names = (TextView) findViewById(R.id.the_shop_names);
        back_money_count = (TextView) findViewById(R.id.back_money_count);
        get_goods_address = (TextView) findViewById(R.id.get_goods_address);
        tvDown = (TextView) findViewById(R.id.tv_down_me);
        et_desc = (EditText) findViewById(R.id.et_desc);
        refund_scroll = (ScrollView) findViewById(R.id.refund_scroll);
        gd_refcause_refund = (MyGridView) findViewById(R.id.gd_refcause_refund);
        tvDown.setOnClickListener(this);
        adpterMap = new HashMap<Integer, Integer>();
        goodsDetailmap = new HashMap();
        btn = new ArrayList<Button>();
        list = new ArrayList<SYW_AppealRefundBean>();
        list2 = new ArrayList<SYW_AppealRefundBean>();
        setViewClick(R.id.apply_confirm);
        refundAdapter = new RefoundCauseAdapter(ApplyAfterSaleActivity.this);
        myAdapter = new MyApplyAfterSaleAdapter();
    }

    /**
     * Posts the order id together with the device, user and community values, and fills the screen
     * from the reply.
     */
    private void getData(String orderId) {
        RequestParams p = new RequestParams();
        p.put("reqCode", "0412");
        p.put("device", SystemUtil.getIMEI(this));
        p.put("deviceType", "android");
        p.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        p.put("orderId", orderId);
        p.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        p.put("sign", "");
        AsyncHttpUtil.post("http://api.example/app/refund/applyRefund.action", p, new AsyncHttpResponseHandler() {
            private List<SYW_AppealRefundBean> objectsList;

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(content);
                // onDestroy nulls list, so a reply arriving after the screen is gone returns here
                // without touching released views.
                if (list == null) {
                    return;
                }
                parseObject = FastJsonUtils.parseObject(content, SYW_AppealRefundBean.class);
                if (parseObject != null) {
                    // A "11" reply hides the form and shows the server message; dismissing it
                    // closes the screen, while the lines below still run.
                    if ("11".equals(parseObject.getRepCode())) {
                        refund_scroll.setVisibility(View.INVISIBLE);
                        showAlertDialog(parseObject.getRepMsg(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                    get_goods_address.setText(parseObject.getUserAddress());
                    the_shop_names.setText(parseObject.getShopName());
                    // totalMoney is replaced only by a positive total; a missing or zero total
                    // keeps the previous value, initially 0.00.
                    if (parseObject.getRefundTotal() != null && Double.parseDouble(parseObject.getRefundTotal()) > 0) {
                        totalMoney = Double.parseDouble(parseObject.getRefundTotal());
                    }
                    back_money_count.setText("¥ " + parseObject.getRefundTotal());
                    String string = parseObject.getProductList();
                    objectsList = FastJsonUtils.getObjectsList(string, SYW_AppealRefundBean.class);
                }
                setRefundType();
                // objectsList stays null when parsing fails, which skips binding the goods and
                // causes.
                if (objectsList != null && objectsList.size() != 0) {
                    String refundTypeList = parseObject.getRefundTypeList();
                    typeList = FastJsonUtils.getObjectsList(refundTypeList, RefundTypeBean.class);
                    if (typeList != null && typeList.size() != 0) {
                        refundAdapter.setData(typeList);
                        gd_refcause_refund.setAdapter(refundAdapter);
                    }
                    list.clear();
                    list2.clear();
                    list.addAll(objectsList);
                    list2.addAll(objectsList);
                    myAdapter.setApply(ApplyAfterSaleActivity.this);
                    myAdapter.setData(list);
                    mLview.setAdapter(myAdapter);
                    // Both maps are read after setData so they describe the list just bound.
                    goodsDetailmap = myAdapter.toMap();
                    adpterMap = myAdapter.toNumMap();
                    myAdapter.notifyDataSetChanged();
                    // For example, goodsNum values of 2 and 1 give totalNuml 3, the quantity at
                    // which the full server total is shown.
                    for (int i = 0; i < objectsList.size(); i++) {
                        totalNuml += objectsList.get(i).getGoodsNum();
                    }
                }
                // A "06" reply adds a notice dialog whose button has no action, so the screen
                // stays open.
                if (parseObject != null && "06".equals(parseObject.getRepCode())) {
                    showAlertDialog("售后申请提示", "您要申请的商品含生鲜请拨打客服电话", new View.OnClickListener() {
                        @Override
                        public void onClick(View www) {

                        }
                    });
                }
            }

        });
    }

    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.apply_confirm:
                // Reset on every tap because the total is rebuilt from the map each time.
                totalNum = 0;
                if (goodsDetailmap != null) {
                    StringBuilder sb = new StringBuilder();
                    // Builds "id,qty|" per entry, e.g. {"a1":"2","b7":"0"} gives "a1,2|b7,0|" and
                    // totalNum 2; HashMap order is not fixed, so entry order can vary, and a
                    // non-numeric quantity throws NumberFormatException from parseInt.
                    for (Map.Entry<String, String> key : (Set<Map.Entry<String, String>>) goodsDetailmap.entrySet()) {
                        String orderDetailId = key.getKey();
                        String goodsNum = key.getValue();
                        sb.append(orderDetailId);
                        sb.append(",");
                        sb.append(goodsNum);
                        sb.append("|");
                        int goodsNo = Integer.parseInt(goodsNum);
                        totalNum += goodsNo;
                    }
                    if (totalNum == 0) {
                        showToast("申请时，商品数量不能为零");
                    } else {
                        if ("".equals(causeIndex)) {
                            showToast("请选择售后原因！");
                            // Leaves the switch without submitting when no cause has been picked.
                            break;
                        }
                        conmitData(sb);
                    }
                }
                break;
        }

    }

    /**
     * Sends the same identity fields as getData plus the cause text as bdId, the free-text
     * description and the product string.
     */
    private void conmitData(StringBuilder sb) {
        RequestParams p = new RequestParams();
        p.put("reqCode", "0413");
        p.put("device", SystemUtil.getIMEI(this));
        p.put("deviceType", "android");
        p.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        p.put("orderId", orderId);
        p.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        p.put("sign", "");
        p.put("bdId", causeIndex);
        p.put("questionDesc", et_desc.getText().toString());
        p.put("productInfo", sb.toString());
        AsyncHttpUtil.post("http://api.example/app/refund/produceRefund.action", p, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(content);
                SYW_AppealRefundBean parseObject = FastJsonUtils.parseObject(content, SYW_AppealRefundBean.class);
                JSONObject obj;
                try {
                    obj = new JSONObject(content);
                    // Read with org.json, so a reply without repCode or repMsg throws
                    // JSONException, which is caught and only printed, showing nothing to the
                    // user.
                    if (obj.getString("repCode").equals("00")) {
                        showToast(obj.getString("repMsg"));
                        // On "00" it opens Activity_RefoundAndBack and closes this screen; any
                        // other code only shows the server message.
                        startActivity(Activity_RefoundAndBack.class);
                        finish();
                    } else {
                        showToast(obj.getString("repMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void setRefundType() {
    }

    @Override
    public void mycut(int i, View v) {
        tatalMoneyL = 0.00;
        isChangeNum = false;
        // 当前选择的商品总数量
        int goodsTotalnum = 0;
        for (int m = 0; m < list2.size(); m++) {
            goodsTotalnum += adpterMap.get(m);
            tatalMoneyL += adpterMap.get(m) * Double.parseDouble(list2.get(m).getGoodsPrice());
        }
        Log.i("refund", "总数：" + totalNuml + "--" + goodsTotalnum);
        if (totalNuml == goodsTotalnum) {
            back_money_count.setText("¥:" + df.format(totalMoney));
        } else if (tatalMoneyL <= 0) {
            back_money_count.setText("¥:0.00");
        } else {
            back_money_count.setText("¥:" + df.format(tatalMoneyL));
        }
    }

    @Override
    public void myadd(int i, View v) {
        tatalMoneyL = 0.00;
        isChangeNum = false;
        // 商品当前增加数据为该数组里的元素总和
        int totalgdNum = 0;
        for (int m = 0; m < list.size(); m++) {
            totalgdNum += adpterMap.get(m);
            tatalMoneyL += adpterMap.get(m) * Double.parseDouble(list2.get(m).getGoodsPrice());
        }
        Log.i("refund", "总数：" + totalNuml + "++" + totalgdNum);
        if (totalgdNum == totalNuml) {
            back_money_count.setText("¥:" + df.format(totalMoney));
            return;
        } else if (tatalMoneyL <= 0) {
            back_money_count.setText("¥:0.00");
        } else {
            if (tatalMoneyL <= totalMoney) {
                back_money_count.setText("¥:" + df.format(tatalMoneyL));
            }
        }

    }

    /**
     * Rebuilds the list without repeated entries, resets the background of the old pick at
     * mypreIndex, highlights the new position and takes its text as the cause.
     */
    public void getListData(ArrayList<TextView> btnList, int position) {
        if (btnList == null || btnList.size() == 0) {
            return;
        }
        ArrayList<TextView> newList = new ArrayList<TextView>();
        for (int i = 0; i < btnList.size(); i++) {
            if (!newList.contains(btnList.get(i))) {
                newList.add(btnList.get(i));
            }
        }

        // Cleared before being set again.
        causeIndex = "";
        newList.get(mypreIndex).setBackgroundResource(R.drawable.select_background);
        newList.get(position).setBackgroundResource(R.drawable.causebybackground);
        causeIndex = btnList.get(position).getText().toString();
        mypreIndex = position;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        btn = null;
        list = null;
        list2 = null;
        typeList = null;
        goodsDetailmap = null;
        adpterMap = null;
        refundAdapter = null;
        gd_refcause_refund = null;
        refund_scroll = null;
        ljpRelative = null;
        mLview = null;
        myAdapter = null;
        adapter = null;
    }

}
