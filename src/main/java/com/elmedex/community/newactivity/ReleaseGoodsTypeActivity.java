/*
 * Lets the user pick one goods type from a grid built from categories passed in by the caller.
 * getdatafromintent reads the topicCategorylist JSON array, and getjsondata turns each entry into
 * a map of name, picture and code in l_map, with a matching false flag in bMap. Both collections
 * go to the grid adapter, which reports taps to onClickItem to move the selection. The right title
 * button then returns the selected name and code.
 */
package com.elmedex.community.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.elmedex.community.activity.R;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.newadapter.gridviewGoodstypeadapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布信息-物品类型
 * 
 */

public class ReleaseGoodsTypeActivity extends BaseActivity implements
		gridviewGoodstypeadapter.OnMyClickListener {
	private GridView gridview_goods_type;
	/**
	 * Keys run from 0 to one less than the number of categories and match the indexes of l_map;
	 * after a tap at most one value is true.
	 */
	Map<Integer, Boolean> bMap = new HashMap<Integer, Boolean>();
	List<HashMap<String, Object>> l_map = new ArrayList<HashMap<String, Object>>();
	private String topicCategorylist;
	private gridviewGoodstypeadapter adapter;
	private String goods_Type = "";
	private String goods_Code = "";

	@Override
	public int getLayout() {
		return R.layout.activity_release_goods_type;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("物品类型");
		setRightText("确定", "#23a8f5");
		setRightViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming needs both values; an entry without topic2CateId gives an empty code,
				// so selecting it still leads to the toast.
				if (!"".equals(goods_Type) && !"".equals(goods_Code)) {
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putString("goods_Type", goods_Type);
					b.putString("goods_Code", goods_Code);
					intent.putExtras(b);
					// The result Bundle carries goods_Type and goods_Code with result code 12.
					setResult(12, intent);
					finish();
				} else {
					ReleaseGoodsTypeActivity.this.showToast("请选一个物品类型");
				}
			}
		});
		initView();
		getdatafromintent();
	}

	/**
	 * 从Intent中Extras消息电来的数据
	 */
	private void getdatafromintent() {
		topicCategorylist = getIntent().getExtras().getString(
				"topicCategorylist", "");
		// An empty or missing extra still reaches getjsondata, where parsing an empty string
		// throws JSONException and the grid stays empty.
		if (topicCategorylist.equalsIgnoreCase("")) {
			showToast("未获的分类信息");
		}
		getjsondata();
	}

	private void getjsondata() {
		try {
			JSONArray array = new JSONArray(topicCategorylist);
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("name", obj.optString("topic2CateName", ""));
					map.put("pic", obj.optString("topic2CatePic", ""));
					map.put("code", obj.optString("topic2CateId", ""));
					l_map.add(map);
					bMap.put(i, false);
				}
				adapter = new gridviewGoodstypeadapter(this, l_map, bMap);
				adapter.setOnMyClickListener(this);
				gridview_goods_type.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		gridview_goods_type = (GridView) findViewById(R.id.gridview_goods_type);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onClickItem(int position) {
		// For example, with three entries a tap on position 1 stores that entry's name and code
		// and leaves bMap as {0:false, 1:true, 2:false}.
		for (int i = 0; i < bMap.size(); i++) {
			if (i == position) {
				goods_Type = (String) l_map.get(i).get("name");
				goods_Code = (String) l_map.get(i).get("code");
				bMap.put(i, true);
			} else {
				bMap.put(i, false);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
