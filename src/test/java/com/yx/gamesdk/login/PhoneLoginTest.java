/*
 * Covers SMS-based login: one-key registration, where the device sends a text that the test server
 * must receive before reg_msg polling succeeds, and phone-number login with a code sent by the
 * server. beforeInit marks the SIM as ready so the SMS options work in each test. Results are read
 * from the last SMS sent through SmsManager's shadow, counts of reg_msg requests, toasts and login
 * events.
 */
package com.yx.gamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.yx.gamesdk.API;
import com.yx.testing.YxTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PhoneLoginTest extends YxTestBase {

    @Override
    protected void beforeInit() {
        shadowOf((TelephonyManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
    }

    @Test
    public void oneKeyRegistrationLogsInWithTheAccountTheSmsMade() {
        API.getInstance().login(game);
        click(dialog("logindialog"), "yx_tv_onekeyenter");
        View oneKey = dialog("OneKeyEnterDialog");
        click(oneKey, "yx_img_entermoment");
        // The SMS is sent before anything else; reg_msg polling only starts afterwards.
        String sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
        assertEquals("106900000000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(server.count("reg_msg") == 0);
        until(() -> server.count("reg_msg") >= 1);
        // Handing the sent text to the server completes registration; the next poll logs in with
        // an account whose name starts with m and closes both dialogs.
        server.yx.receiveSms(sms);
        until(() -> events.stream().anyMatch(e -> e.startsWith("login m")));
        until(() -> closed("OneKeyEnterDialog"));
        assertTrue(closed("logindialog"));
    }

    @Test
    public void oneKeySmsTextIsNoClockReadingAndAServerErrorEndsTheWait() {
        // Every reg_msg reply now has ret 0.
        server.on("/sdk/index.php", "reg_msg", r -> "{\"ret\":0,\"msg\":\"busy\"}");
        API.getInstance().login(game);
        click(dialog("logindialog"), "yx_tv_onekeyenter");
        click(dialog("OneKeyEnterDialog"), "yx_img_entermoment");
        String sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
        // The text must not be a millisecond timestamp close to now: it differs from the clock by
        // more than 100000.
        assertTrue(sms, Math.abs(Long.parseLong(sms) - System.currentTimeMillis()) > 100000);
        Dialog wait = ShadowDialog.getLatestDialog();
        // One error reply ends the wait: the dialog closes after exactly one poll.
        until(() -> server.count("reg_msg") == 1 && !wait.isShowing());
    }

    @Test
    public void oneKeyViewGivesUpAfterItsPollsAndOffersThePhoneNumberView() throws Exception {
        // With channel id 2, the one-key button is reached inside the login dialog after
        // yx_tv_phonelogin.
        com.yx.gamesdk.net.status.BaseInfo.gChannelId = "2";
        API.getInstance().login(game);
        View login = dialog("logindialog");
        click(login, "yx_tv_phonelogin");
        click(login, "yx_img_entermoment");
        until(() -> find(login, "yx_et_phone") != null);
        // No SMS reaches the server here, so the view gives up after 6 polls, shows a toast and
        // switches to the phone-number field.
        assertEquals(6, server.count("reg_msg"));
        assertEquals("请确认SIM卡能正常使用并且短信权限已经打开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneNumberLoginNeedsTheCodeTheServerSent() {
        API.getInstance().login(game);
        View login = dialog("logindialog");
        click(login, "yx_tv_phonelogin");
        type(login, "yx_et_phone", "13800000000");
        click(login, "yx_btn_login");
        // Logging in before requesting a code only shows a toast.
        assertEquals("请先获取并输入验证码", ShadowToast.getTextOfLatestToast());
        click(login, "yx_tv_getcode");
        until(() -> server.yx.codes.containsKey("13800000000"));
        until(() -> !find(login, "yx_tv_getcode").isEnabled());
        type(login, "yx_et_code", server.yx.codes.get("13800000000"));
        click(login, "yx_btn_login");
        // The account name is p followed by the phone number.
        until(() -> events.contains("login p13800000000"));
    }
}
