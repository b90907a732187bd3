/*
 * Shows the user's shopping cart above a paged grid of recommended goods, and keeps both in step
 * with the server through form POSTs made with AsyncHttpUtil. QueryCart loads cart totals into
 * myBean, broadcasts them under the GoodsNum action, and then calls getData, which loads the item
 * list into bean and renders it through setData. The adapter's row callbacks (plus, minus, delete,
 * select, quantity editor) post changes and then rebuild the footer through onLeftClick, which
 * reads both bean and the adapter's position-to-selected map. Broadcast receivers trigger reloads
 * or title refreshes, and the static YLX_CartAdapter.isSuccess flag is shared with the adapter and
 * flipped by the right-hand title button.
 */
package com.elmedex.community.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elmedex.adapter.TuiJianGridViewAdapter;
import com.elmedex.adapter.YLX_CartAdapter;
import com.elmedex.community.activity.GoodsDetails_me;
import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.YLX_BalanceActivity;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.bean.CommonBean;
import com.elmedex.community.bean.SYWCartNumberChangeBean;
import com.elmedex.community.bean.YLXCartBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.MyGridView;
import com.elmedex.community.view.MyListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车界面
 */
public class CartFragment extends BaseFragment implements YLX_CartAdapter.OnItemClickListener, AbsListView.OnScrollListener, TuiJianGridViewAdapter.onItemClickListenerTJ {

	/**
	 * Single shared instance handed out by getInstance; it is created lazily and then reused.
	 */
	private static CartFragment cartFragment = null ;
	private MyListView mListView;
	private ImageView mAllSelectImg;//全选按钮
	private View mAllSelectLayout;//全选布局
	private TextView mTotalPrice;//总价
	/**
	 * Latest cart list from getData; it stays null until the first successful response, and
	 * handlers index its dataList by the same positions used as keys in the adapter's selection
	 * map.
	 */
	private YLXCartBean bean;
	private YLX_CartAdapter adapter;
	private EditText num_update_et;
	private View num_update_layout;
	private TextView num_update_tv;
	private TextView mNotData;
	private View all_select_re;
	private TextView enter;
	private MainActivity ac;
	/**
	 * Cart totals from the latest QueryCart, updateCartNum or deleteGoods response; onLeftClick
	 * reads it when every row is selected.
	 */
	private SYWCartNumberChangeBean myBean;
	private String title;
	/**
	 * Page of recommendations last requested: bottom scroll raises it, and an empty page moves it
	 * back by one.
	 */
	private int pageNo = 1;//页码

	private MyGridView gv;
	private TuiJianGridViewAdapter mAdapter;
	/**
	 * Paging gate for recommendations: false while a page request is pending or after an empty
	 * page, true again after a non-empty page or a failed request.
	 */
	private boolean isLoad = true;
	private ScrollView scroll_cart;

	ReCart re = new ReCart();
	private MyRe myRe = new MyRe();
	private myBroadcastReceiver myBroadcastRe = new myBroadcastReceiver();
	int i = 1;
	
	
	/**
	 * The outer null check skips locking once the instance exists; the inner check stops two
	 * threads that both passed the outer check from creating two instances.
	 */
	public static CartFragment getInstance() {
		if (null == cartFragment) {
			synchronized (CartFragment.class) {
				if (null == cartFragment) {
					cartFragment = new CartFragment();
				}
			}
		}
		return cartFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ylx_fragment_cart, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(((mApplication)mApplication.getInstance()).getBaseSharePreference().readCommunityName());
		
		setRightTextColor();
		setRightText(getActivity().getString(R.string._complit));
		// The label text itself holds the state: the default string switches isSuccess on, and any
		// other text switches it off; the adapter is redrawn so its rows pick up the new flag.
		setRightTextListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(getActivity().getString(R.string._complit).equals(getRightTextString())){
					setRightText("完成");

					YLX_CartAdapter.isSuccess = true;
				}
				else {
					YLX_CartAdapter.isSuccess = false;				
					setRightText(getActivity().getString(R.string._complit));
				}
				adapter.notifyDataSetChanged();

			}
		});

		gv = (MyGridView) getView().findViewById(R.id.tuijian_gv);
		scroll_cart = (ScrollView) getView().findViewById(R.id.scroll_cart);
		mAdapter = new TuiJianGridViewAdapter();
		gv.setAdapter(mAdapter);
		mAdapter.setOnclick(CartFragment.this);
		// Used only to detect the bottom of the scroll view; it returns false so the ScrollView
		// still handles the touch and scrolls.
		scroll_cart.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_MOVE:  //监听滑动
						if (scroll_cart.getScrollY() <= 0) {
							Log.i("Main","滑动到顶部");
						}
						//相减等于0说明滑动到底部了
						if (scroll_cart.getChildAt(0).getMeasuredHeight() <= scroll_cart.getHeight() + scroll_cart.getScrollY()){
							// Many MOVE events arrive while the view sits at the bottom, so
							// clearing isLoad first makes them send only one request per page.
							if (isLoad){
								isLoad = false;
								Log.e("tag", "请求了");
								pageNo++;
								getTuijian();
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						break;
				}
				return false;
			}
		});
		
		
		ac = (MainActivity) getActivity();
		mNotData = (TextView) getView().findViewById(R.id.ylx_not_data);
		all_select_re = getView().findViewById(R.id.all_select_re);
		num_update_layout = getView().findViewById(R.id.num_update_layout);
		num_update_tv = (TextView) getView().findViewById(R.id.num_update_tv);
		num_update_et = (EditText) getView().findViewById(R.id.num_update_et);
		num_update_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A blank or zero quantity is ignored silently, and the editor stays open.
				if("".equals(num_update_et.getText().toString().trim()) || "0".equals(num_update_et.getText().toString().trim())) {
					return;
				}
				hideInputMethod();
				num_update_layout.setVisibility(View.GONE);
				// The position tag is set by showDialog; the quantity comes from the edit text's
				// tag, which the TextWatcher keeps equal to the trimmed text.
				int position = (Integer) v.getTag();
				String goodsNum = (String) num_update_et.getTag();
				Log.e("tag", position+"_"+goodsNum);
				updateCartNum(position, goodsNum);
			}
		});
		initListener();
		mTotalPrice = (TextView) getView().findViewById(R.id.total_price);
		mAllSelectLayout = getView().findViewById(R.id.all_select_layout);
		mAllSelectLayout.setOnClickListener(this);
		mAllSelectImg = (ImageView) getView().findViewById(R.id.all_select_img);
		mListView = (MyListView) getView().findViewById(R.id.listview);
		mListView.setOnScrollListener(this);
		mListView.setAdapter(adapter = new YLX_CartAdapter());
		adapter.setOnItemClickListener(this);
		enter = (TextView) getView().findViewById(R.id.enter);
		enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A stored user id of "0" is treated as not logged in, so checkout goes to the
				// login screen.
				if(((mApplication)mApplication.getInstance()).getBaseSharePreference().readUserId().equals("0")) {
					showToast("尚未登录");
					startActivity(LoginActivity.class);
					return;
				}
				if(NetworkUtil.isNetworkAvailable(getActivity())) {
					StringBuilder cartIds = new StringBuilder();
					// Joins the cart ids of selected rows with commas; for example, rows 0 and 2
					// with ids 11 and 13 give "11,2,13" with no trailing comma after the delete
					// below, that is "11,13".
					for(int i = 0; i<bean.getDataList().size(); i++) {
						if(null != adapter.getMap().get(i) && adapter.getMap().get(i)) {
							cartIds.append(bean.getDataList().get(i).getCartId()+",");
						}
					}
					if(cartIds.length()>0) {
						cartIds.deleteCharAt(cartIds.length() - 1);
					}
					// Empty means no row is selected, so checkout does not start.
					if("".equals(cartIds.toString().trim())) {
						showToast("请选择一件商品再进行结算！");
						return;
					}
					Intent intent = new Intent(getActivity(), YLX_BalanceActivity.class);
					intent.putExtra("cartIds", cartIds.toString());
					startActivity(intent);
				} else {
					showToast("您的网络不可用！");
				}
			}
		});
		
		IntentFilter f = new IntentFilter();
		f.addAction("aaaa");
		getActivity().registerReceiver(myRe, f);
		
		getTuijian();


	}
	
	private void initListener(){
		num_update_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Mirrors the trimmed text into the tag, because the confirm button reads the tag
				// rather than the text.
				num_update_et.setTag(s.toString().trim());

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * Shows either the list or the empty-cart text, depending on whether bean holds any items.
	 */
	private void check() {
		if(null == bean.getDataList() || bean.getDataList().size() == 0) {
			mListView.setVisibility(View.GONE);
			mNotData.setVisibility(View.VISIBLE);
		} else {
			mNotData.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}
	
	/**获取购物车数据*/
	public void getData() {
		RequestParams params = new RequestParams();
		params.put("reqCode", "0300");
		params.put("device", SystemUtil.getIMEI(getActivity()));
		params.put("deviceType", "android");
		params.put("user", ((mApplication)mApplication.getInstance()).getBaseSharePreference().readUserId());
		params.put("community", ((mApplication)mApplication.getInstance()).getBaseSharePreference().readCommunityId());
		// The response replaces bean whatever its code, but the list is redrawn only when repCode
		// is "00".
		AsyncHttpUtil.post("http://app.shop.example/app/cart/cartList.action", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				bean = FastJsonUtils.parseObject(arg1, YLXCartBean.class) ;
				if("00".equals(bean.getRepCode())) {
					setData();
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	/**
	 * On an empty list it sets the empty-cart title and hides the footer. Otherwise it fills the
	 * adapter, shows the server total, and then selects every row.
	 */
	private void setData() {
		if(bean.getDataList().size() == 0) {
			setTitle(getActivity().getString(R.string.cart_goods_is_null));
			all_select_re.setVisibility(View.GONE);
		} else {
			setTitle("购物清单(" + bean.getGoodsNum() + getActivity().getString(R.string.__));
			adapter.setData(bean.getDataList());
			adapter.notifyDataSetChanged();

			setPrice(mTotalPrice, new StringBuilder(getActivity().getString(R.string.total_)).append(getActivity().getString(R.string.money)).append(bean.getAmount()).toString());
			mAllSelectLayout.setSelected(false);
			OnViewClick(mAllSelectLayout);
			all_select_re.setVisibility(View.VISIBLE);
		}
		check();
	}

	
	

	@Override
	public void onClick(int position) {
		
	}

	/**
	 * 增加购物车商品数量
	 * 超过购买上限弹出提示信息
	 */
	@Override
	public void onPlusClick(int position) {
		// Quantities are strings on the bean; for example, 999 becomes 1000, which goes over the
		// 999 cap, so only a toast is shown and no request is sent.
		int totleNum = Integer.parseInt(bean.getDataList().get(position).getGoodsNum()) ;
		totleNum++;
		if(totleNum>999) {
			showToast("超过购买上限");
		} else {
			ac.hideInputMethod();
			onNumUpdate(position, String.valueOf(totleNum));
		}
	}

	/**
	 * 减少某一商品数量
	 * 数量减到0时弹出删除确认
	 */
	@Override
	public void onMinusClick(final int position) {
		// A count of 1 would drop to 0, so the user is asked to confirm a delete instead of the
		// app sending a zero quantity.
		int count = Integer.parseInt(bean.getDataList().get(position).getGoodsNum()) ;
		count--;
		
		if(count==0){
			AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
			b.setTitle(R.string._alert);
			b.setMessage("确定要删除这件商品吗？");
			b.setPositiveButton(R.string._delete, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					deleteGoods(bean.getDataList().get(position).getCartId(),position);
				}
			});
			b.setNegativeButton(R.string._cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			b.create().show();
		}else{
			ac.hideInputMethod();
			onNumUpdate(position, String.valueOf(count));
		}
	}
	
	/**删除某一项*/
	private void deleteGoods(String cartId,final int position) {
		// Deletes one cart line on the server, broadcasts the new totals, and on success slides
		// the row out before removing it locally.
		showProgressDialog();
		RequestParams params = new RequestParams();
		
		params.put("reqCode", "0303");
		params.put("device", SystemUtil.getIMEI(getActivity()));
		params.put("deviceType", "android");
		params.put("user", ((mApplication)mApplication.getInstance()).getBaseSharePreference().readUserId());
		params.put("cartId", cartId);
		params.put("community", ((mApplication)mApplication.getInstance()).getBaseSharePreference().readCommunityId());
		AsyncHttpUtil.post("http://app.shop.example/app/cart/deleteCart.action", params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				
				try {
	
					
					JSONObject obj = new JSONObject(arg1);
					// When the server reports an empty cart, the edit flag and the right-hand
					// label go back to their defaults.
					if(obj.getString("cartNum").equals("0")){
						YLX_CartAdapter.isSuccess = false;
						setRightText(getActivity().getString(R.string._complit));
					}
					// Sent under the same GoodsNum action as QueryCart, carrying the server's new
					// item count and total amount.
					Intent intent = new Intent();
					intent.putExtra("Num", obj.getString("cartNum"));
					intent.putExtra("Money", obj.getString("totalAmount"));
					intent.setAction("GoodsNum");
					getActivity().sendBroadcast(intent);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				// Refreshed so that onLeftClick's all-selected branch shows the totals after the
				// delete.
				myBean = FastJsonUtils.parseObject(arg1, SYWCartNumberChangeBean.class);
				
				if("00".equals(FastJsonUtils.parseObject(arg1, YLXCartBean.class).getRepCode())) {
					
					// The row view is found by the same index as the data item.
					final View vi = mListView.getChildAt(position);
					// The row nudges 50 px right and then slides its full width to the left over
					// 600 ms; the data changes only when the animation ends.
					ObjectAnimator animator = ObjectAnimator.ofFloat(vi, "translationX", 0,50,-vi.getWidth());
					animator.setDuration(600);
					animator.start();
					animator.addListener(new AnimatorListenerAdapter() {
						
						@Override
						public void onAnimationStart(Animator animation) {
						}
						
						@Override
						public void onAnimationEnd(Animator animation) {
							// 删除项之后的选中状态整体前移一位
							for (Map.Entry<Integer, Boolean> entry : adapter.getMap().entrySet()) {
								int key = entry.getKey();
								if(key>position){
									adapter.getMap().put(key-1, adapter.getMap().get(key));
								}
							}
							
							adapter.getMap().remove(adapter.getMap().size()-1);
							// The translation is reset because the list may reuse this view for
							// another row, and the footer is recomputed from the shifted
							// selections.
							bean.getDataList().remove(bean.getDataList().get(position));
							vi.setTranslationX(0);
							onLeftClick(-1);
							
							adapter.setData(bean.getDataList());
							adapter.notifyDataSetChanged();
							// The last item is gone, so the title, footer and right-hand button
							// return to their empty-cart state.
							if(bean.getDataList().size()==0){
								setTitle(getActivity().getString(R.string.cart_goods_is_null));
								all_select_re.setVisibility(View.GONE);
								setRightText(getActivity().getString(R.string._complit));
								setRightTextColor();
								
								check();
							}
						
						}
					});
				}
				
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				disProgressDialog();
			}
		});
	}
	
	
	@Override
	public void OnActCreate(Bundle savedInstanceState) {

		// 购物车中最下部位置的数量，合计价格
		QueryCart();
		
		// Registers the title-refresh receiver and the reload receiver.
		registerRe();
		myBroadRe();
		
		getActivity().unregisterReceiver(re);

	}
	
	@Override
	public void OnViewClick(View v) {
		// Toggles every row between all selected and none; the layout's selected state follows the
		// image, and the footer is recomputed.
		switch (v.getId()) {
		case R.id.all_select_layout:
			if(!NetworkUtil.isNetworkAvailable(getActivity())) {
				showToast("您的网络不可用！");
				return;
			}
			if(mAllSelectLayout.isSelected()) {
				mAllSelectImg.setSelected(false);
				for(int i = 0; i<adapter.getCount(); i++) {
					adapter.getMap().put(i, false);
				}
				adapter.notifyDataSetChanged();
			} else {
				mAllSelectImg.setSelected(true);
				for(int i = 0; i<adapter.getCount(); i++) {
					adapter.getMap().put(i, true);
				}
				adapter.notifyDataSetChanged();
			}
			mAllSelectLayout.setSelected(mAllSelectImg.isSelected());
			onLeftClick(-1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Only these two receivers are unregistered when the view is destroyed.
		getActivity().unregisterReceiver(myRe);
		getActivity().unregisterReceiver(myBroadcastRe);
		super.onDestroyView();
	}

	/**
	 * 动态注册个广播
	 * 收到广播后，进行调用
	 */
	
	public void registerRe(){
		IntentFilter intent = new IntentFilter();
		intent.addAction("name");
		
		getActivity().registerReceiver(re, intent);
	}

	/**
	 * On its broadcast it resets the right-hand button and edit flag, then reloads totals and the
	 * list through QueryCart.
	 */
	class MyRe extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			
			setRightTitle();
			YLX_CartAdapter.isSuccess = false;
			
			QueryCart();
			
		}
		
	}
	
	/**
	 * On the "name" action it re-reads the community name from preferences and shows it as the
	 * title.
	 */
	public class ReCart extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("name")) {
				title = ((mApplication)mApplication.getInstance()).getBaseSharePreference().readCommunityName();
		
				setTitle(title);
			}

		}
	}
	
	@Override
	public void onDelete(int position) {
		// Called from the adapter's delete action; unlike the minus path, no confirmation dialog
		// is shown.
		deleteGoods(bean.getDataList().get(position).getCartId(),position);
	}
	
	@Override
	public void onLeftClick(int pos) {
		boolean isAllSelect = true;
		for(int i = 0; i<adapter.getCount(); i++) {
			if(null == adapter.getMap().get(i) || !adapter.getMap().get(i)) {
				isAllSelect = false;
			}
		}
		int num = 0;
		double myPrice = 0.00;
		// With a partial selection the footer is summed locally; for example, selected rows with
		// quantity 2 and total 10.5 and quantity 1 and total 3 give 3 items and a formatted price
		// of 13.50.
		if(!isAllSelect) {
			mAllSelectLayout.setSelected(false);
			for(int i = 0; i<adapter.getCount(); i++) {
				if(null != adapter.getMap().get(i) && adapter.getMap().get(i)) {
					num = num + Integer.parseInt(bean.getDataList().get(i).getGoodsNum());
					myPrice = myPrice + selectPrice(i);
				}
			}
			if(num == 0) {
				enter.setText(R.string.jiesuan);
			} else {
				enter.setText(getString(R.string.jisuan1) + num + getString(R.string.__));
			}
			DecimalFormat df = new DecimalFormat("0.00");//格式化小数  
			setPrice(mTotalPrice, new StringBuilder(getActivity().getString(R.string.total_)).append(getActivity().getString(R.string.money)).append(df.format(myPrice)).toString());
		} else {
			// With every row selected the footer uses the server totals in myBean; setData is only
			// reached after QueryCart has set myBean.
			mAllSelectLayout.setSelected(true);
			// The count appears in the button only when the server count is not "0", null or
			// empty.
			if(!"0".equals(myBean.getCartNum()) && null != myBean.getCartNum() && !myBean.getCartNum().equals("") ) {
				enter.setText(getString(R.string.jisuan1) + myBean.getCartNum() + getString(R.string.__));
			} else {
				enter.setText(R.string.jiesuan);
			}
			setPrice(mTotalPrice, new StringBuilder(getActivity().getString(R.string.total_)).append(getActivity().getString(R.string.money)).append(myBean.getTotalAmount()).toString());
		}
	}
	
	/**
	 * Parses the line's total amount string, so a non-numeric value throws NumberFormatException.
	 */
	private double selectPrice(int i) {
		Double my_price = Double.parseDouble(bean.getDataList().get(i).getGoodsTotalAmount());
		return my_price;
	}
	
	private void setPrice(TextView t, String souce) {
		t.setText(souce);

	}
	
	/**
	 * Posts the new quantity for one cart line. On repCode "00" it updates the title, broadcasts
	 * the totals and patches the local item with the server's prices instead of reloading the
	 * list.
	 */
	private void updateCartNum(final int i, final String num) {
		String cardId = bean.getDataList().get(i).getCartId();
		showProgressDialog();
		RequestParams params = new RequestParams();
		
		params.put("reqCode", "0302");
		params.put("device", SystemUtil.getIMEI(getActivity()));
		params.put("deviceType", "android");
		params.put("user", ((mApplication)mApplication.getInstance()).getBaseSharePreference().readUserId());
		params.put("cartId", cardId);
		params.put("goodsNum", num);
		params.put("community", ((mApplication)mApplication.getInstance()).getBaseSharePreference().readCommunityId());
		AsyncHttpUtil.post("http://app.shop.example/app/cart/modifyCart.action", params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				try {
					
					myBean = FastJsonUtils.parseObject(arg1, SYWCartNumberChangeBean.class);
					
					JSONObject obj = new JSONObject(arg1);
					if("00".equals(obj.getString("repCode"))) {
						setTitle("购物清单(" + obj.getString("cartNum") + getActivity().getString(R.string.__));
						
						Intent intent = new Intent();
						intent.putExtra("Num", obj.getString("cartNum"));
						intent.putExtra("Money", obj.getString("totalAmount"));
						intent.setAction("GoodsNum");
						getActivity().sendBroadcast(intent);
						// An empty quantity is stored locally as "1".
						bean.getDataList().get(i).setGoodsNum("".equals(num) ? "1" : num);
						bean.getDataList().get(i).setGoodsTotalAmount(myBean.getGoodsTotalAmount());
						bean.getDataList().get(i).setGoodsDiscountAmount(myBean.getGoodsDiscountAmount());
						bean.getDataList().get(i).setGoodsPrice(myBean.getGoodsPrice());
						adapter.setData(bean.getDataList());
						adapter.notifyDataSetChanged();
						onLeftClick(-1);
			        } else {
			        	// Any other code shows the server message and leaves the local data
			        	// unchanged.
			        	showToast(obj.getString("repMsg"));
			        }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				disProgressDialog();
			}
		});
	}
	

	@Override
	public void onNumUpdate(int position, String num) {
		updateCartNum(position, num);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Tells the adapter whether the list is moving, so it can react differently while scrolling.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 滚动停止
			adapter.setScroll(false);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 手指滑动中
			adapter.setScroll(true);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 手指抛动中
			adapter.setScroll(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void showDialog(int position) {
		ShowKeyboard(num_update_et);
		num_update_layout.setVisibility(View.VISIBLE);
		num_update_et.setText(bean.getDataList().get(position).getGoodsNum());
		num_update_et.setTag(bean.getDataList().get(position).getGoodsNum());
		num_update_tv.setTag(position);
	}
	
	public void ShowKeyboard(final EditText editText) {
		// Shows the soft keyboard after about a second; the task runs on the Timer's own thread,
		// not the UI thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		        inputManager.showSoftInput(editText, 0);  
			}
		}, 998);
    }
	

	/**
	 * Order matters: totals go into myBean and are broadcast first, and only then does getData
	 * load the list that setData renders.
	 */
	public void QueryCart() {
		
		RequestParams params = new RequestParams();
		
		params.put("reqCode", "0308");
		params.put("device", SystemUtil.getIMEI(getActivity()));
		params.put("deviceType", "android");
		params.put("user", ((mApplication)mApplication.getInstance()).getBaseSharePreference().readUserId());
		params.put("community", ((mApplication)mApplication.getInstance()).getBaseSharePreference().readCommunityId());
		params.put("sign", "");
		
		AsyncHttpUtil.post("http://app.shop.example/app/cart/queryCartInfo.action", params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, String arg1) { 
				super.onSuccess(arg0, arg1);
				myBean  = FastJsonUtils.parseObject(arg1, SYWCartNumberChangeBean.class);
				Intent intent = new Intent();
				intent.putExtra("Num", myBean.getCartNum());
				intent.putExtra("Money", myBean.getTotalAmount());
				intent.setAction("GoodsNum");
				getActivity().sendBroadcast(intent);
				
				//把购物车的数据获取下来  进行适用间
				getData();
			}
			
			
		});
	}

	//把完成按钮重新让他复位
	private void setRightTitle(){
		// Puts the right-hand label back to its default and installs the same toggle listener used
		// in onActivityCreated.
		setRightText(getActivity().getString(R.string._complit));
		setRightTextColor();
		setRightTextListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(getActivity().getString(R.string._complit).equals(getRightTextString())){
					setRightText("完成");

					YLX_CartAdapter.isSuccess = true;
				}
				else {
					YLX_CartAdapter.isSuccess = false;				
					setRightText(getActivity().getString(R.string._complit));
				}
				adapter.notifyDataSetChanged();

			}
		});
	}
	
	/**
	 * Registers the receiver that reloads the cart; it is unregistered in onDestroyView.
	 */
	private void myBroadRe(){
		IntentFilter inFilter = new IntentFilter();
		inFilter.addAction("canglaoshi");
		
		getActivity().registerReceiver(myBroadcastRe, inFilter);
	}
	
/**
 * Clears the edit flag and reloads the cart totals and list.
 */
public class myBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent intent) {
			
            YLX_CartAdapter.isSuccess = false ;
			
			QueryCart();
			
		}
		
	}


	//获取推荐数据
	private void getTuijian(){
		// Requests one page of recommendations; with no network it returns after a toast, and
		// isLoad stays as it was.
		if(!NetworkUtil.isNetworkAvailable(getActivity())) {
			showToast("您的网络不可用！");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("reqCode", "0204");
		params.put("device", SystemUtil.getIMEI(getActivity()));
		params.put("deviceType", "android");
		params.put("sign", "");
		params.put("community", ((mApplication)mApplication.getInstance()).getBaseSharePreference().readCommunityId());
		params.put("location", "3");
		params.put("pageNo", pageNo+"");
		params.put("user", ((mApplication)mApplication.getInstance()).getBaseSharePreference().readUserId());
		AsyncHttpUtil.post("http://app.shop.example/app/product/getReaptBuyGoods.action", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				try {
					JSONObject obj = new JSONObject(arg1);
					List<CommonBean> objectsList = FastJsonUtils.getObjectsList(obj.getString("listData"), CommonBean.class);
					// A non-empty page either replaces the list (page 1) or is appended to it, and
					// paging is re-enabled. An empty page stops paging and moves pageNo back, for
					// example from 3 to 2.
					if (objectsList.size()!=0){
						if (pageNo == 1){
							if (list.size()!=0){
								list.clear();
							}
						}
						list.addAll(objectsList);
						isLoad = true;
					}else {
						isLoad = false;
						if (pageNo>1){
							--pageNo;
						}
					}
					mAdapter.setData(list);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				// A failed request re-enables paging, so the next bottom scroll sends another
				// request.
				isLoad = true;
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Recommendations shown in the grid; the grid's click positions index into this list.
	 */
	private List<CommonBean> list = new ArrayList<CommonBean>() ;
	@Override
	public void onMyClickTJ(View view, int position) {
		String shopId = list.get(position).getShopId();
		String activityId = list.get(position).getActivityId();
		String goodsNum = list.get(position).getGoodsNum();
		String goodsId = list.get(position).getGbId();
		String goodsType = list.get(position).getGoodsType();
		addCart(goodsNum, activityId, shopId, goodsId,goodsType);
	}

	@Override
	public void onClickTJ(int position) {
		// Opens the goods detail screen for the tapped recommendation.
		Intent intent = new Intent(getActivity(),GoodsDetails_me.class);
		intent.putExtra("goodsId",list.get(position).getGbId());
		intent.putExtra("shopId",list.get(position).getShopId());
		startActivity(intent);
	}

	/**把商品加入购物车*/
	private void addCart(String goodsNum, String activityId, String shopId, String goodsId, String goodsType) {
		// Posts the goods with a fixed quantity of 1, and refreshes the cart on success.
		if(!NetworkUtil.isNetworkAvailable(getActivity())) {
			showToast("您的网络不可用！");
			return;
		}
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("reqCode", "0301");
		params.put("device", SystemUtil.getIMEI(getActivity()));
		params.put("deviceType", "android");
		params.put("sign", "");
		params.put("community", ((mApplication)mApplication.getInstance()).getBaseSharePreference().readCommunityId());
		params.put("shop", shopId);
		params.put("goodsId", goodsId);
		params.put("goodsNum", "1");
		// extInfo is sent only for goods types other than "1".
		if(!"1".equals(goodsType)) {
			params.put("extInfo", "");
		}
		params.put("activityId", activityId);
		params.put("user", ((mApplication)mApplication.getInstance()).getBaseSharePreference().readUserId());
		AsyncHttpUtil.post("http://app.shop.example/app/cart/addCart.action", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				try {


					JSONObject obj = new JSONObject(arg1);

					if(obj.getString("repCode").equals("00")) {
						showCustomDialog("加入购物车成功!", 1000);
						// After a successful add, QueryCart reloads the totals and the list so the
						// new line appears.
						QueryCart();
					} else {
						showToast(obj.getString("repMsg"));
					}


				} catch (JSONException e) {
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
				disProgressDialog();
			}
		});
	}


}
