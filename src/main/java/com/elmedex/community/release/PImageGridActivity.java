/*
 * Shows one album's images in a grid for picking a single image. The album title and image list
 * come from intent extras. Tapping an item returns its path under "uri" with result code 23.
 * Cancel also returns 23 but with no intent, so the caller tells the two apart by the missing
 * extra. Back finishes without setting a result.
 */
package com.elmedex.community.release;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.community.activity.R;

import java.util.List;

public class PImageGridActivity extends Activity implements
        PmageGridAdapter.OnItemClickListener {
    public static final String EXTRA_IMAGE_LIST = "imagelist";
    private LinearLayout back;
    private TextView cancel;
    private TextView title;
    List<ImageItem> dataList;
    GridView gridView;
    PmageGridAdapter adapter;
    AlbumHelper helper;
 


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pimage_grid);
        title = (TextView) findViewById(R.id.activity_image_grid_textView_title);
        // The intent must carry extras including "album", since getExtras() returns null when
        // there are none.
        title.setText(getIntent().getExtras().getString("album"));
        back = (LinearLayout) findViewById(R.id.activity_image_grid_linearLayout_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancel = (TextView) findViewById(R.id.activity_image_grid_textView_cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(23);
                finish();
            }
        });

        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());

        // onItemClick indexes this list by grid position, so the extra must be present.
        dataList = (List<ImageItem>) getIntent().getSerializableExtra(
                EXTRA_IMAGE_LIST);
        initView();
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PmageGridAdapter(PImageGridActivity.this, dataList);
        adapter.setOnItemClickListener(this);
        gridView.setAdapter(adapter);
       adapter.notifyDataSetChanged();

    }

   @Override
    public void onItemClick(int position) {
	   Intent resultIntent = new Intent();
	   resultIntent.putExtra("uri", dataList.get(position).getImagePath());
		// Result code 23 here carries the chosen path, unlike the cancel path, which sends the
		// same code without data.
		setResult(23,resultIntent);
		finish();
    }

}
