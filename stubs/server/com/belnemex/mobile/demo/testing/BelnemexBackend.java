package com.belnemex.mobile.demo.testing;

import com.belnemex.mobile.demo.testing.StandInServer.Req;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the belnemex SDK's servers (www/sdk/pay.belnemex.example): accounts, sessions, quick-register
 * names, verification codes (printed and kept in {@link #codes}), gifts and claimed codes, news and read flags,
 * the notice before login, orders (never paid unless a test marks them) and reports, kept in memory.
 */
public final class BelnemexBackend {
    public static final String APP_ID = "2001";
    public static final String APP_KEY = "bxappkey";
    static final String PASSPORT = "/user/sdk_passport.php", INDEX = "sdk.belnemex.example/sdk/index.php", DATAS = "/sdk/datas.php",
            PAY = "/sdk/pay.php";

    public static final class Account {
        public final String uid, uname;
        public volatile String pwd, phone, fcm = "0";
        /** must verify the real name: is_force {login: 1, pay: 1} */
        public volatile boolean mustVerify;

        Account(String uid, String uname, String pwd) {
            this.uid = uid;
            this.uname = uname;
            this.pwd = pwd;
        }
    }

    public static final class Gift {
        public final String hd, name;
        public final AtomicInteger num;

        Gift(String hd, String name, int num) {
            this.hd = hd;
            this.name = name;
            this.num = new AtomicInteger(num);
        }
    }

    public static final class Order {
        public final String id, uname;
        public final int price;
        public volatile boolean paid;

        Order(String id, String uname, int price) {
            this.id = id;
            this.uname = uname;
            this.price = price;
        }
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** session id -> account name */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** phone -> the last verification code sent to it */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** session id of a code request -> phone (phone login) or "uname/phone" (bind, password reset) */
    private final Map<String, String> pending = new ConcurrentHashMap<>();
    /** session ids allowed to set a new password -> account name */
    private final Map<String, String> resets = new ConcurrentHashMap<>();
    public final List<Gift> gifts = new CopyOnWriteArrayList<>();
    /** account name + "/" + gift id -> gift code */
    public final Map<String, String> claimed = new ConcurrentHashMap<>();
    /** news: {id, title, content}; read by: news id -> account names */
    public final List<String[]> news = new CopyOnWriteArrayList<>();
    public final Map<String, Set<String>> newsRead = new ConcurrentHashMap<>();
    /** the notice image shown before login; null = no notice */
    public volatile String noticeImage;
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    public final List<Map<String, String>> roleReports = new CopyOnWriteArrayList<>();
    public final List<String> logs = new CopyOnWriteArrayList<>();
    /** pay buttons shown (game_show_config.php): WeChat, Alipay, UnionPay */
    public volatile boolean showWx = true, showAlipay = true, showUnionPay = true;
    /** callback_type of the wx_android / alipay_android replies */
    public volatile String wxType = "wx_sdk", alipayType = "alipay_sdk";
    private final AtomicInteger nextId = new AtomicInteger(20000);

    BelnemexBackend(StandInServer server) {
        gifts.add(new Gift("1", "新手礼包", 100));
        gifts.add(new Gift("2", "VIP礼包", 50));
        gifts.add(new Gift("3", "开服礼包", 0));
        news.add(new String[]{"1", "开服公告", "新服今日开启，详见###http://www.belnemex.example/news/1###官网###"});
        server.on(PASSPORT, "login", this::login);
        server.on(PASSPORT, "reg", r -> {
            if (!signed(r)) return fail("签名错误");
            if (r.p("uname").isEmpty() || r.p("pwd").isEmpty()) return fail("账号密码不可为空");
            if (accounts.containsKey(r.p("uname"))) return fail("该账号已被注册");
            Account a = register(r.p("uname"), r.p("pwd"));
            return loginReply(a, md5(a.pwd), a.uid);
        });
        server.on(PASSPORT, "fastreg", r -> {
            if (!signed(r)) return fail("签名错误");
            String uname;
            do uname = "bx" + ThreadLocalRandom.current().nextInt(100000, 1000000); while (accounts.containsKey(uname));
            return ok().put("uname", uname).put("pwd", String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000))).toString();
        });
        server.on(PASSPORT, "getpwd_mobile_code", r -> {
            Account a = accounts.get(r.p("uname"));
            if (!signed(r)) return fail("签名错误");
            if (a == null || !r.p("phone").equals(a.phone)) return fail("账号未绑定该手机号");
            return ok().put("msg", "验证码已发送").put("sessionid", sendCode(a.uname + "/" + a.phone)).toString();
        });
        server.on(PASSPORT, "getpwd_mobile_check", r -> {
            String[] p = checkCode(r);
            if (!signed(r) || p == null || !p[0].equals(r.p("uname"))) return fail("验证码错误");
            String sid = newId();
            resets.put(sid, p[0]);
            return ok().put("msg", "验证成功，请设置新密码").put("sessionid", sid).toString();
        });
        server.on(PASSPORT, "getpwd_mobile_reset", r -> {
            if (!signed(r) || !r.p("uname").equals(resets.remove(r.p("phpsessid")))) return fail("请重新获取验证码");
            accounts.get(r.p("uname")).pwd = r.p("newpwd");
            return ok().put("msg", "密码已重置").toString();
        });
        server.on(PASSPORT, "game_news", r -> {
            for (String[] n : news) {
                if (!newsRead.getOrDefault(n[0], Set.of()).contains(r.p("uname"))) {
                    return ok().put("data", new JSONObject().put("id", n[0]).put("title", n[1]).put("content", n[2])).toString();
                }
            }
            return fail("没有新消息");
        });
        server.on(PASSPORT, "read_game_news", r -> {
            newsRead.computeIfAbsent(r.p("news_id"), k -> ConcurrentHashMap.newKeySet()).add(r.p("uname"));
            return ok().toString();
        });
        server.on(PASSPORT, "game_notice", r -> noticeImage == null ? fail("没有公告") : ok().put("data", new JSONObject()
                .put("img", noticeImage).put("url", "http://www.belnemex.example/notice").put("width", 600).put("height", 400)).toString());
        server.on(INDEX, "get_login_phone_code", r -> r.p("phone").isEmpty() ? fail("请输入手机号")
                : ok().put("sessionid", sendCode(r.p("phone"))).toString());
        server.on(INDEX, "check_login_phone_code", r -> {
            String[] p = checkCode(r);
            if (p == null) return fail("验证码错误");
            for (Account a : accounts.values()) {
                if (p[0].equals(a.phone)) return loginReply(a, md5(a.pwd), "");
            }
            Account a = register("m" + p[0], String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)));
            a.phone = p[0];
            return loginReply(a, a.pwd, a.uid);
        });
        server.on(INDEX, "password", r -> {
            Account a = session(r);
            if (a == null || !a.uname.equals(r.p("uname"))) return expired();
            if (!a.pwd.equals(r.p("pwd"))) return fail("旧密码错误");
            a.pwd = r.p("newpwd");
            return ok().put("msg", "修改成功").toString();
        });
        server.on(INDEX, "bind_phone_code", r -> {
            Account a = session(r);
            return a == null ? expired() : ok().put("msg", "验证码已发送").put("sessionid", sendCode(a.uname + "/" + r.p("phone"))).toString();
        });
        server.on(INDEX, "bind_phone", r -> {
            Account a = session(r);
            if (a == null) return expired();
            for (Map.Entry<String, String> e : pending.entrySet()) {
                String[] p = e.getValue().split("/");
                if (p.length == 2 && p[0].equals(a.uname) && r.p("code").equals(codes.get(p[1])) && pending.remove(e.getKey()) != null) {
                    a.phone = p[1];
                    return ok().put("msg", "绑定成功").toString();
                }
            }
            return fail("验证码错误");
        });
        server.on(INDEX, "setFcm", r -> {
            Account a = session(r);
            if (a == null) return expired();
            if (r.p("truename").isEmpty() || r.p("idcard").length() != 18) return fail("身份信息有误");
            a.fcm = "1";
            return ok().put("msg", "实名认证成功").toString();
        });
        server.on(INDEX, "unlogin", r -> sessions.remove(r.p("phpsessid")) == null ? expired() : ok().toString());
        server.on(INDEX, "role_data", r -> {
            if (session(r) == null) return expired();
            roleReports.add(r.params);
            return ok().toString();
        });
        server.on(INDEX, "sdk_log", r -> {
            logs.add(r.p("log"));
            return ok().toString();
        });
        server.on(DATAS, "gamecode", r -> {
            Account a = session(r);
            if (a == null) return expired();
            JSONArray data = new JSONArray();
            for (Gift g : gifts) {
                String code = claimed.get(a.uname + "/" + g.hd);
                data.put(new JSONObject().put("hd", g.hd).put("name", g.name).put("num", String.valueOf(g.num.get()))
                        .put("e_date", "2030-12-31").put("content", g.name + "：金币x1000").put("usage", "")
                        .put("game_id", APP_ID).put("had", code == null ? 0 : 1).putOpt("code", code));
            }
            return ok().put("data", data).toString();
        });
        server.on(DATAS, "get_gamecode", r -> {
            Account a = session(r);
            if (a == null) return expired();
            String key = a.uname + "/" + r.p("hd");
            for (Gift g : gifts) {
                if (g.hd.equals(r.p("hd")) && (claimed.containsKey(key) || g.num.getAndUpdate(n -> Math.max(0, n - 1)) > 0)) {
                    return ok().put("code", claimed.computeIfAbsent(key, k -> newId().substring(0, 12).toUpperCase())).toString();
                }
            }
            return fail("礼包已领完");
        });
        server.on(PAY, "get_order", r -> {
            if (!accounts.containsKey(r.p("username"))) return fail("账号不存在");
            Order o = new Order("BX" + nextId.incrementAndGet(), r.p("username"), Integer.parseInt(r.p("price")));
            orders.put(o.id, o);
            return ok().put("orderid", o.id).toString();
        });
        server.on(PAY, "wx_android", this::wxPay);
        // With callback_type alipay_sdk the orderString holds only app_id, a URL-encoded
        // biz_content with out_trade_no and the fixed sign text. A real Alipay app-pay order
        // string also carries method, charset, sign_type, timestamp and version, and it is signed
        // with the merchant's RSA key. Any other callback type gets a page address instead.
        server.on(PAY, "alipay_android", r -> orders.containsKey(r.p("ext")) ? ok().put("callback_type", alipayType)
                .put("orderString", alipayType.equals("alipay_sdk") ? "app_id=" + APP_ID + "&biz_content=%7B%22out_trade_no%22%3A%22"
                        + r.p("ext") + "%22%7D&sign=stand-in" : "http://pay.belnemex.example/alipay/wap?order=" + r.p("ext")).toString()
                : fail("订单不存在"));
        server.on(PAY, "upmp_android", r -> orders.containsKey(r.p("ext"))
                ? ok().put("msg", "下单成功").put("orderid", "TN" + r.p("ext")).toString() : fail("订单不存在"));
        server.on(PAY, "charge_result", r -> paid(r.p("orderid")));
        server.on("/pay/check_order.php", null, r -> md5(r.p("order") + r.p("timestamp") + "YOUR_SIGN_KEY").equals(r.p("sign"))
                ? paid(r.p("order")) : fail("签名错误"));
        server.on("/user/game_show_config.php", null, r -> ok().put("data", new JSONObject().put("show_aa", showWx ? "1" : "0")
                .put("show_bb", showAlipay ? "1" : "0").put("show_cc", showUnionPay ? "1" : "0")).toString());
        server.on("/api/kf.php", null, r -> ok().put("data", new JSONObject().put("tel", "400-000-0000").put("qq", "100200300")
                .put("wc", "belnemex_game").put("kf", URLEncoder.encode("http://www.belnemex.example/kf?name=", "UTF-8"))
                .put("qq_link", URLEncoder.encode("mqqwpa://im/chat?chat_type=wpa&uin=100200300", "UTF-8"))
                .put("show_tel", "1").put("show_qq", "1").put("show_wc", "1").put("show_kf", "1")).toString());
    }

    public Account register(String uname, String pwd) {
        Account a = new Account(String.valueOf(nextId.incrementAndGet()), uname, pwd);
        accounts.put(uname, a);
        return a;
    }

    /** marks the order paid, as the pay platform's notice would */
    public void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    static JSONObject ok() throws Exception {
        return new JSONObject().put("ret", 1).put("msg", "成功");
    }

    static String fail(String msg) throws Exception {
        return new JSONObject().put("ret", 0).put("msg", msg).toString();
    }

    static String expired() throws Exception {
        return fail("登录已失效，请重新登录");
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** passport calls: appid and sign = md5(app key + time) */
    private static boolean signed(Req r) throws Exception {
        return APP_ID.equals(r.p("appid")) && md5(APP_KEY + r.p("time")).equals(r.p("sign"));
    }

    private Account session(Req r) {
        String uname = sessions.get(r.p("phpsessid"));
        return uname == null ? null : accounts.get(uname);
    }

    /** a new code for the target (phone, or "uname/phone"), printed; returns the session id to check it with */
    private String sendCode(String target) {
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(1000, 10000));
        codes.put(target.substring(target.indexOf('/') + 1), code);
        String sid = newId();
        pending.put(sid, target);
        System.out.println("[belnemex] 验证码 " + target + ": " + code);
        return sid;
    }

    /** the target split at "/" when phpsessid and code match a code sent, else null */
    private String[] checkCode(Req r) {
        String target = pending.get(r.p("phpsessid"));
        if (target == null || !r.p("code").equals(codes.get(target.substring(target.indexOf('/') + 1)))) return null;
        pending.remove(r.p("phpsessid"));
        return target.split("/");
    }

    private String loginReply(Account a, String p, String platuserid) throws Exception {
        String sid = newId();
        sessions.put(sid, a.uname);
        int force = a.mustVerify ? 1 : 0;
        return ok().put("msg", "登录成功").put("uid", a.uid).put("uname", a.uname).put("p", p).put("sessionid", sid)
                .put("platuserid", platuserid).put("fcm", a.fcm).put("bindPhone", a.phone == null ? "0" : "1")
                .put("is_force", new JSONObject().put("login", force).put("pay", force)).toString();
    }

    private String login(Req r) throws Exception {
        if (!signed(r)) return fail("签名错误");
        Account a = accounts.get(r.p("uname"));
        if (a == null) return fail("账号不存在");
        boolean match = "2".equals(r.p("type")) ? r.p("pwd").equals(md5(a.pwd)) : r.p("pwd").equals(a.pwd);
        return match ? loginReply(a, md5(a.pwd), "") : fail("密码错误");
    }

    private String paid(String orderId) throws Exception {
        Order o = orders.get(orderId);
        return o == null ? fail("订单不存在") : ok().put("ret", o.paid ? "1" : "0").put("isreg", "1").toString();
    }

    /** the WeChat reply of each callback_type, with the fields the client reads */
    private String wxPay(Req r) throws Exception {
        String id = r.p("ext");
        if (!orders.containsKey(id)) return fail("订单不存在");
        JSONObject o = ok().put("callback_type", wxType).put("token_id", "tok" + id).put("orderid", id);
        switch (wxType) {
            case "wx_wap":
                return o.put("pay_url", "http://pay.belnemex.example/wx/wap?order=" + id).put("referer", "http://www.belnemex.example").toString();
            case "wx_zwx_sdk":
                return o.put("pay_url", "http://pay.belnemex.example/wx/zwx?order=" + id).toString();
            case "wx_heepay_sdk":
                return o.put("agent_id", "1").put("agent_bill_id", id).toString();
            case "wx_wft_applets":
                return o.put("appid", "wxapp").put("applets_id", "gh_standin").toString();
            default:
                // Here prepayid is built from the order id and sign is fixed text. WeChat issues
                // prepay_id from its unified-order call, and real app pay parameters carry a
                // signature computed over appid, partnerid, prepayid, noncestr, timestamp and
                // package.
                return o.put("sdk_arr", new JSONObject().put("appid", "wxapp").put("partnerid", "1900000000").put("prepayid", "wx" + id)
                        .put("noncestr", newId()).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                        .put("str_package", "Sign=WXPay").put("sign", "stand-in")).toString();
        }
    }
}
