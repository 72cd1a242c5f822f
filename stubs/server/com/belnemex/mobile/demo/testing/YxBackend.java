package com.belnemex.mobile.demo.testing;

import com.belnemex.mobile.demo.testing.StandInServer.Req;

import org.json.JSONObject;

import java.security.MessageDigest;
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
    private final AtomicInteger nextUid = new AtomicInteger(10000);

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
            return a == null ? expired() : ok().put("state", 0).toString();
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
