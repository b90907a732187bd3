/*
 * Shows a package's goods list with checkboxes and a quantity counter. Tapping a row toggles that
 * row's checkbox through the adapter's ViewHolder tag, and the add and delete buttons change the
 * count n, which never drops below 1, then redraw it.
 */
package com.elmedex.community.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elmedex.adapter.PackageAdapter;
import com.elmedex.community.activity.R;
import com.elmedex.community.view.MyListView;

public class PackageGoodsFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener{
	private MyListView mLv;
	private TextView tv_num;
	private Button btn_add,btn_delete;
	/**
	 * Quantity shown in tv_num; it starts at 1 and onClick keeps it at 1 or more.
	 */
	private int n=1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_package_goods, null);
		init(view);
		return view;
	}
	private void init(View view){
		mLv = (MyListView) view.findViewById(R.id.package_goods_lv);
		tv_num = (TextView) view.findViewById(R.id.package_goods_num);
		btn_add = (Button) view.findViewById(R.id.package_btn_add);
		btn_delete = (Button) view.findViewById(R.id.package_btn_delete);
		tv_num.setText(n+"");
		mLv.setAdapter(new PackageAdapter());
		mLv.setOnItemClickListener(this);
		btn_add.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows whose tag is not a ViewHolder are ignored, so the cast below always matches.
		if(view.getTag() instanceof PackageAdapter.ViewHolder){
			PackageAdapter.ViewHolder holder = (PackageAdapter.ViewHolder) view.getTag();
			holder.cb.toggle();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.package_btn_add:
			n++;
			break;
		case R.id.package_btn_delete:
			if(n>1){
				n--;
			}else{
				// At 1, delete leaves n unchanged and shows a short toast instead; 0 is the value
				// of Toast.LENGTH_SHORT.
				Toast.makeText(getActivity(), "不能再减少了", 0).show();
			}
			break;
		}
		// The label is redrawn after every click, including a refused decrement.
		tv_num.setText(n+"");
	}

}
