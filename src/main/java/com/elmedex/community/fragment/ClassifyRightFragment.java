/*
 * Shows a grid of subcategories supplied by whoever creates the fragment, and opens
 * Classify2Activity for the tapped cell. The arguments Bundle must exist and hold a serializable
 * List of CommonBean under "list"; otherwise onCreateView fails.
 */
package com.elmedex.community.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elmedex.adapter.ClassifyRightFragmentAdapter;
import com.elmedex.community.activity.Classify2Activity;
import com.elmedex.community.activity.R;
import com.elmedex.community.bean.CommonBean;

import java.util.List;

public class ClassifyRightFragment extends Fragment implements AdapterView.OnItemClickListener {

    private GridView gv;
    private ClassifyRightFragmentAdapter adapter;
    private List<CommonBean> serializable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify_right, null);
        // This is an unchecked cast, so a wrong element type only shows up later, when cells are
        // read.
        serializable = (List<CommonBean>) getArguments().getSerializable("list");
        gv = (GridView) view.findViewById(R.id.classify_right_gv);
        adapter = new ClassifyRightFragmentAdapter();
        adapter.setData(serializable);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Intent intent = new Intent(getActivity(), Classify2Activity.class);
        // arg2 is the grid position; it indexes the same list the adapter was given, and the
        // cell's back type is sent as "categoryType".
        intent.putExtra("gcId", serializable.get(arg2).getGcId());
        intent.putExtra("categoryType", serializable.get(arg2).getBackType());
        startActivity(intent);
    }
}
