/*
 * Binds a mixed neighbor feed into recycled adapter_neighbor_list_type_all rows, with one HashMap
 * of values per row. getView reads the row's show_type to decide which optional sections are
 * visible, then fills the shared header and text. It parses the imageList JSON into a MyGridView
 * sized to the image count and backed by gridviewBaseAdapter, and can slide the row in. It also
 * wires a row tap to a detail screen and a praise tap to setprise, which posts the praise request
 * asynchronously and sets the praise icon from the reply. The Context is kept in a static field,
 * so setprise works only after a constructor has run, and every instance uses the Context of the
 * most recently built adapter.
 */
package com.elmedex.community.newadapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.image.RoundImageView;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.newactivity.NeighborTopicsDetailsNewActivity;
import com.elmedex.community.newactivity.NeighboridleDetailsNewActivity;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.DensityUtil;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.MyGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeighborBaseAdapter extends BaseAdapter{
	
	/**
	 * Static so the static setprise can reach it; each constructor call replaces it for every
	 * instance.
	 */
	static Context content;
	/**
	 * Rows keyed by server field names, held by reference to the caller's list, so the caller must
	 * call notifyDataSetChanged after changing it.
	 */
	private List<HashMap<String, Object>> l_data;
	/**
	 * Refers only to the grid adapter built by the most recent getView call.
	 */
	private gridviewBaseAdapter gridviewadapter;
	/**
	 * Position bound by the previous getView call, starting at 0; the next bind compares against
	 * it to choose the slide direction.
	 */
	private int  mLastIndex;
	/**
	 * When true, every bind plays the slide-in animation; changed through setScroll.
	 */
	private boolean  isScroll;
	public NeighborBaseAdapter(Context content,List<HashMap<String, Object>> l_data){
		NeighborBaseAdapter.content=content;
		this.l_data=l_data;
	}
	@Override
	public int getCount() {
		return l_data.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return l_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per inflated row and cached in the tag; recycled rows
		// take the holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_neighbor_list_type_all, null);
			holder = new ViewHolder();
			holder.roundview_user_head = (RoundImageView) convertView
					.findViewById(R.id.roundview_user_head);
			holder.imageview_sex = (ImageView) convertView
					.findViewById(R.id.imageview_sex);
			holder.textview_name = (TextView) convertView
					.findViewById(R.id.textview_name);
			holder.textview_user_flowers = (TextView) convertView
					.findViewById(R.id.textview_user_flowers);
			holder.textview_address_date = (TextView) convertView
					.findViewById(R.id.textview_address_date);
			holder.textview_content = (TextView) convertView
					.findViewById(R.id.textview_content);
			holder.imageview_idle_style = (ImageView) convertView
					.findViewById(R.id.imageview_idle_style);
			holder.textview_thanks = (TextView) convertView
					.findViewById(R.id.textview_thanks);
			holder.linear_prise = (LinearLayout) convertView
					.findViewById(R.id.linear_prise);
			holder.imageview_praise = (ImageView) convertView
					.findViewById(R.id.imageview_praise);
			holder.linear_reply = (LinearLayout) convertView
					.findViewById(R.id.linear_reply);
			holder.imageview_reply = (ImageView) convertView
					.findViewById(R.id.imageview_reply);
			holder.linear_more = (LinearLayout) convertView
					.findViewById(R.id.linear_more);
			holder.imageview_more = (ImageView) convertView
					.findViewById(R.id.imageview_more);
			holder.linear_share = (LinearLayout) convertView
					.findViewById(R.id.linear_share);
			holder.iamgeview_share_pic = (ImageView) convertView
					.findViewById(R.id.iamgeview_share_pic);
			holder.textviwe_share_name = (TextView) convertView
					.findViewById(R.id.textviwe_share_name);
			holder.textviwe_share_price = (TextView) convertView
					.findViewById(R.id.textviwe_share_price);
			holder.textviwe_share_address = (TextView) convertView
					.findViewById(R.id.textviwe_share_address);
			holder.linear_urgentnotice = (LinearLayout) convertView
					.findViewById(R.id.linear_urgentnotice);
			holder.textview_urgent_address = (TextView) convertView
					.findViewById(R.id.textview_urgent_address);
			holder.topic_scroll = (HorizontalScrollView) convertView
					.findViewById(R.id.topic_scroll);
			holder.gridview_base=(MyGridView) convertView
					.findViewById(R.id.gridview_base);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		final String show_type=l_data.get(position).get("show_type").toString();
		// a recycled view may have been hidden for an unknown type
		convertView.setVisibility(View.VISIBLE);
		// show_type 1 shows only the image strip among the optional sections, 2 adds the
		// idle-status icon, 3 adds the flower count, thanks label and urgent address, and 4 shows
		// the share block instead of the image strip. Each branch sets all six sections because a
		// recycled row keeps the visibility of its previous row.
		if(show_type.equalsIgnoreCase("1")){
			holder.textview_user_flowers.setVisibility(View.GONE);
			holder.imageview_idle_style.setVisibility(View.GONE);
			holder.textview_thanks.setVisibility(View.GONE);
			holder.linear_share.setVisibility(View.GONE);
			holder.topic_scroll.setVisibility(View.VISIBLE);
			holder.linear_urgentnotice.setVisibility(View.GONE);
		}else if(show_type.equalsIgnoreCase("2")){
			holder.textview_user_flowers.setVisibility(View.GONE);
			holder.imageview_idle_style.setVisibility(View.VISIBLE);
			holder.textview_thanks.setVisibility(View.GONE);
			holder.linear_share.setVisibility(View.GONE);
			holder.topic_scroll.setVisibility(View.VISIBLE);
			holder.linear_urgentnotice.setVisibility(View.GONE);
		}else if(show_type.equalsIgnoreCase("3")){
			holder.textview_user_flowers.setVisibility(View.VISIBLE);
			holder.imageview_idle_style.setVisibility(View.GONE);
			holder.textview_thanks.setVisibility(View.VISIBLE);
			holder.linear_share.setVisibility(View.GONE);
			holder.topic_scroll.setVisibility(View.VISIBLE);
			holder.linear_urgentnotice.setVisibility(View.VISIBLE);
		}else  if(show_type.equalsIgnoreCase("4")){
			holder.textview_user_flowers.setVisibility(View.GONE);
			holder.imageview_idle_style.setVisibility(View.GONE);
			holder.textview_thanks.setVisibility(View.GONE);
			holder.linear_share.setVisibility(View.VISIBLE);
			holder.topic_scroll.setVisibility(View.GONE);
			holder.linear_urgentnotice.setVisibility(View.GONE);
		}else{
			convertView.setVisibility(View.GONE);
		}
		
		// Each value comes from toString on a map entry, so every key read here must be present
		// with a non-null value or a NullPointerException is thrown.
		String user_name=l_data.get(position).get("user_name").toString();
		String gender=l_data.get(position).get("gender").toString();
		String user_avatar=l_data.get(position).get("user_avatar").toString();
		String community_name=l_data.get(position).get("community_name").toString();
		String occur_address=l_data.get(position).get("occur_address").toString();
		String distance=l_data.get(position).get("distance").toString();
		String publish_time=l_data.get(position).get("publish_time").toString();
		String topic_content=l_data.get(position).get("topic_content").toString();
		String imageList=l_data.get(position).get("imageList").toString();
		String praise_nums=l_data.get(position).get("praise_nums").toString();
		String lay_trade_status=l_data.get(position).get("lay_trade_status").toString();
		l_data.get(position).get("Is_thank").toString();
		l_data.get(position).get("is_attention").toString();
		String is_praise=l_data.get(position).get("is_praise").toString();
		// Only "2" gets the woman icon; every other value, including an empty one, gets the man
		// icon.
		if(gender.equalsIgnoreCase("2")){
			holder.imageview_sex.setImageResource(R.drawable.icon_sex_woman);
		}else{
			holder.imageview_sex.setImageResource(R.drawable.icon_sex_man);
		}
		// Only is_praise "2" shows the selected icon; the else branch resets it so a recycled row
		// does not keep the previous row's state.
		if(is_praise.equalsIgnoreCase("2")){
			holder.imageview_praise.setImageResource(R.drawable.icon_praise_selected);
		}else{
			holder.imageview_praise.setImageResource(R.drawable.icon_praise_default);
		}
		// Only status "2" shows the finished icon. Otherwise the icon becomes INVISIBLE, which for
		// type 2 overrides the VISIBLE set above but keeps its space in the layout.
		if(lay_trade_status.equalsIgnoreCase("2")){
			holder.imageview_idle_style.setImageResource(R.drawable.icon_game_over);
		}else{
			holder.imageview_idle_style.setVisibility(View.INVISIBLE);
		}
		mApplication.getInstance().getImageLoader().displayImage(user_avatar, holder.roundview_user_head,mApplication.getInstance().getOptions());
		holder.textview_name.setText(user_name);
		holder.textview_address_date.setText(community_name+" "+distance+"km "+publish_time);
		holder.textview_content.setText(topic_content);
		holder.textview_urgent_address.setText(occur_address);
		// A count of "0" hides the flower label even for type 3, which made it visible above.
		if(!praise_nums.equalsIgnoreCase("0")){
			holder.textview_user_flowers.setText(praise_nums);
		}else{
			holder.textview_user_flowers.setVisibility(View.GONE);
		}
		
	List<String> l_image=new ArrayList<String>();
	Log.d("BaseNeighborFragment", "imageList============"+imageList);
	System.out.println("imageList============"+imageList);
	// Each array element becomes one URL through toString. If imageList is not valid JSON, the
	// exception is printed and l_image stays empty.
	try {
		JSONArray array=new JSONArray(imageList);
		Log.d("BaseNeighborFragment", "array的长度===="+array.length());
		if(array.length()!=0){
			for(int i=0;i<array.length();i++){
				String img=array.get(i).toString();
				l_image.add(img);
			}
		}
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	// The grid gets one column per image and 80dp of width per image, so three images give three
	// columns and 3 × dip2px(80) pixels, and no images give zero for both. The cast needs the
	// grid's parent to be a LinearLayout.
	holder.gridview_base.setNumColumns(l_image.size());
	LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) holder.gridview_base.getLayoutParams(); //取控件gridview_base当前的布局参数
	linearParams.width = DensityUtil.dip2px(parent.getContext(), 80)  * l_image.size();// 每张图片占80dp宽
	holder.gridview_base.setLayoutParams(linearParams); //使设置好的布局参数应用到控件gridview_base
	// A new grid adapter is built on every bind so a recycled row never shows the images of the
	// row it last held.
	gridviewadapter=new gridviewBaseAdapter(content, l_image);
	holder.gridview_base.setAdapter(gridviewadapter);

	// translationY is in pixels. If the new position is higher than the last one, the row starts
	// 80 px lower; otherwise, including the same position, it starts 80 px higher. Either way it
	// animates back to 0 over 300 ms. Example: last 5, now 6 gives +80; last 6, now 5 gives -80.
	if (isScroll) {
		float currentTranslationY;
		// 告诉他应该执行这样的一个变化
		if(mLastIndex < position) {
			currentTranslationY = 80;
		} else {
			currentTranslationY = -80;
		}
		ObjectAnimator animator = ObjectAnimator.ofFloat(convertView,
				"translationY", currentTranslationY,0);
		animator.setDuration(300);
		animator.start();
	}
	// Recorded after the direction check so the next bind compares against this position.
	mLastIndex = position;
		// Listeners are set again on every bind, replacing the ones left from the row's previous
		// position; position and show_type are captured per bind.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				Bundle b=new Bundle();
				// Types 1 and 3 open the topic details screen and type 2 opens the idle details
				// screen, each with topic_id read from the list at click time. Type 4 and unknown
				// types do nothing.
				if(show_type.equalsIgnoreCase("1")||show_type.equalsIgnoreCase("3")){
					intent.setClass(content, NeighborTopicsDetailsNewActivity.class);
					b.putString("topic_id", l_data.get(position).get("topic_id").toString());
					b.putString("show_type", show_type);
					intent.putExtras(b);
					content.startActivity(intent);
				}else if(show_type.equalsIgnoreCase("2")){
					intent.setClass(content, NeighboridleDetailsNewActivity.class);
					b.putString("topic_id", l_data.get(position).get("topic_id").toString());
					b.putString("show_type", show_type);
					intent.putExtras(b);
					content.startActivity(intent);
				}
			}
		});
		holder.linear_prise.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// v is linear_prise, so the lookup searches its children for the praise icon that
				// setprise will update.
				ImageView im=(ImageView) v.findViewById(R.id.imageview_praise);
				setprise(im, l_data.get(position).get("topic_id").toString());
			}
		});
		return convertView;
	}


	public boolean isScroll() {
		return isScroll;
	}

	/**
	 * 设置item是否可以滑动
	 * @param isScroll
	 */
	public void setScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}

	/**
	 * Holds the child views found at inflation so that rebinding a recycled row skips
	 * findViewById.
	 */
	class ViewHolder {

		RoundImageView roundview_user_head;
		ImageView imageview_sex;
		TextView textview_name;
		TextView textview_user_flowers;
		TextView textview_address_date;
		TextView textview_content;
		ImageView imageview_idle_style;
		TextView textview_thanks;
		LinearLayout linear_prise;
		ImageView imageview_praise;
		LinearLayout linear_reply;
		ImageView imageview_reply;
		LinearLayout linear_more;
		ImageView imageview_more;
		LinearLayout linear_share;
		ImageView iamgeview_share_pic;
		TextView textviwe_share_name;
		TextView textviwe_share_price;
		TextView textviwe_share_address;
		LinearLayout linear_urgentnotice;
		TextView textview_urgent_address;
		HorizontalScrollView topic_scroll;
		LinearLayout topic_linear_linear;
		MyGridView gridview_base;
	}
	/**
	 * Returns at once; the handler runs when the reply arrives and updates iv. It reads the static
	 * content for the device id, so an adapter must have been constructed first.
	 */
	public static void setprise(final ImageView iv,String topic_id){
 		RequestParams params=new RequestParams();
 		params.put("reqCode", "1006");
 		params.put("device", SystemUtil.getIMEI(content));
 		params.put("deviceType", "android");
 		params.put("community",mApplication.getInstance().getBaseSharePreference().readCommunityId());
 		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
 		params.put("sign", "");
 		params.put("topic_id", topic_id);
 		AsyncHttpUtil.post("http://bbs.community.example/app/bbsUser/praiseTopic_login.action", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				try {
					JSONObject obj=new JSONObject(arg1);
					Log.d("BaseNeighborFragment", obj.toString());
					// A missing repCode defaults to "99". Only "00" changes the icon and shows
					// repMsg; any other code leaves everything unchanged.
					if(obj.optString("repCode", "99").equalsIgnoreCase("00")){
						String repMsg=obj.optString("repMsg", "");
						// The selected icon appears only when repMsg equals this exact text; any
						// other message resets the default icon.
						if(repMsg.equalsIgnoreCase("点赞成功")){
							iv.setImageResource(R.drawable.icon_praise_selected);
							}else{
							iv.setImageResource(R.drawable.icon_praise_default);
						}
						ToastUtil.Show(content, repMsg);
					}
						
				} catch (JSONException e) {
					// A reply that is not valid JSON is only printed, and the icon keeps its
					// state.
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
