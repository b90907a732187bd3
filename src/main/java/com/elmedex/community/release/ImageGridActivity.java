/*
 * Lets the user tick several images in one album grid, up to Bimp.size, storing the chosen paths
 * in the shared Bimp.drr collection. The album title and image items arrive as intent extras.
 * Items whose path is already in Bimp.drr start ticked, so earlier picks stay visible. Each tap
 * adds or removes a path and updates the count on the done button; a tap past the limit posts a
 * message that mHandler shows as a toast. Done and cancel finish with result code 23, while back
 * finishes without setting a result.
 */
package com.elmedex.community.release;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmedex.community.activity.R;

import java.util.List;

public class ImageGridActivity extends Activity implements
        ImageGridAdapter.OnItemClickListener {
    public static final String EXTRA_IMAGE_LIST = "imagelist";
    private LinearLayout back;
    private TextView cancel;
    private TextView title;
    List<ImageItem> dataList;
    GridView gridView;
    ImageGridAdapter adapter;
    AlbumHelper helper;
    Button bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        title = (TextView) findViewById(R.id.activity_image_grid_textView_title);
        // The intent must carry extras, since getExtras() returns null otherwise.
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

        // The list extra must be present, because the loop below reads its size.
        dataList = (List<ImageItem>) getIntent().getSerializableExtra(
                EXTRA_IMAGE_LIST);
        initView();
         // Runs after initView because it notifies the adapter created there. Each item is
         // compared with every stored path.
         for(int i=0;i<dataList.size();i++)
 		{
 		     for(int j=0;j<Bimp.drr.size();j++)
 		     {
 			    if(dataList.get(i).getImagePath().equals(Bimp.drr.get(j)))
 			    {
 			     dataList.get(i).setSelected(true);
 			    adapter.notifyDataSetChanged();
 			    }
 		
 		      }
 		}
        bt=(Button)findViewById(R.id.bt);
        // The count includes paths picked before this screen opened.
        bt.setText("完成("+Bimp.drr.size()+")");
        bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(23);
				finish();
			}
		});
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new ImageGridAdapter(ImageGridActivity.this, dataList,mHandler);
        adapter.setOnItemClickListener(this);
        gridView.setAdapter(adapter);
       adapter.notifyDataSetChanged();

    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Message 0 is the only case handled. onItemClick sends it when a new pick
                    // would exceed the limit.
                    Toast.makeText(ImageGridActivity.this, "最多选择" + Bimp.size
                            + "张图片", 400).show();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClick(ImageView image,int position,
                            ImageView selected,TextView text) {
    	ImageItem item =dataList.get(position);
    	String path = dataList.get(position).imagePath;
        // Below the limit a tap toggles the item, adding or removing its path.
        if( Bimp.drr.size() < Bimp.size){
			item.isSelected = !item.isSelected;
        	if(item.isSelected){
        		selected.setImageResource(R.drawable.icon_data_select);
        		text.setBackgroundResource(R.drawable.bgd_relatly_line);
        		Bimp.drr.add(path);
        		bt.setText("完成(" + Bimp.drr.size() + ")");
        	}else{
        		if(item.isSelected == false){
            		selected.setImageResource(-1);
            		text.setBackgroundColor(Color.TRANSPARENT);
            		Bimp.drr.remove(path);
            		bt.setText("完成("+Bimp.drr.size()+")");
            	}
        	}
						
		}else if( Bimp.drr.size() >= Bimp.size){
			if (item.isSelected) {
                item.isSelected = !item.isSelected;
                selected.setImageResource(-1);
                Bimp.drr.remove(path);
                bt.setText("完成("+Bimp.drr.size()+")");
            } else {
                Message message = Message.obtain(mHandler, 0);
                message.sendToTarget();
            }
		}
        // Redraws the grid from the items after the tap.
        adapter.notifyDataSetChanged();
    }

}
