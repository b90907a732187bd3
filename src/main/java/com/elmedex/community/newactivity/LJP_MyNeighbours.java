/*
 * A menu screen with five rows, each opening one of the user's personal list screens. OnActCreate
 * registers this activity as the click listener on every row, and OnViewClick maps the clicked
 * view id to the screen class to start.
 */
package com.elmedex.community.newactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.elmedex.community.activity.R;
import com.elmedex.community.base.BaseActivity;

public class LJP_MyNeighbours extends BaseActivity {

	private RelativeLayout relative_my_publish_topic, relative_my_thank_record, relative_my_idle;
	private RelativeLayout relative_my_apply_action,relative_my_originate_action;

	@Override
	public int getLayout() {
		return R.layout.ljp_my_neighbours_activity;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("我的邻里");
		relative_my_publish_topic = (RelativeLayout) findViewById(R.id.relative_my_publish_topic);
		relative_my_thank_record = (RelativeLayout) findViewById(R.id.relative_my_thank_record);
		relative_my_idle = (RelativeLayout) findViewById(R.id.relative_my_idle);
		relative_my_apply_action = (RelativeLayout) findViewById(R.id.relative_my_apply_action);
		relative_my_originate_action = (RelativeLayout) findViewById(R.id.relative_my_originate_action);
		relative_my_publish_topic.setOnClickListener(this);
		relative_my_thank_record.setOnClickListener(this);
		relative_my_idle.setOnClickListener(this);
		relative_my_apply_action.setOnClickListener(this);
		relative_my_originate_action.setOnClickListener(this);
	}

	@Override
	public void OnViewClick(View v) {
		// Each row id starts one screen: published topics, thank records, idle items, signed-up
		// activities or started activities. Any other id does nothing.
		switch (v.getId()) {
		case R.id.relative_my_publish_topic:
			startActivity(LJP_MyPublishTopic.class);
			break;
		case R.id.relative_my_thank_record:
			startActivity(LJP_MyThankRecord.class);
			break;
		case R.id.relative_my_idle:
			startActivity(LJP_MyIdle.class);
			break;
		case R.id.relative_my_apply_action:
			startActivity(LJP_MyApplyAction.class);
			break;
		case R.id.relative_my_originate_action:
			startActivity(LJP_MyOriginateAction.class);
			break;
		}
	}

}
