package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend server routes for neighbourhood activities (FoundFragment): activity types and
 * the recommended activities.
 */
class ActivityRoutes {

	static final int PAGE = 10;

	static void register(StubServer s) {
		// 活动分类
		s.route("/app/bbsActivity/queryActivityTypes.action", r -> {
			Map<String, Object> m = StubServer.ok();
			m.put("dataList", s.store().activityTypes);
			return m;
		});

		// 推荐活动
		s.route("/app/bbsActivity/queryRecommendActivitys.action", r -> {
			List<Store.Activity> hits = new ArrayList<Store.Activity>();
			for (Store.Activity a : s.store().activities) {
				if (a.recommend) {
					hits.add(a);
				}
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Store.Activity a : Store.page(hits, r.page("page"), PAGE)) {
				list.add(row(a));
			}
			Map<String, Object> m = StubServer.ok();
			m.put("dataList", list);
			return m;
		});
	}

	/** An activity as the lists send it (FoundTopnewsBean / FoundActListBean). */
	static Map<String, Object> row(Store.Activity a) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("activity_id", a.activity_id);
		m.put("activityTypeId", a.activityTypeId);
		m.put("cover", a.cover);
		m.put("activity_title", a.activity_title);
		m.put("activity_address", a.activity_address);
		m.put("activity_time", a.activity_time);
		m.put("activity_fee", a.activity_fee);
		m.put("see_nums", String.valueOf(a.see_nums));
		m.put("member_nums", String.valueOf(a.members.size()));
		return m;
	}
}
