/*
 * Runs login with the YX_ISTENCENT flag set in the manifest metadata, which gives the login dialog
 * QQ, WeChat and verification-code buttons. QQ and WeChat sign-ins end in login events whose names
 * start with qq_ and wx_, and the code login moves to a separate dialog tagged 2, which replaces
 * the login dialog.
 */
package com.yx.gamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belnemex.mobile.demo.wxapi.WXEntryActivity;
import com.yx.gamesdk.API;
import com.yx.testing.YxTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TencentLoginTest extends YxTestBase {

    @Override
    protected void beforeInit() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("YX_ISTENCENT", true);
    }

    @Test
    public void qqButtonSignsInThroughTheServerAndTheReopenedDialogShowsThatAccount() {
        API.getInstance().login(game);
        click(dialog("logindialog"), "yx_img_qqlogin");
        until(() -> events.stream().anyMatch(e -> e.startsWith("login qq_")));
        until(() -> closed("logindialog"));
        String name = user.getUsername();
        // logout and login again: the reopened dialog shows the saved account, not a generated one
        long guard = System.currentTimeMillis() + 600;
        API.getInstance().logout(game);
        until(() -> events.contains("logout 8") && System.currentTimeMillis() > guard);
        API.getInstance().login(game);
        View again = dialog("logindialog");
        assertEquals(name, ((TextView) find(again, "yx_account_login_account")).getText().toString());
    }

    @Test
    public void weChatButtonSignsInWithTheCodeWeChatHandsToTheEntryActivity() {
        API.getInstance().login(game);
        click(dialog("logindialog"), "yx_img_wxlogin");
        // WeChat login starts WXEntryActivity; building that activity from the intent carries the
        // sign-in on to a wx_ login event and closes the login dialog.
        Intent toWeChatEntry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), toWeChatEntry.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, toWeChatEntry).setup();
        until(() -> events.stream().anyMatch(e -> e.startsWith("login wx_")));
        until(() -> closed("logindialog"));
    }

    @Test
    public void verificationCodeLoginRunsInTheMobileDialog() {
        API.getInstance().login(game);
        click(dialog("logindialog"), "yx_img_verificationcode");
        // The code button closes the login dialog and opens the mobile dialog under tag 2; logging
        // in there uses the name p plus the phone number and then closes that dialog.
        View mobile = dialog("2");
        assertTrue(closed("logindialog"));
        type(mobile, "yx_et_phone", "13700000000");
        click(mobile, "yx_tv_getcode");
        until(() -> server.yx.codes.containsKey("13700000000"));
        type(mobile, "yx_et_code", server.yx.codes.get("13700000000"));
        until(() -> !find(mobile, "yx_tv_getcode").isEnabled());
        click(mobile, "yx_btn_login");
        until(() -> events.contains("login p13700000000"));
        until(() -> closed("2"));
    }
}
