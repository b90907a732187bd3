/*
 * Central table of server addresses. H5Url, baseBBSUrl and baseUrl are full addresses; the other
 * constants are paths that start with "/", for example baseUrl followed by login.
 * OrderSubmitSuccess ends in "orderId=" and H5Url ends in "?", so callers append a value or a
 * query. myH5 already carries a query, so any further parameter needs "&". agreement points to a
 * static HTML page, not an action.
 */
package com.elmedex.community.base;

/**
 * Several names share one path: product_order and createOrder, goto_pay and letgoPay, buy_again
 * and buyAgain, updatePwd and resetPwd, goodsDetails, fresh and searchGoods, xuanting and
 * classify, index_Goods and goodsList, Topic_QueryType and bbsTypes, Group_LiKe_Group_Button and
 * lookAndLook. Changing one of them leaves its twin on the old path.
 */
public class BaseContent {
	/**
	 * 1).首页
	 * 
	 */
	//订单提交成功H5
	public final static String OrderSubmitSuccess = "/app/order/orderSuccess.action?reqCode=0420&orderId=";

	/**
	 * 社区
	 * 
	 */
	public final static String H5Url = "http://app.community.example/app/activity/getHtmlData.action?";
	// 网页链接
	public final static String baseBBSUrl = "http://bbs.community.example";

	/**
	 * 邻盟（社区）相关
	 */
	// 服务接口请求URl
	public final static String baseUrl = "http://app.community.example";
	// 话题列表
	public final static String Neighbor_Topic_list = "/app/bbsTopic/getTopiclist.action";

	/**
	 * 话题详情获取评论列表
	 */
	public final static String Neighbor_Topic_Detail_CommentList = "/app/bbsTopic/getCommentListByTopic.action";
	/**
	 * 话题回复
	 */
	public final static String Neighbor_Topic_Eeply = "/app/bbsCommentReply/publishComment_login.action";
	/**
	 * 获取话题详情
	 */
	public final static String Neighbor_Topic_Detail = "/app/bbsTopic/getDetailTopic.action";
	/**
	 * 话题关注
	 */
	public final static String Neighbor_Topic_Focus = "/app/bbsUser/attentionTopic_login.action";
	/**
	 * 话题关注头像
	 */
	public final static String Neighbor_Topic_Focus_GetHead = "/app/bbsTopic/getTopicAttention.action";

	/**
	 * 获取栏目列表
	 */
	public final static String Neighbor_column = "/app/bbsChannel/getChannels.action";
	/**
	 * 获取用户所在小区
	 */
	public final static String Community_List = "/app/bbsTopic/getCommunityList.action";
	/**
	 * 点赞
	 */
	public final static String Neighbor_Praise = "/app/bbsUser/praiseTopic_login.action";

	/**
	 * 搜索
	 */
	public final static String User_Search = "/app/bbsTopic/searchTopicList.action";

	/**
	 * 热卖商品
	 */
	public final static String Neighbor_Top_goods = "/app/bbsTopic/getTopGoods.action";
	/**
	 * 闲置商品
	 */
	public final static String Neighbor_Unusedgoods = "/app/bbsTopic/getUnusedGoods.action";

	/**
	 * 发布话题,匿名发布
	 */
	public final static String Release_Topic = "/app/bbsTopic/publishTopic_login.action";
	/**
	 * 邻盟图片上传(发布话题)
	 */
	public final static String Upload_Image = "/app/bbsTopic/uploadImage_login.action";

	/**
	 * 申请匿名发表内容
	 */
	public final static String Release_Applypb = "/app/bbsTopic/applyPbTopic.action";

	/**
	 * 话题邻里关注页面
	 */
	public final static String Neighbor_Focus_Uset_List = "/app/bbsTopic/getTopicUserList.action";

	/**
	 * 卡片页获取话题列表
	 */
	public final static String Neighbor_Card_TopicList = "/app/bbsUser/getTopicListByUser_login.action";
	/**
	 * 卡片页获取话题回复列表
	 */
	public final static String Neighbor_Card_TopicReplyList = "/app/bbsUser/getReplyListByUser_login.action";

	/**
	 * 发布闲置
	 */
	public final static String Neighbor_Card_IdlePubliclist = "/app/bbsUser/getLayTopicByUser.action";
	/**
	 * 邻居中套餐删除
	 */
	public final static String My_Idle_Dele = "/app/bbsUser/delTopic_login.action";

	/**
	 * 编辑发布闲置
	 */
	public final static String My_Idle_Setting = "/app/bbsUser/modifyLayStatus_login.action";

	/**
	 * 获取闲置分类
	 */
	public final static String Near_Category = "/app/bbsTopic/getUnusedCategory.action";

	/**
	 * 关注邻居信息
	 */
	public final static String Neighbor_Focus_User_Information = "/app/bbsUser/getBBSUserInfoById.action";

	/**
	 * 用户关注
	 */
	public final static String Neighbor_Focus_User = "/app/bbsUser/user2userAttention_login.action";

	/**
	 * 详情-私聊
	 */
	public final static String Neighbor_Message_User = "/app/bbsUser/contactUser_login.action";
	/**
	 * 获取最近聊天记录
	 */
	public final static String Neighbor_Getchatlog_list = "/app/bbsUser/getChatLog_login.action";

	/**
	 * 分享得积分
	 */
	public final static String Share_Apply = "/app/bbsUser/applyShare_login.action";
	/**
	 * 活动分享
	 */
	public final static String Share_Item = "/app/bbsActivity/getActivityShareItem.action";
	/**
	 * 到邻盟分享
	 */
	public final static String Share_Neighbor = "/app/bbsUser/shareToBBS_login.action";
	/**
	 * 活动类型
	 */
	public final static String Topic_QueryType = "/app/bbsActivity/queryActivityTypes.action";

	// 用户登录
	public final static String login = "/app/user/login.action";

	/**
	 * 首页轮播
	 */
	public final static String lunBo = "/app/focus/getFocus.action";

	/**
	 * 首页喜欢销量量列表接口
	 */
	
		public final static String index_Goods ="/app/product/getGoodsList.action";
	// 商品列表
	public final static String goodsList = "/app/product/getGoodsList.action";
	// 商品详情
	public final static String goodsDetails = "/app/product/getGoodsDetail.action";
	// 生鲜鲜摘（标准版）商品列表
	public final static String fresh = "/app/product/getGoodsDetail.action";
	// 用户注册
	public final static String register = "/app/user/registe.action";
	// 幺鸡商品详情
	public final static String searchGoods = "/app/product/getGoodsDetail.action";
	// 营销活动
	public final static String sales = "/app/activity/getActivity.action";
	// 获取营销活动商品列表信息
	public final static String salesList = "/app/product/getGoodsListByActivityId.action";

	// 常买
	public final static String buyAndBuy = "/app/product/getReaptBuyGoods.action";
	// 常看
	public final static String lookAndLook = "/app/product/getReaptWatchGoods.action";
	// 猜你喜欢
	public final static String likeGoods = "/app/product/searchAnalogicGoods.action";
	// 加入购物车
	public final static String addCart = "/app/cart/addCart.action";
	// 下单
	public final static String product_order = "/app/order/createOrder.action";
	// 创建订单
	public final static String createOrder = "/app/order/createOrder.action";
	// 确认订单
	public final static String confirmOrder = "/app/order/confirmOrder.action";
	// 生成订单
	public final static String goto_pay = "/app/order/goPay.action";
	// 去支付
	public final static String letgoPay = "/app/order/goPay.action";
	//查询订单详情
	public final static String order_detail = "/app/order/getOrder.action";
	//退出登录
	public final static String quit_login = "/app/user/quit.action";
	//修改订单支付方式
	public final static String modifyOrderPay = "/app/order/modifyOrderPay.action";
	/**
	 * 修改对拼团订单的支付方式
	 */
	public final static String groupmodifyOrderPay = "/app/groupBuyingUser/goPayGroup.action";
	/**
	 * 再次购买
	 */
	public final static String buy_again = "/app/order/buyAgain.action";
	/**
	 * 再次购买
	 */
	public final static String buyAgain = "/app/order/buyAgain.action";

	// 公共接口获取商品分类数据后查询商品列表
	public final static String xuanting = "/app/product/getGoodsCategory.action";
	// 账户中心~~我的套餐全部订单接口~~万能接口
	public final static String order_listview = "/app/order/getUserOrderList.action";
	// 退货、退款、申诉
	public final static String appeal_refund = "/app/refund/applyRefund.action";
	// 查询退货、退款、申诉退货商品列表
	public final static String produceBackList = "/app/refund/getRefundList.action";
	// 服务器获取验证码
	public final static String Sms = "/app/mobile/sendSms.action";
	// 获取用户信息
	public final static String person_message = "/app/user/getUserInfo.action";
	// 修改用户信息
	public final static String change_message = "/app/user/updateUserInfo.action";
	// 优惠券
	public final static String discount_coupon = "/app/couponDetail/getUserCoupon.action";
	// system_message
	public final static String system_message = "/app/notic/getNotic.action";
	// message_isRead
	public final static String message_isRead = "/app/memberNotic/readNotic.action";
	// 获取购物车信息
	public final static String getCartinfo = "/app/cart/queryCartInfo.action";

	// 生成退货、退款、申诉订单(在退货、退款、申诉力度数据的基础上)
	public final static String produceRefund = "/app/refund/produceRefund.action";
	// 退款详情
	public final static String getRefunddetail = "/app/refund/getRefunddetail.action";
	// 上传头像
	public final static String head_image = "/app/user/uploadImgFile.action";
	// 用户展示支持的社区
	public final static String get_community = "/app/user/getUserCommunity.action";
	// 修改社区
	public final static String change_community = "/app/user/changeUserCommunity.action";
	// 添加社区
	public final static String add_community = "/app/user/editUserCommunity.action";
	// 删除社区修改的配置
	public final static String delect_community = "/app/user/removeUserCommunity.action";
	// 绑定手机
	public final static String bind_phone = "/app/user/updateMobile.action";
	// 重设密码
	public final static String updatePwd = "/app/user/resetPassword.action";
	// 重设密码
	public final static String resetPwd = "/app/user/resetPassword.action";
	// 取消原因
	public final static String cancle_reason = "/app/order/getCancelReason.action";
	// 取消订单
	public final static String cancle_list = "/app/order/cancelOrder.action";
	// 删除订单
	public final static String delect_list = "/app/order/delOrder.action";
	// 是否登录
	public final static String isLogin = "/app/user/isLogin.action";
	// 支付宝消息通知申请确认
	public final static String alipayNotify = "/app/pay/alipayNotify.action";
	// 支付宝支付结果查询接口
	public final static String zfbOrderQuery = "/app/aliPay/zfbOrderQuery.action";
	// 微信支付回调查询接口
	public final static String wxOrderQuery = "/app/weiXinPay/wxOrderQuery.action";
	// 物理定位
	public final static String handLocation = "/app/community/getCommunity.action";
	// 首页查询所有小区
	public final static String location = "/app/community/findNearCommunitys.action";
	// APP版本更新
	public final static String getNewVersion = "/app/version/getNewVersion.action";
	// 根据区别大家都爱买查询商品数据
	public final static String classify = "/app/product/getGoodsCategory.action";
	// 获取用户积分
	public final static String getmyjifenList = "/app/member/integrate/getIntegrateByUser_login.action";
	// 第三方登陆
	public final static String thirdPartyLogin = "/app/user/thirdPartyLogin.action";
	// 第三方注册
	public final static String thirdPartyRegiste = "/app/user/thirdPartyRegiste.action";
	// 微信绑定没有密码的登陆
	public final static String bindingWeiXin = "/app/user/bindingWeiXin_login.action";
	// 我的奖品
	public final static String my_prize = "/app/luckdraw/getUserPrize.action";
	// 会员中心H5
	public final static String myH5 = "/app/user/toMemberCenter_login.action?reqCode=0130";

	/**
	 * 商品添加到收藏
	 */
	public final static String addFavoriteGood = "/app/user/addUserFavoriteGood.action";
	/**
	 * 商品从收藏中移出
	 */
	public final static String removeFavoriteGood = "/app/user/removeFavoriteGoods.action";
	/**
	 * 活动类型接口
	 */
	public final static String bbsTypes = "/app/bbsActivity/queryActivityTypes.action";
	/**
	 * 获取用户报名活动列表接口
	 */
	public final static String bbsUsersSignUp = "/app/bbsThemeJoin/queryUsersSignUpActivitys_login.action";
	/**
	 * 查看活动已报名用户接口
	 */
	public final static String bbsUsers = "/app/bbsThemeJoinControl/queryUsers.action";
	/**
	 * 发起活动接口
	 */
	public final static String bbsSendAct = "/app/bbsActivity/sendActivity_login.action";
	/**
	 * 活动报名接口
	 */
	public final static String bbsSignUp = "/app/bbsThemeJoin/signUp_login.action";
	/**
	 * 取消活动报名接口
	 */
	public final static String bbsCannelSignUp = "/app/bbsThemeJoin/cannelSignUp_login.action";
	/**
	 * 推荐活动列表接口
	 */
	public final static String bbsRecommend = "/app/bbsActivity/queryRecommendActivitys.action";
	/**
	 * 活动查询接口
	 */
	public final static String bbsQuery = "/app/bbsActivity/queryActivitys.action";
	/**
	 * 活动详情
	 */
	public final static String bbsInfo = "/app/bbsActivity/queryActivityInfo.action";
	/**
	 * 邻友发起的活动
	 */
	public final static String bbsSelfAct = "/app/bbsActivity/querySelfActivitys_login.action";
	/**
	 * 按时段获取商品
	 */
	public final static String goodsByTime = "/app/product/getGoodsListByTime.action";
	/**
	 * 生成团购订单/app/groupBuyingUser/creatGroupOrder.action
	 */
	public final static String Group_CreatGroupOrder = "/app/groupBuyingUser/creatGroupOrder.action";
	/**
	 * 团购页常看商品 /app/product/getReaptWatchGoods.action
	 */
	public final static String Group_LiKe_Group_Button = "/app/product/getReaptWatchGoods.action";
	/**
	 * 团购商品列表/app/groupBuyBase/queryGroupGoodsList.action
	 */
	public final static String Group_Goods_list = "/app/groupBuyBase/queryGroupGoodsList.action";
	/**
	 * 团购商品详情 /app/groupBuyBase/queryGroupGoodsDetail.action
	 */
	public final static String Group_Goods_Details = "/app/groupBuyBase/queryGroupGoodsDetail.action";
	/**
	 * 查询团信息 /app/groupBuyingUser/queryGroupDetail.action
	 */
	public final static String Group_Query_GroupDetail = "/app/groupBuyingUser/queryGroupDetail.action";
	/**
	 * y邻友获取团 /app/groupBuyingUser/queryUserGroupBuy.action
	 */
	public final static String Group_Uer_GroupBuy_Info = "/app/groupBuyingUser/queryUserGroupBuy.action";
	/**
	 * 报团/app/groupBuyingUser/createStatement.action
	 */
	public final static String Group_createStatement = "/app/groupBuyingUser/createStatement.action";
	/**
	 * 组团支付接口已经关注用户 /app/groupBuyingUser/payGroupOrder_login.action
	 */
	public final static String grouporder_login = "/app/groupBuyingUser/payGroupOrder_login.action";
	/**
	 * 分享红包/app/marketing/redPacketsControl/shareRedPacketsSuccess_login.action
	 */
	public final static String shareRed = "/app/marketing/redPacketsControl/shareRedPacketsSuccess_login.action";
	/**
	 * 分享好友/app/user/shareFriend.action
	 */
	public final static String shareFriend = "/app/user/shareFriend.action";
	
	/**
	 * 获取派送信息
	 * /app/order/queryOrderDelivery_login.action
	 */
	public static final String deliveryList = "/app/order/queryOrderDelivery_login.action";
	
	/**
	 * 获取福利购商品
	 * /app/marketing/benefits/getBenefitsGoods_login.action
	 */
	public static final String getBenefitsGoods = "/app/marketing/benefits/getBenefitsGoods_login.action";
	/**
	 * 关于订单评论
	 * /app/order/toOrderComment_login.action
	 */
	public static final String toOrderComment = "/app/order/toOrderComment_login.action";
	/**
	 * 协议
	 */
	public static final String agreement = "/html/agreement.html";
}
