/*
 * Lets the user choose a coupon for an order. It posts the cart ids, total amount, user id and
 * community id to the server and lists the coupons that come back. If the response has coupons,
 * the list is shown and a tap returns that coupon's id and amount to the caller through setResult.
 * Otherwise a no-data message replaces the list. The back button closes the screen without setting
 * a result.
 */
package com.elmedex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.adapter.SywMyDiscountCouponAdapter;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.SYW_MyDiscountBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：选择优惠券
 */
public class SYWMyDiscountCoupon extends BaseActivity {

	/**
	 * The activity itself, kept so the adapter can be built inside the response handler, where
	 * this refers to the handler.
	 */
	private Context context = this;// 当前上下文
	private List<SYW_MyDiscountBean> list = new ArrayList<SYW_MyDiscountBean>();// 集合
	private SywMyDiscountCouponAdapter adapter;// 适配器
	private ImageView left_return_btndiscount;// 返回按钮
	private ListView my_discount_coupon_listview;// 控件
	private TextView tv_nodata_discount;
	
	
	@Override
	public int getLayout() {
		return R.layout.syw_my_discount_coupon;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		
		// cartIds and totalAmount come from the caller as strings and are passed through
		// unchanged.
		String cartIds = intent.getStringExtra("cartIds");
		String totalAmount = intent.getStringExtra("totalAmount");
		
		left_return_btndiscount = (ImageView) findViewById(R.id.left_return_btndiscount);
		tv_nodata_discount = (TextView) findViewById(R.id.tv_nodata_discount);
		left_return_btndiscount.setOnClickListener(this);
		my_discount_coupon_listview = (ListView) findViewById(R.id.my_discount_coupon_listview);
		// 获取数据
		getData(cartIds,totalAmount,mApplication.getInstance().getBaseSharePreference().readUserId(), mApplication
				.getInstance().getBaseSharePreference().readCommunityId());
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btndiscount:
			finish();
			break;
		}

	}

	/**
	 * Each argument maps to one request field; note that totalAmount is sent under the name
	 * totalPrice.
	 */
	private void getData(String cartIds, String totalAmount,String user,String community) {
		RequestParams params = new RequestParams();
		params.put("reqCode", "0119");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("user", user);
		params.put("cartIds", cartIds);
		params.put("community", community);
		params.put("totalPrice", totalAmount);
		params.put("sign", "1111");

		AsyncHttpUtil.post("http://app.community-service.example/app/couponDetail/getUserCoupon.action", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(content);
                        try {
                            JSONObject j = new JSONObject(content);
                            String string = j.getString("listData");
                            List<SYW_MyDiscountBean> beans = FastJsonUtils.getObjectsList(string,
                                    SYW_MyDiscountBean.class);
                            // A null or empty listData hides the list and shows the no-data text
                            // instead.
                            if (beans != null && beans.size() > 0) {
                                // Results are appended to list, which nothing in this file clears,
                                // so adapter positions line up with list indices.
                                list.addAll(beans);
                                my_discount_coupon_listview.setVisibility(View.VISIBLE);
                        		tv_nodata_discount.setVisibility(View.GONE);
                                // The adapter and click listener are created only when there is
                                // data, so an empty result leaves the list view without an
                                // adapter.
                                adapter = new SywMyDiscountCouponAdapter(list, context);
                                my_discount_coupon_listview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                my_discount_coupon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        			public void onItemClick(AdapterView<?> parent, View view, int position,
                        					long id) {
                        				// position is used directly as the index into list; its
                        				// coupon id and amount are handed back to the caller.
                        				setResultForBalance(list.get(position).getCdId(),list.get(position).getCbAmount());
                        			}
                        		});
                            }
                            else
                            {
                            	my_discount_coupon_listview.setVisibility(View.GONE);
                            	tv_nodata_discount.setVisibility(View.VISIBLE);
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
                    
                    }
                });
	}
	//保存需要传递值的方法
		public void setResultForBalance(String discountId, String discountPrice) 
		{ 
		    // The result extras carry the coupon id and amount under DISCOUNT_ID and
		    // DISCOUNT_PRICE, with result code 4, for the calling activity to read.
		    Intent intent = new Intent(); 
		    intent.putExtra("DISCOUNT_ID", discountId); 
		    intent.putExtra("DISCOUNT_PRICE", discountPrice); 
		    setResult(4, intent); 
		    // Finishing right after setResult returns the result to the caller.
		    finish(); 
		}
}
