/*
 * Hosts the first-level category screen. When a category arrives through onGetContent, it begins a
 * transaction that replaces the right pane with a new ClassifyRightFragment, then fetches that
 * category's sub-categories. Only after they parse are they set as the fragment's "list" argument
 * and the transaction committed. The back control finishes the screen and the search field opens
 * SearchActivity.
 */
package com.elmedex.community.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.elmedex.community.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.CommonBean;
import com.elmedex.community.fragment.ClassifyLeftFragment;
import com.elmedex.community.fragment.ClassifyRightFragment;
import com.elmedex.community.inter.onClassifyInter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 类别一级分类
 * 
 */
public class Classify1Activity extends BaseActivity implements onClassifyInter {

	/**
	 * Set to the transaction most recently begun in onGetContent.
	 */
	private FragmentTransaction beginTransaction;
	private ClassifyLeftFragment classifyLeftFragment;
	private ClassifyRightFragment classifyRightFragment;

	/**
	 * Category most recently passed to onGetContent. getData reads its back type and id, so it
	 * must be set before getData runs.
	 */
	private CommonBean mBean;

	@Override
	public int getLayout() {
		return R.layout.activity_classify1;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initFragment();
		setViewClick(R.id.ylx_left_finish);
		setViewClick(R.id.ylx_et);
	}

	private void initFragment() {
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ylx_left_finish:
			finish();
			break;
		case R.id.ylx_et:
			startActivity(SearchActivity.class);
			break;

		default:
			break;
		}
	}

	@Override
	public void onGetContent(CommonBean bean) {
		this.mBean = bean;
		beginTransaction = getFragmentManager().beginTransaction();
		// A new fragment for each selection, because arguments have to be set before a fragment is
		// attached.
		classifyRightFragment = new ClassifyRightFragment();
		beginTransaction.replace(R.id.classify_right_ll, classifyRightFragment);
		// the transaction is committed once the sub-categories have loaded
		getData();
	}

	private void getData() {
		// Offline, nothing is committed and the right pane keeps its current fragment.
		if (NetworkUtil.isNetworkAvailable(Classify1Activity.this)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("reqCode", "0200");

			params.put("device", SystemUtil.getIMEI(Classify1Activity.this));
			params.put("deviceType", "android");
			params.put("sign", "");
			params.put(
					"community",
					mApplication.getInstance().getBaseSharePreference()
							.readCommunityId());
			// The chosen category's back type and id select which sub-categories the server
			// returns.
			params.put("categoryType", mBean.getBackType());
			params.put("gcParentId", mBean.getGcId());
			params.put("location", "1");
			params.put("classify", "2");
			// Captured in final locals so each response commits its own transaction and fragment,
			// even if another selection replaces the fields first.
			final FragmentTransaction transaction = beginTransaction;
			final ClassifyRightFragment rightFragment = classifyRightFragment;

			AsyncHttpUtil.post("http://app.community.example/app/product/getGoodsCategory.action", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								JSONObject jsonObject = new JSONObject(content);
								List<CommonBean> commonList = FastJsonUtils
										.getObjectsList(jsonObject
												.getString("listData"),
												CommonBean.class);
								Bundle bundle = new Bundle();
								// putSerializable needs a Serializable, so the cast succeeds only
								// if FastJsonUtils returns a serializable List implementation.
								bundle.putSerializable("list",
										(Serializable) commonList);
								rightFragment.setArguments(bundle);
								// The response arrives asynchronously, possibly after the activity
								// state was saved. commitAllowingStateLoss commits anyway, where
								// commit would throw IllegalStateException.
								transaction.commitAllowingStateLoss();

							} catch (JSONException e) {
								// On a parse failure the transaction is never committed, so the
								// previous right pane stays.
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable throwable,
								String content) {
							super.onFailure(throwable, content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Dismisses the dialog shown before the request, after success or
							// failure.
							disProgressDialog();
						}
					});
		} else {
			showToast("您的网络不可用！");
		}
	}
}
