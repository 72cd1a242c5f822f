package com.belnemex.h5game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.gamesdk.ZtPlatform;
import com.belnemex.gamesdk.activity.ZtLoginActivity;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.Constants;
import com.belnemex.mobile.demo.testing.BelnemexBackend;
import com.belnemex.mobile.demo.testing.MainLooperWait;
import com.belnemex.mobile.demo.testing.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The H5 app on the stand-in server, driven as a user would: screens it opens, taps, typing. */
public final class H5Game implements AutoCloseable {
    public final StandInServer server;
    public final BelnemexBackend backend;
    public ActivityController<MainActivity> controller;
    public MainActivity main;

    public H5Game() throws Exception {
        // a fresh process: nothing left from an earlier test in this JVM
        ZtBaseInfo.gSessionObj = null;
        ZTSDK.getInstance().setUToken(null);
        ZtPlatform.getInstance().mPayParams = null;
        Constants.NEWS_ID = Constants.NEWS_TITLE = Constants.NEWS_CONTENT = "";
        server = StandInServer.start();
        backend = server.belnemex;
    }

    /** a started game: MainActivity up and its first second passed (the login is requested) */
    public static H5Game launched() throws Exception {
        return new H5Game().launch();
    }

    public H5Game launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle(1000);
        return this;
    }

    public void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public void waitUntil(BooleanSupplier condition) {
        MainLooperWait.until(condition, 5000);
    }

    /** the next activity started for cls (others started before it are passed over) */
    public Intent started(Class<? extends Activity> cls) {
        Application app = RuntimeEnvironment.getApplication();
        while (true) {
            waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                return next;
            }
        }
    }

    public <T extends Activity> ActivityController<T> open(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup();
    }

    /** the login screen, once it has filled its fields (history or a quick-register name) */
    public ZtLoginActivity openLogin() {
        ZtLoginActivity la = open(ZtLoginActivity.class).get();
        waitUntil(() -> text(la, com.belnemex.mobile.demo.R.id.et_username).length() > 0);
        return la;
    }

    /** logs in on a login screen the game has opened; returns once the game has the token */
    public ZtLoginActivity loginAs(String uname, String pwd) {
        ZtLoginActivity la = openLogin();
        View auto = la.findViewById(com.belnemex.mobile.demo.R.id.tvAutoLogin);
        if (auto.getVisibility() == View.VISIBLE) {
            auto.performClick();
        }
        type(la, com.belnemex.mobile.demo.R.id.et_username, uname);
        type(la, com.belnemex.mobile.demo.R.id.et_password, pwd);
        click(la, com.belnemex.mobile.demo.R.id.tv_login);
        waitUntil(() -> ZTSDK.getInstance().getUToken() != null && uname.equals(ZTSDK.getInstance().getUToken().getUsername())
                && gameUrl().contains("login_skip"));
        return la;
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public String gameUrl() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    public android.webkit.WebView webView() {
        return (android.webkit.WebView) ((FrameLayout) main.findViewById(R.id.rootView)).getChildAt(0);
    }

    /** the page's JavaScript bridge "AndroidCallBack" */
    public MainActivity.WebViewJsInterface js() {
        return (MainActivity.WebViewJsInterface) shadowOf(webView()).getJavascriptInterface("AndroidCallBack");
    }

    /** the page calls logout() and the game gets the result */
    public void jsLogout() {
        js().logout();
        waitUntil(() -> ZTSDK.getInstance().getUToken() == null && gameUrl().endsWith("background.html"));
    }

    /** the page calls pay() for a price in yuan */
    public void jsPay(String price) {
        js().pay("1", "100", "ext", price, "p1", "钻石", "60钻石", "r1", "10", "hero", "s1", "一区", "0");
    }

    public static android.widget.PopupWindow floatView() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    /** the latest dialog, once its message contains the text */
    public AlertDialog dialog(String text) {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing() && shadowOf((AlertDialog) d).getMessage().toString().contains(text);
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Override
    public void close() {
        server.close();
    }
}
