/*
 * A page fragment that shows a MyGridView backed by a gridviewAdapter, built once in onCreateView;
 * it does nothing on activity creation or view clicks.
 */
package com.elmedex.community.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmedex.adapter.gridviewAdapter;
import com.elmedex.community.activity.R;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.view.MyGridView;

public class IndexVPFragment extends BaseFragment {

	private MyGridView gv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_index_vp, null);
		initView(view);
		return view;
	}

	private void initView(View view){
		gv=(MyGridView) view.findViewById(R.id.index_vp_gv);
		// The adapter is constructed with no arguments, so the grid's items come entirely from
		// gridviewAdapter itself.
		gridviewAdapter adapter=new gridviewAdapter();
		gv.setAdapter(adapter);
	}
	
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		
	}

	@Override
	public void OnViewClick(View v) {
		
	}
}
