package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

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
	// 闲置与紧急通知: 各频道发布表单的分类和交易方式 (发布范围 topicRanges 和回复的评论 commentReplyTo 见邻里话题)
	public List<PublishForm> publishForms = new ArrayList<PublishForm>();

	// 账户 (AccountRoutes): SMS codes the server sent, QQ/WeChat accounts bound to users
	public List<SmsCode> smsCodes = new ArrayList<SmsCode>();
	public List<ThirdParty> thirdParty = new ArrayList<ThirdParty>();

	/** An SMS code sent to a phone; smsType "1" register/bind, "3" forgotten password, "4" new phone. */
	public static class SmsCode {
		public String userTel, smsType, code;
	}

	/** A QQ (loginType "2") or WeChat ("1") account bound to a user. */
	public static class ThirdParty {
		public String openId, loginType, user;
	}

	// ---- neighbourhood topics: reasons, ranges, neighbours, follows, thanks, dislikes, chats ----
	/** Dislike ("1") and thank ("2") reasons. */
	public List<Reason> reasons = new ArrayList<Reason>();
	/** Who can see a new post: rangCode "1" the author's community, "2" everyone. */
	public List<Range> topicRanges = new ArrayList<Range>();
	/** Neighbourhood profile of a user (card page). */
	public List<Neighbour> neighbours = new ArrayList<Neighbour>();
	/** user follows passive_user. */
	public List<UserFollow> userFollows = new ArrayList<UserFollow>();
	/** Thanks given to posts (the users are also in Topic.thankedBy). */
	public List<Thank> thanks = new ArrayList<Thank>();
	/** Posts a user marked "不喜欢"; hidden from that user's feed. */
	public List<Thank> dislikes = new ArrayList<Thank>();
	public List<Chat> chats = new ArrayList<Chat>();
	/** Range code of posts published here (absent: everyone sees the post). */
	public Map<String, String> topicRange = new LinkedHashMap<String, String>();
	/** A reply to a comment: comment id -> the comment it answers. */
	public Map<String, String> commentReplyTo = new LinkedHashMap<String, String>();

	public static class Reason {
		public String type, code, name;
	}

	public static class Range {
		public String rangCode, rangeName;
	}

	public static class Neighbour {
		public String user, register_time;
	}

	public static class UserFollow {
		public String user, passive_user;
	}

	/** A thank or a dislike of a post, with the reason picked. */
	public static class Thank {
		public String topic_id, user, reasonCode, reason_desc, time;
	}

	public static class Chat {
		public String user, passive_user, content, time;
	}
	// ---- end of neighbourhood topics ----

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

		/** The user's details for a community, null if the user does not follow it. */
		public Membership membership(String bcmId) {
			return first(communities, ms -> ms.bcmId.equals(bcmId));
		}
	}

	/** A community the user follows, with the details the user gave for it. */
	public static class Membership {
		public String bcmId, roomNumber, mcMoblie, mcUsername, certificationStatus;

		/** A community newly followed, with the user's phone and no other details, not certified. */
		static Membership of(String bcmId, String mobile) {
			Membership ms = new Membership();
			ms.bcmId = bcmId;
			ms.roomNumber = "";
			ms.mcMoblie = mobile;
			ms.mcUsername = "";
			ms.certificationStatus = "0";
			return ms;
		}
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
		// 闲置与紧急通知: 一级分类 topicCateCode ("3" 闲置转让, "4" 求购), 二级分类 (物品分类 / 紧急程度),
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
		// ---- nearby activities: status, what the publisher filled in, sign-ups, comments ----
		/** "1" 审核中, "2" 进行中, "3" 未通过, "4" 已结束; the lists show "2" and "4". */
		public String actives_status = "2";
		/** When it was published (yyyy-MM-dd HH:mm), newest first. */
		public String add_time = "";
		public String name = "", author_phone = "", author_wx = "", start_time = "", end_time = "",
				people_number = "", activity_link = "", activity_trade_desc = "", reminder = "", benefits = "",
				activity_desc = "";
		public List<String> imgList = new ArrayList<String>();
		public List<SignUp> signUps = new ArrayList<SignUp>();
		/** The activity page's comments (the comment list's topic_id is the activity_id). */
		public List<ActivityComment> comments = new ArrayList<ActivityComment>();
	}

	/** A sign-up for an activity, with the details the neighbour gave. */
	public static class SignUp {
		public String user, btj_user_name, btj_user_phone, wx_num, btj_join_nums, btj_join_time, btj_cert_code;
	}

	/** A comment on an activity; reply_comment_id names the comment it answers, "" for none. */
	public static class ActivityComment extends Comment {
		public String reply_comment_id = "";

		{
			reply_user_id = "";
		}
	}
	// ---- end of nearby activities ----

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

	/** The first record of the list that matches, null if none (the lookups by id below). */
	public static <T> T first(List<T> list, Predicate<T> match) {
		for (T x : list) {
			if (match.test(x)) {
				return x;
			}
		}
		return null;
	}

	/** The user with this id, null for "0" or an unknown id. */
	public User user(String id) {
		return first(users, u -> u.user.equals(id));
	}

	public User userByTel(String tel) {
		return first(users, u -> u.userTel.equals(tel));
	}

	public Community community(String id) {
		return first(communities, c -> c.bcmId.equals(id));
	}

	public Category category(String id) {
		return first(categories, c -> c.gcId.equals(id));
	}

	public Goods goods(String id) {
		return first(goods, g -> g.gbId.equals(id));
	}

	public Topic topic(String id) {
		return first(topics, t -> t.topic_id.equals(id));
	}

	public Channel channel(String id) {
		return first(channels, c -> c.bc_channel_id.equals(id));
	}

	public Activity activity(String id) {
		return first(activities, a -> a.activity_id.equals(id));
	}

	public ActivityType activityType(String id) {
		return first(activityTypes, t -> t.activityTypeId.equals(id));
	}

	/** The publish form of a channel, null if it has none. */
	public PublishForm publishForm(String channel) {
		return first(publishForms, f -> f.bc_channel_id.equals(channel));
	}

	/** The name of the community with this id, "" for none. */
	public String communityName(String id) {
		Community c = community(id);
		return c == null ? "" : c.bcmName;
	}

	/** The distance in km between two communities as the neighbourhood lists show it ("1.2"), "" if one is unknown. */
	public static String distance(Community a, Community b) {
		return a == null || b == null ? "" : String.format(Locale.ROOT, "%.1f", km(a.lat, a.lng, b.lat, b.lng));
	}

	/** Communities within km of a point, nearest first. */
	public List<Community> nearest(double lat, double lng, double maxKm) {
		List<Community> near = new ArrayList<Community>();
		for (Community c : communities) {
			if (km(lat, lng, c.lat, c.lng) <= maxKm) {
				near.add(c);
			}
		}
		near.sort(Comparator.comparingDouble(c -> km(lat, lng, c.lat, c.lng)));
		return near;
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
			sum += price(goods(c.gbId)) * c.goodsNum - lineDiscount(c);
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

	// ---- Me area: coupons, prizes, messages (notices) and points records ----

	public List<Coupon> coupons = new ArrayList<Coupon>();
	public List<Prize> prizes = new ArrayList<Prize>();
	public List<Notice> notices = new ArrayList<Notice>();
	public List<PointRecord> points = new ArrayList<PointRecord>();

	/** A coupon a user holds. cbCategory "1" whole shop, "3" one category (cbId is its gcId). */
	public static class Coupon {
		public String cdId, user, cbId, cbAmount, cbMinAmount, cbCategory;
		/** Last day it can be used, yyyy-MM-dd. */
		public String cdEndTime;
		public boolean used;

		/** cdUseStatus: "3" used, "4" expired, "2" usable. */
		public String status() {
			if (used) {
				return "3";
			}
			return cdEndTime.compareTo(java.time.LocalDate.now().toString()) < 0 ? "4" : "2";
		}
	}

	/** A prize a user won in a lucky draw; received once it was handed out. */
	public static class Prize {
		public String user, ppName, ppImg, ppPrizeUnit, ppPrizeUnitName, ppDrawTime;
		public boolean received;
	}

	/** A message to a user. type: 1 system, 2 activity, 3 lucky draw, 8-13 neighbourhood (jumpValue: the topic,
	 * idle item or activity), 14 chat (jumpValue: the other user). link: the page of types 2 and 3. */
	public static class Notice {
		public String userNoticId, user, type, title, content, link, jumpValue, sendTime;
		public boolean read;
	}

	/** One change of a user's points (negative when spent). */
	public static class PointRecord {
		public String user, bussines_desc, consume_time;
		public int change_integrate;
	}

	public Notice notice(String id) {
		return first(notices, n -> n.userNoticId.equals(id));
	}

	// ---- 购物车、结算和订单 (cart, checkout and pay). Orders are read by my orders/after-sale and group buys. ----

	/** Cart line discounts: a goods bought at least minNum times gets off (yuan) off its line. */
	public List<CartDiscount> cartDiscounts = new ArrayList<CartDiscount>();
	public List<Shop> shops = new ArrayList<Shop>();
	/** Welfare goods (福利) that an order may take for free. */
	public List<Benefit> benefits = new ArrayList<Benefit>();
	public List<Order> orders = new ArrayList<Order>();

	/** Minutes an order waits for payment. */
	public static final int PAY_MINUTES = 30;

	public static class CartDiscount {
		public String gbId, off;
		public int minNum;
	}

	public static class Shop {
		public String shopId, shopName;
	}

	/** A welfare goods: free with an order of at least benefitsMinAmount while some of benefitsNums are left. */
	public static class Benefit {
		public String benefitsId, benefitsGoodsId, benefitsShopId, benefitsCover, benefitsName, benefitsIntro,
				benefitsTimeDesc, benefitsMinAmount;
		public int benefitsNums, benefitsSaleNums, brows_nums;
	}

	/**
	 * An order. orderType "1" shop, "2" fresh, "4" group buy; orderStatus 1 已取消, 2 待付款, 3 审核中, 4 待发货,
	 * 5 已发货, 6 退货中, 7 订单完成, 8 退货完成, 9 拒收 (set it with status(), which sets btnValue too).
	 * payMode "1" online; peisongType "1" 自取, "2" 送货上门, "3" 自提柜. Amounts are money strings:
	 * goodsAmount (the lines' subtotals), discountAmount (coupon), settlementAmount (to pay).
	 */
	public static class Order {
		public String orderId, orderCode, user, community, orderType, orderStatus, btnValue, address, receiverName,
				mobile, shopName, payMode, peisongType, note, deliveryDay, deliveryTime, goodsAmount, discountAmount,
				settlementAmount, addTime, refundFreshUrl, couponId, benefitsId, prepayId, payTime;
		/** Time (ms) until which the order can be paid. */
		public long payDeadline;
		public boolean paid;
		public List<OrderLine> lines = new ArrayList<OrderLine>();

		/** Sets the status and the buttons that the order screens show for it. */
		public void status(String status) {
			orderStatus = status;
			btnValue = BUTTONS.get(status);
		}
	}

	/**
	 * Buttons per status as the order details show them (getOrder): 1 确认收货, 2 评价, 3 去付款, 4 再次购买, 5 申请售后,
	 * 6 取消订单, 7 删除订单 (the details show the logistics as a row, not as button 8). The list's: LIST_BUTTONS.
	 */
	public static final Map<String, String> BUTTONS = new LinkedHashMap<String, String>();
	static {
		String[] b = { "4,7", "3,6", "4", "4", "1", "8", "2,4,5", "4,7", "4,7" };
		for (int i = 0; i < b.length; i++) {
			BUTTONS.put(String.valueOf(i + 1), b[i]);
		}
	}

	/** An order line; subtotal = goodsPrice x goodsNum - goodsDiscountAmount. */
	public static class OrderLine {
		public String orderDetailId, gbId, shopId, goodsType, goodsName, goodsImg, goodsPrice, goodsDiscountAmount,
				subtotal, planDetail;
		public int goodsNum;
	}

	/**
	 * A new order of the user waiting for payment (for PAY_MINUTES), paid online and brought to the door, put first
	 * in the orders; the caller adds the receiver, address, shop and what the order used.
	 */
	public Order newOrder(String user, String community, String orderType, List<OrderLine> lines, String goodsAmount,
			String discountAmount, String settlementAmount) {
		Order o = new Order();
		o.lines.addAll(lines);
		o.orderId = newId();
		o.orderCode = "SO" + o.orderId;
		o.user = user;
		o.community = community;
		o.orderType = orderType;
		o.payMode = "1";
		o.peisongType = "2";
		o.note = "";
		o.deliveryDay = "";
		o.deliveryTime = "";
		o.goodsAmount = goodsAmount;
		o.discountAmount = discountAmount;
		o.settlementAmount = settlementAmount;
		o.addTime = now();
		o.refundFreshUrl = "";
		o.couponId = "";
		o.benefitsId = "";
		o.prepayId = "";
		o.payTime = "";
		o.payDeadline = System.currentTimeMillis() + PAY_MINUTES * 60000L;
		o.status("2");
		orders.add(0, o);
		return o;
	}

	/** A new order line of goodsNum pieces at goodsPrice, without discount: its subtotal is goodsPrice (one piece). */
	public OrderLine newLine(String gbId, String shopId, String goodsType, String goodsName, String goodsImg,
			int goodsNum, String goodsPrice) {
		OrderLine l = new OrderLine();
		l.orderDetailId = newId();
		l.gbId = gbId;
		l.shopId = shopId;
		l.goodsType = goodsType;
		l.goodsName = goodsName;
		l.goodsImg = goodsImg;
		l.goodsNum = goodsNum;
		l.goodsPrice = goodsPrice;
		l.goodsDiscountAmount = "0.00";
		l.subtotal = goodsPrice;
		l.planDetail = "";
		return l;
	}

	/** The discount on one cart line. */
	public double lineDiscount(CartItem c) {
		for (CartDiscount d : cartDiscounts) {
			if (d.gbId.equals(c.gbId) && c.goodsNum >= d.minNum) {
				return Double.parseDouble(d.off);
			}
		}
		return 0;
	}

	/** The user's cart line with this id, null if none. */
	public CartItem cartItem(String user, String cartId) {
		return first(cart(user), c -> c.cartId.equals(cartId));
	}

	public Shop shop(String id) {
		return first(shops, s -> s.shopId.equals(id));
	}

	public Coupon coupon(String user, String cdId) {
		return first(coupons, c -> c.user.equals(user) && c.cdId.equals(cdId));
	}

	public Benefit benefit(String goodsId) {
		return first(benefits, b -> b.benefitsGoodsId.equals(goodsId));
	}

	public Order order(String id) {
		return first(orders, o -> o.orderId.equals(id));
	}

	/** The user's order with this id, null if none. */
	public Order order(String id, String user) {
		Order o = order(id);
		return o != null && o.user.equals(user) ? o : null;
	}

	public Order orderByCode(String code) {
		return first(orders, o -> o.orderCode.equals(code));
	}

	/**
	 * Records that WeChat Pay took the order's money (what the pay notification does on a real server; tests call
	 * it after setting the WeChat stand-in paid). An unpaid order that waits for payment becomes 待发货.
	 */
	public boolean recordPayment(String orderCode) {
		Order o = orderByCode(orderCode);
		if (o == null || o.paid || !"2".equals(o.orderStatus)) {
			return false;
		}
		o.paid = true;
		o.payTime = now();
		o.status("4");
		return true;
	}

	public static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new java.util.Date());
	}

	/** The time to the minute, as activities and points records show it. */
	public static String nowMinutes() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new java.util.Date());
	}

	// ---- Home and goods: set-meal schemes, search tags, flash sales, viewing history ----

	/** Set meals (goods of goodsType "9") and their groups. */
	public List<SetMeal> setMeals = new ArrayList<SetMeal>();
	/** Category ids offered as search tags (SearchActivity). */
	public List<String> searchTags = new ArrayList<String>();
	/** Flash sales (今日疯抢) with their time slots. */
	public List<FlashSale> flashSales = new ArrayList<FlashSale>();
	/** Goods each user has viewed (足迹), newest first, by user id. */
	public Map<String, List<String>> history = new LinkedHashMap<String, List<String>>();
	/** The hour of day the flash-sale slots are judged by; null means the clock. Tests set it. */
	public Integer saleHour;

	public static class SetMeal {
		public String gbId;
		public List<SchemeGroup> groups = new ArrayList<SchemeGroup>();
	}

	/** One group of a set meal: exactly gspCheckNum of its items are to be chosen. */
	public static class SchemeGroup {
		public String gspTitle, gspCheckNum;
		public List<SchemeItem> items = new ArrayList<SchemeItem>();
	}

	/** gsprChangeType "1" = required; gsprIsDefault "1" = chosen at first; gsprId is what extInfo carries. */
	public static class SchemeItem {
		public String gsprId, gbId, gsprChangeType, gsprIsDefault, gsprGbNum;
	}

	/** A flash sale runs in one community (the home page of that community offers it). */
	public static class FlashSale {
		public String activityId, activityName, community;
		public List<SaleSlot> slots = new ArrayList<SaleSlot>();
	}

	/** A slot starts at startTime (hour) and runs until the next slot starts (the last until midnight). */
	public static class SaleSlot {
		public String startTime;
		public List<SaleGoods> goods = new ArrayList<SaleGoods>();
	}

	/** pagGboodsNum: pieces put on sale in the slot. */
	public static class SaleGoods {
		public String gbId, pagGboodsNum;
	}

	public SetMeal setMeal(String gbId) {
		return first(setMeals, m -> m.gbId.equals(gbId));
	}

	public FlashSale flashSale(String activityId) {
		return first(flashSales, f -> f.activityId.equals(activityId));
	}

	public Promotion promotion(String paId) {
		return first(promotions, p -> p.paId.equals(paId));
	}

	/** The user's viewed goods, newest first (a new list is kept for a user without one). */
	public List<String> history(String user) {
		List<String> h = history.get(user);
		if (h == null) {
			h = new ArrayList<String>();
			history.put(user, h);
		}
		return h;
	}
	// ---- end of home and goods ----

	// 闲置与紧急通知: 发布表单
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

	// ---- 团购 (group buys): group goods, groups and their members, the group goods each user opened.
	// A group order is an Order with orderType "4"; a member counts once the order is paid. ----

	public List<GroupGoods> groupGoods = new ArrayList<GroupGoods>();
	public List<Group> groups = new ArrayList<Group>();
	/** Group goods (groupBuyBaseId) each user opened, newest first, by user id. */
	public Map<String, List<String>> groupViews = new LinkedHashMap<String, List<String>>();

	/** A goods sold in groups: a group of groupStartNum members pays groupBuyPrice each; it stays open groupHours. */
	public static class GroupGoods {
		public String groupBuyBaseId, shop, goodsId, goodsTitle, goodsCover, goodsIntroduce, groupBuyPrice,
				marketBuyPrice, groupStartNum, goodsContent;
		public List<String> imageList = new ArrayList<String>();
		public int groupHours;
	}

	/** A group of one group goods; the first member is the leader (团长). */
	public static class Group {
		public String groupDetailId, groupBuyBaseId;
		/** Time (ms) the group closes; the seed gives minutesLeft instead, counted from the first read. */
		public long endTime;
		public int minutesLeft;
		public List<GroupMember> members = new ArrayList<GroupMember>();

		public long end() {
			if (endTime == 0) {
				endTime = System.currentTimeMillis() + minutesLeft * 60000L;
			}
			return endTime;
		}
	}

	/** A member and the group order that pays for the place; orderId "" (seed only) is a member who has paid. */
	public static class GroupMember {
		public String user, orderId = "", joinTime = "";
	}

	public GroupGoods groupGoods(String id) {
		return first(groupGoods, g -> g.groupBuyBaseId.equals(id));
	}

	public Group group(String id) {
		return first(groups, g -> g.groupDetailId.equals(id));
	}
	// ---- end of group buys ----

	// ---- 我的订单和售后 (my orders and after-sale): list buttons, cancel reasons, deliveries, refunds ----

	/** Reasons offered for cancelling an order (getCancelReason). */
	public List<CancelReason> cancelReasons = new ArrayList<CancelReason>();
	/** The orders their users cancelled, with the reason given. */
	public List<Cancellation> cancellations = new ArrayList<Cancellation>();
	/** What happened to the orders on their way (queryOrderDelivery), oldest first. */
	public List<Delivery> deliveries = new ArrayList<Delivery>();
	/** After-sale reasons (applyRefund's refundTypeList; produceRefund's bdId is one of them). */
	public List<String> refundTypes = new ArrayList<String>();
	/** After-sale records (售后单). */
	public List<Refund> refunds = new ArrayList<Refund>();

	/**
	 * Buttons per status in the order list (getUserOrderList), whose rows show at most two and know no 申请售后 (5):
	 * 1 确认收货, 2 评价, 3 去付款, 4 再次购买, 6 取消订单, 7 删除订单, 8 查看物流.
	 */
	public static final Map<String, String> LIST_BUTTONS = new LinkedHashMap<String, String>();
	static {
		String[] b = { "4,7", "3,6", "4", "4", "1,8", "8", "2,4", "4,7", "4,7" };
		for (int i = 0; i < b.length; i++) {
			LIST_BUTTONS.put(String.valueOf(i + 1), b[i]);
		}
	}

	/** Refund statuses (shown as they are); a refund is being handled until it is 退款完成 or 已拒绝. */
	public static final String REFUND_NEW = "待审核", REFUND_DONE = "退款完成", REFUND_REFUSED = "已拒绝";

	public static class CancelReason {
		public String dataCode, dataName;
	}

	public static class Cancellation {
		public String orderId, reasonId, reason, time;
	}

	public static class Delivery {
		public String orderId, time, context;
	}

	/** An after-sale record; it keeps the order's receiver, address and shop and its lines' goods. */
	public static class Refund {
		public String rbId, rbRefundCode, user, orderId, bdId, questionDesc, rbRefundAmount, refundRealAmount,
				refundApplyTime, rbRefundStatus, receiverName, phone, memberAddress, shopName;
		public List<RefundLine> lines = new ArrayList<RefundLine>();
	}

	public static class RefundLine {
		public String orderDetailId, goodsName, goodsImg, goodsPrice;
		public int goodsNum;
	}

	public Refund refund(String rbId) {
		return first(refunds, r -> r.rbId.equals(rbId));
	}

	/** Pieces of an order line already in after-sale records that were not refused. */
	public int refunded(String orderDetailId) {
		int n = 0;
		for (Refund r : refunds) {
			for (RefundLine l : r.lines) {
				if (l.orderDetailId.equals(orderDetailId) && !REFUND_REFUSED.equals(r.rbRefundStatus)) {
					n += l.goodsNum;
				}
			}
		}
		return n;
	}

	/** Money of an order already in after-sale records that were not refused. */
	public double refundedAmount(String orderId) {
		double sum = 0;
		for (Refund r : refunds) {
			if (r.orderId.equals(orderId) && !REFUND_REFUSED.equals(r.rbRefundStatus)) {
				sum += Double.parseDouble(r.rbRefundAmount);
			}
		}
		return sum;
	}

	/** Whether a goods is fresh: its top category is listed in the fresh hall (location "3"). */
	public boolean fresh(String gbId) {
		Goods g = goods(gbId);
		Category c = g == null ? null : category(g.gcId);
		if (c != null && !c.gcParentId.isEmpty()) {
			c = category(c.gcParentId);
		}
		return c != null && c.location.contains("3");
	}
	// ---- end of my orders and after-sale ----
}
