/*
 * Runs the SDK as a third-party channel build. beforeInit puts YX_CHANNELID 9 into the manifest
 * meta-data and sets the server's platform to "0" before YxTestBase calls initSDK. Sign-in, role
 * reports, logout, exit, pay and lifecycle calls then go through ChannelSDK, whose actions the
 * tests read back from the "channel" log tag. login waits for the game's login callback, pay first
 * waits out the SDK's guard on repeated calls, and chooser waits for the pay-method dialog. One
 * test switches the platform to "1" after login to reach the SDK's own web pay.
 */
package com.yx.gamesdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.yx.gamesdk.API;
import com.yx.gather.UserExtraData;
import com.yx.testing.YxTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.Collectors;

/** a third-party channel (YX_CHANNELID 9, state.php platform "0"): the channel SDK signs in and pays */
public class ChannelTest extends YxTestBase {

    @Override
    protected void beforeInit() {
        // These values must be in place before initSDK runs in the base class, so they are set
        // here rather than in a test.
        meta().putInt("YX_CHANNELID", 9);
        server.yx.service.platform = "0";
    }

    private static Bundle meta() {
        // Robolectric's mutable package info lets the test write manifest meta-data while it runs.
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
    }

    private String login() {
        API.getInstance().login(game);
        until(() -> user != null);
        return user.getUsername();
    }

    private void pay(double price) {
        // Waits 600 ms, which is longer than the 0.5 s in which the SDK drops a repeated call.
        // This keeps a pay made right after login from being ignored, and until keeps running the
        // main looper meanwhile.
        long end = System.currentTimeMillis() + 600;
        until(() -> System.currentTimeMillis() > end);
        API.getInstance().pay(game, PayDialogTest.params(price));
    }

    private AlertDialog chooser() {
        // Other alert dialogs may show, so the title 请选择支付方式 picks out the pay-method chooser.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "请选择支付方式".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String channelLog() {
        // Joins every channel log message with " | ", so one contains or regex check can test both
        // content and order.
        return ShadowLog.getLogsForTag("channel").stream().map(l -> l.msg).collect(Collectors.joining(" | "));
    }

    @Test
    public void channelSignsInReportsRoleDataSignsOutAndExits() {
        String name = login();
        // The channel login creates a server account, and its name starts with ch9_.
        assertTrue(name, name.startsWith("ch9_") && server.yx.accounts.containsKey(name));
        UserExtraData role = new UserExtraData();
        role.setDataType(3);
        role.setServerID("s1");
        role.setRoleID("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("10");
        API.getInstance().submitExtendData(game, role);
        // The role reaches the channel as its fields joined by commas: type 3, server s1, role r1,
        // the name, and level 10.
        assertTrue(channelLog(), channelLog().contains("role data 3,s1,r1,勇者,10"));
        until(() -> !server.yx.roleReports.isEmpty());
        // The same role report also reaches the server, tagged with the channel user's name.
        assertEquals(name, server.yx.roleReports.get(0).get("uname"));

        API.getInstance().logout(game);
        until(() -> events.contains("logout 8"));
        // YX_ISGAMEEXIT is turned on just before exit, and the event the test then expects is
        // "exit true".
        meta().putBoolean("YX_ISGAMEEXIT", true);
        API.getInstance().exit(game);
        until(() -> events.contains("exit true"));
        // No unlogin request reaches the server during the channel logout and exit.
        assertEquals(0, server.count("unlogin"));
    }

    @Test
    public void payGetsAnOrderThenTheChannelPaysIt() {
        login();
        pay(6);
        until(() -> events.contains("pay 11"));
        String order = server.yx.service.orders.get(0).id;
        // The price 6 reaches the channel as 600, in fen (price × 100), along with the server's
        // order id and the product name. The channel reports the order unpaid, which gives the
        // game pay 11.
        assertTrue(channelLog(), channelLog().contains("pay " + order + " 600 60钻石: unpaid"));
        // Exactly one pay request goes to state.php, so the server issued one order for this
        // payment.
        assertEquals(1, server.count("state.php {do=pay"));
    }

    @Test
    public void payOverTenThousandIsRefused() {
        login();
        // 10001 is over the limit. The SDK shows a toast instead, and neither the channel nor the
        // game sees any pay.
        pay(10001);
        until(() -> "充值金额过大，请重新选择".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(channelLog().contains("pay "));
        assertFalse(events.toString(), events.toString().contains("pay"));
    }

    @Test
    public void ownPlatformPayOpensTheWebPageOfTheOrderForEitherWayThenQueriesItOrCancels() {
        login();
        // Switching the platform to "1" after login makes pay use the SDK's own chooser instead of
        // the channel.
        server.yx.service.platform = "1";
        for (String way : new String[]{"w_htm", "w_ym"}) {
            pay(6);
            // Item 0 of the chooser is w_htm and item 1 is w_ym.
            shadowOf(chooser()).clickOnItem(way.equals("w_htm") ? 0 : 1);
            until(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
            Intent page = shadowOf(game).getNextStartedActivityForResult().intent;
            String order = server.yx.service.orders.get(server.yx.service.orders.size() - 1).id;
            // The page URL ends with the chosen way and the newest order id. The bg extra is wei
            // for w_htm and alipay for w_ym.
            assertTrue(page.getStringExtra("pay_url"), page.getStringExtra("pay_url").endsWith("way=" + way + "&oi=" + order));
            assertEquals(way.equals("w_htm") ? "wei" : "alipay", page.getStringExtra("bg"));
            // the page closes: the game hands the result on, the order is queried (w_ym paid, w_htm not)
            server.yx.service.order(order).paid = way.equals("w_ym");
            // Cleared so that the wait below sees only this round's pay result.
            events.clear();
            // Even with request code 123, a cancelled result and a null intent, the SDK queries
            // the order and reports by its paid flag.
            API.getInstance().onActivityResult(123, Activity.RESULT_CANCELED, null);
            until(() -> events.contains(way.equals("w_ym") ? "pay 10" : "pay 11"));
        }
        pay(6);
        // Cancelling the chooser opens no page, and the game receives pay 33.
        chooser().cancel();
        until(() -> events.contains("pay 33"));
    }

    @Test
    public void lifecycleCallsReachTheChannel() {
        login();
        API.getInstance().onStart();
        API.getInstance().onResume(game);
        API.getInstance().onPause(game);
        API.getInstance().onStop();
        API.getInstance().onConfigurationChanged(game.getResources().getConfiguration());
        API.getInstance().onActivityResult(7, 0, null);
        API.getInstance().onDestroy(game);
        // The regex checks that the calls appear in this order. It also checks the values passed
        // through: 1 from onConfigurationChanged, and request code 7 with result 0.
        assertTrue(channelLog(), channelLog().matches(".*onStart.*onResume.*onPause.*onStop.*onConfigurationChanged 1.*onActivityResult 7 0.*onDestroy.*"));
    }
}
