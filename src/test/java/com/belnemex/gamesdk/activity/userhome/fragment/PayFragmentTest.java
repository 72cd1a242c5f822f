/*
 * Tests the pay screen that a page opens with a payment request, each channel it offers, the order
 * check reported to the game when the screen goes away, and the UnionPay control centre. Every
 * test starts a new game with alice registered and closes it afterward; most log in first and use
 * pay() to open the screen. Results are checked as logged pay result codes, along with backend
 * orders, request counts, toasts and dialogs.
 */
package com.belnemex.gamesdk.activity.userhome.fragment;

import static com.belnemex.h5game.H5Game.click;
import static com.belnemex.h5game.H5Game.logged;
import static com.belnemex.h5game.H5Game.text;
import static com.belnemex.h5game.H5Game.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.belnemex.gamesdk.ZtPlatform;
import com.belnemex.gamesdk.activity.ControlCenterActivity;
import com.belnemex.gamesdk.activity.ZtSDKUIActivity;
import com.belnemex.h5game.H5Game;
import com.belnemex.mobile.demo.R;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Pay from the page: the order, the pay screen and its channels, the check on close, the control centre. */
@RunWith(RobolectricTestRunner.class)
public class PayFragmentTest {
    private H5Game game;

    @Before
    public void setUp() throws Exception {
        game = H5Game.launched();
        game.backend.register("alice", "pw1");
    }

    @After
    public void tearDown() {
        game.close();
    }

    /** the page pays 6 yuan; returns the pay screen once it shows */
    private ActivityController<ZtSDKUIActivity> pay() {
        // Waiting for the WeChat button ensures the channel views exist before a test clicks them.
        game.jsPay("6");
        ActivityController<ZtSDKUIActivity> ui = game.open(ZtSDKUIActivity.class);
        game.waitUntil(() -> ui.get().findViewById(R.id.tvPayWexin) != null);
        return ui;
    }

    private static void installWeChat() {
        // Registering a package under WeChat's name in the shadow package manager makes the
        // installed-app check pass.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    @Test
    public void alipayUnpaidClosesThePayScreenAndTheOrderCheckTellsTheGame() throws Exception {
        game.loginAs("alice", "pw1");
        game.backend.showUnionPay = false;
        ActivityController<ZtSDKUIActivity> ui = pay();
        // The order id comes from the platform's stored pay params, and the backend order must
        // carry the 6 sent by the page.
        String order = ZtPlatform.getInstance().mPayParams.getOrderID();
        assertEquals(6, game.backend.orders.get(order).price);
        assertEquals("订单金额：6元", text(ui.get(), R.id.tvUserName));
        // The UnionPay option is hidden once the backend reports it as off, which arrives
        // asynchronously, so the test waits.
        game.waitUntil(() -> ui.get().findViewById(R.id.tvPayYinLian).getVisibility() == View.GONE);
        click(ui.get(), R.id.tvPayAlipay);
        // The Alipay attempt ends in a logged failure and closes the screen.
        game.waitUntil(() -> ui.get().isFinishing());
        assertTrue(logged("belnemex", "支付宝支付失败"));
        // Destroying the screen runs the order check, which reports 11 because nothing was paid.
        ui.pause().stop().destroy();
        game.waitUntil(() -> logged("belnemex", "pay result : 11"));
    }

    @Test
    public void closingAfterThePaymentArrivedTellsTheGamePaid() throws Exception {
        game.loginAs("alice", "pw1");
        ActivityController<ZtSDKUIActivity> ui = pay();
        // The payment is marked on the backend before closing, so the close-time check finds it
        // and reports 10, never 11.
        game.backend.markPaid(ZtPlatform.getInstance().mPayParams.getOrderID());
        click(ui.get(), R.id.ivClose);
        assertTrue(ui.get().isFinishing());
        ui.pause().stop().destroy();
        game.waitUntil(() -> logged("belnemex", "pay result : 10"));
        assertFalse(logged("belnemex", "pay result : 11"));
    }

    @Test
    public void eachWeChatCallbackTypeHandsThePaymentToItsPlugin() throws Exception {
        game.loginAs("alice", "pw1");
        ActivityController<ZtSDKUIActivity> ui = pay();
        // Without WeChat installed, the tap only shows a toast.
        click(ui.get(), R.id.tvPayWexin);
        assertEquals("您尚未安装微信，请安装后重试！", toast());
        installWeChat();
        // Each backend payment type paired with the log tag that its plugin writes to.
        String[][] types = {{"wx_sdk", "wechat"}, {"wx_wft_sdk", "swiftpass"}, {"wx_wft_applets", "swiftpass"},
                {"wx_heepay_sdk", "heepay"}, {"wx_zwx_sdk", "ulopay"}};
        for (String[] type : types) {
            game.backend.wxType = type[0];
            ActivityController<ZtSDKUIActivity> screen = pay();
            // The tag's log count is taken before the tap, so entries from earlier rounds cannot
            // satisfy the wait.
            int before = org.robolectric.shadows.ShadowLog.getLogsForTag(type[1]).size();
            click(screen.get(), R.id.tvPayWexin);
            game.waitUntil(() -> org.robolectric.shadows.ShadowLog.getLogsForTag(type[1]).size() > before);
        }
        game.backend.wxType = "wx_wap";
        ActivityController<ZtSDKUIActivity> wap = pay();
        click(wap.get(), R.id.tvPayWexin);
        // The wap type loads a web view instead; its private field is read by reflection and
        // polled until it is set.
        java.lang.reflect.Field web = PayFragment.class.getDeclaredField("mWeb_Recharge");
        web.setAccessible(true);
        PayFragment fragment = (PayFragment) wap.get().getFragmentManager().findFragmentById(R.id.fl_fragment);
        game.waitUntil(() -> {
            try {
                return web.get(fragment) != null;
            } catch (IllegalAccessException e) {
                // The lambda cannot throw a checked exception, so an access failure is rethrown as
                // an assertion error.
                throw new AssertionError(e);
            }
        });
        assertTrue(shadowOf((android.webkit.WebView) web.get(fragment)).getLastLoadedUrl().contains("/wx/wap?order="));
    }

    @Test
    public void unionPayRunsInTheControlCentreWhichReportsAndChecksTheCharge() throws Exception {
        game.loginAs("alice", "pw1");
        ActivityController<ZtSDKUIActivity> ui = pay();
        click(ui.get(), R.id.tvPayYinLian);
        // Choosing UnionPay starts the control centre with a tn extra of TN plus the order id.
        Intent host = game.started(ControlCenterActivity.class);
        assertEquals("TN" + ZtPlatform.getInstance().mPayParams.getOrderID(), host.getStringExtra("tn"));
        ActivityController<ControlCenterActivity> cc = Robolectric.buildActivity(ControlCenterActivity.class, host).setup();
        Intent plugin = game.started(PayActivity.class);
        // The bank plugin finishes at once in this setup, so its result is fed back to the control
        // centre by hand.
        Activity bank = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
        assertTrue(bank.isFinishing());
        shadowOf(cc.get()).receiveResult(plugin, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        // A result without success reports 33 and shows the unfinished-payment dialog; confirming
        // that dialog closes the centre.
        assertTrue(logged("belnemex", "pay result : 33"));
        game.dialog("未完成支付").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        game.waitUntil(() -> cc.get().isFinishing());
        cc.pause().stop().destroy();
        // Destroying the centre sends exactly one charge_result report.
        game.waitUntil(() -> game.server.count("charge_result") == 1);

        // A second centre built from the same intent gets RESULT_OK with pay_result success, which
        // reports 10 and shows the success dialog.
        ActivityController<ControlCenterActivity> paid = Robolectric.buildActivity(ControlCenterActivity.class, host).setup();
        shadowOf(paid.get()).receiveResult(game.started(PayActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("pay_result", "success"));
        assertTrue(logged("belnemex", "pay result : 10"));
        game.dialog("支付成功");
    }

    @Test
    public void alipayResultWithoutItsMarkersIsAFailure() throws Exception {
        game.loginAs("alice", "pw1");
        ActivityController<ZtSDKUIActivity> ui = pay();
        // Reaches the fragment's private handler by reflection so that a raw result message can be
        // posted to it directly.
        java.lang.reflect.Field handler = PayFragment.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        PayFragment fragment = (PayFragment) ui.get().getFragmentManager().findFragmentById(R.id.fl_fragment);
        ((android.os.Handler) handler.get(fragment)).obtainMessage(-74, 9001, 0, "resultStatus={6001}").sendToTarget();
        // Idling with zero time runs the queued message before the checks.
        game.idle(0);
        assertTrue(logged("belnemex", "支付宝支付失败"));
        assertTrue(ui.get().isFinishing());
    }

    @Test
    public void unionPayResultWithoutExtrasIsUnpaid() throws Exception {
        game.loginAs("alice", "pw1");
        click(pay().get(), R.id.tvPayYinLian);
        ActivityController<ControlCenterActivity> cc = game.open(ControlCenterActivity.class);
        // A cancelled result with no extras also reports 33.
        shadowOf(cc.get()).receiveResult(game.started(PayActivity.class), Activity.RESULT_CANCELED, new Intent());
        assertTrue(logged("belnemex", "pay result : 33"));
        game.dialog("未完成支付");
    }

    @Test
    public void accountThatMustVerifyCannotPay() throws Exception {
        // Marking alice as needing verification before login makes the Alipay tap refuse payment.
        game.backend.accounts.get("alice").mustVerify = true;
        game.loginAs("alice", "pw1");
        ActivityController<ZtSDKUIActivity> ui = pay();
        click(ui.get(), R.id.tvPayAlipay);
        assertTrue(ui.get().isFinishing());
        game.dialog("实名认证后才可进行支付");
        assertEquals(0, game.server.count("alipay_android"));
    }

    @Test
    public void payBeforeLoginIsRefused() throws Exception {
        // The login screen is shown but nobody logs in, so the page's pay call meets no user.
        game.started(com.belnemex.gamesdk.activity.ZtLoginActivity.class);
        game.jsPay("6");
        // A short idle lets the page's pay call be handled before the checks run.
        game.idle(100);
        assertEquals("请先登录", toast());
        // The refusal comes before any order request, and no new activity is started.
        assertEquals(0, game.server.count("get_order"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
