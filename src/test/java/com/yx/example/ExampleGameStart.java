/*
 * Plays ExampleGameActivity against the StandInServer from start to exit: init, account login, a
 * pay left unpaid, a role report, logout and the exit dialog. Each step taps a button by its tag
 * or a view of an SDK dialog by its resource name, then waits in real time with the main looper
 * running until the status line or the server shows the result. Screenshots and a summary of
 * orders and role reports are written at the end.
 */
package com.yx.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belnemex.mobile.demo.testing.Screenshots;
import com.belnemex.mobile.demo.testing.StandInServer;
import com.yx.gamesdk.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Plays ExampleGameActivity against the stand-in server as a player would: init, account login,
 * WeChat H5 pay (left unpaid), role data, logout, exit. Not part of the normal test run.
 * Run with: mvn -q test -Dtest=ExampleGameStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleGameStart {
    /**
     * The single game screen under test; the helpers below all read from it.
     */
    private ExampleGameActivity game;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        try (StandInServer server = StandInServer.start()) {
            // The account must exist on the server before the login dialog is filled in.
            server.yx.register("player1", "pw1234");
            game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            // An init result of 1 is awaited before any button is tapped.
            waitFor("初始化结果 1");

            tap("login");
            View login = dialog("logindialog");
            // This view switches the login dialog to account and password entry before the fields
            // are filled.
            click(login, "yx_tv_alreadyaccount");
            ((TextView) find(login, "yx_account_login_account")).setText("player1");
            ((TextView) find(login, "yx_account_login_password")).setText("pw1234");
            click(login, "yx_btn_login_account");
            waitFor("登录成功 player1");

            // a phone with WeChat: the server's pay way (wx_switch) is the H5 page, which opens in
            // WebReActivity; the player comes back from it without paying, the SDK asks the server
            PackageInfo weChat = new PackageInfo();
            weChat.packageName = "com.tencent.mm";
            // Installing this package makes it show as present on the device for the SDK's pay
            // step.
            shadowOf(game.getPackageManager()).installPackage(weChat);
            tap("pay");
            View pay = dialog("PayDialog");
            Screenshots.write(pay, new File("target/example-pay.png"));
            click(pay, "yx_ll_wxpay");
            // The pay page is started for a result, so the test waits until such a start is
            // recorded on the activity.
            waitUntil(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
            Intent page = shadowOf(game).getNextStartedActivityForResult().intent;
            System.out.println("[ExampleGameStart] pay page: " + page.getStringExtra("pay_url"));
            // Sending back RESULT_CANCELED reaches onActivityResult, which forwards it to the SDK;
            // any pay result line is then accepted.
            shadowOf(game).receiveResult(page, Activity.RESULT_CANCELED, null);
            waitFor("支付结果");

            tap("role");
            waitUntil(() -> !server.yx.roleReports.isEmpty());
            tap("logout");
            // Logout must report code 8.
            waitFor("注销结果 8");

            File png = Screenshots.write(game.getWindow().getDecorView(), new File("target/example-game.png"));
            tap("exit");
            dialog("退出确认");
            ((AlertDialog) ((DialogFragment) game.getFragmentManager().findFragmentByTag("退出确认")).getDialog())
                    .getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            waitUntil(game::isFinishing);
            System.out.println("[ExampleGameStart] game log:\n" + game.statusText());
            System.out.println("[ExampleGameStart] orders: " + server.yx.service.orders.size()
                    + ", role reports: " + server.yx.roleReports);
            System.out.println("[ExampleGameStart] screenshots: " + png.getAbsolutePath() + ", target/example-pay.png");
        }
    }

    /** a button of the game, after a pause (the SDK ignores taps closer than 0.5 s) */
    private void tap(String tag) {
        // 600 ms is just over the half second the SDK needs between taps, measured in real time
        // while the looper keeps running.
        long end = System.currentTimeMillis() + 600;
        waitUntil(() -> System.currentTimeMillis() > end);
        game.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    private View dialog(String tag) {
        waitUntil(() -> {
            DialogFragment f = (DialogFragment) game.getFragmentManager().findFragmentByTag(tag);
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        });
        // Returns the dialog's decor view so its views can be looked up by name.
        return ((DialogFragment) game.getFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    private static View find(View root, String id) {
        // Utils.addRInfo gives the resource number for an id name, so SDK views are found without
        // compiled R constants.
        return root.findViewById(Utils.addRInfo("id", id));
    }

    private static void click(View root, String id) {
        find(root, id).performClick();
    }

    private void waitFor(String text) {
        waitUntil(() -> game.statusText().contains(text));
    }

    /** runs the main looper with real time until the condition holds (network replies, countdowns) */
    private static void waitUntil(BooleanSupplier condition) {
        // Each wait gives up after 20 seconds; each pass runs 50 ms of looper time and sleeps 10
        // ms so work on other threads can post replies.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the game did not get there in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure, since the method is used inside
                // lambdas that cannot throw checked exceptions.
                throw new AssertionError(e);
            }
        }
    }
}
