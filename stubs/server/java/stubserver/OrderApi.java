/*
 * Part of the backend stand-in (stubs/server): the order, coupon and pay endpoints. An order is created unpaid
 * and answered with the parameters the WeChat app would take to pay it; no payment ever reaches this server,
 * so every order stays unpaid.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.zennovex.peng.utils.MD5Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

public final class OrderApi {
    /** Orders as created: out_trade_no, uid, obj_ids, price, telephone, coupon_id, pay_status, create_time. */
    public static final List<Map<String, Object>> ORDERS = new CopyOnWriteArrayList<>();
    private static int nextOrder = 1;

    private OrderApi() {
    }

    static void register() {
        ORDERS.clear();
        nextOrder = 1;
        StubServer.route("/api/order/created_order/v3", req -> {
            Integer uid = req.uid();
            if (uid == null) {
                return fail("0", "请先登录");
            }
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
            String outTradeNo = req.str("out_trade_no");
            if (outTradeNo == null || outTradeNo.isEmpty()) {
                Map<String, Object> order = new LinkedHashMap<>();
                synchronized (OrderApi.class) {
                    outTradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder++);
                }
                order.put("out_trade_no", outTradeNo);
                order.put("uid", uid);
                order.put("obj_ids", ids);
                order.put("price", String.format("%.2f", price));
                order.put("telephone", req.str("telephone"));
                order.put("coupon_id", req.str("coupon_id"));
                order.put("pay_status", "0");
                order.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
                ORDERS.add(order);
            }
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("appid", "WEIXIN_APP_ID");
            pay.put("partnerid", "1900000109");
            pay.put("prepayid", "wx" + outTradeNo);
            pay.put("noncestr", MD5Util.MD5Encode(outTradeNo + System.nanoTime()));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("package", "Sign=WXPay");
            pay.put("sign", MD5Util.MD5Encode(pay.toString()).toUpperCase());
            pay.put("out_trade_no", outTradeNo);
            return ok(pay);
        });
    }
}
