/*
 * Shows one pull-to-refresh list of goods in one of three modes, chosen by the KEY extra of the
 * launching intent: the user's favorites, browsing history, or the goods of the activity whose id
 * arrives in EXTRA. OnActCreate checks the extras, wires the list to a YLXCommonAdapter and loads
 * page 1. getData builds a request for the current mode, appends each returned page to the shared
 * mList, and steps mIndex back when a later page fails. Adapter callbacks add a row to the cart,
 * open similar goods or remove a favorite, each with its own request keyed by the row's position
 * in mList. The static YLXCommonAdapter.isCancel flag holds edit mode and is shared by the
 * activity and the adapter.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmedex.adapter.YLXCommonAdapter;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.YLXCommonBean;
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

/**
 * my collection and my histroy the class is the same。have adapter
 */
public class YLXCommonActivity extends BaseActivity implements YLXCommonAdapter.onItemViewClickListener {
    /**
     * Mode read from the KEY extra: 1 is favorites, 2 is history, 3 is activity goods, and 0 means
     * the extra was missing, which closes the screen.
     */
    private int mValue;
    /**
     * One-based number of the last page requested: pull-down sets it to 1, pull-up adds 1, and a
     * failed later page subtracts 1 again.
     */
    private int mIndex = 1;
    public static final String EXTRA = "EXTRA";
    /**
     * Set only in mode 3 and sent as the activityId request parameter.
     */
    private String activityID;
    /**
     * From the "isFirst" extra; when true, the title back button also starts MainActivity after
     * finishing.
     */
    private boolean isFirst;
    private PullToRefreshListView lv;
    private View mView;
    private ProgressBar mproBar;
    private TextView mLoadMore;
    private int size;
    /**
     * Every row loaded so far, pages appended in order; adapter callbacks index it directly, while
     * list clicks subtract 1 for the header.
     */
    private List<YLXCommonBean.ListData> mList = new ArrayList<YLXCommonBean.ListData>();
    private YLXCommonAdapter mAdapter;
    private TextView search_text;
    private Button search_classify1_btn;
    private TextView title_right_text;

    /**
     * key reserve key of start the activity
     */
    public static final String KEY = "key";

    /**
     * collection mark
     */
    public static final int VALUE_COLLECTION = 1;

    /**
     * histroy mark
     */
    public static final int VALUE_HISTORI = 2;
    /*
     * index of comming mark
     * tag==3 time,must add a extra for the intent
     * tag==1,2 time,and dont add extra for intent
     * */
    public static final int VALUE_INDEX_COME = 3;

    /**
     * go to my collection
     */
    public void goCollection() {
        Intent intent = new Intent(this, YLXCommonActivity.class);
        intent.putExtra(KEY, VALUE_COLLECTION);
        startActivity(intent);
    }

    /**
     * go to my Histroy
     */
    public void goHistory() {
        Intent intent = new Intent(this, YLXCommonActivity.class);
        intent.putExtra(KEY, VALUE_HISTORI);
        startActivity(intent);
    }

    /**
     * come to the activity of sales promotion. Activity
     * Id of the param is the <code>activityId</code>
     */
    public void goSalesPromotion(String activityId) {
        // Mode 3 also needs a non-empty EXTRA id, or OnActCreate shows a toast and closes the
        // screen.
        Intent intent = new Intent(this, YLXCommonActivity.class);
        intent.putExtra(KEY, VALUE_INDEX_COME);
        intent.putExtra(EXTRA, activityId);
        startActivity(intent);

    }

    @Override
    public int getLayout() {
        return R.layout.ylx_common_activity;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        isFirst = getIntent().getBooleanExtra("isFirst", false);
        mValue = getIntent().getIntExtra(KEY, 0);
        // A mode 3 launch without an id returns before any view is set up.
        if (mValue == VALUE_INDEX_COME) {
            activityID = getIntent().getStringExtra(EXTRA);
            if (activityID == null || "".equals(activityID)) {
                showToast("非法参数");
                finish();
                return;
            }
        }
        // getIntExtra returns 0 when KEY is absent; values other than 1 and 2 take the last branch
        // of the title and request ternaries.
        if (mValue == 0) {
            showToast("非法参数！");
            finish();
        } else {
            setTitle(mValue == 1 ? getString(R.string._collection) : mValue == 2 ? getString(R.string._history) : getString(R.string.search_goods));
            search_text = (TextView) findViewById(R.id.search_text);
            title_right_text = (TextView) findViewById(R.id.title_right_text);
            title_right_text.setOnClickListener(this);
            search_text.setOnClickListener(this);
            search_classify1_btn = (Button) findViewById(R.id.search_classify1_btn);
            search_classify1_btn.setOnClickListener(this);
            lv = (PullToRefreshListView) findViewById(R.id.my_common_listview);
            // BOTH enables the pull-down reload and the pull-up next page.
            lv.setMode(PullToRefreshBase.Mode.BOTH);
            initRefresh(lv);
            lv.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                    // Resets the page and clears the rows before reloading, so page 1 is not
                    // appended after the old rows.
                    mIndex = 1;
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    getData(mIndex);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                    // The page is advanced before the request; getData's handlers move it back if
                    // that page fails.
                    mIndex += 1;
                    getData(mIndex);

                }
            });
            mAdapter = new YLXCommonAdapter();
            mAdapter.setOnItemViewClickListener(this);
            // Only favorites get the edit toggle, because delectItem calls the remove-favorite
            // endpoint.
            if (mValue == VALUE_COLLECTION) {
                title_right_text.setText("编辑");
                title_right_text.setVisibility(View.VISIBLE);
            } else {
                title_right_text.setVisibility(View.GONE);
            }
            lv.setAdapter(mAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // the pull-to-refresh header takes list position 0
                    if (mList.get(position - 1).getGoodsType().equals("9")) {
                        // Goods type "9" opens the set-meal screen and any other type opens the
                        // goods detail screen; both get goodsId and shopId.
                        Intent intent = new Intent(YLXCommonActivity.this, SetMealDetailsActivity.class);
                        intent.putExtra("goodsId", mList.get(position - 1).getGbId());
                        intent.putExtra("shopId", mList.get(position - 1).getShopId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(YLXCommonActivity.this, GoodsDetails_me.class);
                        intent.putExtra("goodsId", mList.get(position - 1).getGbId());
                        intent.putExtra("shopId", mList.get(position - 1).getShopId());
                        startActivity(intent);
                    }
                }
            });
            // First load; mIndex already starts at 1.
            getData(1);
            mAdapter.notifyDataSetChanged();
        }

    }

    private void getData(int page) {
        // Shown for each request and dismissed in onFinish, which runs after both success and
        // failure.
        showProgressDialog();
        RequestParams params = new RequestParams();
        // The request code and the URL are picked by the same mode test: 1 gives 0120 and the
        // favorites URL, 2 gives 0121 and the history URL, anything else gives 0502 and the
        // activity goods URL.
        params.put("reqCode", mValue == VALUE_COLLECTION ? "0120" : mValue == VALUE_HISTORI ? "0121" : "0502");
        params.put("device", SystemUtil.getIMEI(this));
        params.put("deviceType", "android");
        // History adds location "1", activity mode sends activityId instead of the user id, and
        // every mode sends the community id.
        if (mValue == VALUE_HISTORI) {
            params.put("location", "1");
        }
        if (mValue == VALUE_INDEX_COME) {
            params.put("activityId", activityID);
        }
        if (mValue != VALUE_INDEX_COME) {
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        }
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        params.put("sign", "");
        params.put("pageNo", page + "");
        String url = mValue == VALUE_COLLECTION ? "/app/user/getUserFavoriteGoods.action" : mValue == VALUE_HISTORI ? "/app/product/getReaptWatchGoods.action" : "/app/product/getGoodsListByActivityId.action";
        AsyncHttpUtil.post("http://app.community.example" + url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                // A repCode of "00" marks success; any other code shows repMsg.
                YLXCommonBean data = FastJsonUtils.parseObject(responseString, YLXCommonBean.class);
                if ("00".equals(data.getRepCode())) {
                    // A non-empty page is appended and handed to the adapter; an empty page shows
                    // a "no more data" toast and leaves mIndex advanced, so after an empty page 3
                    // the next pull-up asks for page 4.
                    if (data.getListData() != null && data.getListData().size() > 0) {
                        mList.addAll(data.getListData());
                        mAdapter.setData(mList);
                    } else {
                        showToast("没有更多数据");
                    }
                    // In activity mode the title changes from the placeholder to the activity name
                    // returned by the server.
                    if (mValue == VALUE_INDEX_COME) {
                        setTitle(data.getActivityName());
                    }
                } else {
                    showToast(data.getRepMsg());
                    // Moves back only when this was a later page and no pull-down has reset mIndex
                    // since; pulling up from 2 to 3 and getting an error leaves mIndex at 2, so
                    // the next pull-up asks for page 3 again.
                    if (page > 1 && mIndex == page) {
                        mIndex--;
                    }
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (page > 1 && mIndex == page) {
                    mIndex--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the refresh animation whatever the result, so the list can be pulled
                // again.
                disProgressDialog();
                lv.onRefreshComplete();
            }
        });
        // Turns edit mode off for each load; this runs as soon as the request is queued, before
        // any reply arrives.
        YLXCommonAdapter.isCancel = false;
    }

    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.search_text:
                startActivity(SearchActivity.class);
                break;
            case R.id.ll_title_left_view:
                // When opened with isFirst, back finishes this screen and opens MainActivity.
                if (isFirst) {
                    finish();
                    startActivity(MainActivity.class);
                } else
                    finish();
                break;
            case R.id.search_classify1_btn:
                goFirstClassification();
                break;
            case R.id.title_right_text:
                // The label reads "取消" while edit mode is on and "编辑" while it is off; the flag
                // then flips and the rows redraw so the adapter reads the new value.
                if (!YLXCommonAdapter.isCancel) {
                    title_right_text.setText("取消");
                } else {
                    title_right_text.setText("编辑");
                }
                YLXCommonAdapter.isCancel = !YLXCommonAdapter.isCancel;
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 跳到1级分类
     */
    public void goFirstClassification() {
        startActivity(Classify1Activity.class);
    }

    @Override
    public void addCart(int position) {
        // A stored user id of "0" means nobody is logged in, so a dialog offers the login screen
        // instead.
        if (!mApplication.getInstance().getBaseSharePreference().readUserId().equals("0")) {

            // Adapter positions have no header offset, so they index mList directly.
            addCart(mList.get(position).getGbId(), mList.get(position).getShopId(), mList.get(position).getActivityId());

        } else {
            showAlertDialog("您尚未登录,请登录!", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(LoginActivity.class);
                }
            });

        }

    }

    @Override
    public void findLike(int position) {
        // Opens the similar-goods screen for the row, passing its goods and shop ids.
        Intent intent = new Intent(YLXCommonActivity.this, LikeActivity.class);
        intent.putExtra("goodsId", mList.get(position).getGbId());
        intent.putExtra("shopId", mList.get(position).getShopId());
        startActivity(intent);

    }

    /**
     * Posts the row's goods, shop and activity ids with the current user and community; goodsNum
     * and extInfo are sent empty.
     */
    private void addCart(String goodsId, String shop, String activityId) {

        RequestParams params = new RequestParams();
        params.put("reqCode", "0301");
        params.put("device", SystemUtil.getIMEI(this));
        params.put("deviceType", "android");
        params.put("sign", "");
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        params.put("shop", shop);
        params.put("goodsId", goodsId);
        params.put("goodsNum", "");
        params.put("extInfo", "");
        params.put("activityId", activityId);
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        AsyncHttpUtil.post("http://app.community.example/app/cart/addCart.action", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                try {
                    JSONObject objects = new JSONObject(responseString);
                    // On "00" a one-second dialog confirms, and a "GoodsNum" broadcast carries
                    // cartNum and totalAmount from the reply to any registered receiver.
                    if (objects.getString("repCode").equals("00")) {
                        showCustomDialog("加入购物车成功!", 1000);
                        Intent intent = new Intent();
                        intent.putExtra("Num", objects.getString("cartNum"));
                        intent.putExtra("Money", objects.getString("totalAmount"));
                        intent.setAction("GoodsNum");
                        sendBroadcast(intent);
                    } else {
                        showToast(objects.getString("repMsg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String responseString) {
                super.onFailure(arg0, responseString);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                disProgressDialog();
            }
        });

    }

    /**
     * Index of the row whose removal is pending, read by the success callback; a second delete
     * sent before the first reply overwrites it.
     */
    private int selectedPosition;

    @Override
    public void delectCurren(int position) {
        // Adapter callback for removing a row; it defers entirely to delectItem.
        delectItem(position);
    }

    private void delectItem(int position) {
        RequestParams params = new RequestParams();
        params.put("reqCode", "0211");
        params.put("device", SystemUtil.getIMEI(this));
        params.put("deviceType", "android");
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        params.put("sign", "");
        // The shop and goods ids are read from mList when the request is built, before the row is
        // removed.
        params.put("shop", mList.get(position).getShopId());
        params.put("goodsId", mList.get(position).getGbId());
        selectedPosition = position;
        AsyncHttpUtil.post("http://app.community.example/app/user/removeFavoriteGoods.action", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, String responseString) {
                super.onSuccess(arg0, responseString);
                try {
                    JSONObject objects = new JSONObject(responseString);
                    if (objects.getString("repCode").equals("00")) {
                        // The row is removed locally only after the server confirms with "00",
                        // then a plain action broadcast goes out with no extras.
                        mList.remove(selectedPosition);
                        mAdapter.notifyDataSetChanged();
                        showToast("删除成功!");
                        Intent me = new Intent();
                        me.setAction("shit");
                        sendBroadcast(me);
                    } else {
                        showToast(objects.getString("repMsg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

}
