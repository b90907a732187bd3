/*
 * Publishing a new activity, from opening the form on the activities tab to the server receiving
 * it. Photos are held in Bimp's static lists, which outlive a single screen, so each test clears
 * them first and logs in. The happy path fills every field, picks a category and dates through
 * their dialogs, and adds a camera photo. The test then checks that publishing uploads the photo
 * before sending the activity that refers to it. The other test walks through the form's checks in
 * order, each publish showing the first one still failing.
 */
package com.elmedex.community.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.elmedex.community.activity.R;
import com.elmedex.community.newactivity.FoundActPublishActivity;
import com.elmedex.community.newactivity.MainNeighborActivity;
import com.elmedex.community.release.Bimp;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Publish an activity with a photo; the screen's own checks. */
public class FoundPublishTest extends FoundCase {

	static final String SEND = "/app/bbsActivity/sendActivity_login.action";
	static final String UPLOAD = "/app/bbsTopic/uploadImage_login.action";

	@Before
	public void noPhotosYet() {
		// Bimp's lists are static, so photos left by an earlier test would count toward this one's
		// limit and grid.
		Bimp.drr.clear();
		Bimp.bmp.clear();
		loginAs("1001", "2001");
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void pickDate(Activity a, int id, int year, int month, int day) {
		a.findViewById(id).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so month 5 is June and the field then reads "2024-6-1".
		d.updateDate(year, month, day);
		// Calling onClick with BUTTON_POSITIVE runs the dialog's set-date path as a tap on OK
		// would.
		d.onClick(d, DialogInterface.BUTTON_POSITIVE);
	}

	static void publish(Activity a) {
		a.findViewById(R.id.title_right_text).performClick();
	}

	/** The publish screen as the activities tab opens it. */
	static ActivityController<FoundActPublishActivity> fromTab() {
		MainNeighborActivity main = Robolectric.buildActivity(MainNeighborActivity.class).setup().get();
		// Tab 4 is the activities tab; its title bar is inside main_fl4, so the publish button is
		// looked up there and not by activity id.
		main.findViewById(R.id.main_neighbor_btn4).performClick();
		View tab = main.findViewById(R.id.main_fl4);
		assertEquals("发布", text(tab, R.id.title_right_text));
		tab.findViewById(R.id.title_right_text).performClick();
		return started(main, FoundActPublishActivity.class);
	}

	@Test
	public void publishWithAPhoto() throws Exception {
		ActivityController<FoundActPublishActivity> c = fromTab();
		FoundActPublishActivity act = c.get();
		type(act, R.id.found_publish_name, "王小明");
		type(act, R.id.found_publish_tel, "13800138000");
		type(act, R.id.found_publish_weixin, "wxm");
		type(act, R.id.found_publish_title, "小区跳蚤市场");
		act.findViewById(R.id.found_publish_sort).performClick();
		ListView sorts = ShadowDialog.getLatestDialog().findViewById(R.id.pop_sort_listview);
		waitUntil(() -> count(sorts) == 4);
		// Position 1 of the four categories is 运动; it is later sent as activityTypeId 7102.
		sorts.performItemClick(row(sorts, 1), 1, 1);
		assertEquals("运动", text(act, R.id.found_publish_sort));
		pickDate(act, R.id.found_publish_starttime, 2024, 5, 1);
		pickDate(act, R.id.found_publish_endtime, 2024, 5, 2);
		assertEquals("2024-6-2", text(act, R.id.found_publish_endtime));
		type(act, R.id.found_publish_address, "阳光小区广场");
		type(act, R.id.found_publish_num, "40");
		type(act, R.id.found_publish_money, "免费");
		type(act, R.id.found_publish_xinxi, "闲置换物");

		// a photo from the camera
		GridView photos = act.findViewById(R.id.gridView_addPicture);
		// Cell 0 is the add-photo cell while no photo has been added.
		photos.performItemClick(row(photos, 0), 0, 0);
		popup().getContentView()
				.findViewById(R.id.item_popupwindows_camera).performClick();
		Intent camera = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.RED);
		// No camera app runs in the test, so the test writes a small red JPEG itself to the file
		// the app asked the camera to fill.
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			bm.compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		shadowOf(act).receiveResult(camera, Activity.RESULT_OK, null);
		// Runs the lifecycle a screen goes through when the camera returns; the photo count below
		// is read only after it.
		c.pause().stop().restart().start().resume();
		// One photo added leaves three more, so the form takes at most four.
		assertEquals("已添加1张，还可添加3张", text(act, R.id.add_image_num));
		// Two cells: the photo plus the add-photo cell.
		assertEquals(2, count(photos));

		publish(act);
		String url = lastParam(UPLOAD, 1, "iconImg");
		assertEquals("0817", lastParam(UPLOAD, 1, "reqCode"));
		// The photo must be uploaded first, and the activity then refers to the uploaded image by
		// the same value.
		assertEquals(url, lastParam(SEND, 1, "imgList"));
		assertEquals("7102", lastParam(SEND, 1, "activityTypeId"));
		assertEquals("2024-6-1", lastParam(SEND, 1, "start_time"));
		assertEquals("小区跳蚤市场", lastParam(SEND, 1, "title"));
		waitToast("发布成功，请等待审核");
		assertTrue(act.isFinishing());
		// The new activity is added after the three the stub server starts with, so it sits at
		// index 3. Status "1" is the pending state that the list shows as 待审核.
		assertEquals("1", StubServer.state().activities.get(3).actives_status);

		// the next publish screen starts without the photos just sent
		FoundActPublishActivity again = fromTab().get();
		// Only the add-photo cell is left, so publishing clears the static photo lists.
		assertEquals(1, count((GridView) again.findViewById(R.id.gridView_addPicture)));
	}

	@Test
	public void checksRefuseMissingFields() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoundActPublishActivity.class);
		// Built directly with no extras; the checks do not depend on how the screen was opened.
		FoundActPublishActivity act = Robolectric.buildActivity(FoundActPublishActivity.class, intent).setup().get();
		publish(act);
		assertEquals("姓名不能为空！", toast());
		type(act, R.id.found_publish_name, "王小明");
		publish(act);
		assertEquals("电话不能为空！", toast());
		// Ten digits are refused with a format error; the eleven-digit number on the next step
		// passes.
		type(act, R.id.found_publish_tel, "1380013800");
		publish(act);
		assertEquals("手机号格式错误!", toast());
		type(act, R.id.found_publish_tel, "13800138000");
		publish(act);
		assertEquals("活动标题不能为空！", toast());
		type(act, R.id.found_publish_title, "夜跑");
		publish(act);
		assertEquals("活动分类不能为空！", toast());
		((android.widget.TextView) act.findViewById(R.id.found_publish_sort)).setText("运动");
		publish(act);
		assertEquals("开始时间不能为空！", toast());
		pickDate(act, R.id.found_publish_starttime, 2024, 5, 1);
		publish(act);
		assertEquals("结束时间不能为空！", toast());
		// An end date equal to the start date passes the end-time check.
		pickDate(act, R.id.found_publish_endtime, 2024, 5, 1);
		publish(act);
		assertEquals("活动地点不能为空！", toast());
		type(act, R.id.found_publish_address, "公园");
		publish(act);
		assertEquals("参加人数不能为空！", toast());
		type(act, R.id.found_publish_num, "10");
		publish(act);
		assertEquals("活动费用不能为空！", toast());
		type(act, R.id.found_publish_money, "免费");
		publish(act);
		assertEquals("请添加图片！", toast());
		// Even with every field filled, a missing photo stops the publish before any upload or
		// send request.
		assertTrue(StubServer.requests(UPLOAD).isEmpty());
		assertTrue(StubServer.requests(SEND).isEmpty());
	}
}
