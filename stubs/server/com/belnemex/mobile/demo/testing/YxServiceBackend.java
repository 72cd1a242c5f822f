package com.belnemex.mobile.demo.testing;

import com.belnemex.mobile.demo.testing.StandInServer.Req;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the yx servers' service side: login/pay platform (state.php), orders and pay ways
 * (pm.php, p_change.php), pay result query, notices, gift codes, customer service, activation and
 * logout (index.php), and the web pages they link to. State is kept in memory; tests may change it.
 */
public final class YxServiceBackend {
    static final String PAGE = "https://app.gamehost.example/sdk/page.php?n=";

    /** an order; every order starts unpaid, a test may mark it paid */
    public static final class PayOrder {
        public final String id;
        public final String way;
        public final String uname;
        public final String amount;
        public volatile boolean paid;

        PayOrder(String id, String way, String uname, String amount) {
            this.id = id;
            this.way = way;
            this.uname = uname;
            this.amount = amount;
        }
    }

    /** a notice or a gift: id, title, text (notice URL or gift content), date */
    public static final class Item {
        public final String id;
        public final String title;
        public final String text;
        public final String date;

        public Item(String id, String title, String text, String date) {
            this.id = id;
            this.title = title;
            this.text = text;
            this.date = date;
        }
    }

    /** state.php: "1" the SDK's own login and pay, "0" a third-party channel's */
    public volatile String platform = "1";
    /** p_change.php wx_switch: ipn_sdk, wft_sdk, wx_wap or wx_sdk */
    public volatile String payDo = "wx_wap";
    public volatile String kfTel = "400-800-1234";
    public volatile String kfQQ = "800012345";
    public volatile String kfWx = "yxgame_kf";
    public final List<PayOrder> orders = new CopyOnWriteArrayList<>();
    public final List<Item> notices = new CopyOnWriteArrayList<>();
    public final List<Item> gifts = new CopyOnWriteArrayList<>();
    /** account name -> ids of the notices it has read */
    public final Map<String, Set<String>> readNotices = new ConcurrentHashMap<>();
    /** account name -> gift id -> its code */
    public final Map<String, Map<String, String>> giftCodes = new ConcurrentHashMap<>();
    /** device ids of the activation reports */
    public final List<String> activations = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextOrder = new AtomicInteger(100000);
    private final YxBackend yx;

    YxServiceBackend(StandInServer server, YxBackend yx) {
        this.yx = yx;
        notices.add(new Item("1", "开服公告", PAGE + "notice1", "2024-05-01"));
        notices.add(new Item("2", "维护公告", PAGE + "notice2", "2024-05-08"));
        gifts.add(new Item("101", "新手礼包", "金币x1000", "2030-12-31"));
        gifts.add(new Item("102", "至尊礼包", "钻石x100", "2030-12-31"));

        server.on("/sdk/state.php", "login", r -> YxBackend.ok().put("platform", platform).toString());
        server.on("/sdk/state.php", "pay", r -> YxBackend.ok().put("platform", platform).toString());
        server.on("/sdk/page.php", null, r -> "<html><body><h1>" + r.p("n") + " " + r.p("oi") + "</h1></body></html>");
        server.on("/sdk/p_change.php", "wx_switch", r -> YxBackend.ok().put("pay_do", payDo).toString());

        String pm = "/sdk/pm.php";
        server.on(pm, "get_order", r -> signed(r, q -> {
            PayOrder o = newOrder(r, "order");
            return YxBackend.ok().put("order", o.id).put("extension", r.p("ext")).toString();
        }));
        // web pay of an order from get_order: w_ym (Alipay) with do, w_htm (WeChat) without
        server.on(pm, "w_ym", r -> webPay(r, "w_ym"));
        server.on(pm, null, r -> "w_htm".equals(r.p("op")) ? webPay(r, "w_htm") : null);
        server.on(pm, "wx_wap", r -> {
            PayOrder o = newOrder(r, "wx_wap");
            return YxBackend.ok().put("oi", o.id).put("data", PAGE + "pay&oi=" + o.id).toString();
        });
        server.on(pm, "wft_sdk", r -> signed(r, q -> {
            PayOrder o = newOrder(r, "wft_sdk");
            return YxBackend.ok().put("data", new JSONObject().put("token_id", uuid()).put("orderid", o.id)).toString();
        }));
        server.on(pm, "wx_sdk", r -> {
            PayOrder o = newOrder(r, "wx_sdk");
            String nonce = uuid();
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            JSONObject data = new JSONObject().put("appid", "wx" + YxBackend.APP_ID).put("mch_id", "1900000109")
                    .put("prepay_id", "wx" + o.id).put("nonce_str", nonce).put("timestamp", time)
                    .put("packagestr", "Sign=WXPay").put("sign", YxBackend.md5(o.id + nonce + time + YxBackend.APP_KEY));
            return YxBackend.ok().put("data", data).toString();
        });
        server.on(pm, "ali_sdk", r -> signed(r, q -> {
            PayOrder o = newOrder(r, "ali_sdk");
            String info = "out_trade_no=" + o.id + "&total_amount=" + o.amount + "&subject=" + r.p("prdtN");
            return YxBackend.ok().put("data", info + "&sign=" + YxBackend.md5(info + YxBackend.APP_KEY)).toString();
        }));
        server.on(pm, "Payquery", r -> signed(r, q -> {
            PayOrder o = order(r.p("oi"));
            if (o == null) return YxBackend.fail("订单不存在");
            return o.paid ? YxBackend.ok().put("msg", "支付成功").toString() : YxBackend.fail("订单未支付");
        }));

        String index = YxBackend.INDEX;
        server.on(index, "unlogin", r -> YxBackend.ok().toString());
        server.on(index, "activate", r -> {
            activations.add(r.p("device_id"));
            return YxBackend.ok().toString();
        });
        server.on(index, "get_gg", r -> {
            Set<String> read = readBy(r.p("uname"));
            JSONArray data = new JSONArray();
            for (Item n : notices) {
                data.put(new JSONObject().put("notice_id", n.id).put("title", n.title).put("URL", n.text)
                        .put("tdate", n.date).put("read", read.contains(n.id) ? 1 : 0));
            }
            return YxBackend.ok().put("data", data).toString();
        });
        server.on(index, "notice_read", r -> {
            if (notices.stream().noneMatch(n -> n.id.equals(r.p("notice_id")))) return YxBackend.fail("公告不存在");
            readBy(r.p("uname")).add(r.p("notice_id"));
            return YxBackend.ok().toString();
        });
        server.on(index, "gamecode", r -> {
            YxBackend.Account a = yx.session(r);
            if (a == null) return YxBackend.expired();
            Map<String, String> codes = codesOf(a.uname);
            JSONArray data = new JSONArray();
            for (Item g : gifts) {
                JSONObject gift = new JSONObject().put("hd", g.id).put("name", g.title).put("content", g.text)
                        .put("e_date", g.date).put("had", codes.containsKey(g.id) ? 1 : 0);
                data.put(codes.containsKey(g.id) ? gift.put("code", codes.get(g.id)) : gift);
            }
            return YxBackend.ok().put("data", data).toString();
        });
        server.on(index, "get_gamecode", r -> {
            YxBackend.Account a = yx.session(r);
            if (a == null) return YxBackend.expired();
            if (gifts.stream().noneMatch(g -> g.id.equals(r.p("hd")))) return YxBackend.fail("礼包不存在");
            Map<String, String> codes = codesOf(a.uname);
            if (codes.containsKey(r.p("hd"))) return YxBackend.fail("您已领取过该礼包");
            String code = uuid().substring(0, 10).toUpperCase();
            codes.put(r.p("hd"), code);
            return YxBackend.ok().put("msg", "领取成功").put("data", code).toString();
        });
        server.on(index, "kf", r -> YxBackend.ok().put("data", new JSONObject().put("tel", kfTel).put("qq", kfQQ)
                .put("wc", kfWx).put("kf", PAGE + "kf")).toString());
    }

    /** the order with the id, null when none */
    public PayOrder order(String id) {
        return orders.stream().filter(o -> o.id.equals(id)).findFirst().orElse(null);
    }

    private PayOrder newOrder(Req r, String way) {
        PayOrder o = new PayOrder("YX" + nextOrder.incrementAndGet(), way, r.p("urN"), r.p("oiM"));
        orders.add(o);
        return o;
    }

    private String webPay(Req r, String op) throws Exception {
        PayOrder o = order(r.p("oi"));
        if (o == null) return YxBackend.fail("订单不存在");
        return YxBackend.ok().put("data", PAGE + "pay&way=" + op + "&oi=" + o.id).toString();
    }

    /** answers only a request signed with md5(app key + time) */
    private static String signed(Req r, StandInServer.Endpoint answer) throws Exception {
        if (!r.p("sign").equals(YxBackend.md5(YxBackend.APP_KEY + r.p("time")))) return YxBackend.fail("签名错误");
        return answer.answer(r);
    }

    private Set<String> readBy(String uname) {
        return readNotices.computeIfAbsent(uname, k -> ConcurrentHashMap.newKeySet());
    }

    private Map<String, String> codesOf(String uname) {
        return giftCodes.computeIfAbsent(uname, k -> new ConcurrentHashMap<>());
    }

    private static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
