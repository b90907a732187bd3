/*
 * Shows a pull-to-refresh list backed by a BuyAdapter over an initially empty list. Tapping an
 * item shows a toast naming the tapped position.
 */
package com.elmedex.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elmedex.adapter.BuyAdapter;
import com.elmedex.community.base.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SalesActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private PullToRefreshListView mLv;
    private List mList;

    @Override
    public int getLayout() {
        return R.layout.activity_sales;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        mLv = (PullToRefreshListView) findViewById(R.id.s_activity_lv);
        // Mode.BOTH enables both pull-down and pull-up gestures, but this class sets no refresh
        // listener, so pulling triggers nothing here.
        mLv.setMode(PullToRefreshBase.Mode.BOTH);
        mLv.setOnItemClickListener(this);
        mList = new ArrayList();
        BuyAdapter adapter = new BuyAdapter();
        adapter.setList(mList);
        mLv.setAdapter(adapter);
    }

    @Override
    public void OnViewClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only reports the tapped position in a toast, as "点击第N个"; no navigation or data change
        // follows.
        showToast("点击第" + position + "个");
    }
}
