/*
 * Exercises the cart tab as openCart leaves it: row 0 is 2 × ¥12.80 with ¥2.00 off and row 1 is 1
 * × ¥3.50, so every total asserted here traces back to those two lines. Each test changes rows
 * through the screen and waits for the server's answer with clickUntil or advance. It then checks
 * the row texts, the header count, the total, the checkout button, the main screen's badge and the
 * cart the stub server holds.
 */
package com.elmedex.community.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elmedex.community.activity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The cart tab: view, quantities, removal, selection. */
public class CartTest extends CartCase {

	@Test
	public void viewCartShowsRowsTotalsAndRecommendations() {
		openCart();
		// 2 + 1 items give the header count 3.
		assertEquals("购物清单(3件)", text(R.id.title_name_text));
		assertEquals("红富士苹果 2.5kg", text(row(0), R.id.card_title));
		assertEquals("¥12.80", text(row(0), R.id.price));
		assertEquals("2", text(row(0), R.id.card_goodsnum));
		assertEquals("优惠: ¥ 2.00", text(row(0), R.id.the_discount_money));
		// Subtotal 2 × 12.80 = 25.60, less 2.00, gives 23.60; adding row 1's 3.50 gives the total
		// 27.10.
		assertEquals("小计: ¥ 23.60", text(row(0), R.id.the_little_count));
		assertEquals(View.GONE, row(1).findViewById(R.id.the_discount_money).getVisibility());
		assertEquals("小计: ¥ 3.50", text(row(1), R.id.the_little_count));
		assertTrue(row(0).findViewById(R.id.left_point).isSelected());
		assertTrue(row(1).findViewById(R.id.left_point).isSelected());
		assertEquals("合计：¥27.10", text(R.id.total_price));
		assertEquals("结算(3件)", text(R.id.enter));
		assertEquals("3", ((TextView) main.findViewById(R.id.how_many_goods)).getText().toString());
		// The recommendations request is expected to carry a location of 3.
		assertEquals("3", last("/app/product/getReaptBuyGoods.action").p("location"));
		waitUntil(() -> ((GridView) cart.findViewById(R.id.tuijian_gv)).getAdapter().getCount() > 0);

		// 空购物车
		loginAs("1002", "2001");
		main.findViewById(R.id.main_btn4).performClick();
		waitUntil(() -> {
			advance(100);
			return "购物车为空".equals(text(R.id.title_name_text));
		});
		assertEquals(View.VISIBLE, cart.findViewById(R.id.ylx_not_data).getVisibility());
		assertEquals(View.GONE, list().getVisibility());
		assertEquals(View.GONE, cart.findViewById(R.id.all_select_re).getVisibility());
	}

	@Test
	public void changeQuantityWithPlusMinusAndTyping() {
		openCart();
		// Plus on row 1 sends modifyCart for cart 9002 with the new count 2.
		clickUntil(row(1).findViewById(R.id.card_left_plus), () -> "2".equals(text(row(1), R.id.card_goodsnum)));
		assertEquals("9002", last("/app/cart/modifyCart.action").p("cartId"));
		assertEquals("2", last("/app/cart/modifyCart.action").p("goodsNum"));
		// 2 × 3.50 = 7.00, so the total becomes 23.60 + 7.00 = 30.60 and the item count rises to
		// 4.
		assertEquals("小计: ¥ 7.00", text(row(1), R.id.the_little_count));
		assertEquals("购物清单(4件)", text(R.id.title_name_text));
		assertEquals("合计：¥30.60", text(R.id.total_price));
		assertEquals("4", ((TextView) main.findViewById(R.id.how_many_goods)).getText().toString());

		// 减到1件：不再满2件，优惠取消
		clickUntil(row(0).findViewById(R.id.card_left_minus), () -> "1".equals(text(row(0), R.id.card_goodsnum)));
		assertEquals(View.GONE, row(0).findViewById(R.id.the_discount_money).getVisibility());
		// At 1 item row 0 is 12.80 with no discount, so the total is 12.80 + 7.00 = 19.80.
		assertEquals("合计：¥19.80", text(R.id.total_price));

		// 输入数量
		row(0).findViewById(R.id.card_goodsnum).performClick();
		assertEquals(View.VISIBLE, cart.findViewById(R.id.num_update_layout).getVisibility());
		((EditText) cart.findViewById(R.id.num_update_et)).setText("5");
		clickUntil(cart.findViewById(R.id.num_update_tv), () -> "5".equals(text(row(0), R.id.card_goodsnum)));
		assertEquals("5", last("/app/cart/modifyCart.action").p("goodsNum"));
		// 5 × 12.80 = 64.00 less the 2.00 discount gives 62.00, and 62.00 + 7.00 = 69.00; the
		// server copy holds 5 as well.
		assertEquals("小计: ¥ 62.00", text(row(0), R.id.the_little_count));
		assertEquals("合计：¥69.00", text(R.id.total_price));
		assertEquals(5, StubServer.state().cartItem("1001", "9001").goodsNum);
	}

	@Test
	public void quantityLimits() {
		// Row 1 starts at 999 in the server, so a single plus goes past the limit.
		StubServer.state().cartItem("1001", "9002").goodsNum = 999;
		openCart();
		// "+" 超过999
		row(1).findViewById(R.id.card_left_plus).performClick();
		assertEquals("超过购买上限", ShadowToast.getTextOfLatestToast());
		// 输入0或空：不提交
		row(0).findViewById(R.id.card_goodsnum).performClick();
		EditText et = (EditText) cart.findViewById(R.id.num_update_et);
		et.setText("0");
		cart.findViewById(R.id.num_update_tv).performClick();
		et.setText("");
		cart.findViewById(R.id.num_update_tv).performClick();
		// No modifyCart request was sent at all: neither the refused plus nor the 0 and empty
		// entries reached the server.
		assertTrue(StubServer.requests("/app/cart/modifyCart.action").isEmpty());
		// 超过库存（100）：服务器拒绝，数量不变
		et.setText("150");
		clickUntil(cart.findViewById(R.id.num_update_tv), () -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
		// The server refuses 150, so both the screen and the server keep 2.
		assertEquals("2", text(row(0), R.id.card_goodsnum));
		assertEquals(2, StubServer.state().cartItem("1001", "9001").goodsNum);
	}

	@Test
	public void removeGoodsWithMinusOrInEditMode() {
		openCart();
		// "−" 在1件时确认删除；取消则不删
		row(1).findViewById(R.id.card_left_minus).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定要删除这件商品吗？", shadowOf(dialog).getMessage().toString());
		// Cancelling the confirm dialog sends nothing; the second tap confirms.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(StubServer.requests("/app/cart/deleteCart.action").isEmpty());
		row(1).findViewById(R.id.card_left_minus).performClick();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		clickUntil(dialog.getButton(DialogInterface.BUTTON_POSITIVE), () -> list().getAdapter().getCount() == 1);
		assertEquals("9002", last("/app/cart/deleteCart.action").p("cartId"));
		assertEquals("2", ((TextView) main.findViewById(R.id.how_many_goods)).getText().toString());
		// With 9002 gone, only row 0 remains, giving badge 2 and total 23.60.
		assertEquals("合计：¥23.60", text(R.id.total_price));

		// 编辑模式的删除按钮
		cart.findViewById(R.id.title_right_text).performClick();
		// The title's right text toggles edit mode; after a short advance each row shows its
		// delete button.
		assertEquals("完成", text(R.id.title_right_text));
		advance(100);
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.delete).getVisibility());
		clickUntil(row(0).findViewById(R.id.delete), () -> "购物车为空".equals(text(R.id.title_name_text)));
		assertEquals("编辑", text(R.id.title_right_text));
		assertEquals(View.VISIBLE, cart.findViewById(R.id.ylx_not_data).getVisibility());
		assertTrue(StubServer.state().cart("1001").isEmpty());
		// Deleting the last row leaves edit mode, shows the no-data view and hides the badge.
		assertEquals(View.GONE, main.findViewById(R.id.how_many_goods).getVisibility());
	}

	@Test
	public void selectRowsAndSelectAllCountTheTickedRows() {
		openCart();
		row(0).findViewById(R.id.left_point_bac).performClick();
		advance(100);
		// Unticking row 0 leaves only row 1: total 3.50, one item, and select-all off.
		assertEquals("合计：¥3.50", text(R.id.total_price));
		assertFalse(row(0).findViewById(R.id.left_point).isSelected());
		assertEquals("结算(1件)", text(R.id.enter));
		assertFalse(cart.findViewById(R.id.all_select_layout).isSelected());
		row(0).findViewById(R.id.left_point_bac).performClick();
		advance(100);
		assertEquals("合计：¥27.10", text(R.id.total_price));
		assertEquals("结算(3件)", text(R.id.enter));
		assertTrue(cart.findViewById(R.id.all_select_layout).isSelected());
		// 全选：取消全部，再全选
		cart.findViewById(R.id.all_select_layout).performClick();
		advance(100);
		// Select-all while every row is ticked unticks them all, giving total 0.00 and a checkout
		// button without a count.
		assertEquals("合计：¥0.00", text(R.id.total_price));
		assertEquals("结算", text(R.id.enter));
		assertFalse(row(1).findViewById(R.id.left_point).isSelected());
		cart.findViewById(R.id.all_select_layout).performClick();
		advance(100);
		assertEquals("合计：¥27.10", text(R.id.total_price));
		assertTrue(row(1).findViewById(R.id.left_point).isSelected());
	}

}
