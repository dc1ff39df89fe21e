/*
 * Exercises the cart, checkout, coupons, order lists and details, the activation code and the pay
 * callback against StubServer's OrderApi. The tests read and edit OrderApi's ORDERS and COUPONS
 * directly. Orders are made through WeixinPayManager in pay and stay unpaid, since WeChat is not
 * there. Coupons go through the same exchange URL the app's dialog uses. Screens are followed by
 * taking each started intent and starting it with start. tearDown first settles, so requests still
 * in flight finish, then destroys every screen it built.
 */
package com.zennovex.peng;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.zennovex.peng.bean.response.CartBean;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.manager.WeixinPayManager;
import com.zennovex.peng.view.MainActivity;
import com.zennovex.peng.view.mine.coupon.CouponActivity;
import com.zennovex.peng.view.mine.order.OrderActivity;
import com.zennovex.peng.view.mine.order.OrderDetailActivity;
import com.zennovex.peng.view.scenicdetails.MapNavigateActivity;
import com.zennovex.peng.view.scenicdetails.PlaneNavigateActivity;
import com.zennovex.peng.view.shoppingcart.CountOrderActivity;
import com.zennovex.peng.view.shoppingcart.DiscountActivity;
import com.zennovex.peng.view.shoppingcart.ShoppingCartActivity;
import com.zennovex.peng.widget.ClickableLinearLayout;
import com.zennovex.peng.widget.customdialog.BindPhoneDialog;
import com.zennovex.peng.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.OrderApi;
import stubserver.State;
import stubserver.StubServer;

import static com.zennovex.peng.Harness.click;
import static com.zennovex.peng.Harness.text;
import static com.zennovex.peng.Harness.toast;
import static com.zennovex.peng.Harness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart, checkout and pay, coupons, my orders and their details, and the activation code of the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Set in setUp and used for string resources, the access token and the pay manager.
     */
    private Application app;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = Harness.boot();
        SMaoApplication.isShowMainActivity = false;
        SMaoApplication.isShowRedPacket = false;
        // Static bind-phone state on BindPhoneDialog and CountOrderActivity is cleared so no
        // earlier test's choice leaks into checkout.
        BindPhoneDialog.bindPhone = null;
        CountOrderActivity.BindPhone = false;
        // Toasts from boot or earlier work are dropped, so each toast check sees only this test's.
        ShadowToast.reset();
    }

    @After
    public void tearDown() throws Exception {
        // Requests still running get 300 ms to finish before their screens are destroyed.
        Harness.settle(300);
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }

    @Test
    public void cartSelectsTotalsAndDeletesWithTheBadgeFollowing() throws Exception {
        State.Account user = Harness.signedIn("13900090101");
        StubServer.state().cart(user.uid).addAll(Arrays.asList(1002, 1003, 1005));
        MainActivity main = mineTab();
        ClickableLinearLayout tab = (ClickableLinearLayout) main.findViewById(R.id.tab_mine);
        // The badge on the mine tab counts the server's cart, three items here.
        waitFor(() -> tab.getBuycarnum() == 3);
        click(main, R.id.buycar_all);
        ShoppingCartActivity cart = next(main, ShoppingCartActivity.class);
        ListView rows = (ListView) cart.findViewById(R.id.lv_shopping);
        waitFor(() -> rows.getAdapter().getCount() == 3);
        // The row views bind after the count changes, so the screen text is read after a short
        // settle.
        Harness.settle(100);
        assertTrue(Harness.screen(cart).contains("tv_scenic_name: 卧佛寺\ntv_address: 泰国·曼谷\ntv_price: ¥30.00"));
        CheckBox all = (CheckBox) cart.findViewById(R.id.cb_item_choose);
        // All rows start selected: 30.00 + 25.00 + 20.00 (1002, 1003, 1005) = 75.00.
        assertEquals("75.00", text(cart, R.id.tv_all_price));
        assertTrue(all.isChecked());

        // A row tap toggles its selection. Dropping 1002's 30.00 leaves 45.00 and unchecks the
        // select-all box.
        rows.performItemClick(null, 0, 0);
        assertEquals("45.00", text(cart, R.id.tv_all_price));
        assertFalse(all.isChecked());
        click(cart, R.id.ll_all_check);
        assertEquals("75.00", text(cart, R.id.tv_all_price));
        // The select-all row toggles: the first tap selects everything again, the second clears
        // everything.
        click(cart, R.id.ll_all_check);
        assertEquals("0.00", text(cart, R.id.tv_all_price));
        click(cart, R.id.tv_delete);
        // Deleting with nothing selected is refused with no_check.
        toast(app.getString(R.string.no_check));

        rows.performItemClick(null, 0, 0);
        rows.performItemClick(null, 2, 2);
        // Rows 0 and 2 are 30.00 + 20.00 = 50.00; deleting them leaves only 1003.
        assertEquals("50.00", text(cart, R.id.tv_all_price));
        click(cart, R.id.tv_delete);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList(1003), StubServer.state().cart(user.uid));
        // The badge follows the server's cart after a delete without reopening the tab.
        waitFor(() -> tab.getBuycarnum() == 1);

        rows.performItemClick(null, 0, 0);
        click(cart, R.id.tv_delete);
        waitFor(() -> cart.findViewById(R.id.rl_nothing).isShown());
        waitFor(() -> tab.getBuycarnum() == 0);
        assertTrue(StubServer.state().cart(user.uid).isEmpty());
        // the deleted rows and their total are gone; the empty cart takes a tap where the checkout button lies
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals("0.00", text(cart, R.id.tv_all_price));
        ShadowToast.reset();
        Harness.touch(cart, cart.findViewById(R.id.tv_count));
        assertNull(shadowOf(cart).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void checkoutCreatesAnUnpaidOrderOfTheItemsPhoneAndCoupon() throws Exception {
        State.Account user = Harness.signedIn("13900090201");
        StubServer.state().cart(user.uid).addAll(Arrays.asList(1002, 1003));
        // Both codes are exchanged at the server before checkout, so the coupon query finds two to
        // choose from.
        exchange("TRAVEL5");
        exchange("TRAVEL10");
        ShoppingCartActivity cart = start(ShoppingCartActivity.class, null);
        waitFor(() -> ((ListView) cart.findViewById(R.id.lv_shopping)).getAdapter().getCount() == 2);
        click(cart, R.id.tv_count);
        CountOrderActivity order = next(cart, CountOrderActivity.class);
        // the server's best fitting coupon is taken off; the phone is the account's
        waitFor(() -> text(order, R.id.tv_discount).equals("已优惠 ¥10.00元"));
        // 30.00 + 25.00 = 55.00 less the 10.00 coupon gives 45.00.
        assertEquals("45.00", text(order, R.id.tv_all_price));
        assertEquals("13900090201", text(order, R.id.et_input_phone));

        // A ten-digit phone is refused with phone_is_error before any order is made.
        type(order, R.id.et_input_phone, "1390009029");
        click(order, R.id.tv_count);
        toast(app.getString(R.string.phone_is_error));
        type(order, R.id.et_input_phone, "13900090299");
        click(order, R.id.tv_count);
        toast("未安装微信");
        Map<String, Object> made = ordersOf(user).get(0);
        assertEquals(Arrays.asList(1002, 1003), made.get("obj_ids"));
        assertEquals("13900090299", made.get("telephone"));
        // TRAVEL10 was exchanged second, so its coupon is at index 1 of the user's coupons.
        assertEquals(String.valueOf(OrderApi.COUPONS.get(user.uid).get(1).get("id")), made.get("coupon_id"));
        // The order keeps the undiscounted 55.00 and the discount separately.
        assertEquals("55.00", made.get("price"));
        assertEquals("10.00", made.get("discount"));
        // WeChat is not there: the order stays unpaid and the screen can pay again
        assertEquals("0", made.get("pay_status"));
        assertTrue(order.findViewById(R.id.tv_count).isClickable());
        assertFalse(order.isFinishing());
        // Paying again was not tried, so one order exists; the button stays clickable for it.
        assertEquals(1, ordersOf(user).size());
    }

    @Test
    public void aCouponIsChosenAmongThoseThatFitOrNoneAndCodesAreChecked() throws Exception {
        State.Account user = Harness.signedIn("13900090301");
        exchange("TRAVEL30");
        // The intent carries the items as a scenic area's pay dialog hands them, skipping the
        // cart.
        CountOrderActivity order = start(CountOrderActivity.class, orderOf("1002", "30.00", "1003", "25.00"));
        // TRAVEL30 does not fit a 55.00 order, so no coupon is taken and none counts as usable.
        waitFor(() -> text(order, R.id.tv_discount).equals("0张可用"));
        click(order, R.id.tv_discount);
        DiscountActivity discount = next(order, DiscountActivity.class);
        ExpandableListView groups = (ExpandableListView) discount.findViewById(R.id.el_listView);
        // Group 1 lists coupons that do not fit and group 0 those that do, so TRAVEL30 sits in
        // group 1.
        waitFor(() -> groups.getExpandableListAdapter().getChildrenCount(1) == 1);
        assertEquals(0, groups.getExpandableListAdapter().getChildrenCount(0));
        Harness.settle(100);
        // The order of 30.00 + 25.00 = 55.00 is shown as 45.00 short of what TRAVEL30 needs.
        assertTrue(Harness.screen(discount).contains("订单差¥45.00元"));

        click(discount, R.id.od_info1_right2);
        Dialog exchange = ShadowDialog.getLatestDialog();
        ((EditText) exchange.findViewById(R.id.et_exchange_code)).setText("TRAVEL99");
        exchange.findViewById(R.id.btn_submit).performClick();
        // An unknown code is refused with "兑换码无效" and adds nothing.
        toast("兑换码无效");
        ((EditText) exchange.findViewById(R.id.et_exchange_code)).setText("TRAVEL10");
        exchange.findViewById(R.id.btn_submit).performClick();
        toast("兑换成功");
        waitFor(() -> groups.getExpandableListAdapter().getChildrenCount(0) == 1);
        // the order's screen hears of the new coupon and takes it
        waitFor(() -> text(order, R.id.tv_discount).equals("已优惠 ¥10.00元"));

        // A tap on the usable coupon's row toggles it. Here it selects the coupon the order screen
        // already took, and sure keeps it at 45.00.
        groups.performItemClick(null, 1, 0);
        click(discount, R.id.tv_sure);
        assertTrue(discount.isFinishing());
        assertEquals("45.00", text(order, R.id.tv_all_price));
        click(order, R.id.tv_discount);
        DiscountActivity again = next(order, DiscountActivity.class);
        ExpandableListView groups2 = (ExpandableListView) again.findViewById(R.id.el_listView);
        waitFor(() -> groups2.getExpandableListAdapter().getChildrenCount(0) == 1);
        // Tapping the same row again deselects it. Then no coupon applies and the full 55.00 is
        // due, while one coupon stays usable.
        groups2.performItemClick(null, 1, 0);
        click(again, R.id.tv_sure);
        assertEquals("1张可用", text(order, R.id.tv_discount));
        assertEquals("55.00", text(order, R.id.tv_all_price));
        click(order, R.id.tv_count);
        toast("未安装微信");
        // The order is made with no coupon: an empty coupon_id and a discount of "0.00".
        assertEquals("", ordersOf(user).get(0).get("coupon_id"));
        assertEquals("0.00", ordersOf(user).get(0).get("discount"));
    }

    @Test
    public void myOrdersByStatusPageByPageWithTheUnpaidCount() throws Exception {
        State.Account user = Harness.signedIn("13900090401");
        // Seven orders in this creation order. Newest first they are 1006, 1005, "1002,1003",
        // 1006, 1005, 1003, 1002.
        for (String ids : new String[]{"1002", "1003", "1005", "1006", "1002,1003", "1005", "1006"}) {
            pay(ids);
        }
        // Index 6 is the oldest order (1002), marked paid on the server.
        ordersOf(user).get(6).put("pay_status", "1");
        // Index 5 (1003) is aged past the unpaid limit, so it counts as cancelled. 7 − 1 paid − 1
        // cancelled = 5 unpaid.
        age(ordersOf(user).get(5));
        MainActivity main = mineTab();
        waitFor(() -> main.findViewById(R.id.order_noreadnum).isShown() && text(main, R.id.order_noreadnum).equals("5"));

        click(main, R.id.order_allorder);
        OrderActivity orders = next(main, OrderActivity.class);
        ListView all = list(orders, 0);
        // The adapter counts two rows beyond the orders. The first page shows six of the seven
        // orders.
        waitFor(() -> all.getAdapter().getCount() == 6 + 2);
        // newest first: 1006 (unpaid) heads the list
        assertEquals("卢浮宫", text(row(all, 0), R.id.tv_scenic_name2));
        // Row 2 is the "1002,1003" order: 30.00 + 25.00 = 55.00, with both names joined by "、".
        assertEquals("55.00元", text(row(all, 2), R.id.tv_allprice2));
        assertEquals("卧佛寺、清迈古城", text(row(all, 2), R.id.tv_scenic_name2));
        // The list's private footer is read by reflection; clicking it loads the next page, the
        // seventh order.
        View footer = (View) field(all, "footer");
        footer.performClick();
        waitFor(() -> all.getAdapter().getCount() == 7 + 2);

        ((ViewPager) orders.findViewById(R.id.vp)).setCurrentItem(1);
        ListView unpaid = list(orders, 1);
        waitFor(() -> unpaid.getAdapter().getCount() == 5 + 2);
        // Row 4 of the unpaid tab is the earlier 1005 order, which shows the unpaid actions.
        assertTrue(row(unpaid, 4).findViewById(R.id.ln_nopay).getVisibility() == View.VISIBLE);
        ((ViewPager) orders.findViewById(R.id.vp)).setCurrentItem(2);
        ListView paid = list(orders, 2);
        waitFor(() -> paid.getAdapter().getCount() == 1 + 2);
        assertEquals("卧佛寺", text(row(paid, 0), R.id.tv_scenic_name2));
        assertEquals(View.VISIBLE, row(paid, 0).findViewById(R.id.ln_hadpay).getVisibility());
        ((ViewPager) orders.findViewById(R.id.vp)).setCurrentItem(3);
        ListView cancelled = list(orders, 3);
        waitFor(() -> cancelled.getAdapter().getCount() == 1 + 2);
        assertEquals("清迈古城", text(row(cancelled, 0), R.id.tv_scenic_name2));
        assertEquals(View.VISIBLE, row(cancelled, 0).findViewById(R.id.ln_hadcancel).getVisibility());
    }

    @Test
    public void orderDetailPaysAgainAndPutsItsItemsBackInTheCart() throws Exception {
        State.Account user = Harness.signedIn("13900090501");
        exchange("TRAVEL10");
        // The order is made with TRAVEL10, the user's only coupon, so its discount shows in the
        // detail.
        pay("1002,1003", String.valueOf(OrderApi.COUPONS.get(user.uid).get(0).get("id")));
        Map<String, Object> made = ordersOf(user).get(0);
        OrderActivity orders = start(OrderActivity.class, new Intent().putExtra("paytype", "0"));
        ListView unpaid = list(orders, 1);
        waitFor(() -> unpaid.getAdapter().getCount() == 1 + 2);
        row(unpaid, 0).findViewById(R.id.ln_info1).performClick();
        // The row's intent carries the order's item ids as one comma-joined string.
        Intent detailIntent = shadowOf(orders).getNextStartedActivity();
        assertEquals("1002,1003", detailIntent.getStringExtra("obj_id"));
        OrderDetailActivity detail = start(OrderDetailActivity.class, detailIntent);
        waitFor(() -> detail.findViewById(R.id.rl_topay).isShown());
        // The detail shows only the first 12 characters of the trade number.
        assertEquals(((String) made.get("out_trade_no")).substring(0, 12), text(detail, R.id.tv_trade_no));
        assertEquals("55.00元", text(detail, R.id.tv_allprice));
        assertEquals("10.00元", text(detail, R.id.tv_discount));
        assertEquals("45.00", text(detail, R.id.tv_should_pay));
        assertEquals(app.getString(R.string.order_nopay), text(detail, R.id.tv_order_status));
        assertEquals(2, ((GridView) detail.findViewById(R.id.gv_orderitem)).getAdapter().getCount());
        click(detail, R.id.rl_topay);
        toast("未安装微信");
        assertEquals(1, ordersOf(user).size());
        // indexOf finds the same map that ordersOf returned, so the status read is the server's
        // own.
        assertEquals("0", OrderApi.ORDERS.get(OrderApi.ORDERS.indexOf(made)).get("pay_status"));

        // left unpaid, the order is cancelled; its items go back in the cart
        age(made);
        // The same intent opens a new detail after aging, and the server now reports the order
        // cancelled.
        OrderDetailActivity cancelled = start(OrderDetailActivity.class, detailIntent);
        waitFor(() -> cancelled.findViewById(R.id.rl_tocar).isShown());
        assertEquals(app.getString(R.string.order_hadcancel), text(cancelled, R.id.tv_order_status));
        click(cancelled, R.id.rl_tocar);
        toast(app.getString(R.string.add_cart_success));
        // The cart screen is started after the add succeeds; nextName only peeks, so polling
        // leaves the intent in place.
        waitFor(() -> ShoppingCartActivity.class.getName().equals(nextName(cancelled)));
        assertEquals(Arrays.asList(1002, 1003), StubServer.state().cart(user.uid));
    }

    @Test
    public void anOrdersItemOpensItsScenicArea() throws Exception {
        State.Account user = Harness.signedIn("13900090601");
        pay("1002,1005");
        OrderActivity orders = start(OrderActivity.class, new Intent().putExtra("paytype", "-1"));
        ListView all = list(orders, 0);
        waitFor(() -> all.getAdapter().getCount() == 1 + 2);
        // Tapping an order row's image opens area 1002 on the map, centred on its latitude from
        // the server data.
        row(all, 0).findViewById(R.id.iv_scenic).performClick();
        Intent map = shadowOf(orders).getNextStartedActivity();
        assertEquals(MapNavigateActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(1002, map.getIntExtra("scenic_id", 0));
        assertEquals(StubServer.data().byId("scenics", 1002).get("lat").getAsDouble(), map.getDoubleExtra("center_lat", 0), 1e-9);

        OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent()
                .putExtra("obj_id", "1002,1005").putExtra("out_trade_no", (String) ordersOf(user).get(0).get("out_trade_no")));
        GridView items = (GridView) detail.findViewById(R.id.gv_orderitem);
        waitFor(() -> items.getAdapter().getCount() == 2);
        // The grid's second item is 1005, which opens PlaneNavigateActivity instead of the map.
        items.getAdapter().getView(1, null, items).findViewById(R.id.detailitem).performClick();
        Intent plane = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlaneNavigateActivity.class.getName(), plane.getComponent().getClassName());
        assertEquals(1005, plane.getIntExtra("scenic_id", 0));
    }

    @Test
    public void myCouponsListWhatTheRedPacketCodeGivesOnce() throws Exception {
        State.Account user = Harness.signedIn("13900090701");
        MainActivity main = mineTab();
        click(main, R.id.ll_my_redpacket);
        CouponActivity coupons = next(main, CouponActivity.class);
        Harness.settle(300);
        // A new account has no coupons, so the empty view shows.
        assertTrue(coupons.findViewById(R.id.rl_nothing).isShown());
        click(coupons, R.id.exchange_coupon);
        Dialog exchange = ShadowDialog.getLatestDialog();
        ((EditText) exchange.findViewById(R.id.et_exchange_code)).setText("HB" + user.uid);
        exchange.findViewById(R.id.btn_submit).performClick();
        toast("兑换成功");
        ListView list = (ListView) coupons.findViewById(R.id.data_list);
        waitFor(() -> list.isShown() && list.getAdapter().getCount() == 1);
        Harness.settle(100);
        // The 10.00 amount is split between two views, "10" and ".00".
        assertTrue(Harness.screen(coupons).contains("tv_discount_left: 10\ntv_discount_right: .00\ntv_description: 红包优惠券"));
        click(coupons, R.id.exchange_coupon);
        ((EditText) exchange.findViewById(R.id.et_exchange_code)).setText("HB" + user.uid);
        exchange.findViewById(R.id.btn_submit).performClick();
        // The same code a second time is refused with "兑换码已使用", and the user still holds one
        // coupon.
        toast("兑换码已使用");
        assertEquals(1, OrderApi.COUPONS.get(user.uid).size());
    }

    @Test
    public void anActivationCodeEnteredOnTheMineTabIsRefused() throws Exception {
        Harness.signedIn("13900090801");
        MainActivity main = mineTab();
        click(main, R.id.ll_my_activatecode);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_text)).setText("AB12CD34");
        input.findViewById(R.id.btn_confirm).performClick();
        toast("激活码无效");
        // A refused code leaves the input dialog open for another try.
        assertTrue(input.isShowing());
    }

    @Test
    public void wechatsPayReportCountsOnlyWhenTheServerHasTheOrderPaid() throws Exception {
        State.Account user = Harness.signedIn("13900090901");
        pay("1003");
        // The cart is open so the test can see it finish once the pay report counts.
        ShoppingCartActivity cart = start(ShoppingCartActivity.class, null);
        WXPayEntryActivity callback = start(WXPayEntryActivity.class, null);
        // errCode 0 alone is not enough: the server still has the order unpaid, so neither screen
        // finishes.
        callback.onResp(payResp(0));
        toast("订单未支付");
        assertFalse(callback.isFinishing());
        assertFalse(cart.isFinishing());

        // Once the server has the order paid, the same report finishes both the callback and the
        // cart.
        ordersOf(user).get(0).put("pay_status", "1");
        callback.onResp(payResp(0));
        waitFor(callback::isFinishing);
        assertTrue(cart.isFinishing());
    }

    // ---- helpers ----

    private MainActivity mineTab() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // Startup here gets 500 ms before the mine tab is tapped.
        Harness.settle(500);
        click(main, R.id.tab_mine);
        return main;
    }

    /** The items a scenic area's pay dialog hands to the order screen (id, price pairs). */
    private static Intent orderOf(String... idsAndPrices) {
        ArrayList<CartBean> items = new ArrayList<>();
        // Arguments are read in pairs. An odd count throws ArrayIndexOutOfBoundsException when the
        // last id has no price.
        for (int i = 0; i < idsAndPrices.length; i += 2) {
            items.add(new CartBean(idsAndPrices[i], "景区" + idsAndPrices[i], "", "", "", idsAndPrices[i + 1]));
        }
        return new Intent().putExtra("data", items);
    }

    /** The user exchanges a coupon code at the server, as the exchange dialog sends it. */
    private void exchange(String code) throws Exception {
        // The app's own access token is URL-encoded, so the server ties the coupon to the
        // signed-in user.
        String token = URLEncoder.encode(EncryptionManager.getAccessToken(app), "UTF-8");
        // Only the request matters; the answer is closed unread.
        new URL("https://api.example/api/coupon/" + code + "?access_token=" + token).openStream().close();
    }

    /** The user checks out these areas through the app's pay manager (WeChat is not there, so it stays unpaid). */
    private void pay(String ids, String... coupon) throws Exception {
        // The order count before the call lets the wait tell when this pay's order has arrived at
        // the server.
        int before = OrderApi.ORDERS.size();
        // Without a coupon argument an empty coupon id is sent.
        new WeixinPayManager().weixinPay(app, "0", ids, "13900090000", coupon.length > 0 ? coupon[0] : "");
        waitFor(() -> OrderApi.ORDERS.size() == before + 1);
    }

    /** The user's orders, newest first. */
    private static List<Map<String, Object>> ordersOf(State.Account user) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> order : OrderApi.ORDERS) {
            if (order.get("uid").equals(user.uid)) {
                // Inserting at index 0 reverses ORDERS' order, so the newest order comes first
                // while ORDERS is kept in creation order.
                mine.add(0, order);
            }
        }
        return mine;
    }

    /** Makes an order as old as one whose prepay id has run out. */
    private static void age(Map<String, Object> order) {
        // create_time is in seconds, set 60 seconds past OrderApi.UNPAID_SECONDS ago so the order
        // counts as expired.
        order.put("create_time", String.valueOf(System.currentTimeMillis() / 1000 - OrderApi.UNPAID_SECONDS - 60));
    }

    /** The order list of a tab (0 all, 1 unpaid, 2 paid, 3 cancelled). */
    private static ListView list(OrderActivity orders, int tab) throws Exception {
        // The settle lets the chosen fragment create its view before it is read.
        Harness.settle(100);
        // The tab indexes this array of private field names; a tab outside 0–3 throws
        // ArrayIndexOutOfBoundsException.
        Fragment page = (Fragment) field(orders, new String[]{"allOrderFragment", "noPayFragment", "hadPayFragment", "hadCancelFragment"}[tab]);
        return (ListView) page.getView().findViewById(R.id.list_view);
    }

    private static View row(ListView list, int position) {
        // Adapter position 0 is taken by a row before the orders, so order n is built from
        // position n + 1.
        return list.getAdapter().getView(position + 1, null, list);
    }

    private static BaseResp payResp(int code) {
        // An anonymous BaseResp with its response type fixed at 5; only errCode changes between
        // calls.
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return 5;
            }
        };
        resp.errCode = code;
        return resp;
    }

    private static Object field(Object owner, String name) throws Exception {
        // Walks up from the owner's class, because fields such as footer may be declared in a
        // superclass. If none declares the name, getSuperclass reaches null and the loop ends in a
        // NullPointerException.
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The screen that an activity opened, started with the intent it passed. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Taking the intent removes it, so a second call sees the next started screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static String nextName(Activity from) {
        // peekNextStartedActivity leaves the intent in place, so a waitFor can call this
        // repeatedly.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // A timeout here fails the test instead of returning false.
        assertTrue(Harness.waitFor(condition));
    }

}
