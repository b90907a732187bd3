package com.elmedex.community.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.elmedex.community.activity.R;
import com.elmedex.community.newactivity.LJP_MyApplyAction;
import com.elmedex.community.newactivity.LJP_MyNeighbours;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Sign up for an activity on its page, and cancel it; 报名的活动 shows the sign-up. */
public class SignUpTest extends FoundCase {

	static final String SIGNED_UP = "/app/bbsThemeJoin/queryUsersSignUpActivitys_login.action";

	/** Posts the page's form as the WebView does, with what the user typed (name, value, ...); the page answered. */
	static String submit(String page, String... typed) throws Exception {
		// Only the first form's action is used; the body is posted there.
		Matcher form = Pattern.compile("<form[^>]*action=\"([^\"]*)\"").matcher(page);
		assertTrue(page, form.find());
		Map<String, String> fields = new LinkedHashMap<String, String>();
		// A value is taken only when it comes right after the name attribute; an input without one
		// is sent empty.
		Matcher in = Pattern.compile("<input[^>]*name=\"([^\"]*)\"(?: value=\"([^\"]*)\")?").matcher(page);
		while (in.find()) {
			fields.put(in.group(1), in.group(2) == null ? "" : in.group(2));
		}
		for (int i = 0; i < typed.length; i += 2) {
			// Typed values replace page values of the same name. typed must hold pairs: an odd
			// count throws ArrayIndexOutOfBoundsException.
			fields.put(typed[i], typed[i + 1]);
		}
		StringBuilder body = new StringBuilder();
		// LinkedHashMap keeps page order, so name="a" value="1" plus typed "b", "x y" posts
		// "a=1&b=x+y".
		for (Map.Entry<String, String> f : fields.entrySet()) {
			body.append(body.length() == 0 ? "" : "&").append(f.getKey()).append('=')
					.append(URLEncoder.encode(f.getValue(), StandardCharsets.UTF_8));
		}
		return http(form.group(1), body.toString());
	}

	@Test
	public void signUpShowsInMyActivitiesAndCancels() throws Exception {
		loginAs("1001", "2001");
		WebView web = FoundDetailsTest.open("7003").findViewById(R.id.common_webview);
		String page = http(shadowOf(web).getLastLoadedUrl(), null);
		assertTrue(page, page.contains("已报名0人"));
		page = submit(page, "btj_user_name", "王小明", "btj_user_phone", "13800138000", "btj_join_nums", "2");
		// Two people joined, so the count moves from 0 to 2, and the answer page now offers
		// cancelling.
		assertTrue(page, page.contains("报名成功") && page.contains("已报名2人") && page.contains("取消报名"));

		LJP_MyNeighbours hub = Robolectric.buildActivity(LJP_MyNeighbours.class).setup().get();
		hub.findViewById(R.id.relative_my_apply_action).performClick();
		LJP_MyApplyAction applied = next(hub, LJP_MyApplyAction.class);
		PullToRefreshListView ptr = applied.findViewById(R.id.my_apply_list);
		ListView list = ptr.getRefreshableView();
		// Two rows: the new sign-up and the one the user already had.
		waitUntil(() -> items(list) == 2);
		assertEquals("邻里百家宴", text(item(list, 0), R.id.baoming_action_title_tv));
		assertEquals("人数:2", text(item(list, 0), R.id.baoming_action_num_tv));

		// Posts the form of the answer page unchanged, which cancels the sign-up.
		page = submit(page);
		assertTrue(page, page.contains("已取消报名") && page.contains("已报名0人"));
		pull(ptr, false);
		// The pull must cause a second request, and only the older sign-up remains.
		waitUntil(() -> StubServer.requests(SIGNED_UP).size() == 2 && items(list) == 1);
		assertEquals("周六亲子绘本会", text(item(list, 0), R.id.baoming_action_title_tv));
	}
}
