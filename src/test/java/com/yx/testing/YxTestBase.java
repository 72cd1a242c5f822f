/*
 * Base for tests that play a game on the SDK. Before each test it clears the SDK's static state,
 * starts a StandInServer, lets the subclass set meta-data or server state, builds an Activity, and
 * waits for the init callback. The SDKCallBack turns each result into text in events and keeps the
 * last logged-in user. Tests wait with until, which advances the main looper while background
 * threads get replies, and they find views by resource name. The server is closed after every
 * test.
 */
package com.yx.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belnemex.mobile.demo.testing.StandInServer;
import com.yx.gamesdk.API;
import com.yx.gamesdk.utils.Utils;
import com.yx.gather.SDKCallBack;
import com.yx.gather.SDKUser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A game on the yx SDK against the stand-in server: builds an Activity, calls API.initSDK and
 * records what the SDK tells the game ("init 1", "login <name>", "logout 8", "exit true", "pay 10").
 */
@RunWith(RobolectricTestRunner.class)
public abstract class YxTestBase {
    /** the SDK's singletons outlive a test in the same JVM: each test starts without them */
    private static final String[] SINGLETONS = {"com.yx.gamesdk.API", "com.yx.gather.connect.ConnectSDK",
            "com.yx.gather.SDK", "com.yx.gamesdk.LoginControl", "com.yx.gamesdk.floatView.FloatView",
            "com.yx.gamesdk.floatView.FloatViewOntouch", "com.yx.gamesdk.widget.ControlCenter",
            "com.yx.gather.plugin.UserPlugin", "com.yx.gather.plugin.PayPlugin", "com.yx.gather.a.TencentLoginControl",
            "com.yx.logreport.LogReportUtils", "com.channel.sdk.ChannelSDK", "com.yx.gamesdk.utils.IsFastClickUtils"};

    protected StandInServer server;
    protected Activity game;
    /**
     * A copy-on-write list lets until read events while callbacks add to it, without a
     * ConcurrentModificationException.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Set by onLoginResult; it stays null until a login reaches the game.
     */
    protected SDKUser user;

    @Before
    public void startGame() throws Exception {
        // Resets every static, non-final, non-primitive field of the listed classes to null, plus
        // any field named lastClickTime. The && group forms one condition, and the name test is
        // or-ed with it.
        for (String name : SINGLETONS) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()
                        || f.getName().equals("lastClickTime")) {
                    f.setAccessible(true);
                    // A primitive cannot be null, so a primitive field matched by name is given a
                    // boxed 0L.
                    f.set(null, f.getType().isPrimitive() ? (Object) 0L : null);
                }
            }
        }
        // The server starts before beforeInit, so subclasses can change its state there.
        server = StandInServer.start();
        // Runs before the Activity is built and initSDK is called, so meta-data written here is
        // already there when init runs.
        beforeInit();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        API.getInstance().initSDK(game, new SDKCallBack() {
            @Override
            public void onInitResult(int code) {
                events.add("init " + code);
            }

            @Override
            public void onLoginResult(SDKUser u) {
                user = u;
                events.add("login " + u.getUsername());
            }

            @Override
            public void onLogoutResult(int code) {
                events.add("logout " + code);
            }

            @Override
            public void onExitResult(boolean exit) {
                events.add("exit " + exit);
            }

            @Override
            public void onPayResult(int code) {
                events.add("pay " + code);
            }
        });
        // Tests start only after the SDK reports "init 1".
        until(() -> events.contains("init 1"));
    }

    /** meta-data or server state a test needs before the SDK starts */
    protected void beforeInit() throws Exception {
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** waits in real time for network replies while the main looper's clock runs (delays, countdowns) */
    protected void until(BooleanSupplier condition) {
        // Allows at most 15 seconds of wall time before the test fails.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            // Each round moves the main looper's clock on by 50 ms, running delayed posts such as
            // countdowns. It then sleeps 10 ms so background network threads can deliver their
            // replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected Fragment fragment(String tag) {
        return game.getFragmentManager().findFragmentByTag(tag);
    }

    protected boolean closed(String tag) {
        // A fragment counts as closed when it is gone or no longer added.
        return fragment(tag) == null || !fragment(tag).isAdded();
    }

    /** the content of a dialog fragment that is showing, once it shows */
    protected View dialog(String tag) {
        // Waits until the tag names a DialogFragment whose dialog exists and shows. The dialog's
        // views are then reached through the window's decor view.
        until(() -> fragment(tag) instanceof DialogFragment && ((DialogFragment) fragment(tag)).getDialog() != null
                && ((DialogFragment) fragment(tag)).getDialog().isShowing());
        return ((DialogFragment) fragment(tag)).getDialog().getWindow().getDecorView();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, String id) {
        // Views are looked up by id name through Utils.addRInfo, so tests can use the SDK's
        // resource names.
        return (T) root.findViewById(Utils.addRInfo("id", id));
    }

    protected static void type(View root, String id, String text) {
        ((TextView) find(root, id)).setText(text);
    }

    protected static void click(View root, String id) {
        find(root, id).performClick();
    }

    /** logs in through the official login dialog with an account the server knows */
    protected void loginWithAccount(String uname, String pwd) {
        // Registers only when the account is missing, so a test that registered it earlier keeps
        // its own password.
        if (!server.yx.accounts.containsKey(uname)) {
            server.yx.register(uname, pwd);
        }
        // Taken before login so that the wait at the end also covers the SDK's window for dropping
        // repeated calls.
        long guard = System.currentTimeMillis() + 600; // the SDK drops calls within 0.5 s of the last one
        API.getInstance().login(game);
        View login = dialog("logindialog");
        // Clicks yx_tv_alreadyaccount before the account fields are filled in.
        click(login, "yx_tv_alreadyaccount");
        type(login, "yx_account_login_account", uname);
        type(login, "yx_account_login_password", pwd);
        click(login, "yx_btn_login_account");
        // Waits for both the login event and the guard time, so the test's next SDK call is not
        // dropped.
        until(() -> events.contains("login " + uname) && System.currentTimeMillis() > guard);
    }
}
