/*
 * Shows one product's detail page and lets the user favourite it, add it to the cart, share it, or
 * open related products. Each onResume sends three requests: the product detail, a "looked again"
 * list and a "bought again" list. The detail reply fills the slider, the price and promotion
 * views, and the parseObject bean that the share and cart handlers later read. The two list
 * replies refill seeList and buyList and then inflate one card per item into a horizontal row.
 * setGoodsData must supply the shop and goods ids before the fragment resumes, because the detail,
 * favourite and share-to-neighbours requests all send them.
 */
package com.elmedex.community.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elmedex.adapter.BuyAndBuyAdapter;
import com.elmedex.community.activity.GoodsDetails_me;
import com.elmedex.community.activity.LikeActivity;
import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SetMealDetailsActivity;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.bean.CommonBean;
import com.elmedex.community.inter.onGoodDetailsInter;
import com.elmedex.community.newactivity.ReleaseShareInformationActivity;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.IsLoginUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.HorizontalListView;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is itself the slider click listener, the buy-adapter callback, the WeChat event
 * handler and the ShareSDK share listener, so share results come back to the toast methods at the
 * end of this class.
 */
public class GoodsGoodsFragment_me extends BaseFragment implements BaseSliderView.OnSliderClickListener,BuyAndBuyAdapter.OnMybuyClickListener,Serializable,IWXAPIEventHandler,PlatformActionListener {
    private View view;
    private SliderLayout slider;
    private	onGoodDetailsInter inter ;
    /**
     * Holds the image URLs from the detail reply's imageList. It is cleared before every detail
     * load so that repeated resumes do not stack slides, and setSlider reads it.
     */
    private List<String> mSlider_list = new ArrayList<String>();
    private TextView price;
    private TextView cartnum;
    private TextView price_pre;
    private LinearLayout activiti_ll;
    private TextView activity_des;
    /**
     * Favourite state as the collect button sees it: "1" means favourited and "2" means not. It
     * starts at "2", is set from isFavorite only when the user is logged in, and flips as soon as
     * the collect button is tapped, before the server answers.
     */
    private String isCollect = "2";
    private String isSucCollect = "-1";
    /**
     * The goods id and shop id given by setGoodsData. They are sent as goodsId and shop in the
     * detail and favourite requests, and the goods id is also passed as Topic_id when sharing to
     * neighbours.
     */
    private String getGbId ;
    private String getShopId;
    private LinearLayout collect;
    private LinearLayout share;

    private HorizontalScrollView mlookHScrollView;
    private LinearLayout mlookLinearLayout;

    private HorizontalScrollView mbuyHScrollView;
    private LinearLayout mbuyLinearLayout;
    /**
     * Height in pixels of each recommended card, converted from 300 density-independent units in
     * init.
     */
    private int lookheight;
    private Button pay;
    private TextView price_bo;
    private TextView goods_fac;
    private ImageView goods_fa;
    private TextView activity1;
    private TextView price_textview;
    /**
     * The share popup, built once in initpop and shown from the share button only after the detail
     * bean has loaded.
     */
    private PopupWindow pw;
    private View ShareView;
    private RelativeLayout share_powindowId;
    private IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "WECHAT_APP_ID");
    private LinearLayout share_qq, share_weixin, share_weixin_friend,share_youlin;;
    /**
     * The product detail bean. It stays null until the first detail reply parses, which is why the
     * share and cart branches check it before use.
     */
    private CommonBean parseObject;
    /**
     * Backing lists for the two recommendation rows. Card click listeners look up items here by
     * their captured index when the click happens, not when the card is built.
     */
    private List<CommonBean>buyList = new ArrayList<CommonBean>();
    private List<CommonBean>seeList = new ArrayList<CommonBean>();
    private BuyAndBuyAdapter buyadapter;
    /**
     * Page numbers for the two rows. Nothing in this class reassigns them, so both stay 1 and
     * every successful reply is added in full.
     */
    private int horlvPage = 1;
    private int horlvlookPage = 1;
    /**
     * Taken from the system service in onStart. initView and buyinitView use it to inflate cards.
     */
    private LayoutInflater inflater;
    /**
     * The cart button view that setViewClick returns. Its selected state is set to true when the
     * product's stock is "0".
     */
    private View cartView;
    private ImageView right_menu;
    private ImageView iv_goodspic;
	private TextView title;
	private TextView cancle;
	private CommonBean bean;
	private HorizontalListView hLv_Look;
	private HorizontalListView hLv_Buy;
	@SuppressLint("NewApi") @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_goods_goods_me, null);
        // This cast requires the host activity to implement onGoodDetailsInter, otherwise a
        // ClassCastException is thrown while the view is being created.
        inter = (onGoodDetailsInter)getActivity();
        return view;
    }

    /**
     * 通过请求获取数据
     */
    private void getData() {
        // With no network the method returns after a toast, so the cart labels and all product
        // views keep their previous contents.
        if(!NetworkUtil.isNetworkAvailable(getActivity())){
            showToast("您的网络不可用！");
            return;
        }
        // A logged-in user gets the real cart count and total from a separate request. A guest
        // sees 0 and ¥ 0 straight away.
        if(IsLoginUtils.getInstance().getIsLogin()){
            getGoodsCount();
        }else{
            cartnum.setText("0");
            price_bo.setText("¥ 0");
        }
        RequestParams params = new RequestParams();
        params.put("reqCode", "0202");
        params.put("device", SystemUtil.getIMEI(getActivity()));
        params.put("deviceType", "android");
        params.put("sign", "");
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        // The user id is added only when logged in, and the isFavorite value handled below is read
        // only in that case.
        if(IsLoginUtils.getInstance().getIsLogin()){
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        }
        // These are the ids from setGoodsData. If that method was never called they are sent as
        // null.
        params.put("shop", getShopId);
        params.put("goodsId", getGbId);
        AsyncHttpUtil.post("http://app.example/app/product/getGoodsDetail.action", params, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, String responseString){
                super.onSuccess(statusCode, responseString);
                try {
                    JSONObject obj = new JSONObject(responseString);
                    // 图片信息
                    obj.getString("repMsg");
                    JSONArray jsonArray = obj.getJSONArray("imageList");
                    mSlider_list.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        mSlider_list.add(jsonArray.get(i).toString());
                    }
                    // 拿到其他信息
                     parseObject = FastJsonUtils.parseObject(responseString,CommonBean.class);
                    // Out-of-stock goods ("0") mark the cart button as selected. Both branches
                    // leave it visible, so only its drawn state differs.
                    if(parseObject.getGoodsStock().equals("0")){
                    	cartView.setSelected(true);
                    	cartView.setVisibility(View.VISIBLE);;
                    }else {
                    	cartView.setSelected(false);
                    	cartView.setVisibility(View.VISIBLE);
					}
                    // 标题   
                    title.setText(parseObject.getGbTitle());
                    // 价格  
                    price.setText("¥ "+parseObject.getGpSalePrice());
                    // 活动标签
                    if(!parseObject.getActivityName().equals("") || !parseObject.getRemainingTime().equals("") ||
                            !parseObject.getActivityTitle().equals("")){
                        activiti_ll.setVisibility(View.VISIBLE);
                        if("".equals(parseObject.getActivityName()) && !"".equals(parseObject.getRemainingTime())){
                            activity1.setText(parseObject.getRemainingTime());
                        }else if(!"".equals(parseObject.getActivityName()) && "".equals(parseObject.getRemainingTime())){
                            activity1.setText(parseObject.getActivityName());
                        }else if(!"".equals(parseObject.getActivityName()) && !"".equals(parseObject.getRemainingTime())){
                            activity1.setText(parseObject.getActivityName() + "," + parseObject.getRemainingTime());
                        }
                        activity_des.setText(parseObject.getActivityTitle());
                    }
                    // The market price is always made visible first and then hidden when it is
                    // exactly "0.00". INVISIBLE keeps its space in the layout, so the other views
                    // do not shift.
                    price_pre.setVisibility(View.VISIBLE);
                    price_pre.setText("原价  " + parseObject.getGbMarketPrice());
                    if ("0.00".equals(parseObject.getGbMarketPrice())) {
                        price_pre.setVisibility(View.INVISIBLE);
                    }
                    // 是否收藏
                    if(IsLoginUtils.getInstance().getIsLogin()){
                        if(parseObject.getIsFavorite().equals("1")){
                            isCollect = "1";
                            goods_fac.setText("已收藏");
                            goods_fa.setImageResource(R.drawable.collect);
                        }else if(parseObject.getIsFavorite().equals("2")){
                            isCollect = "2";
                            goods_fac.setText("收藏");
                            goods_fa.setImageResource(R.drawable.bookmarkx);
                        }
                    }else{
                        goods_fac.setText("收藏");
                        goods_fa.setImageResource(R.drawable.bookmarkx);
                    }
                    // The slider is rebuilt only after the image list has been refilled above.
                    setSlider();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            ;

            public void onFailure(Throwable throwable, String responseString) {
                super.onFailure(throwable, responseString);
            }

            ;

            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Builds the full-screen, focusable share popup. Setting a background drawable lets touches
     * outside the popup dismiss it. The fragment is registered as the click listener for the
     * background and for all four targets, and their ids are handled in OnViewClick.
     */
    private void initpop() {
        ShareView = getActivity().getLayoutInflater().inflate(
                R.layout.share_popwindow, null);
        pw = new PopupWindow(ShareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        share_powindowId = (RelativeLayout) ShareView.findViewById(R.id.share_powindowId);
        share_qq = (LinearLayout) ShareView.findViewById(R.id.share_qq);
        share_weixin = (LinearLayout) ShareView.findViewById(R.id.share_weixin);
        share_weixin_friend = (LinearLayout) ShareView.findViewById(R.id.share_weixin_friend);
        share_youlin = (LinearLayout) ShareView.findViewById(R.id.share_youlin);
        
        share_powindowId.setOnClickListener(this);
        share_qq.setOnClickListener(this);
        share_weixin.setOnClickListener(this);
        share_weixin_friend.setOnClickListener(this);
        share_youlin.setOnClickListener(this);
    }

    /**
     * Binds every view of the detail layout. It must run after onCreateView has inflated view,
     * which is why OnActCreate calls it rather than a field initialiser.
     */
    private void init(){
        cartnum = (TextView) view.findViewById(R.id.tv_goods_goods_cartnum);
        title = (TextView) view.findViewById(R.id.goods_goods_title);
        collect = (LinearLayout) view.findViewById(R.id.goods_goods_collect);
        price = (TextView) view.findViewById(R.id.goods_goods_price);
        price_pre = (TextView) view.findViewById(R.id.goods_goods_price_pre);
        share = (LinearLayout) view.findViewById(R.id.goods_goods_share);
        activiti_ll = (LinearLayout) view.findViewById(R.id.cuxiao_goods_ll);
        activity_des = (TextView) view.findViewById(R.id.goods_goods_actdes);
        mlookHScrollView = (HorizontalScrollView) view.findViewById(R.id.mlookHScrollView);
        mlookLinearLayout = (LinearLayout) view.findViewById(R.id.mlookLinearLayout);

        mbuyHScrollView = (HorizontalScrollView) view.findViewById(R.id.mbuyHScrollView);
        mbuyLinearLayout = (LinearLayout) view.findViewById(R.id.mbuyLinearLayout);
       
        float density = getResources().getDisplayMetrics().density;
        // The 0.5 rounds to the nearest pixel. At density 2.0, 300 * 2 + 0.5 = 600.5, which
        // truncates to 600 px.
        lookheight = (int) (300 * density + 0.5f);

        pay = (Button) view.findViewById(R.id.goods_goods_pay);
        price_bo = (TextView) view.findViewById(R.id.goods_goods_price_bo);
        goods_fac = (TextView) view.findViewById(R.id.goods_goods_fac);
        goods_fa = (ImageView) view.findViewById(R.id.goods_goods_fa);
        activity1 = (TextView) view.findViewById(R.id.goods_goods_name_tv);
        price_textview = (TextView) view.findViewById(R.id.goods_goods_price_textview);
        // Draws the original prices with a strike-through line.
        price_pre.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        price_textview.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        setViewClick(R.id.goods_goods_share);
        setViewClick(R.id.goods_goods_collect);
        // setViewClick returns the registered view, and only the cart button's view is kept, so
        // that its selected state can change later.
        cartView = setViewClick(R.id.goods_goods_cart);
        setViewClick(R.id.goods_goods_pay);
        // The popup is built once per view creation, and every share click reuses the same
        // instance.
        initpop();
    }

    /**
     * 设置轮播图
     */
    private void setSlider(){
        // An empty list leaves the slider as it was, so old slides stay when a reply has no
        // images.
        if(null != mSlider_list && mSlider_list.size() > 0){
            // Old slides are removed first, because this runs after every detail load.
            slider.removeAllSliders();
            for(int i=0;i<mSlider_list.size();i++){
                DefaultSliderView defaultSliderView = new DefaultSliderView(getActivity());
                defaultSliderView
                        .image(mSlider_list.get(i))
                        .setOnSliderClickListener(this);
                // Each slide carries its index under "position" in its bundle.
                defaultSliderView.bundle(new Bundle()).getBundle()
                        .putInt("position", i);
                slider.addSlider(defaultSliderView);
            }
            slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // The slider is found through getView, so this needs the fragment's view to exist already.
        // ShareSDK is initialised here, before any share click can happen.
        slider = (SliderLayout)getView().findViewById(R.id.goods_details_slider);
        ShareSDK.initSDK(getActivity());
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetched in onStart so that the inflater exists before the list replies requested in
        // onResume arrive and start inflating cards.
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three requests run on every resume, so coming back from login, cart or another
        // product refreshes the favourite state, cart totals and both rows.
        getData();
        getLookData();
        getBuyData();
    }
    /**
     * Loads the "bought again" row. A progress dialog is shown here and dismissed in onFinish,
     * whatever the outcome.
     */
    private void getBuyData() {
        if(!NetworkUtil.isNetworkAvailable(getActivity())){
            showToast("您的网络不可用！");
            return;
        }else{
        	showProgressDialog();
            RequestParams params = new RequestParams();
            params.put("reqCode", "0204");
            params.put("device", SystemUtil.getIMEI(getActivity()));
            params.put("deviceType", "android");
            params.put("sign", "");
            params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
            params.put("location", "1");
            params.put("pageNo", String.valueOf(horlvPage));
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            AsyncHttpUtil.post("http://app.example/app/product/getReaptBuyGoods.action", params, new AsyncHttpResponseHandler() {
                public void onSuccess(int statusCode, String responseString){
                    super.onSuccess(statusCode, responseString);
                    try {
                        JSONObject obj = new JSONObject(responseString);
                        String str = obj.getString("listData");
                        // A reply without listData throws JSONException and leaves the row
                        // unchanged. A null list from FastJson also leaves it unchanged.
                        List<CommonBean> commonBean = FastJsonUtils.getObjectsList(str,CommonBean.class);
                        if (commonBean != null) {
                            // The list and the row are cleared before rebuilding, so a refresh
                            // replaces cards instead of adding to them. Items are added only when
                            // the page is 1.
                            buyList.clear();
                            mbuyLinearLayout.removeAllViews();
                            if(horlvPage == 1){
                                buyList.addAll(commonBean);
                            }
                            // One card per item, built in list order, with the index passed on so
                            // the click handlers can read buyList later.
                            for(int i = 0 ; i < buyList.size();i++){
                            	buyinitView(i);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                ;

                public void onFailure(Throwable throwable, String responseString) {
                    super.onFailure(throwable, responseString);
                }

                ;

                public void onFinish() {
                    super.onFinish();
                	disProgressDialog();
                }
            });
        }
    }

    /**
     * Loads the "looked again" row with the same parameters as the buy row but a different
     * endpoint. It shows no dialog itself, though onFinish still dismisses one.
     */
    private void getLookData() {
        if(!NetworkUtil.isNetworkAvailable(getActivity())){
            showToast("您的网络不可用！");
            return;
        }else{
            RequestParams params = new RequestParams();
            params.put("reqCode", "0205");
            params.put("device", SystemUtil.getIMEI(getActivity()));
            params.put("deviceType", "android");
            params.put("sign", "");
            params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
            params.put("location", "1");
            params.put("pageNo", String.valueOf(horlvPage));
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            AsyncHttpUtil.post("http://app.example/app/product/getReaptWatchGoods.action", params, new AsyncHttpResponseHandler() {
                public void onSuccess(int statusCode, String responseString){
                    super.onSuccess(statusCode, responseString);
                    try {
                        JSONObject obj = new JSONObject(responseString);
                        String str = obj.getString("listData");
                        List<CommonBean> commonBean = FastJsonUtils.getObjectsList(str,CommonBean.class);
                        if (commonBean != null) {
                            // Same replace-then-rebuild order as the buy row, gated by
                            // horlvlookPage.
                            seeList.clear();
                            mlookLinearLayout.removeAllViews();
                            if(horlvlookPage == 1){
                                 seeList.addAll(commonBean);
                            }
                            for (int i = 0; i < seeList.size(); i++) {
                                initView(i);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                ;

                public void onFailure(Throwable throwable, String responseString) {
                    super.onFailure(throwable, responseString);
                }

                ;

                public void onFinish() {
                    super.onFinish();
                	disProgressDialog();
                }
            });
        }
    }

    /**
     * 初始化看了又看
     */
    @SuppressWarnings("deprecation")
	private void initView(final int mi) {
        // Inflated without a parent and attached in the next steps. The layout's root attributes
        // therefore do not supply the params used below.
        View lookv = inflater.inflate(R.layout.adapter_lookandlook2, null);
        final LinearLayout ll_item_goods = (LinearLayout) lookv.findViewById(R.id.ll_item_goods);
        ImageView goodspic = (ImageView) lookv.findViewById(R.id.look_iv);
        final ImageView goodsRe = (ImageView) lookv.findViewById(R.id.look_iv_bagIcon);
        final ImageView goodsNo= (ImageView) lookv.findViewById(R.id.look_iv_guang);
        final ImageView goods_cart= (ImageView) lookv.findViewById(R.id.look_cart);
        TextView goods_title = (TextView) lookv.findViewById(R.id.look_title);
        TextView goods_price = (TextView) lookv.findViewById(R.id.look_price);
        TextView goods_price_pre = (TextView) lookv.findViewById(R.id.look_price_textview);
        TextView goods_buy = (TextView) lookv.findViewById(R.id.look_person_num_buy);
        final TextView goods_like = (TextView) lookv.findViewById(R.id.look_like);
        View view_Line = (View) lookv.findViewById(R.id.view_goods2);
        // The card must be added before getLayoutParams is read. Adding a view that has no params
        // gives it default LinearLayout params, so the cast below gets a non-null object.
        mlookLinearLayout.addView(lookv);
        ll_item_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Goods of type "9" open the set-meal screen. All other types open
            	// GoodsDetails_me. Both pass the goods id and shop id under the same keys.
            	if(seeList.get(mi).getGoodsType().equals("9")){//可组合
            		Intent intent = new Intent(getActivity(), SetMealDetailsActivity.class);
            		intent.putExtra("goodsId", seeList.get(mi).getGbId());
            		intent.putExtra("shopId", seeList.get(mi).getShopId());
            		startActivity(intent);
            	}else{
            		Intent intent = new Intent(getActivity(), GoodsDetails_me.class);
            		intent.putExtra("goodsId", seeList.get(mi).getGbId());
            		intent.putExtra("shopId", seeList.get(mi).getShopId());
            		startActivity(intent);
            	}
            }
        });
        // The cart icon cannot add type "9" goods directly and opens their set-meal screen
        // instead. Other goods add one unit, and only a logged-in user triggers the request.
        goods_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(seeList.get(mi).getGoodsType().equals("9")){//可组合
            		Intent intent = new Intent(getActivity(), SetMealDetailsActivity.class);
            		intent.putExtra("goodsId", seeList.get(mi).getGbId());
            		intent.putExtra("shopId", seeList.get(mi).getShopId());
            		startActivity(intent);
            	}else{
            		 String goodsNum = "1";
                     String activityId = seeList.get(mi).getActivityId();
                     String shopId = seeList.get(mi).getShopId();
                     String goodsId = seeList.get(mi).getGbId();
                     String goodsType = seeList.get(mi).getGoodsType();
                     if(IsLoginUtils.getInstance().getIsLogin()){
                         addCart(goodsNum,activityId,shopId,goodsId,goodsType);
                     }else{
                         // Guests are sent to the login screen, and the login state is checked
                         // again right after the screen is launched.
                         startActivity(LoginActivity.class);
                         if(IsLoginUtils.getInstance().getIsLogin()){
                             addCart(goodsNum,activityId,shopId,goodsId,goodsType);
                         }
                     }
            	}
            }
        });
        // Opens the like screen for this item. It is reachable only when the card is out of stock,
        // because that is the only case where the label is visible.
        goods_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LikeActivity.class);
                    intent.putExtra("goodsId", seeList.get(mi).getGbId());
                    intent.putExtra("shopId", seeList.get(mi).getShopId());
                    startActivity(intent);
                }
        });
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lookv.getLayoutParams();
        // Size is set only while the fragment is attached, because getResources needs an attached
        // fragment. On a 1080 px wide screen each card is 1080 / 2 - 2 = 538 px wide, so two cards
        // fit side by side.
        if (isAdded()) {
            params.height = lookheight;
            params.width = getResources().getDisplayMetrics().widthPixels/2 - 2;
        }
        // Both branches show the divider line. Only the first card also sets its background color.
        if(mi == 0){
        	view_Line.setVisibility(View.VISIBLE);
        	view_Line.setBackgroundColor(0xfff);
        }else {
        	view_Line.setVisibility(View.VISIBLE);
		}
        lookv.setLayoutParams(params);
        // Both badges are hidden first and then shown only when the data calls for them, so every
        // card starts from the same state.
        goodsNo.setVisibility(View.GONE);
        goodsRe.setVisibility(View.GONE);
        goods_price_pre.setVisibility(View.VISIBLE);
        goods_price_pre.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        goods_price_pre.setText("¥ " + seeList.get(mi).getGbMarketPrice());
        goods_price.setText("¥ " + seeList.get(mi).getGbGbPrice());
        goods_buy.setText(seeList.get(mi).getNums() +"人已购买");
        goods_title.setText(seeList.get(mi).getGbTitle());
        mApplication.getInstance().getImageLoader()
                .displayImage(seeList.get(mi).getGbCover(), goodspic,
                		mApplication.getInstance().getOptions());
        // A market price of exactly "0.00" is hidden and keeps its space, the same rule used for
        // the main price.
        if("0.00".equals(seeList.get(mi).getGbMarketPrice())){
        	goods_price_pre.setVisibility(View.INVISIBLE);
        }
        // Stock "0" shows the sold-out badge and the like label and hides the cart icon. Any other
        // stock value shows only the cart icon.
        if (seeList.get(mi).getGoodsStock().equals("0")) {
        	goodsNo.setVisibility(View.VISIBLE);
            goods_cart.setVisibility(View.GONE);
            goods_like.setVisibility(View.VISIBLE);
        }else {
        	goodsNo.setVisibility(View.GONE);
        	goods_cart.setVisibility(View.VISIBLE);
            goods_like.setVisibility(View.GONE);
		}
        // The bag icon is loaded only for a non-empty URL. An empty string leaves the badge hidden
        // by the reset above.
        if(!"".equals(seeList.get(mi).getBagIcon())){
        	goodsRe.setVisibility(View.VISIBLE);
            mApplication.getInstance().getImageLoader()
                    .displayImage(seeList.get(mi).getBagIcon(), goodsRe,
                    		mApplication.getInstance().getOptions());

        }
    }
    /**
     * 初始化购买了又买
     */
    @SuppressWarnings("deprecation")
	private void buyinitView(final int mi) {
    	// Builds one "bought again" card from buyList. It follows initView, except that the height
    	// is set even when the fragment is detached.
    	View lookv = inflater.inflate(R.layout.adapter_lookandlook2, null);
        LinearLayout ll_item_goods = (LinearLayout) lookv.findViewById(R.id.ll_item_goods);
        ImageView	goodspic = (ImageView) lookv.findViewById(R.id.look_iv);
        ImageView goodsRe = (ImageView) lookv.findViewById(R.id.look_iv_bagIcon);
        ImageView goodsNo= (ImageView) lookv.findViewById(R.id.look_iv_guang);
        ImageView goods_cart= (ImageView) lookv.findViewById(R.id.look_cart);
        TextView goods_title = (TextView) lookv.findViewById(R.id.look_title);
        TextView goods_price = (TextView) lookv.findViewById(R.id.look_price);
        TextView goods_price_pre = (TextView) lookv.findViewById(R.id.look_price_textview);
        TextView goods_buy = (TextView) lookv.findViewById(R.id.look_person_num_buy);
        TextView goods_like = (TextView) lookv.findViewById(R.id.look_like);
        View view_Line = (View) lookv.findViewById(R.id.view_goods2);
        mbuyLinearLayout.addView(lookv);
        ll_item_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(buyList.get(mi).getGoodsType().equals("9")){
                	Intent intent = new Intent(getActivity(), SetMealDetailsActivity.class);
            		intent.putExtra("goodsId", buyList.get(mi).getGbId());
            		intent.putExtra("shopId", buyList.get(mi).getShopId());
            		startActivity(intent);
                }else{
                	Intent intent = new Intent(getActivity(), GoodsDetails_me.class);
                	intent.putExtra("goodsId", buyList.get(mi).getGbId());
                	intent.putExtra("shopId", buyList.get(mi).getShopId());
                	startActivity(intent);
                }
            	
            }
        });
        goods_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The item fields are read before the type check, but they are used only in the
            	// non-set-meal branch.
            	String  goodsNum = "1";
            	String activityId = buyList.get(mi).getActivityId();
            	String shopId = buyList.get(mi).getShopId();
            	String goodsId = buyList.get(mi).getGbId();
            	String goodsType = buyList.get(mi).getGoodsType();
            	if(buyList.get(mi).getGoodsType().equals("9")){
            		Intent intent = new Intent(getActivity(), SetMealDetailsActivity.class);
            		intent.putExtra("goodsId", buyList.get(mi).getGbId());
            		intent.putExtra("shopId", buyList.get(mi).getShopId());
            		startActivity(intent);
            	}else {
            		if(IsLoginUtils.getInstance().getIsLogin()){
            			addCart(goodsNum,activityId,shopId,goodsId,goodsType);
            		}else{
            			startActivity(LoginActivity.class);
            			if(IsLoginUtils.getInstance().getIsLogin()){
            				addCart(goodsNum,activityId,shopId,goodsId,goodsType);
            			}
            		}
				}
            	
            }
        });
        goods_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LikeActivity.class);
                    intent.putExtra("goodsId", buyList.get(mi).getGbId());
                    intent.putExtra("shopId", buyList.get(mi).getShopId());
                    startActivity(intent);

                }
        });
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lookv.getLayoutParams();
        // The height is set unconditionally because lookheight was already computed in init. The
        // width still needs getResources, so it waits for isAdded.
        params.height = lookheight;
        if (isAdded()) {
            params.width = getResources().getDisplayMetrics().widthPixels/2 - 2;
        }
        if(mi == 0){
        	view_Line.setVisibility(View.VISIBLE);
        	view_Line.setBackgroundColor(0xfff);
        }else {
        	view_Line.setVisibility(View.VISIBLE);
		}
        lookv.setLayoutParams(params);
        goodsNo.setVisibility(View.GONE);;
        goodsRe.setVisibility(View.GONE);
        goods_price_pre.setVisibility(View.VISIBLE);
        goods_price_pre.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        goods_price_pre.setText("¥ " + buyList.get(mi).getGbMarketPrice());
        goods_price.setText("¥ " + buyList.get(mi).getGbGbPrice());
        goods_buy.setText(buyList.get(mi).getNums() +"人已购买");
        goods_title.setText(buyList.get(mi).getGbTitle());
        mApplication.getInstance().getImageLoader()
                .displayImage(buyList.get(mi).getGbCover(), goodspic,
                		mApplication.getInstance().getOptions());
        if("0.00".equals(buyList.get(mi).getGbMarketPrice())){
        	goods_price_pre.setVisibility(View.INVISIBLE);
        }
        if (buyList.get(mi).getGoodsStock().equals("0")) {
            goodsNo.setVisibility(View.VISIBLE);
            goods_cart.setVisibility(View.GONE);
            goods_like.setVisibility(View.VISIBLE);
        }else {
            goodsNo.setVisibility(View.GONE);
            goods_cart.setVisibility(View.VISIBLE);
            goods_like.setVisibility(View.GONE);
        }
        if(!"".equals(buyList.get(mi).getBagIcon())){
        	goodsRe.setVisibility(View.VISIBLE);
            mApplication.getInstance().getImageLoader()
                    .displayImage(buyList.get(mi).getBagIcon(), goodsRe,
                    		mApplication.getInstance().getOptions());

        }
    }

    @Override
    public void OnViewClick(View v) {
        // Handles clicks on the detail page buttons and on the share popup's items.
        switch (v.getId()) {
            case R.id.goods_goods_pay:
                // Returns to MainActivity with flag "goods2frg". CLEAR_TOP together with
                // SINGLE_TOP finishes the activities above an existing MainActivity and hands it
                // the intent instead of creating a new one.
                Intent inten = new Intent(getActivity(), MainActivity.class);
                inten.putExtra("flag", "goods2frg");
                inten.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                inten.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(inten);
                break;
            case R.id.goods_goods_collect:
            	 // The "store" broadcast is sent on every collect tap, before the login check.
            	 Intent intent1 = new Intent();
            	 intent1.setAction("store");
            	 getActivity().sendBroadcast(intent1);
                if(IsLoginUtils.getInstance().getIsLogin()){
                    // The local state flips immediately while the request is sent. For example,
                    // from "2" savegoods is called and isCollect becomes "1", so the next tap
                    // cancels. The label and icon change only when the server answers "成功".
                    if(isCollect.equals("1")){
                        cancelSava(getShopId, getGbId);
                        isCollect = "2";
                    }else if(isCollect.equals("2")){
                        savegoods(getShopId, getGbId);
                        isCollect = "1";
                    }
                }else{
                    // Guests are sent to login, and the state is checked again right after the
                    // login screen is launched.
                    startActivity(LoginActivity.class);
                    if(IsLoginUtils.getInstance().getIsLogin()){
                        if(isCollect.equals("1")){
                            cancelSava(getShopId, getGbId);
                            isCollect = "2";
                        }else if(isCollect.equals("2")){
                            savegoods(getShopId, getGbId);
                            isCollect = "1";
                        }
                    }
                }
                break;
            case R.id.goods_goods_share:
                // The popup opens only after the detail bean exists, because every share target
                // reads its share fields.
                if (parseObject != null) {
                    pw.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.goods_goods_cart:
                // Taps are ignored until the detail has loaded and while the stock is "0".
                // Otherwise one unit is added, with the promotion id and goods type from the bean.
                if(parseObject != null && !parseObject.getGoodsStock().equals("0")){
                	cartView.setSelected(false);
                    String  goodsNum = "1";
                    String activityId = parseObject.getActivityId();
                    String shopId = parseObject.getShopId();
                    String goodsId = parseObject.getGbId();
                    String goodsType = parseObject.getGoodsType();
                    if(IsLoginUtils.getInstance().getIsLogin()){
                        addCart(goodsNum,activityId,shopId,goodsId,goodsType);
                    }else{
                        startActivity(LoginActivity.class);
                        if(IsLoginUtils.getInstance().getIsLogin()){
                            addCart(goodsNum,activityId,shopId,goodsId,goodsType);
                        }
                    }
                }
                break;
            // Tapping the popup's backdrop closes it.
            case R.id.share_powindowId:
                pw.dismiss();
                break;
            case R.id.share_qq:

                // Builds a QQ share from the bean's share title, URL, description and image, and
                // uses the share URL for the title link and site fields as well. The fragment
                // receives the result through onComplete, onError or onCancel.
                Platform.ShareParams spQQ = new Platform.ShareParams();
                spQQ.setTitle(parseObject.getShareTitle());
                spQQ.setTitleUrl(parseObject.getShareUrl());
                spQQ.setText(parseObject.getShareDesc());
                spQQ.setImageUrl(parseObject.getShareImage());
                spQQ.setSite(parseObject.getShareUrl());
                spQQ.setSiteUrl(parseObject.getShareUrl());
                Platform qzone = ShareSDK.getPlatform(getActivity(), QQ.NAME);
                qzone.setPlatformActionListener(this);
                qzone.share(spQQ);
                pw.dismiss();
                break;
            case R.id.share_youlin:
            	// A stored user id of "0" counts as not logged in. A dialog offers login, and the
            	// early return leaves the popup open.
            	if(mApplication.getInstance().getBaseSharePreference().readUserId().equals("0")){
            		showAlertDialog("您尚未登录，请登录！", new View.OnClickListener() {
    					
    					@Override
    					public void onClick(View v) {
    						startActivity(LoginActivity.class);
    						
    					}
    				});
            		return;
            	}
            	 // Opens the neighbourhood posting screen with the goods id as Topic_id, the shop
            	 // id from the bean and type "1", and then closes the popup.
            	 Intent intent = new Intent();
                 intent.setClass(getActivity(), ReleaseShareInformationActivity.class);
                 Bundle b = new Bundle();
                 b.putString("Topic_id", getGbId);
                 b.putString("shop", parseObject.getShopId());
                 b.putString("type", "1");
                 intent.putExtras(b);
                 startActivity(intent);
                 pw.dismiss();
                 break;
            case R.id.share_weixin:
                // Shares to a WeChat chat as a web page link built from the same bean fields.
                Platform.ShareParams spWX = new Platform.ShareParams();
                spWX.setText(parseObject.getShareDesc());
                spWX.setTitle(parseObject.getShareTitle());
                spWX.setImageUrl(parseObject.getShareImage());
                spWX.setUrl(parseObject.getShareUrl());
                spWX.setShareType(Platform.SHARE_WEBPAGE);
                Platform wx = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
                wx.setPlatformActionListener(this);
                wx.share(spWX);
                pw.dismiss();
                break;
            case R.id.share_weixin_friend:
                // Same web page share as the chat case, sent to WeChat Moments.
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setText(parseObject.getShareDesc());
                sp.setTitle(parseObject.getShareTitle());
                sp.setImageUrl(parseObject.getShareImage());
                sp.setUrl(parseObject.getShareUrl());
                sp.setShareType(Platform.SHARE_WEBPAGE);
                Platform wxPengyou = ShareSDK.getPlatform(getActivity(), WechatMoments.NAME);
                wxPengyou.setPlatformActionListener(this);
                wxPengyou.share(sp);
                pw.dismiss();
                break;
            case R.id.cancle_share:
                pw.dismiss();
                break;
            default:
                break;

        }
    }

    /**
     * 取消收藏商品
     */
    private void cancelSava(String shopId,String goodsId){
        // Removes the favourite on the server. The caller has already set isCollect to "2", and
        // the button returns to the not-favourited look only when repMsg equals "成功". The toast
        // shows "取消" followed by the server message.
        if(!NetworkUtil.isNetworkAvailable(getActivity())){
            showToast("您的网络不可用！");
            return;
        }else{
            showProgressDialog();
            RequestParams params = new RequestParams();
            params.put("reqCode", "0211");
            params.put("device", SystemUtil.getIMEI(getActivity()));
            params.put("deviceType", "android");
            params.put("sign", "");
            params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
            params.put("shop", shopId);
            params.put("goodsId", goodsId);
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            AsyncHttpUtil.post("http://app.example/app/user/removeFavoriteGoods.action", params, new AsyncHttpResponseHandler() {
                @SuppressLint("NewApi")
				public void onSuccess(int statusCode, String responseString){
                    super.onSuccess(statusCode, responseString);
                    try {
                        JSONObject obj = new JSONObject(responseString);
                        // The server message is shown as-is after the prefix, so a failure text
                        // also reaches the user.
                        showToast("取消" + obj.getString("repMsg"));
                        if(obj.getString("repMsg").equals("成功")){
                            isSucCollect = "00";
                            goods_fac.setText("收藏");
                            goods_fa.setImageResource(R.drawable.bookmarkx);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ;
                }

                ;
                public void onFailure(Throwable throwable, String responseString) {
                    super.onFailure(throwable, responseString);
                }

                ;
                public void onFinish() {
                    super.onFinish();
                    disProgressDialog();
                }
            });
        }
    }

    /**
     * 保存商品
     */
    @SuppressLint("NewApi")
	private void savegoods(String shopId,String goodsId){
        // Adds the favourite on the server. The caller has already set isCollect to "1", and the
        // button switches to the favourited look only on a "成功" reply.
        if(!NetworkUtil.isNetworkAvailable(getActivity())){
            showToast("您的网络不可用！");
            return;
        }else{
            showProgressDialog();
            RequestParams params = new RequestParams();
            params.put("reqCode", "0206");
            params.put("device", SystemUtil.getIMEI(getActivity()));
            params.put("deviceType", "android");
            params.put("sign", "");
            params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
            params.put("shop", shopId);
            params.put("goodsId", goodsId);
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            AsyncHttpUtil.post("http://app.example/app/user/addUserFavoriteGood.action", params, new AsyncHttpResponseHandler() {
                public void onSuccess(int statusCode, String responseString){
                    super.onSuccess(statusCode, responseString);
                    try {
                        JSONObject obj = new JSONObject(responseString);
                        showToast("收藏" + obj.getString("repMsg"));
                        if(obj.getString("repMsg").equals("成功")) {
                            isSucCollect = "00";
                            goods_fac.setText("已收藏");
                            goods_fa.setImageResource(R.drawable.collect);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ;

                }

                ;

                public void onFailure(Throwable throwable, String responseString) {
                    super.onFailure(throwable, responseString);
                }

                ;

                public void onFinish() {
                    super.onFinish();
                    disProgressDialog();
                }
            });
        }
    }

    /**
     * 查询购物车总数
     */
    @SuppressLint("NewApi")
	private void getGoodsCount() {
        // Fetches the cart count and total for the bottom bar. No progress dialog is shown,
        // because this runs alongside the detail load.
        if(!NetworkUtil.isNetworkAvailable(getActivity())){
            showToast("您的网络不可用！");
            return;
        }else{
            RequestParams params = new RequestParams();
            params.put("reqCode", "0308");
            params.put("device", SystemUtil.getIMEI(getActivity()));
            params.put("deviceType", "android");
            params.put("sign", "");
            params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            AsyncHttpUtil.post("http://app.example/app/cart/queryCartInfo.action", params, new AsyncHttpResponseHandler() {
                public void onSuccess(int statusCode, String responseString){
                    super.onSuccess(statusCode, responseString);
                    try {
                        JSONObject obj = new JSONObject(responseString);
                        // The count and total are shown exactly as the server sends them. The
                        // total gets a "¥ " prefix.
                        cartnum.setText(obj.getString("cartNum"));
                        price_bo.setText("¥ " + obj.getString("totalAmount"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ;
                }

                ;

                public void onFailure(Throwable throwable, String responseString) {
                    super.onFailure(throwable, responseString);
                }

                ;

                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    /**
     * 加入购物车
     */
    @SuppressLint("NewApi")
	private void addCart(String goodsNum,String activityId,String shopId,String goodsId,String goodsType){
        // Adds one unit of a product to the cart. The request always sends quantity "1" and the
        // stored user id, and shows a progress dialog until onFinish.
        if(!NetworkUtil.isNetworkAvailable(getActivity())){
            showToast("您的网络不可用！");
            return;
        }else{
            showProgressDialog();
            RequestParams params = new RequestParams();
            params.put("reqCode", "0301");
            params.put("device", SystemUtil.getIMEI(getActivity()));
            params.put("deviceType", "android");
            params.put("sign", "");
            params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
            params.put("shop", shopId);
            params.put("goodsId", goodsId);
            params.put("goodsNum", "1");
            // Type "9" goods also send an empty extInfo parameter, as the inline note requires.
            if("9".equals(goodsType)){//可组合的商品要传空
            	params.put("extInfo", "");
            }
            // A promotion id of "0" is left out of the request, and any other value is sent as
            // activityId.
            if(!"0".equals(activityId)){
                params.put("activityId", activityId);
            }
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            AsyncHttpUtil.post("http://app.example/app/cart/addCart.action", params, new AsyncHttpResponseHandler() {
                public void onSuccess(int statusCode, String responseString){
                    super.onSuccess(statusCode, responseString);
                    // The reply can arrive after the fragment has left its activity. Returning
                    // here avoids sending a broadcast through a null activity.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        JSONObject obj = new JSONObject(responseString);
                        obj.getString("repMsg");
                        String repCode = obj.getString("repCode");
                        // repCode "00" means success. The new cart count and total are broadcast
                        // under action "GoodsNum" as Num and Money, and written to this page's
                        // bottom bar. Any other code shows the server's repMsg.
                        if(repCode.equals("00")){
                            showCustomDialog("加入购物车成功!", 1000);
                            Intent intent = new Intent();
                            intent.putExtra("Num", obj.getString("cartNum"));
                            intent.putExtra("Money", obj.getString("totalAmount"));
                            intent.setAction("GoodsNum");
                            getActivity().sendBroadcast(intent);
                            cartnum.setText(obj.getString("cartNum"));
                            price_bo.setText("¥ " + obj.getString("totalAmount"));
                        }else{
                            showToast(obj.getString("repMsg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ;
                }

                ;
                public void onFailure(Throwable throwable, String responseString) {
                    super.onFailure(throwable, responseString);
                }

                ;

                public void onFinish() {
                    super.onFinish();
                    disProgressDialog();
                }
            });
        }
    }

    /**
     * Must be called before the fragment resumes, because onResume sends these ids in the detail
     * request at once.
     */
    public void setGoodsData(String shopId,String goodsId){
        this.getShopId = shopId;
        this.getGbId = goodsId;
    }

	public void onMyClick(View view, int positon) {
	}

	/**
	 * Adapter callback for a buy-list item's cart or like icon, looked up by position in buyList.
	 * The cart case adds one unit with the same login check but without the set-meal redirect.
	 */
	@Override
	public void onMybuyClick(View view, int position) {
		switch (view.getId()) {
		case R.id.look_cart:
			String  goodsNum = "1";
        	String activityId = buyList.get(position).getActivityId();
        	String shopId = buyList.get(position).getShopId();
        	String goodsId = buyList.get(position).getGbId();
        	String goodsType =buyList.get(position).getGoodsType();
        	if(IsLoginUtils.getInstance().getIsLogin()){
        		addCart(goodsNum,activityId,shopId,goodsId,goodsType);
        	}else{
        		startActivity(LoginActivity.class);
        		if(IsLoginUtils.getInstance().getIsLogin()){
        			addCart(goodsNum,activityId,shopId,goodsId,goodsType);
        		}
        	}
			break;
		case R.id.look_like:
			Intent intent = new Intent(getActivity(), LikeActivity.class);
			intent.putExtra("goodsId", buyList.get(position).getGbId());
			intent.putExtra("shopId", buyList.get(position).getShopId());
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onMybuyClickItem(int position) {
		Intent intent = new Intent(getActivity(), GoodsDetails_me.class);
		intent.putExtra("goodsId", buyList.get(position).getGbId());
		intent.putExtra("shopId", buyList.get(position).getShopId());
		startActivity(intent);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * Turns a WeChat response code into toast text. Only success gets a user-facing message, and
	 * the other codes show their key strings unchanged.
	 */
	@Override
	public void onResp(BaseResp resp) {
		String result;

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "分享成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "errcode_cancel";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "errcode_deny";
			break;
		default:
			result = "errcode_unknown";
			break;
		}

		Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Called by ShareSDK when the user backs out of a share started from the popup.
		showToast("取消分享");
	}

	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {
		// Called by ShareSDK when a QQ or WeChat share started from the popup completes.
		showToast("分享成功");
		
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// Called by ShareSDK when a share fails. The error is not shown to the user.
		showToast("分享失败");
		
	}

}
