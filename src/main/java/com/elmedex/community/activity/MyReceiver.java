/*
 * Handles JPush broadcasts. Registration-id and custom-message actions are ignored, a received
 * notification goes to an empty handler, and an opened notification is routed to a screen.
 * openNotification parses the EXTRA_EXTRA JSON into JupshExtrasBean and reads jumpType: "2" opens
 * a web view on the jumpValue link, and "1" picks a screen by model from "1" to "15". The
 * jumpValue is passed to that screen as a goods, order, topic, activity or user id. Every intent
 * started here carries FLAG_ACTIVITY_NEW_TASK, since a receiver's context is not an activity.
 */
package com.elmedex.community.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.elmedex.community.bean.JupshExtrasBean;
import com.elmedex.community.newactivity.FoundActDetailsActivity;
import com.elmedex.community.newactivity.MainNeighborActivity;
import com.elmedex.community.newactivity.NeighborMessageListActivity;
import com.elmedex.community.newactivity.NeighborTopicsDetailsNewActivity;
import com.elmedex.community.newactivity.NeighboridleDetailsNewActivity;
import com.elmedex.community.util.FastJsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MyReceiver extends BroadcastReceiver {
    /**
     * Obtained on the first onReceive and reused by later calls.
     */
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == nm) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();

        // Registration-id and custom-message actions are filtered out first; among the rest, only
        // notification received and notification opened are acted on.
        if (!JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())
                && !JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {//接受到推送下来的通知

                receivingNotification(context, bundle);

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {//用户点击打开了通知

                openNotification(context, bundle);

            }
        }
    }

    //接到推送下来的通知
    private void receivingNotification(Context context, Bundle bundle) {

    }

    //用户点击了通知
    private void openNotification(Context context, Bundle bundle) {

        // Nothing starts when the extras string is null or empty, or when jumpType is neither "1"
        // nor "2".
        if (null != bundle.getString(JPushInterface.EXTRA_EXTRA) && !bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            JupshExtrasBean jupshExtrasBean = FastJsonUtils.parseObject(extras, JupshExtrasBean.class);

            //跳转到网页
            if ("2".equals(jupshExtrasBean.getJumpType())) {
                String url = jupshExtrasBean.getJumpValue();
                String tag = "webTitle";
                // The title is everything after the last webTitle, skipping one more character
                // such as "=", decoded as UTF-8. For example, "...&webTitle=Hello%20World" gives
                // "Hello World". The whole URL is still passed as link, and a failed decode keeps
                // the raw text as the title.
                int index = url.indexOf(tag);
                Intent push = new Intent(context, SYWCommonWebView.class);
                push.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                push.putExtra("link", url);
                if (index >= 0) {
                    StringBuilder stringBuilder = new StringBuilder(url);
                    String title = stringBuilder.substring(stringBuilder.lastIndexOf(tag) + tag.length() + 1, stringBuilder.length());
                    try {
                        title = URLDecoder.decode(title, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    push.putExtra("title", title);
                }
                push.putExtra("isFirst", true);
                context.startActivity(push);

            }

            /**
             * 跳转的各个界面
             */
            if ("1".equals(jupshExtrasBean.getJumpType())) {
                //跳转社区活动
                if ("1".equals(jupshExtrasBean.getModel())) {

                    // Models are tested with separate ifs rather than else-if, but the values are
                    // distinct, so at most one screen starts. Model 1 opens YLXCommonActivity with
                    // its own KEY and VALUE_INDEX_COME constants.
                    Intent push = new Intent(context, YLXCommonActivity.class);
                    push.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    push.putExtra(YLXCommonActivity.KEY, YLXCommonActivity.VALUE_INDEX_COME);
                    context.startActivity(push);
                }
                //普通商品界面
                if ("2".equals(jupshExtrasBean.getModel())) {
                    // Models 2, 3 and 4 all pass jumpValue as goodsId together with shopId; they
                    // differ only in the screen they open.
                    String goodsId = jupshExtrasBean.getJumpValue();
                    String shopId = jupshExtrasBean.getShopId();


                    Intent push = new Intent(context, FreshActivity.class);
                    push.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    push.putExtra("goodsId", goodsId);
                    push.putExtra("shopId", shopId);
                    context.startActivity(push);
                }
                //鲜果商品界面
                if ("3".equals(jupshExtrasBean.getModel())) {
                    String goodsId = jupshExtrasBean.getJumpValue();
                    String shopId = jupshExtrasBean.getShopId();

                    Intent push = new Intent(context, GoodsDetails_me.class);
                    push.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    push.putExtra("goodsId", goodsId);
                    push.putExtra("shopId", shopId);
                    context.startActivity(push);

                }

                //特色商品界面
                if ("4".equals(jupshExtrasBean.getModel())) {
                    String goodsId = jupshExtrasBean.getJumpValue();
                    String shopId = jupshExtrasBean.getShopId();


                    Intent push = new Intent(context, SetMealDetailsActivity.class);
                    push.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    push.putExtra("goodsId", goodsId);
                    push.putExtra("shopId", shopId);
                    context.startActivity(push);

                }

                //交易成功界面
                if ("5".equals(jupshExtrasBean.getModel())) {
                    // For model 5, jumpValue is the order id handed to the deal-success screen.
                    String orderId = jupshExtrasBean.getJumpValue();


                    Intent push = new Intent(context, DealSuccessDetailsActivity.class);
                    push.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    push.putExtra("orderId", orderId);

                    context.startActivity(push);
                }

                //跳转到系统消息界面
                if ("6".equals(jupshExtrasBean.getModel())) {

                    Intent push = new Intent(context, SYWMessageListView.class);
                    push.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(push);
                }

                //跳转到我的优惠券界面
                if ("7".equals(jupshExtrasBean.getModel())) {

                    // Models 7, 11 and 13 all open CopyOfSYWMyDiscountCoupon with no extras.
                    Intent push = new Intent(context, CopyOfSYWMyDiscountCoupon.class);
                    push.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(push);
                }

                //跳转到社区话题详情界面
                if ("8".equals(jupshExtrasBean.getModel())) {

                    // Models 8, 9, 10 and 12 pass jumpValue as the id and set external to true.
                    Intent push = new Intent(context, NeighborTopicsDetailsNewActivity.class);
                    push.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    push.putExtra("topic_id", jupshExtrasBean.getJumpValue());
                    push.putExtra("external", true);
                    context.startActivity(push);
                }

                //跳转到社区闲置详情界面
                if ("9".equals(jupshExtrasBean.getModel())) {

                    Intent push = new Intent(context, NeighboridleDetailsNewActivity.class);
                    push.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    push.putExtra("topic_id", jupshExtrasBean.getJumpValue());
                    push.putExtra("external", true);
                    context.startActivity(push);
                }

                //跳转到社区组队详情界面
                if ("10".equals(jupshExtrasBean.getModel())) {

                    // Opens the same screen as model 8, with topic_type "3" added.
                    Intent push = new Intent(context, NeighborTopicsDetailsNewActivity.class);
                    push.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    push.putExtra("topic_type", "3");
                    push.putExtra("topic_id", jupshExtrasBean.getJumpValue());
                    push.putExtra("external", true);
                    context.startActivity(push);
                }

                //跳转到零元购使用提货券界面
                if ("11".equals(jupshExtrasBean.getModel())) {

                    Intent push = new Intent(context, CopyOfSYWMyDiscountCoupon.class);
                    push.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(push);
                }

                //跳转到活动详情界面
                if ("12".equals(jupshExtrasBean.getModel())) {

                    Intent push = new Intent(context, FoundActDetailsActivity.class);
                    push.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    push.putExtra("activity_id", jupshExtrasBean.getJumpValue());
                    push.putExtra("external", true);
                    context.startActivity(push);
                }

                //跳转到零元购客服留言界面
                if ("13".equals(jupshExtrasBean.getModel())) {

                    Intent push = new Intent(context, CopyOfSYWMyDiscountCoupon.class);
                    push.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(push);
                }

                //跳转到邻里圈回复后详情界面
                if ("14".equals(jupshExtrasBean.getModel())) {

                    // jumpValue is passed as passive_user.
                    Intent push = new Intent(context, NeighborMessageListActivity.class);
                    push.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    push.putExtra("passive_user", jupshExtrasBean.getJumpValue());
                    context.startActivity(push);
                }

                //跳转到回复后第一个界面
                if ("15".equals(jupshExtrasBean.getModel())) {

                    // Opens the neighbour main screen with no extras.
                    Intent push = new Intent(context, MainNeighborActivity.class);
                    push.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(push);
                }

            }
        }
    }
}
