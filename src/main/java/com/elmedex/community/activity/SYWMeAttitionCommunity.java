/*
 * Shows the communities the signed-in user follows, reloads them from the server every time the
 * screen resumes, and lets the user open, add or delete them. The list field is shared: the fetch
 * replaces its contents and hands it to the adapter, and the adapter calls back into toNext or
 * delecteItem with a row index into that same list. A static isCancel flag on the adapter is reset
 * in OnActCreate and flipped by the text button, and it switches the rows between normal and edit
 * mode. Deletion stores the row index in the position field before posting, and the success
 * callback removes that index.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.adapter.SywMeAttitionCommunityAdapter;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.SYW_MyCommnuityBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SYWMeAttitionCommunity extends BaseActivity implements SywMeAttitionCommunityAdapter.OnMyClickListener{

	private ImageView back;//返回
	private RelativeLayout RelativeLayout;//新加布局
	private RelativeLayout add;//新加按钮
	private ListView lv;//listview
	private TextView text;//按钮显示的文字
	private List<SYW_MyCommnuityBean> list = new ArrayList<SYW_MyCommnuityBean>();//存储数据的集合
	private SywMeAttitionCommunityAdapter adapter;//适配器
	private boolean flag;
	/**
	 * Row index of the pending deletion, written by delectItem before its request so the success
	 * callback knows which row to drop.
	 */
	private int position;
	
	@Override
	public int getLayout() {
		return R.layout.syw_community_listview;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in OnActCreate reloads the list whenever the user comes back
		// from the add or detail screens.
		getData();//onResume方法中获取数据
	}
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		back = (ImageView) findViewById(R.id.left_return_btn);
		back.setOnClickListener(this);//返回事件
		text = (TextView) findViewById(R.id.text_button);//按钮显示的文字
		lv = (ListView) findViewById(R.id.me_community_listview);//listview
		add = (RelativeLayout) findViewById(R.id.jixuetianjiashequ);//新加布局
		text.setText("编辑");
		add.setOnClickListener(this);//新加按钮
		RelativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayout);//新加布局
		text.setOnClickListener(new View.OnClickListener() {//编辑按钮的事件
			@Override
			public void onClick(View v) {
				/**
				 * 实现的效果为点击后对条目进行编辑,再次点击取消编辑
				 */
				if(!SywMeAttitionCommunityAdapter.isCancel){
					text.setText("取消");
				}else{
					text.setText("编辑");
				}
				// The label is chosen before the flag flips, so it always names the action that
				// undoes the new state: entering edit mode shows 取消 and leaving it shows 编辑.
				SywMeAttitionCommunityAdapter.isCancel=!SywMeAttitionCommunityAdapter.isCancel;
				adapter.notifyDataSetChanged();
			}
		});
		adapter = new SywMeAttitionCommunityAdapter();
		// The flag is static, so without this reset a new screen could open still in the edit mode
		// left by an earlier one.
		SywMeAttitionCommunityAdapter.isCancel=false;//默认为false
	}
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn://返回事件
			finish();
			break;
		case R.id.jixuetianjiashequ://新加按钮的事件
			// The count comes from the last fetch, so with 5 rows loaded the add screen is refused
			// and a toast is shown instead.
			if(list.size() <5){
				Intent intent = new Intent(this, SYWAddCommunity.class);
				startActivity(intent);
			}else{
				showToast("最多只能添加5个社区");
			}
			break;
		default:
			break;
		}
	}
	//获取数据
	private void getData() {
		RequestParams params = new RequestParams();
		params.put("reqCode", "0110");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("sign","");
		AsyncHttpUtil.post("http://app2.community.example/app/user/getUserCommunity.action", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
					//开始解析
					try {
						JSONObject jo = new JSONObject(content);
						String listData = jo.getString("listData");
						List<SYW_MyCommnuityBean> ret = FastJsonUtils.getObjectsList(listData, SYW_MyCommnuityBean.class);
						// A null or empty result leaves the previous rows and the adapter
						// untouched, and on a first load the ListView then gets no adapter at all.
						if(ret != null && ret.size() != 0){
							//判定请求到数据后清空集合,并添加集合数据到listview
							list.clear();
							list.addAll(ret);
							// Every non-empty fetch binds the same adapter again and re-registers
							// this activity as its click listener.
							adapter.setList(list, flag);
							adapter.setOnMyClickListener(SYWMeAttitionCommunity.this);
							lv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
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
	//接口中方法的应用
	@Override
	public void toNext(int position) {
		//当普通状态时候,点击在到详情
		if(text.getText().equals("编辑")){
			Intent intent = new Intent(this, SYWMyCareCommunityDetail.class);
			intent.putExtra("id",list.get(position).getBcmId());//条目的id
			intent.putExtra("name",list.get(position).getBcmName());//楼盘的名字
			intent.putExtra("roomNumber",list.get(position).getRoomNumber());//房号
			intent.putExtra("mcMoblie",list.get(position).getMcMoblie());//电话号码
			intent.putExtra("mcUsername",list.get(position).getMcUsername());//业主的真实姓名
			startActivity(intent);
		}
	}
	@Override
	public void delecteItem(int position) {
		// A row whose isDefault is "1" is refused with a dialog, and no request is sent for it.
		if(list.get(position).getIsDefault().equals("1")){
			showAlertDialog("当前小区为默认小区,不可删除");
		}else{
			delectItem(position);
		}
	}
	//删除条目
	private void delectItem(int position){
		RequestParams params = new RequestParams();
		params.put("reqCode", "0115");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("community", list.get(position).getBcmId());
		params.put("sign", "");
		this.position = position;
		AsyncHttpUtil.post("http://app2.community.example/app/user/removeUserCommunity.action", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// The stored index is removed without looking at the response body, and the
				// adapter is then told to redraw.
				list.remove(SYWMeAttitionCommunity.this.position);
				adapter.notifyDataSetChanged();
				showToast("删除成功!");
			}
		});
	}
}
