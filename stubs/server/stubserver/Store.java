package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in server's in-memory state (part of the stand-in backend server), loaded from the
 * seed file stubs/server/seed.json (-Dstub.seed). Field names follow the JSON keys the app reads.
 * Routes change it; StubServer.reset() loads the seed again.
 */
public class Store {

	public Version version;
	public List<User> users = new ArrayList<User>();
	public List<Community> communities = new ArrayList<Community>();
	public List<Category> categories = new ArrayList<Category>();
	public List<Goods> goods = new ArrayList<Goods>();
	public List<Focus> focus = new ArrayList<Focus>();
	public List<CartItem> carts = new ArrayList<CartItem>();
	public List<Promotion> promotions = new ArrayList<Promotion>();
	public List<Channel> channels = new ArrayList<Channel>();
	public List<Topic> topics = new ArrayList<Topic>();
	public List<ActivityType> activityTypes = new ArrayList<ActivityType>();
	public List<Activity> activities = new ArrayList<Activity>();
	/** The start-up ad; null means none (homeAdvert answers show "2"). Tests set one. */
	public Ad ad;
	/** Last id handed out for new records. */
	public int lastId = 90000;
	/** Uploaded images by path (/upload/N.jpg). */
	public transient Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
	// 闲置与紧急通知 (issue 12): 各频道发布表单的分类和交易方式; 发布范围; 回复的评论 (the last two as issue 11 has them)
	public List<PublishForm> publishForms = new ArrayList<PublishForm>();
	/** Who can see a new post: rangCode "1" the author's community, "2" everyone. */
	public List<Range> topicRanges = new ArrayList<Range>();
	/** A reply to a comment: comment id -> the comment it answers. */
	public Map<String, String> commentReplyTo = new LinkedHashMap<String, String>();

	public static class Version {
		public String versionName, flag, downloadUrl, updateContent;
	}

	public static class User {
		public String user, userTel, passWord, nickname, avatar, gender;
		/** The current (default) community id. */
		public String community;
		public List<Membership> communities = new ArrayList<Membership>();
		public String userTag, userLevel, userLevelName, userLevelCover, integrate;
		public List<String> favorites = new ArrayList<String>();
	}

	/** A community the user follows, with the details the user gave for it. */
	public static class Membership {
		public String bcmId, roomNumber, mcMoblie, mcUsername, certificationStatus;
	}

	public static class Community {
		public String bcmId, bcmName, bcmAddress, bcmCover;
		public double lat, lng;
	}

	public static class Category {
		public String gcId, gcName, gcPicpath, backType;
		/** "" for a top category. */
		public String gcParentId;
		/** Where a top category is listed: "1" category screen, "2" home strip, "3" fresh hall. */
		public List<String> location = new ArrayList<String>();
	}

	public static class Goods {
		public String gbId, shopId, gcId, gbTitle, gbGbPrice, gbMarketPrice, gbCover, nums, goodsStock,
				bagIcon, activityId, goodsType;
	}

	/** A banner: location "1" home, "4" neighbourhood activities. */
	public static class Focus {
		public String location, cover, type, link, goodsType, shopId;
	}

	public static class CartItem {
		public String cartId, user, gbId, extInfo;
		public int goodsNum;
	}

	public static class Promotion {
		public String paId, paActivityName, paCover, paLink, showType;
	}

	/** A neighbourhood channel: location "1" feed tabs, "2" publish menu. */
	public static class Channel {
		public String bc_channel_id, bc_channel_name, bc_channel_fullname, bc_channel_desc, bc_channel_pic_path,
				skip_type, type;
		public List<String> location = new ArrayList<String>();
	}

	/** A post: topic_type "1" topic, "2" idle item, "3" urgent, "4" share card. */
	public static class Topic {
		public String topic_id, topic_type, bc_channel_id, user_id, community_id, topic_content, publish_time,
				occur_address;
		public List<String> imageList = new ArrayList<String>();
		public String goods_name = "", goods_real_price = "", goods_market_price = "", trade_type = "",
				trade_desc = "";
		public String skip_type = "1", share_type = "", share_goodsType = "", share_id = "", shop_id = "",
				share_url = "", share_pic = "", goods_name_top = "", goods_price_middle = "", goods_desc_bottom = "";
		public int browse_nums;
		public List<String> praisedBy = new ArrayList<String>();
		public List<String> attentionBy = new ArrayList<String>();
		public List<String> thankedBy = new ArrayList<String>();
		public List<Comment> comments = new ArrayList<Comment>();
		// 闲置与紧急通知 (issue 12): 一级分类 topicCateCode ("3" 闲置转让, "4" 求购), 二级分类 (物品分类 / 紧急程度),
		// 闲置状态 "1" 未处理 / "2" 已处理
		public String topic_cate_code = "3", topic2CateId = "", lay_status = "1";
	}

	public static class Comment {
		public String comment_id, comment_user_id, comment_content, comment_time, reply_user_id;
		public List<String> imageList = new ArrayList<String>();
	}

	public static class ActivityType {
		public String activityTypeId, title, cover;
	}

	/** A neighbourhood activity (party). */
	public static class Activity {
		public String activity_id, activityTypeId, user_id, community_id, cover, activity_title, activity_address,
				activity_time, activity_fee;
		public int see_nums;
		public boolean recommend;
		public List<String> members = new ArrayList<String>();
	}

	/** The AdBean fields of the start-up ad. */
	public static class Ad {
		public String imgLink, model, jumpType, jumpValue, headTitle, shopId;
	}

	static Store load() {
		String file = System.getProperty("stub.seed", "stubs/server/seed.json");
		try (Reader in = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(in, Store.class);
		} catch (IOException e) {
			throw new IllegalStateException("stub: cannot read the seed " + file, e);
		}
	}

	public String newId() {
		return String.valueOf(++lastId);
	}

	/** The user with this id, null for "0" or an unknown id. */
	public User user(String id) {
		for (User u : users) {
			if (u.user.equals(id)) {
				return u;
			}
		}
		return null;
	}

	public User userByTel(String tel) {
		for (User u : users) {
			if (u.userTel.equals(tel)) {
				return u;
			}
		}
		return null;
	}

	public Community community(String id) {
		for (Community c : communities) {
			if (c.bcmId.equals(id)) {
				return c;
			}
		}
		return null;
	}

	public Category category(String id) {
		for (Category c : categories) {
			if (c.gcId.equals(id)) {
				return c;
			}
		}
		return null;
	}

	public Goods goods(String id) {
		for (Goods g : goods) {
			if (g.gbId.equals(id)) {
				return g;
			}
		}
		return null;
	}

	public Topic topic(String id) {
		for (Topic t : topics) {
			if (t.topic_id.equals(id)) {
				return t;
			}
		}
		return null;
	}

	/** The user's cart lines, oldest first. */
	public List<CartItem> cart(String user) {
		List<CartItem> out = new ArrayList<CartItem>();
		for (CartItem c : carts) {
			if (c.user.equals(user)) {
				out.add(c);
			}
		}
		return out;
	}

	/** Number of pieces in the user's cart. */
	public int cartNum(String user) {
		int n = 0;
		for (CartItem c : cart(user)) {
			n += c.goodsNum;
		}
		return n;
	}

	/** Value of the user's cart. */
	public double cartAmount(String user) {
		double sum = 0;
		for (CartItem c : cart(user)) {
			sum += price(goods(c.gbId)) * c.goodsNum;
		}
		return sum;
	}

	public static double price(Goods g) {
		return Double.parseDouble(g.gbGbPrice);
	}

	public static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	/** Distance in km between two points. */
	public static double km(double lat1, double lng1, double lat2, double lng2) {
		double r = Math.PI / 180;
		double a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
				+ Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng1) * r / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** A goods row as the lists send it (CommonBean); goodsNum is how many the user has in the cart. */
	public Map<String, Object> goodsRow(Goods g, String user) {
		int inCart = 0;
		for (CartItem c : cart(user)) {
			if (c.gbId.equals(g.gbId)) {
				inCart += c.goodsNum;
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("gbId", g.gbId);
		m.put("shopId", g.shopId);
		m.put("gbTitle", g.gbTitle);
		m.put("gbGbPrice", g.gbGbPrice);
		m.put("gbMarketPrice", g.gbMarketPrice);
		m.put("gbCover", g.gbCover);
		m.put("nums", g.nums);
		m.put("goodsStock", g.goodsStock);
		m.put("bagIcon", g.bagIcon);
		m.put("activityId", g.activityId);
		m.put("goodsType", g.goodsType);
		m.put("goodsNum", String.valueOf(inCart));
		return m;
	}

	/** A category as the lists send it. */
	public static Map<String, Object> categoryRow(Category c) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("gcId", c.gcId);
		m.put("gcName", c.gcName);
		m.put("gcPicpath", c.gcPicpath);
		m.put("backType", c.backType);
		return m;
	}

	/** Items from one page of a list (pages start at 1). */
	public static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.min(all.size(), (page - 1) * size);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	// 闲置与紧急通知 (issue 12): 发布表单
	/** What a channel's publish screen offers besides the ranges: its types and trade types (idle). */
	public static class PublishForm {
		public String bc_channel_id;
		public List<TopicType> topicTypelist = new ArrayList<TopicType>();
		public List<TradeType> tradeTypelist = new ArrayList<TradeType>();
	}

	/** A first-level type; its second-level list holds goods categories (idle) or urgency levels (urgent). */
	public static class TopicType {
		public String topicCateCode, topicCateName, topicCateDesc, topicCatePic;
		public List<Category2> topicCategorylist = new ArrayList<Category2>();
	}

	public static class Category2 {
		public String topic2CateId, topic2CateName, topic2CatePic;
	}

	/** tradeCode "1" resell with prices, "2" give away. */
	public static class TradeType {
		public String tradeCode, tradeName;
	}

	public static class Range {
		public String rangCode, rangeName;
	}
}
