/*
 * Lists the top-level goods categories fetched from the server for the current community. The host
 * activity must implement onClassifyInter; onAttach casts it, and the interface is passed to the
 * adapter. When the list loads, the first category is pushed to the host automatically. onAttach
 * runs before onCreateView, so inter is already set when the request's callback uses it.
 */
package com.elmedex.community.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elmedex.adapter.ClassifyLeftAdapter;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.bean.CommonBean;
import com.elmedex.community.inter.onClassifyInter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyLeftFragment extends BaseFragment {

    private ListView mLv;
    /**
     * Rebuilt on every getData call, so a repeated load replaces the earlier results instead of
     * adding to them.
     */
    private List<CommonBean> mList;
    private onClassifyInter inter;
    private ClassifyLeftAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // onClassifyInter.
        inter = (onClassifyInter) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify_left, null);
        // initView must run before getData so that mLv exists when the asynchronous response sets
        // the adapter.
        initView(view);
        getData();
        return view;
    }

    private void getData() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showToast("您的网络不可用！");
        } else {
            RequestParams params = new RequestParams();
            params.put("reqCode", "0200");
            params.put("device", SystemUtil.getIMEI(getActivity()));
            params.put("deviceType", "android");
            params.put("sign", "");
            // Only the community id varies; the paging, location and classify values are fixed and
            // the other filters are sent blank.
            params.put("community", mApplication.getInstance().getBaseSharePreference()
                    .readCommunityId());
            params.put("page", "1");
            params.put("user", "");
            params.put("userTel", "");
            params.put("shop", "");
            params.put("location", "1");
            params.put("classify", "1");
            params.put("gcParentId", "");
            params.put("categoryType", "");
            mList = new ArrayList<CommonBean>();

            AsyncHttpUtil.post("http://api.community.example/app/product/getGoodsCategory.action", params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            super.onSuccess(statusCode, content);
                            JSONObject jo;
                            try {
                                jo = new JSONObject(content);
                                String listData = jo.getString("listData");
                                // The "listData" field holds a JSON array string, which
                                // FastJsonUtils turns into CommonBean objects.
                                List<CommonBean> list = FastJsonUtils.getObjectsList(listData,
                                        CommonBean.class);
                                mList.addAll(list);
                                adapter = new ClassifyLeftAdapter(inter, mList);
                                // Selecting the first category up front lets the host show its
                                // content without a tap; an empty list skips this and avoids an
                                // index error.
                                if (!mList.isEmpty()) {
                                    inter.onGetContent(mList.get(0));
                                }
                                mLv.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                // If parsing fails, the error is only logged and no adapter is
                                // set, so the list stays blank.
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
                        }

                    });
        }
    }

    private void initView(View view) {
        mLv = (ListView) view.findViewById(R.id.classify_left_lv);
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
    }

    @Override
    public void OnViewClick(View v) {
    }

}
