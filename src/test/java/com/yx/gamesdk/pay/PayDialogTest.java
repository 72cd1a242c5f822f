/*
 * Drives the SDK's own pay dialog for a logged-in player and checks each payment way against the
 * server's orders, the toasts, and the pay code sent to the game. payDialog logs in through the
 * official dialog, optionally installs a package named com.tencent.mm so WeChat counts as present,
 * pays with params(6) and returns the PayDialog view. Each test then clicks a way and follows it
 * to a web page started for result, a payment SDK's log line, or a toast. server.yx.service fields
 * such as payDo choose which way the server hands back, and params is also used by ChannelTest.
 */
package com.yx.gamesdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;

import com.belnemex.mobile.demo.testing.YxServiceBackend.PayOrder;
import com.yx.gamesdk.API;
import com.yx.gamesdk.activity.WebReActivity;
import com.yx.gather.PayParams;
import com.yx.testing.YxTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PayDialogTest extends YxTestBase {

    /** the pay dialog of a logged-in player on a phone with WeChat, or without it */
    private View payDialog(boolean weChat) {
        loginWithAccount("payer", "pw1");
        if (weChat) {
            // A bare PackageInfo with WeChat's package name is enough for the SDK to treat WeChat
            // as installed.
            PackageInfo mm = new PackageInfo();
            mm.packageName = "com.tencent.mm";
            shadowOf(game.getPackageManager()).installPackage(mm);
        }
        API.getInstance().pay(game, params(6));
        return dialog("PayDialog");
    }

    static PayParams params(double price) {
        // Only the price varies between callers. cp1 is the game-side order id sent with every
        // payment.
        PayParams p = new PayParams();
        p.setOrderID("cp1");
        p.setPrice(price);
        p.setProductId("gem60");
        p.setProductName("60钻石");
        p.setRoleId("r1");
        p.setRoleName("勇者");
        p.setServerId("s1");
        p.setServerName("一区");
        return p;
    }

    private Intent webPage() {
        // Waits for an activity started for result, then removes it from the queue so a later call
        // sees the next one.
        until(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        return shadowOf(game).getNextStartedActivityForResult().intent;
    }

    private boolean logged(String tag, String text) {
        // True when any message logged under the tag contains the text.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void weChatH5PageThenPaidOrderReportsPaid() {
        // The landscape orientation set here must show up as WebReActivity's requested
        // orientation.
        API.getInstance().setScreenOrientation(API.SCREEN_ORIENTATION_LANDSCAPE);
        click(payDialog(true), "yx_ll_wxpay");
        Intent page = webPage();
        PayOrder order = server.yx.service.orders.get(0);
        // With no payDo set, WeChat gives an order with way wx_wap, and the page URL ends with oi=
        // and that order's id.
        assertEquals("wx_wap", order.way);
        assertTrue(page.getStringExtra("pay_url").endsWith("oi=" + order.id));

        Activity web = Robolectric.buildActivity(WebReActivity.class, page).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());
        WebView view = (WebView) find(web.getWindow().getDecorView(), "yx_wv_web");
        assertEquals(page.getStringExtra("pay_url"), shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://wap/pay?id=1"));
        assertEquals("weixin://wap/pay?id=1", shadowOf(web).getNextStartedActivity().getDataString());

        // The order is marked paid before RESULT_CANCELED is handed back. The pay 10 that follows
        // therefore comes from querying the order, not from the result code.
        order.paid = true;
        shadowOf(game).receiveResult(page, Activity.RESULT_CANCELED, null);
        until(() -> events.contains("pay 10"));
        until(() -> closed("PayDialog"));
    }

    @Test
    public void forcedH5PayOfAnUnpaidOrderReportsFailure() {
        // YX_H5PAY in the meta-data forces the web page even though WeChat is installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData.putBoolean("YX_H5PAY", true);
        click(payDialog(true), "yx_ll_wxpay");
        shadowOf(game).receiveResult(webPage(), Activity.RESULT_CANCELED, null);
        until(() -> events.contains("pay 11"));
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        // An unpaid order leads to no p_change.php request.
        assertEquals(0, server.count("p_change.php"));
    }

    @Test
    public void wftWayHandsTheServersOrderToSwitfpassWhoseResultTheGameHandsOn() {
        // With payDo wft_sdk, the server's order goes to the payment SDK that logs under the
        // swiftpass tag, with the order id and money 6.
        server.yx.service.payDo = "wft_sdk";
        click(payDialog(true), "yx_ll_wxpay");
        until(() -> !server.yx.service.orders.isEmpty());
        until(() -> logged("swiftpass", "order " + server.yx.service.orders.get(0).id + " money 6"));
        // The game hands on RESULT_OK with resultCode "success", and the SDK turns it into pay 10
        // and the 支付成功 toast.
        API.getInstance().onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("resultCode", "success"));
        until(() -> events.contains("pay 10"));
        until(() -> closed("PayDialog"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aResultWithoutExtrasWhileTheDialogShowsCancels() {
        click(payDialog(false), "yx_ll_wxpay");
        // An intent with no extras, arriving while the dialog shows, ends the payment as pay 33.
        API.getInstance().onActivityResult(1, Activity.RESULT_CANCELED, new Intent());
        until(() -> events.contains("pay 33"));
    }

    @Test
    public void weChatSdkWayHandsThePrepayOrderToWeChat() {
        server.yx.service.payDo = "wx_sdk";
        click(payDialog(true), "yx_ll_wxpay");
        until(() -> closed("PayDialog"));
        // With payDo wx_sdk, the prepay id sent to WeChat is "wx" followed by the server's order
        // id.
        assertTrue(logged("wechat", "sends pay prepayId=wx" + server.yx.service.orders.get(0).id));
    }

    @Test
    public void alipayLeftUnpaidReportsFailure() {
        // The Alipay order has way ali_sdk. PayTask answers resultStatus 4000, so the game gets
        // pay 11 and the toast 支付失败.
        click(payDialog(false), "yx_ll_zfbpay");
        until(() -> events.contains("pay 11"));
        assertEquals("ali_sdk", server.yx.service.orders.get(0).way);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutWeChatItSaysSoAndClosingCancels() {
        View pay = payDialog(false);
        click(pay, "yx_ll_wxpay");
        // Without the WeChat package, the click only shows a toast and creates no order. Closing
        // the dialog then gives pay 33.
        assertEquals("您的手机没有安装微信", ShadowToast.getTextOfLatestToast());
        click(pay, "yx_iv_close_dia");
        until(() -> events.contains("pay 33"));
        assertTrue(server.yx.service.orders.isEmpty());
    }
}
