package com.belnemex.mobile.demo.testing;

import com.belnemex.mobile.demo.testing.StandInServer.Req;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the yx SDK's servers (app.gamehost.example, app.gamesdk.example, app.gamepay.example,
 * auth.example, report.example, stats.example): accounts, sessions and what the SDK reports, kept in
 * memory and answered with the fields the SDK reads.
 */
public final class YxBackend {
    public static final String APP_ID = "1001";
    public static final String APP_KEY = "yxappkey";
    static final String INDEX = "/sdk/index.php";

    /** a registered account */
    public static final class Account {
        public final int uid;
        public final String uname;
        public volatile String pwd;
        /** the bound phone number, null when none */
        public volatile String phone;

        Account(int uid, String uname, String pwd) {
            this.uid = uid;
            this.uname = uname;
            this.pwd = pwd;
        }
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** session id -> account name */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** uploaded crash reports and diagnostics: type + ":" + msg */
    public final List<String> errorLogs = new CopyOnWriteArrayList<>();
    /** role data reports */
    public final List<Map<String, String>> roleReports = new CopyOnWriteArrayList<>();
    /** verification codes sent by SMS, by account name or phone number (printed too: no SMS can be sent) */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** the URL of the notice shown before login, "" for none */
    public volatile String loginNoticeUrl = "";
    /** accountUp's answer: 1 asks the player to upgrade the account */
    public volatile int accountUpState;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextUid = new AtomicInteger(10000);
    /** account names in the order they logged in */
    private final List<String> loginHistory = new CopyOnWriteArrayList<>();
    /** text of an SMS that reached the registration number -> the account it made */
    private final Map<String, String> smsAccounts = new ConcurrentHashMap<>();
    /** verification session -> account name or phone number it was sent for */
    private final Map<String, String> codeSessions = new ConcurrentHashMap<>();

    public final YxServiceBackend service;

    YxBackend(StandInServer server) {
        server.on(INDEX, "login", this::login);
        server.on(INDEX, "reg", r -> {
            if (r.p("uname").isEmpty() || r.p("pwd").isEmpty()) return fail("账号或密码不能为空");
            if (accounts.containsKey(r.p("uname"))) return fail("账号已存在");
            register(r.p("uname"), r.p("pwd"));
            return ok().put("uname", r.p("uname")).put("pwd", r.p("pwd")).toString();
        });
        server.on(INDEX, "accountUp", r -> {
            Account a = session(r);
            return a == null ? expired() : ok().put("state", accountUpState).toString();
        });
        server.on(INDEX, "getuuid", r -> {
            JSONArray data = new JSONArray();
            for (String u : loginHistory) data.put(new JSONObject().put("u", u).put("p", md5(accounts.get(u).pwd)));
            return ok().put("data", data).toString();
        });
        server.on(INDEX, "get_reg_user", r -> ok().put("uname", "yx" + (100000 + random.nextInt(900000)))
                .put("pwd", Integer.toString(100000 + random.nextInt(900000), 36)).toString());
        server.on(INDEX, "reg_msg", r -> {
            String uname = smsAccounts.get(r.p("msg"));
            return uname == null ? new JSONObject().put("ret", -1).put("msg", "等待短信").toString() : loginReply(accounts.get(uname));
        });
        server.on(INDEX, "getpwd_mobile_code", r -> {
            Account a = accounts.get(r.p("uname"));
            if (a == null || !r.p("phone").equals(a.phone)) return fail("账号与绑定的手机号不符");
            return ok().put("sessionid", sendCode(a.uname, a.uname)).toString();
        });
        server.on(INDEX, "getpwd_mobile_check", r -> {
            if (!checkCode(r, r.p("uname"))) return fail("验证码错误");
            String sid = UUID.randomUUID().toString();
            codeSessions.put(sid, "reset:" + r.p("uname"));
            return ok().put("sessionid", sid).toString();
        });
        server.on(INDEX, "getpwd_mobile_reset", r -> {
            Account a = accounts.get(r.p("uname"));
            if (a == null || !("reset:" + a.uname).equals(codeSessions.remove(r.p("phpsessid")))) return fail("请先验证手机");
            a.pwd = r.p("newpwd");
            return ok().toString();
        });
        server.on(INDEX, "get_login_phone_code", r -> ok().put("sessionid", sendCode(r.p("phone"), r.p("phone"))).toString());
        server.on(INDEX, "check_login_phone_code", r -> {
            String phone = codeSessions.get(r.p("phpsessid"));
            if (phone == null || !checkCode(r, phone)) return fail("验证码错误");
            Account a = accounts.values().stream().filter(x -> phone.equals(x.phone)).findFirst()
                    .orElseGet(() -> register("p" + phone, UUID.randomUUID().toString().substring(0, 8)));
            a.phone = phone;
            return loginReply(a);
        });
        server.on(INDEX, "qq_login", r -> loginReply(externalAccount("qq_", r.p("openid"))));
        server.on(INDEX, "wx_login", r -> loginReply(externalAccount("wx_", r.p("code"))));
        server.on(INDEX, "login_notice", r -> {
            JSONArray data = new JSONArray();
            if (!loginNoticeUrl.isEmpty()) data.put(new JSONObject().put("URL", loginNoticeUrl));
            return ok().put("data", data).toString();
        });
        server.on("/sdk/auth.php", null, this::auth);
        server.on("/sdk/sdkErrorLog.php", null, r -> {
            errorLogs.add(r.p("type") + ":" + r.p("msg"));
            return ok().toString();
        });
        server.on("/sdk/userinfo.php", null, r -> {
            roleReports.add(r.params);
            return ok().toString();
        });
        service = new YxServiceBackend(server, this);
    }

    /** An SMS with the text reached the registration number: it registers an account. */
    public void receiveSms(String text) {
        Account a = register("m" + (100000 + random.nextInt(900000)), Integer.toString(100000 + random.nextInt(900000), 36));
        smsAccounts.put(text, a.uname);
    }

    private String sendCode(String key, String session) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(key, code);
        System.out.println("[standin] SMS code for " + key + ": " + code);
        String sid = UUID.randomUUID().toString();
        codeSessions.put(sid, session);
        return sid;
    }

    private boolean checkCode(Req r, String key) {
        return !r.p("code").isEmpty() && r.p("code").equals(codes.get(key))
                && key.equals(codeSessions.get(r.p("phpsessid")));
    }

    private Account externalAccount(String prefix, String id) {
        String uname = prefix + id.substring(0, Math.min(8, id.length()));
        return accounts.containsKey(uname) ? accounts.get(uname) : register(uname, UUID.randomUUID().toString());
    }

    public Account register(String uname, String pwd) {
        Account a = new Account(nextUid.incrementAndGet(), uname, pwd);
        accounts.put(uname, a);
        return a;
    }

    static JSONObject ok() throws Exception {
        return new JSONObject().put("ret", 1).put("msg", "成功");
    }

    static String fail(String msg) throws Exception {
        return new JSONObject().put("ret", 0).put("msg", msg).toString();
    }

    /** the reply to a call whose session is unknown */
    static String expired() throws Exception {
        return new JSONObject().put("ret", 0).put("error", -7).put("msg", "登录已失效").toString();
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** the account of the request's phpsessid, null when the session is unknown */
    Account session(Req r) {
        String uname = sessions.get(r.p("phpsessid"));
        return uname == null ? null : accounts.get(uname);
    }

    /** a new session for the account, as the login reply gives it */
    public String loginReply(Account a) throws Exception {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, a.uname);
        loginHistory.remove(a.uname);
        loginHistory.add(a.uname);
        return ok().put("uname", a.uname).put("uid", String.valueOf(a.uid)).put("sessionid", sid)
                .put("p", md5(a.pwd)).toString();
    }

    private String login(Req r) throws Exception {
        Account a = accounts.get(r.p("uname"));
        if (a == null) return fail("账号不存在");
        String pwd = r.p("pwd");
        boolean match = "2".equals(r.p("type")) ? pwd.equals(md5(a.pwd)) : pwd.equals(a.pwd);
        return match ? loginReply(a) : fail("密码错误");
    }

    /**
     * Token check: the extension is either the SDK's own login ({openid, sessionid}) or a channel's
     * ({uid, token}); the sign is md5("appID=..channelID=..extension=.." + app key).
     */
    private String auth(Req r) throws Exception {
        String sign = md5("appID=" + r.p("appID") + "channelID=" + r.p("channelID") + "extension=" + r.p("extension") + APP_KEY);
        if (!APP_ID.equals(r.p("appID")) || !sign.equals(r.p("sign"))) {
            return new JSONObject().put("state", 0).put("msg", "sign error").toString();
        }
        JSONObject ext = new JSONObject(r.p("extension"));
        Account a;
        String token;
        if (ext.has("sessionid")) {
            token = ext.getString("sessionid");
            a = accounts.get(String.valueOf(sessions.get(token)));
            if (a == null || !a.uname.equals(ext.optString("openid"))) {
                return new JSONObject().put("state", 0).put("msg", "session invalid").toString();
            }
        } else {
            String uname = "ch" + r.p("channelID") + "_" + ext.getString("uid");
            a = accounts.containsKey(uname) ? accounts.get(uname) : register(uname, UUID.randomUUID().toString());
            token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, a.uname);
        }
        JSONObject data = new JSONObject().put("userID", a.uid).put("sdkUserID", String.valueOf(a.uid))
                .put("username", a.uname).put("sdkUserName", a.uname).put("token", token).put("extension", r.p("extension"));
        return new JSONObject().put("state", 1).put("data", data).toString();
    }
}
