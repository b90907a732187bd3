/*
 * Shows one set-meal product: it loads the product details for the shop and goods ids given
 * through setGoodsData, then fills the title, price, optional strikethrough price, image carousel
 * and a list of scheme groups. It also fetches the logged-in user's cart count and total. All
 * server calls are asynchronous posts whose success handlers write straight into the views found
 * in OnActCreate, so those views are bound before any request starts. Adding to the cart first
 * checks that each scheme group has exactly its required number of flagged items, joins their
 * price info into one string and posts it with the goods id.
 */
package com.elmedex.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.elmedex.adapter.LJPSetMealGoodsAdapter;
import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.bean.LJP_SetMealDetailsBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.LJP_MyListView;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SetMealGoodsFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener
{	
	private View view;
	private SliderLayout slider;				//轮播图
	private LJP_MyListView myList;				//套餐listview
	/**
	 * Filled only by a successful detail response and null until then, which the add-cart branch
	 * uses to ignore early clicks.
	 */
	private ArrayList<LJP_SetMealDetailsBean.schemepriceList> groupList;//套餐选区集合
	private LJPSetMealGoodsAdapter goodsAdapter;//套餐选区适配器
	/**
	 * Set from the detail response; share does nothing while it is null, and addCart reads its
	 * activityId.
	 */
	private LJP_SetMealDetailsBean detailsBean;	//商品详细信息
	/**
	 * Rebuilt on each add-cart click and read by addCart, so addCart relies on being called after
	 * that build.
	 */
	private StringBuilder selectedInfo;			//商品的扩展属性
	/**
	 * Both ids come only from setGoodsData and are sent as-is by getData and addCart, so they must
	 * be set before OnActCreate runs.
	 */
	private String getShopId;					//店铺id
	private String getGbId;						//得到商品id
	private Button btnAdd;						//添加购物车
	private Button btnComm;						//立即购买
	private LinearLayout goodsShare;			//分享
	private TextView goodsPrice;				//商品价格
	private TextView goodsPre;					//商品划线价
	private TextView tvGoodsTitle;				//商品标题
	private TextView tvCartNum;					//购物车数量
	private TextView tvTotalPrice;				//购物车合计
	private LinearLayout lp;					//划线价布局
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		view =  inflater.inflate(R.layout.ljp_fragment_goods, null);
		return view;
	}
	
	@Override
	public void OnActCreate(Bundle savedInstanceState) 
	{
		slider = (SliderLayout) view.findViewById(R.id.ljp_goods_details_slider);
		goodsPrice = (TextView) view.findViewById(R.id.tv_goods_price);
		goodsPre = (TextView) view.findViewById(R.id.tv_goods_price_pre);
		goodsShare = (LinearLayout) view.findViewById(R.id.goods_goods_share);
		tvCartNum = (TextView) view.findViewById(R.id.tv_goods_goods_cartnum);
		tvTotalPrice = (TextView) view.findViewById(R.id.tv_total_price);
		btnAdd = (Button) view.findViewById(R.id.btn_add_cart);
		btnComm = (Button) view.findViewById(R.id.btn_goods_pay);
		lp = (LinearLayout) view.findViewById(R.id.price_linear);
		goodsShare.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		btnComm.setOnClickListener(this);
		tvGoodsTitle = (TextView) view.findViewById(R.id.tv_goods_title);
		myList = (LJP_MyListView) view.findViewById(R.id.lv_goods_group_scheme);
		showProgressDialog();
		// Both requests are only started here; their results are applied later in their success
		// callbacks.
		getData();
		queryCartInfo();
		disProgressDialog();
	}
	
	/** 
	 * 获取商品详细
	  */
	public void getData()
	{
		// Without a network only a toast is shown and no request is sent, so the page keeps its
		// empty layout.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) 
		{
			showToast("您的网络不可用！");
		}else
		{		
			RequestParams params = new RequestParams();
			params.put("reqCode", "0203");//接口
			params.put("device", SystemUtil.getIMEI(getActivity()));//设备号
			params.put("deviceType", "android");//客户端
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());//用户
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());//小区
			params.put("shop",getShopId);//店铺id
			params.put("sign", "");
			params.put("goodsId", getGbId);//商品id
			
			AsyncHttpUtil.post("http://app.shop.example/app/product/getGoodsDetail.action", params,new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess(int statusCode, String responseString) 
				{
					super.onSuccess(statusCode, responseString);
					try 
					{
						JSONObject obj = new JSONObject(responseString);
						// Any repCode other than "00" is ignored silently; a body that is not
						// JSON, or has no repCode, lands in the catch below.
						if (obj.getString("repCode").equals("00")) 
						{
							disProgressDialog();
							Gson gson = new Gson();
							// The whole response object is mapped onto the bean, so its fields
							// follow the top-level JSON keys.
							detailsBean = gson.fromJson(obj.toString(),LJP_SetMealDetailsBean.class);
							tvGoodsTitle.setText(detailsBean.gbTitle);
							goodsPrice.setText("¥"+detailsBean.gpSalePrice);
							// A market price of exactly "0.00" hides the strikethrough row; any
							// other string, e.g. "128.00", is shown as given, without a currency
							// sign.
							if (detailsBean.gbMarketPrice.equals("0.00")) 
							{
								lp.setVisibility(View.GONE);
							}else
							{
								lp.setVisibility(View.VISIBLE);
								goodsPre.setText(detailsBean.gbMarketPrice);
							}
							//将套餐选区的信息集合传给适配器集合
							groupList = detailsBean.schemepriceList;
							//自定义的适配器
							goodsAdapter = new LJPSetMealGoodsAdapter(getActivity(), groupList);
							myList.setAdapter(goodsAdapter);
							// Runs last so the slider reads the detailsBean just stored.
							setSlider();		
						}
					} catch (JSONException e) 
					{
						e.printStackTrace();
						Log.e("tag", "异常");
					}
				}
				@Override
				public void onFailure(Throwable error, String responseString) {
					super.onFailure(error, responseString);
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		}
	}
	
	/** 
	 * 查询购物车信息
	 */
	public void queryCartInfo()
	{	
			// A stored user id of "0" means no logged-in user, so no cart query is made and the
			// count and total keep their layout values.
			if (!mApplication.getInstance().getBaseSharePreference().readUserId().equals("0")) {			
			RequestParams params = new RequestParams();
			params.put("reqCode", "0308");
			params.put("device", SystemUtil.getIMEI(getActivity()));
			params.put("deviceType", "android");
			params.put("user",mApplication.getInstance().getBaseSharePreference().readUserId());
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("sign","");
			
			AsyncHttpUtil.post("http://app.shop.example/app/cart/queryCartInfo.action",params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String responseString) {
					super.onSuccess(statusCode, responseString);
					try {
						JSONObject obj = new JSONObject(responseString);
						// get returns the raw value, so this matches only when repCode is the JSON
						// string "00".
						if (obj.get("repCode").equals("00")) {
							tvCartNum.setText(obj.getString("cartNum"));
							tvTotalPrice.setText("¥"+obj.getString("totalAmount"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
			
		}
	}
		
	@Override
	public void OnViewClick(View v)
	{
		switch (v.getId())
		{
		case R.id.goods_goods_share://分享
			// Ignored until the detail response has filled detailsBean.
			if (detailsBean == null) break;
			ShareSDK.initSDK(getActivity());
		    OnekeyShare oks = new OnekeyShare();
		    oks.disableSSOWhenAuthorize();
		    // 标题
		    oks.setTitle(detailsBean.gbTitle);
		    // 标题的网络链接
		    oks.setTitleUrl(detailsBean.shareUrl);
		    // 分享文本
		    oks.setText(detailsBean.gbTitle);
		    // 图片的网络路径
		    if (detailsBean.imageList != null && detailsBean.imageList.size() > 0) oks.setImageUrl(detailsBean.imageList.get(0));
		    // The product's shareUrl serves as title link, target url and site url alike; the
		    // image is the first carousel image when one exists.
		    oks.setUrl(detailsBean.shareUrl);
		    oks.setComment("社区快线");
		    // 分享此内容的网站名称
		    oks.setSite(getString(R.string.app_name));
		    // 分享此内容的网站地址
		    oks.setSiteUrl(detailsBean.shareUrl);
		    // 启动分享GUI
		    oks.show(getActivity());
			break;
		case R.id.btn_add_cart://添加购物车
			if (groupList == null) break;
			for (int i = 0; i < groupList.size(); i++) 
			{
				// Counts the items in this group whose gsprIsDefault is "1".
				int x = 0;
				for (int j = 0; j <groupList.get(i).schemeGoodsList.size(); j++) 
				{
					if (groupList.get(i).schemeGoodsList.get(j).gsprIsDefault.equals("1")) 
					{
						x++;
					}
				}
				// Each group must have exactly gspCheckNum flagged items; e.g. gspCheckNum "3"
				// with 1 flagged shows that 2 are still missing and ends the click, so nothing is
				// sent.
				if (x != Integer.parseInt(groupList.get(i).gspCheckNum)) 
				{
					showToast(""+groupList.get(i).gspTitle+"选区还有"+(Integer.parseInt(groupList.get(i).gspCheckNum)-x)+"个没有选!");
					return;
				}
			}
			// Reached only when every group passed; the flagged items' schemePriceInfo strings are
			// joined with commas, e.g. A and B become "A,B," before the trim below leaves "A,B".
			selectedInfo = new StringBuilder();
			for (int i = 0; i < groupList.size(); i++) 
			{
				for (int j = 0; j <groupList.get(i).schemeGoodsList.size(); j++) 
				{
					if (groupList.get(i).schemeGoodsList.get(j).gsprIsDefault.equals("1")) 
					{
						String str = groupList.get(i).schemeGoodsList.get(j).schemePriceInfo.toString();
						selectedInfo.append(str+",");
					}
				}
			}
			// 去掉末尾的逗号
			if (selectedInfo.length() > 0) 
			{
				selectedInfo.deleteCharAt(selectedInfo.length()-1);
				Log.e("买的",selectedInfo.toString());
			}
			// Validation and joining happen before the login check, so a logged-out user is sent
			// to LoginActivity without anything being posted.
			if (mApplication.getInstance().getBaseSharePreference().readUserId().equals("0")) 
			{
				showToast("请先进行登录");
				Intent intent = new Intent(getActivity(),LoginActivity.class);
				startActivity(intent);
			}else
			{
				addCart();
				
			}
			Log.e("买的商品", selectedInfo.toString());
			break;
		case R.id.btn_goods_pay://立即购买
			// Buying opens MainActivity with flag "goods2frg" and does not look at the scheme
			// selection or login state.
			Intent intent = new Intent (getActivity(),MainActivity.class);
			intent.putExtra("flag", "goods2frg");
			startActivity(intent);
			
			break;

		default:
			break;
		}
		
	}
	
	
	/** 
	 * 添加购物车并传回数据
	 */
	public void addCart()
	{
		RequestParams params = new RequestParams();
		params.put("reqCode", "0301");
		params.put("device", SystemUtil.getIMEI(getActivity()));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("goodsId", getGbId);
		params.put("shop", getShopId);
		params.put("sign", "");
		params.put("goodsNum", "1");//数量
		// selectedInfo must already be built by the add-cart click; the quantity sent is always
		// one.
		params.put("extInfo", selectedInfo.toString());//扩展信息
		params.put("activityId", detailsBean.activityId);
		
		AsyncHttpUtil.post("http://app.shop.example/app/cart/addCart.action", params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, String responseString) {
				super.onSuccess(statusCode, responseString);
				try {
					JSONObject obj = new JSONObject(responseString);
					if (obj.getString("repCode").equals("00")) {
						// The reply carries the new cart count and total, which replace what
						// queryCartInfo showed.
						showCustomDialog("加入购物车成功!", 1000);
						tvCartNum.setText(obj.getString("cartNum"));
						tvTotalPrice.setText("¥"+obj.getString("totalAmount"));
					}else
					{
						// Any other repCode shows the server's repMsg text.
						showToast(obj.getString("repMsg"));
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
					Log.e("tag", "异常");
				}
			}

			@Override
			public void onFailure(Throwable error, String responseString) {
				super.onFailure(error, responseString);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	private void setSlider()
	{
		// With no images the slider is left untouched, including any slides already in it.
		if (detailsBean.imageList==null||detailsBean.imageList.size()<=0) 
		{
			return;
		}else
		{
			// Clearing first keeps a repeat call from stacking duplicate slides.
			slider.removeAllSliders();
			slider.stopAutoCycle();
			for (int i = 0; i < detailsBean.imageList.size(); i++) 
			{
				DefaultSliderView defaultSliderView = new DefaultSliderView(getActivity());
				defaultSliderView.image(detailsBean.imageList.get(i)).setOnSliderClickListener(this);
				// Each slide carries its index in the image list under "position" in its bundle.
				defaultSliderView.bundle(new Bundle()).getBundle().putInt("position", i);
				slider.addSlider(defaultSliderView);
			}
			slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		}
		
	}
	
	/** 
	 * 设置店铺id和商品id
	  */
	public void setGoodsData(String shopId,String goodsId)
	{
		// Only stores the ids; nothing is fetched until getData runs from OnActCreate.
		getShopId = shopId;
		getGbId = goodsId;
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		
	}

	
}
