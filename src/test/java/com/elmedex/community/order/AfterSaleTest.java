/*
 * Walks the after-sale flow against the stub server. It applies from a done order's details and
 * checks the count, amount and cause rules before submitting. It also covers the dialogs for
 * orders that cannot apply, and the record list with one record's details. tapRow taps a view
 * inside a visible row and advances time so the adapter redraws before the next read. Screens are
 * opened with open(), the one just started is followed with next(), and last() gives the latest
 * request sent to an endpoint.
 */
package com.elmedex.community.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.elmedex.community.activity.Activity_RefoundAndBack;
import com.elmedex.community.activity.ApplyAfterSaleActivity;
import com.elmedex.community.activity.DealSuccessDetailsActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SalesReturnDetailsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Apply for after-sale (ApplyAfterSaleActivity), its refusals, the records and a record's details. */
public class AfterSaleTest extends OrderCase {

	/** Taps a view of a shown row and lets the list redraw. */
	private static void tapRow(AbsListView lv, int row, int id) {
		// getChildAt indexes the views on screen, not adapter positions, so row matches a list
		// item only while every row is visible, as with the short lists here.
		lv.getChildAt(row).findViewById(id).performClick();
		advance(50);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static AbsListView records(Activity_RefoundAndBack a) {
		return ((PullToRefreshListView) a.findViewById(R.id.mbacklistview)).getRefreshableView();
	}

	@Test
	public void applyForAfterSaleFromTheDetails() {
		DealSuccessDetailsActivity d = open(DealSuccessDetailsActivity.class, "orderId", "80002");
		waitUntil(() -> "申请售后".equals(text(d, R.id.delect_order_btn)));
		d.findViewById(R.id.delect_order_btn).performClick();
		// The button on a done order's details closes that screen and opens the apply screen for
		// the same order.
		assertTrue(d.isFinishing());
		ApplyAfterSaleActivity a = next(d, ApplyAfterSaleActivity.class);
		AbsListView goods = (AbsListView) a.findViewById(R.id.aftersale_lv);
		AbsListView causes = (AbsListView) a.findViewById(R.id.gd_refcause_refund);
		// Waiting on drawn child views, not adapter counts, makes sure the rows exist before
		// texts() reads them.
		waitUntil(() -> goods.getChildCount() == 2 && causes.getChildCount() == 4);
		assertEquals(List.of("粮油便利店", "黄浦区南京西路18号 3-502", "¥ 148.80"), List.of(text(a, R.id.the_shop_names),
				text(a, R.id.get_goods_address), text(a, R.id.back_money_count)));
		assertEquals(List.of("东北大米 5kg", "¥ 39.90", "X 2", "-", "2", "+"), texts(goods.getChildAt(0)));
		assertEquals("80002", last("/app/refund/applyRefund.action").p("orderId"));

		// counts from 0 to the number bought; the amount: their prices, or all that was paid when all go back
		int add = R.id.apply_adapter_btn_add, cut = R.id.apply_adapter_btn_cut;
		tapRow(goods, 0, add);
		assertEquals("不能再多了", toast());
		tapRow(goods, 0, cut);
		assertEquals("¥:128.90", text(a, R.id.back_money_count));
		assertEquals("1", text(goods.getChildAt(0), R.id.apply_num));
		tapRow(goods, 1, cut);
		assertEquals("¥:39.90", text(a, R.id.back_money_count));
		tapRow(goods, 0, cut);
		assertEquals("¥:0.00", text(a, R.id.back_money_count));
		tapRow(goods, 0, cut);
		assertEquals("不能再少了", toast());
		a.findViewById(R.id.apply_confirm).performClick();
		assertEquals("申请时，商品数量不能为零", toast());
		// With every item back (2 and 1) the amount is the 148.80 paid rather than the 168.80 the
		// prices add up to; one item fewer falls back to the price sum 128.90.
		tapRow(goods, 0, add);
		tapRow(goods, 0, add);
		tapRow(goods, 1, add);
		assertEquals("¥:148.80", text(a, R.id.back_money_count));
		tapRow(goods, 0, cut);
		assertEquals("¥:128.90", text(a, R.id.back_money_count));
		a.findViewById(R.id.apply_confirm).performClick();
		// With non-zero counts, the refusal that follows is the missing cause.
		assertEquals("请选择售后原因！", toast());
		assertEquals(List.of("商品质量问题", "商品与描述不符", "收到商品破损", "其他"), texts(causes));

		// The second cause's text is what the submit sends as bdId.
		tapRow(causes, 1, R.id.sa_refound_cause_tv);
		((EditText) a.findViewById(R.id.et_desc)).setText("生产日期太早");
		a.findViewById(R.id.apply_confirm).performClick();
		Activity_RefoundAndBack records = next(a, Activity_RefoundAndBack.class);
		assertEquals("售后申请已提交", toast());
		assertTrue(a.isFinishing());
		StubServer.Req req = last("/app/refund/produceRefund.action");
		assertEquals(List.of("80002", "商品与描述不符", "生产日期太早"),
				List.of(req.p("orderId"), req.p("bdId"), req.p("questionDesc")));
		// productInfo is id,count pairs each followed by '|'; split with -1 keeps the trailing
		// empty string, and a Set lets the goods come in any order.
		assertEquals(Set.of("81010,1", "81011,1", ""), Set.of(req.p("productInfo").split("\\|", -1)));
		assertEquals("6", StubServer.state().order("80002").orderStatus);

		AbsListView lv = records(records);
		waitUntil(() -> count(lv) == 2);
		// The new record comes first of two; subList(1, 3) skips the row's first text and checks
		// its status and amount.
		assertEquals(List.of("待审核", "退款金额:¥128.90"), texts(rowAt(lv, 0)).subList(1, 3));
	}

	@Test
	public void refusalsShowTheirDialogs() {
		// not a done order: the screen is hidden, 确定 closes it
		ApplyAfterSaleActivity shipped = open(ApplyAfterSaleActivity.class, "orderId", "80005");
		tap(dialog("该订单不能申请售后"), R.id.alert_dialog_neg);
		assertEquals(View.INVISIBLE, shipped.findViewById(R.id.refund_scroll).getVisibility());
		assertTrue(shipped.isFinishing());
		// fresh goods: call the service
		ApplyAfterSaleActivity fresh = open(ApplyAfterSaleActivity.class, "orderId", "80003");
		tap(dialog("售后申请提示", "您要申请的商品含生鲜请拨打客服电话"), R.id.alert_dialog_pos);
		assertEquals(0, ((ListView) fresh.findViewById(R.id.aftersale_lv)).getChildCount());
		assertEquals(View.VISIBLE, fresh.findViewById(R.id.refund_scroll).getVisibility());
	}

	@Test
	public void recordsAndARecordsDetails() {
		Activity_RefoundAndBack records = open(Activity_RefoundAndBack.class);
		AbsListView lv = records(records);
		waitUntil(() -> count(lv) == 1);
		View row = rowAt(lv, 0);
		assertEquals(List.of("售后单号:TH70001", "退款完成", "退款金额:¥257.80"), texts(row));
		assertEquals(View.VISIBLE, row.findViewById(R.id.sa_refoundandback_iv3).getVisibility());
		// The pull asks for page 2; with one record on the stub server it brings nothing, so the
		// toast shows and the row count stays at 1.
		pull(lv, true);
		waitUntil(() -> "没有更多售后数据了！".equals(toast()));
		assertEquals("2", last("/app/refund/getRefundList.action").p("pageNo"));
		// offline, a pull lets go of the list at once and keeps its rows
		pullOffline(records, (PullToRefreshListView) records.findViewById(R.id.mbacklistview));
		assertEquals(1, count(lv));

		// performItemClick positions include header views, so passing the header count selects the
		// first record.
		lv.performItemClick(row, ((ListView) lv).getHeaderViewsCount(), 0);
		SalesReturnDetailsActivity s = next(records, SalesReturnDetailsActivity.class);
		waitUntil(() -> "TH70001".equals(text(s, R.id.tv_refundId_fundandback)));
		assertEquals("70001", last("/app/refund/getRefunddetail.action").p("refundId"));
		assertEquals(List.of("退款完成", "2024-05-02 10:00:00", "王小明   13800138000", "黄浦区南京西路18号 3-502", "粮油便利店",
				"257.80", "257.80"), List.of(text(s, R.id.tv_statu_fundandback), text(s, R.id.tv_time_refundandback),
						text(s, R.id.tv_name_refundandback), text(s, R.id.tv_address_refundandback),
						text(s, R.id.tv_shopname_refundandback), text(s, R.id.tv_backMoney_refundandback),
						text(s, R.id.tv_backMoneyReal_refundandback)));
		ListView goods = (ListView) s.findViewById(R.id.lv_details_refundandback);
		// The goods list shows three of the four items until the toggle expands it to four, and a
		// second tap collapses it back to three.
		assertEquals(3, goods.getAdapter().getCount());
		assertEquals("还有1件商品", text(s, R.id.tv_down_me_refundandback));
		s.findViewById(R.id.tv_down_me_refundandback).performClick();
		assertEquals(4, goods.getAdapter().getCount());
		assertEquals("收起", text(s, R.id.tv_down_me_refundandback));
		s.findViewById(R.id.tv_down_me_refundandback).performClick();
		assertEquals(3, goods.getAdapter().getCount());
		assertEquals("还有1件商品", text(s, R.id.tv_down_me_refundandback));

		// a user without records
		loginAs("1002", "2001");
		Activity_RefoundAndBack none = open(Activity_RefoundAndBack.class);
		waitUntil(() -> none.findViewById(R.id.tv_nodata_refund).getVisibility() == View.VISIBLE);
		assertEquals("暂无数据", text(none, R.id.tv_nodata_refund));
	}
}
