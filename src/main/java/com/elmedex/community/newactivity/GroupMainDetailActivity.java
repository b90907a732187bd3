/*
 * Shows one group buy in detail. It reads groupBuyBaseId and shop from the launching intent, posts
 * a detail request, and on a repCode of "00" fills the image slider, the text and HTML
 * description, and the list of groups to join. OnActCreate keeps that order because the request
 * sends the intent values and the response writes into the views found by initView. The parsed
 * response is kept in gbean, which the click handler reads; each of its cases does nothing while
 * gbean is null. Clicks open the cashier desk or the rules page, and the people adapter's joing
 * callback opens the join screen for one entry.
 */
package com.elmedex.community.newactivity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.community.activity.Group_CashierDesk;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.GroupDetailsBean;
import com.elmedex.community.bean.GroupPurchaseBean;
import com.elmedex.community.newadapter.group_image_listadapter;
import com.elmedex.community.newadapter.group_people_purchase_listadapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.MyListView;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GroupMainDetailActivity extends BaseActivity implements
		BaseSliderView.OnSliderClickListener, group_people_purchase_listadapter.joingroupInterface {
	private SliderLayout slider;
	/**
	 * Image URLs for the slider, filled by setSlider from the response's imageList string.
	 */
	private List<String> mSlider_list = new ArrayList<String>();
	private List<String> list_image = new ArrayList<String>();
	/**
	 * Group entries shown in mylist_group_people. setgrouppeoplelist replaces this list, and joing
	 * indexes into it by position.
	 */
	private List<GroupPurchaseBean> l_gpb = new ArrayList<GroupPurchaseBean>();
	private group_image_listadapter imageadapter;
	private group_people_purchase_listadapter people_adapter;
	/**
	 * Detail from the last successful HTTP response. It stays null until then, which is what the
	 * null checks in OnViewClick test.
	 */
	private GroupDetailsBean gbean;
	private LinearLayout linear_group_rules;
	private LinearLayout linear_group_rules_detail;
	private MyListView mylist_goods_details;
	private TextView textview_group_price;
	private TextView textview_group_marketprice;
	private TextView textview_group_num;
	private MyListView mylist_group_people;
	private TextView goods_goods_price_bo;
	private TextView goods_goods_pay;
	private RelativeLayout relative_go_tobuy;
	private String groupBuyBaseId;
	private String shop;
	private TextView TextView_group_name; //团购名称
	private LinearLayout linear_join_group; //加入团购 LinearLayout
	private TextView textview_group_content; //团购主要内容
	private LinearLayout linear_group; // 跟团的人 
	private WebView textview_group_details;// 查看详情
	
	
	@Override
	public int getLayout() {
		return R.layout.activity_group_main_detail;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("团购详情");
		getdatafromintent();
		initView();
		getdatafromnet();
	}

	
	
	private void initView() {
		slider = (SliderLayout) findViewById(R.id.goods_details_slider);
		//轮播下面的list
		mylist_goods_details = (MyListView) findViewById(R.id.mylist_goods_details);
		//加入 团购！
		linear_join_group = (LinearLayout) findViewById(R.id.linear_join_group);
		linear_join_group.setOnClickListener(this);
		//团购名称
		TextView_group_name = (TextView) findViewById(R.id.TextView_group_name);
		//团购简述
		textview_group_content = (TextView) findViewById(R.id.textview_group_content);
		//团购简述需要区分 点击部分
		linear_group_rules = (LinearLayout) findViewById(R.id.linear_group_rules);
		linear_group_rules_detail = (LinearLayout) findViewById(R.id.linear_group_rules_detail);
		//textivew 显示网页
		textview_group_details = (WebView) findViewById(R.id.textview_group_details);
		//团购内容
		
		textview_group_price = (TextView) findViewById(R.id.textview_group_price); //拼购价格
		textview_group_marketprice = (TextView) findViewById(R.id.textview_group_marketprice);//市场价
		textview_group_num = (TextView) findViewById(R.id.textview_group_num);//售卖总量
		//参加团购的人 list
		mylist_group_people = (MyListView) findViewById(R.id.mylist_group_people);
		//底部价格
		goods_goods_price_bo = (TextView) findViewById(R.id.goods_goods_price_bo);//拼购价格
		goods_goods_pay = (TextView) findViewById(R.id.goods_goods_pay); //想要拼购....
		//去购买
		relative_go_tobuy = (RelativeLayout) findViewById(R.id.relative_go_tobuy);
		//如果没有人
		linear_group = (LinearLayout) findViewById(R.id.linear_group);
		
//		去团购介绍
		linear_group_rules.setOnClickListener(this);
		linear_group_rules_detail.setOnClickListener(this);
//		想要团购
		relative_go_tobuy.setOnClickListener(this);
	}

	private void getdatafromintent() {
		Bundle b = getIntent().getExtras();
		// Either value falls back to "0" when the intent lacks that key.
		groupBuyBaseId = b.getString("groupBuyBaseId", "0");
		shop = b.getString("shop", "0");
		Log.d("groupBuyBaseId", "groupBuyBaseId===" + groupBuyBaseId);
	}

	private void getdatafromnet() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("reqCode", "1101");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("sign", "");
		params.put("shop",shop);
		params.put("groupBuyBaseId",groupBuyBaseId);
		params.put("user", mApplication.getInstance().getBaseSharePreference()
				.readUserId());
		Log.d("groupBuyBaseId", "params===" + params.toString());
		AsyncHttpUtil.post("http://bbs2.community.example/app/groupBuyBase/queryGroupGoodsDetail.action", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
						super.onSuccess(statusCode, response);
						Log.d("=========", response);
						// gbean is assigned before the repCode check. It is therefore set for any
						// successful HTTP response, even one whose repCode is not "00".
						gbean = FastJsonUtils.parseObject(response,
								GroupDetailsBean.class);
						// The same response is parsed a second time as a generic object, just to
						// read repCode.
						if ("00".equals(FastJsonUtils.parseObject(response)
								.getString("repCode"))) {
							// All three read gbean, so they must run after it is assigned above.
							setSlider();
							setview();
							setgrouppeoplelist();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						disProgressDialog();
					}
				});

	}

	protected void setgrouppeoplelist()
	{
		Log.d("setgrouppeoplelist()", gbean.getDataList());
		// An empty dataList string skips the adapter and hides the section. A non-empty string
		// that parses to no entries also hides it, but only after the adapter is set.
		if(!"".equalsIgnoreCase(gbean.getDataList()))
		{
			l_gpb=FastJsonUtils.getObjectsList(gbean.getDataList(), GroupPurchaseBean.class);
			Log.d("l_gpb", "l_gpb的长度===" +l_gpb.size());
			people_adapter = new group_people_purchase_listadapter(GroupMainDetailActivity.this,
			l_gpb);
			people_adapter.setjoingroupinterface(this);
			mylist_group_people.setAdapter(people_adapter);
			if(l_gpb==null||l_gpb.size()==0)
			{
				linear_group.setVisibility(View.GONE);
			}else
			{
				linear_group.setVisibility(View.VISIBLE);
			}
		}else
		{
			linear_group.setVisibility(View.GONE);
		}
		
	}
	/**
	 * 给集团优惠设置值
	 */
	protected void setview() {
		TextView_group_name.setText(gbean.getGoodsTitle());//团购名字
		textview_group_content.setText(gbean.getGoodsIntroduce());// //团购简述
		textview_group_price.setText(gbean.getGroupBuyPrice());// 拼购价格
		textview_group_marketprice.setText(gbean.getMarketBuyPrice());// 市场价
		textview_group_num.setText("已售："+gbean.getSellAmount());//售卖总量
		goods_goods_price_bo.setText("￥"+gbean.getGroupBuyPrice());//底部拼购价格
		goods_goods_pay.setText(gbean.getGroupStartNum()+"人团购");
		// Stored content arrives HTML-escaped. &lt; and &gt; turn back into < and >, and &quot;
		// becomes a single quote, so "&lt;p&gt;hi&lt;/p&gt;" is loaded as "<p>hi</p>". replaceAll
		// takes a regex, but these patterns have no special characters, so they match literally.
		if(!(gbean.getGoodsContent()).equals("")){
			String star1="&lt;"; 
			String star2="&gt;"; 
			String star3="&quot;"; 
			String h3=gbean.getGoodsContent().replaceAll(star1, "<").replaceAll(star2, ">").replaceAll(star3, "'");
			// The fragment is wrapped in a page with a viewport meta tag and loaded with no base
			// URL.
			textview_group_details.loadDataWithBaseURL(null, "<html><head>" +
					"<meta name='viewport' content='width=device-width,initial-scale=1,minimum-scale=1,maximum-scal=1'/>" 
					+ "</head><body>" + h3
				+ "</body></html>","text/html", "UTF-8", null);
			
		}else{
			// With no content, a fixed placeholder page with a short message is shown instead.
			String customHtml ="<!DOCTYPE html PUBLIC '-//W3C//DTD XHTML 1.0 Transitional//EN' 'http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd'><html xmlns='http://www.w3.org/1999/xhtml' xml:lang='zh-CN' dir='ltr'><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><title></title><meta name='keywords' content='webview Android'/></head><body>" + "还没有简介，敬请期待！" + "</body></html>";
			textview_group_details.loadDataWithBaseURL(null, customHtml, "text/html", "UTF-8", null);
		}
		
	}

	/**
	 * 设置slider
	 */
	private void setSlider() {
		// imageList is a JSON array in string form, and each element's toString is used as an
		// image URL. If the array is malformed, the exception is logged and the entries already
		// read are kept.
		String ad = gbean.getImageList();
		
		if (!"".equalsIgnoreCase(ad)) {

			try {
				JSONArray ad_array = new JSONArray(ad);

				for (int i = 0; i < ad_array.length(); i++) {
					Object obj = ad_array.opt(i);
					Log.d("ad", obj.toString());
					mSlider_list.add(obj.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		if (mSlider_list != null && mSlider_list.size() > 0) {
			// Existing slides are dropped before this response's images are added.
			slider.removeAllSliders();
			for (int i = 0; i < mSlider_list.size(); i++) {
				DefaultSliderView defaultSliderView = new DefaultSliderView(
						this);
				defaultSliderView.image(mSlider_list.get(i))
						.setOnSliderClickListener(this);
				// Each slide carries its index under "position" in its own bundle.
				defaultSliderView.bundle(new Bundle()).getBundle().putInt("position", i);
				slider.addSlider(defaultSliderView);
			}
			slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		}
	}

	@Override
	public void OnViewClick(View v) {
		// The join and go-to-buy views share one case and open the cashier desk with ids taken
		// from gbean. The two rules views open the same rules page with groupBuyRuleUrl.
		switch (v.getId()) {
		case R.id.linear_join_group:
		case R.id.relative_go_tobuy:
			if (gbean == null) {
				break;
			}
			Intent intent = new Intent();
			intent.setClass(GroupMainDetailActivity.this,Group_CashierDesk.class);
			Bundle b = new Bundle();
			b.putString("groupBuyBaseId", gbean.getGroupBuyBaseId());
			b.putString("shop", gbean.getShop());
			intent.putExtras(b);
			startActivity(intent);
			break;
		case R.id.linear_group_rules:
			if (gbean == null) {
				break;
			}
			    // intent and b were declared in the first case. Java keeps them in scope for later
			    // cases but not assigned, so they are set again here.
			    intent = new Intent();
				intent.setClass(GroupMainDetailActivity.this,
						GroupRulerDetailsActivity.class);
				b = new Bundle();
				b.putString("groupBuyRuleUrl", gbean.getGroupBuyRuleUrl());
				intent.putExtras(b);
				startActivity(intent);
			break;
		case R.id.linear_group_rules_detail:
			if (gbean == null) {
				break;
			}
			    intent = new Intent();
				intent.setClass(GroupMainDetailActivity.this,
						GroupRulerDetailsActivity.class);
				b = new Bundle();
				b.putString("groupBuyRuleUrl", gbean.getGroupBuyRuleUrl());
				intent.putExtras(b);
				startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
	}

	public static void struct() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());

		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
	}
	
	Html.ImageGetter imgGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			Log.i("RG", "source---?>>>" + source);
			
			Drawable drawable = null;
			URL url;
			try {
				url = new URL(source);
				Log.i("RG", "url---?>>>" + url);
				drawable = Drawable.createFromStream(url.openStream(), ""); // 获取网路图片
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			Log.i("RG", "url---?>>>" + url);
			return drawable;
		}
	};

	@Override
	public void joing(int position) {
		Intent intent = new Intent();
		intent.setClass(GroupMainDetailActivity.this,
				GroupIWantTolActivity.class);
		Bundle b = new Bundle();
		// The position indexes l_gpb, the list the people adapter was built with. shop comes from
		// the launching intent, not from gbean.
		b.putString("groupDetailId", l_gpb.get(position).getGroupDetailId());
		b.putString("shop", shop);
		intent.putExtras(b);
		startActivity(intent);
	}

}
