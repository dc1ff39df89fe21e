/*
 * Part of the backend stand-in (stubs/server): the order, coupon and pay endpoints. An order is created unpaid
 * and answered with the parameters the WeChat app would take to pay it; no payment ever reaches this server,
 * so every order stays unpaid, and one left unpaid is cancelled when its prepay id runs out.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.zennovex.peng.utils.MD5Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

public final class OrderApi {
    /**
     * Orders as created: out_trade_no, uid, obj_ids, price, discount, telephone, coupon_id, pay_status ("0"; only a
     * test sets "1"), create_time (seconds).
     */
    public static final List<Map<String, Object>> ORDERS = new CopyOnWriteArrayList<>();
    /** Coupons each user has exchanged: id, code, discount, limit_price, description, start_time, end_time. */
    public static final Map<Integer, List<Map<String, Object>>> COUPONS = new ConcurrentHashMap<>();
    /** WeChat's prepay id lives two hours: an order still unpaid then is cancelled. */
    public static final long UNPAID_SECONDS = 2 * 3600;
    private static final long COUPON_DAYS = 30;
    private static int nextOrder = 1;
    private static int nextCoupon = 1;

    private OrderApi() {
    }

    static void register() {
        ORDERS.clear();
        COUPONS.clear();
        nextOrder = 1;
        nextCoupon = 1;
        StubServer.route("/api/order/created_order/v3", OrderApi::create);
        StubServer.route("/api/order/get_user_order_v3", OrderApi::list);
        StubServer.route("/Api/Order/get_order_detail", req -> {
            Map<String, Object> order = find(req.str("out_trade_no"));
            if (req.uid() == null || order == null || !req.uid().equals(order.get("uid"))) {
                return fail("0", "订单不存在");
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("order", row(order, req.uid(), true));
            return ok(result);
        });
        // WXPayEntryActivity asks after WeChat reports a payment: only the order's own state counts
        StubServer.route("/Api/Order/get_order_info_v2", req -> {
            Map<String, Object> order = find(req.str("out_trade_no"));
            return order != null && "1".equals(status(order)) ? ok(order.get("out_trade_no")) : fail("0", "订单未支付");
        });
        StubServer.route("/Api/Order/getCoupons", req -> coupons(req, false));
        StubServer.route("/Api/Order/useCoupon", req -> coupons(req, true));
        StubServer.route("/api/coupon/", OrderApi::exchange);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }

    /** "0" unpaid, "1" paid, "2" cancelled. */
    static String status(Map<String, Object> order) {
        String paid = (String) order.get("pay_status");
        boolean expired = now() - Long.parseLong((String) order.get("create_time")) > UNPAID_SECONDS;
        return "0".equals(paid) && expired ? "2" : paid;
    }

    private static Map<String, Object> find(String outTradeNo) {
        for (Map<String, Object> order : ORDERS) {
            if (order.get("out_trade_no").equals(outTradeNo)) {
                return order;
            }
        }
        return null;
    }

    /** A new unpaid order of the areas not yet paid (price from the data, less the coupon), or the unpaid one named. */
    private static Object create(Req req) throws Exception {
        Integer uid = req.uid();
        if (uid == null) {
            return fail("0", "请先登录");
        }
        String outTradeNo = req.str("out_trade_no");
        if (outTradeNo != null && !outTradeNo.isEmpty()) {
            Map<String, Object> order = find(outTradeNo);
            if (order == null || !uid.equals(order.get("uid"))) {
                return fail("0", "订单不存在");
            } else if (status(order).equals("1")) {
                return fail("507", "已经购买过了");
            } else if (status(order).equals("2")) {
                return fail("0", "订单已取消");
            }
        } else {
            List<Integer> ids = new ArrayList<>();
            double price = 0;
            for (String id : String.valueOf(req.str("obj_id")).split(",")) {
                JsonObject scenic = StubServer.data().byId("scenics", Integer.parseInt(id.trim()));
                if (scenic == null) {
                    return fail("0", "景区不存在");
                }
                if (!StubServer.state().isPaid(uid, scenic.get("id").getAsInt())) {
                    ids.add(scenic.get("id").getAsInt());
                    price += Double.parseDouble(scenic.get("price").getAsString());
                }
            }
            if (ids.isEmpty()) {
                return fail("507", "已经购买过了");
            }
            String couponId = req.str("coupon_id");
            double discount = 0;
            if (couponId != null && !couponId.isEmpty()) {
                Map<String, Object> coupon = null;
                for (Map<String, Object> c : COUPONS.getOrDefault(uid, Collections.emptyList())) {
                    coupon = couponId.equals(String.valueOf(c.get("id"))) ? c : coupon;
                }
                if (coupon == null || !usable(coupon, price)) {
                    return fail("0", "优惠券不可用");
                }
                discount = Double.parseDouble((String) coupon.get("discount"));
            }
            Map<String, Object> order = new LinkedHashMap<>();
            synchronized (OrderApi.class) {
                outTradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder++);
            }
            order.put("out_trade_no", outTradeNo);
            order.put("uid", uid);
            order.put("obj_ids", ids);
            order.put("price", money(price));
            order.put("discount", money(discount));
            order.put("telephone", req.str("telephone"));
            order.put("coupon_id", couponId);
            order.put("pay_status", "0");
            order.put("create_time", String.valueOf(now()));
            ORDERS.add(order);
        }
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("appid", "WEIXIN_APP_ID");
        pay.put("partnerid", "1900000109");
        pay.put("prepayid", "wx" + outTradeNo);
        pay.put("noncestr", MD5Util.MD5Encode(outTradeNo + System.nanoTime()));
        pay.put("timestamp", String.valueOf(now()));
        pay.put("package", "Sign=WXPay");
        pay.put("sign", MD5Util.MD5Encode(pay.toString()).toUpperCase());
        pay.put("out_trade_no", outTradeNo);
        return ok(pay);
    }

    /** The user's orders of one status (-1 all), newest first, one page; with the count of unpaid ones. */
    private static Object list(Req req) {
        Integer uid = req.uid();
        if (uid == null) {
            return fail("0", "请先登录");
        }
        String wanted = req.str("pay_status") == null ? "-1" : req.str("pay_status");
        List<Map<String, Object>> mine = new ArrayList<>();
        int notPaid = 0;
        for (int i = ORDERS.size() - 1; i >= 0; i--) {
            Map<String, Object> order = ORDERS.get(i);
            if (uid.equals(order.get("uid"))) {
                notPaid += status(order).equals("0") ? 1 : 0;
                if (wanted.equals("-1") || wanted.equals(status(order))) {
                    mine.add(order);
                }
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> order : Scenics.page(mine, req.num("page", 1), req.num("page_size", 10))) {
            rows.add(row(order, uid, false));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("order", rows);
        result.put("not_pay_num", String.valueOf(notPaid));
        return ok(result);
    }

    /** An order as the list (OrderBean, its areas as ScenicBean) or the detail (its areas as OrderDetailObjInfosBean) reads it. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> row(Map<String, Object> order, int uid, boolean detail) {
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<Object> infos = new ArrayList<>();
        for (int id : (List<Integer>) order.get("obj_ids")) {
            JsonObject scenic = StubServer.data().byId("scenics", id);
            ids.add(String.valueOf(id));
            names.add(scenic.get("name").getAsString());
            if (detail) {
                Map<String, Object> info = CartApi.item(id);
                info.put("city_id", scenic.get("city_id").getAsInt());
                info.put("map_type", scenic.get("map_type").getAsString());
                info.put("lat", scenic.get("lat").getAsDouble() + Scenics.offset(scenic));
                info.put("lng", scenic.get("lng").getAsDouble() + Scenics.offset(scenic));
                infos.add(info);
            } else {
                infos.add(Scenics.row(scenic, uid));
            }
        }
        double price = Double.parseDouble((String) order.get("price"));
        double discount = Double.parseDouble((String) order.get("discount"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("out_trade_no", order.get("out_trade_no"));
        row.put("obj_id", String.join(",", ids));
        row.put("obj_names", String.join("、", names));
        row.put("type", "1");
        row.put("create_time", order.get("create_time"));
        row.put("telephone", order.get("telephone"));
        row.put("price", order.get("price"));
        row.put("discount", order.get("discount"));
        row.put("should_pay", money(Math.max(0, price - discount)));
        row.put("pay_status", status(order));
        row.put(detail ? "obj_infos" : "obj_info", infos);
        return row;
    }

    private static boolean usable(Map<String, Object> coupon, double price) {
        return now() < Long.parseLong((String) coupon.get("end_time")) && price >= Double.parseDouble((String) coupon.get("limit_price"));
    }

    /** The user's coupons; for an order (its price given), status 1 only for those that fit it, else what it lacks. */
    private static Object coupons(Req req, boolean forOrder) {
        Integer uid = req.uid();
        if (uid == null) {
            return fail("0", "请先登录");
        }
        double price = forOrder ? Double.parseDouble(req.str("price")) : 0;
        List<Object> list = new ArrayList<>();
        int usable = 0;
        for (Map<String, Object> c : COUPONS.getOrDefault(uid, Collections.emptyList())) {
            double limit = Double.parseDouble((String) c.get("limit_price"));
            boolean fits = usable(c, forOrder ? price : limit);
            Map<String, Object> coupon = new LinkedHashMap<>(c);
            coupon.put("status", fits ? 1 : 0);
            coupon.put("need_more", money(Math.max(0, limit - price)));
            usable += fits ? 1 : 0;
            list.add(coupon);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("coupon", list);
        result.put("can_use_num", usable);
        result.put("telephone", StubServer.state().accounts.get(uid).telephone);
        return ok(result);
    }

    /** /api/coupon/<code>: a code of data.json's coupon_codes or the user's red packet gives a coupon, once per user. */
    private static Object exchange(Req req) {
        Integer uid = req.uid();
        if (uid == null) {
            return fail("0", "请先登录");
        }
        String code = req.path.substring(req.path.lastIndexOf('/') + 1);
        JsonObject terms = null;
        for (JsonObject c : StubServer.data().list("coupon_codes")) {
            terms = c.get("code").getAsString().equals(code) ? c : terms;
        }
        if (terms == null && code.equals(HomeApi.redPacketCode(uid))) {
            terms = StubServer.data().object("activities").getAsJsonObject("red_packet");
            terms.addProperty("description", "红包优惠券");
        }
        if (terms == null) {
            return fail("0", "兑换码无效");
        }
        List<Map<String, Object>> mine = COUPONS.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
        for (Map<String, Object> c : mine) {
            if (code.equals(c.get("code"))) {
                return fail("0", "兑换码已使用");
            }
        }
        Map<String, Object> coupon = new LinkedHashMap<>();
        synchronized (OrderApi.class) {
            coupon.put("id", nextCoupon++);
        }
        coupon.put("code", code);
        coupon.put("discount", terms.get("discount").getAsString());
        coupon.put("limit_price", terms.get("limit_price").getAsString());
        coupon.put("description", terms.get("description").getAsString());
        coupon.put("start_time", String.valueOf(now()));
        coupon.put("end_time", String.valueOf(now() + COUPON_DAYS * 86400));
        mine.add(coupon);
        Map<String, Object> answer = ok("SUCCESS");
        answer.put("errorMsg", "兑换成功");
        return answer;
    }
}
