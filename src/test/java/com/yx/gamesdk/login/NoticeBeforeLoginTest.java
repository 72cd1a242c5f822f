/*
 * Checks that a login notice, set on the test server before init, holds back API.login until the
 * notice dialog, tagged with its URL, is closed by its close button or by back, and that closing
 * it then opens the login dialog without tripping the quick-click guard.
 */
package com.yx.gamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.DialogFragment;
import android.view.View;

import com.yx.gamesdk.API;
import com.yx.testing.YxTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class NoticeBeforeLoginTest extends YxTestBase {
    private static final String NOTICE = "https://app.gamehost.example/sdk/notice.html";

    @Override
    protected void beforeInit() {
        // Runs before init, so the notice is already showing when each test starts.
        server.yx.loginNoticeUrl = NOTICE;
    }

    @Test
    public void loginWaitsUntilTheNoticeIsClosed() throws Exception {
        View notice = dialog(NOTICE);
        API.getInstance().login(game);
        // Running the main looper's queue first makes the missing login dialog a real result
        // rather than a task still waiting to run.
        shadowIdle();
        assertNull(fragment("logindialog"));
        Thread.sleep(600); // the player reads the notice: no double-tap guard
        click(notice, "yx_iv_close_dia");
        dialog("logindialog");
    }

    @Test
    public void closingTheNoticeStartsThePendingLoginOnce() throws Exception {
        View notice = dialog(NOTICE);
        API.getInstance().login(game);
        Thread.sleep(600);
        click(notice, "yx_iv_close_dia");
        dialog("logindialog");
        // The close tap must not write the quick-click log under the tag yx.
        assertEquals(0, ShadowLog.getLogsForTag("yx").stream().filter(l -> "onclick to fast".equals(l.msg)).count());
    }

    @Test
    public void backOnTheNoticeStillStartsThePendingLogin() throws Exception {
        dialog(NOTICE);
        API.getInstance().login(game);
        Thread.sleep(600);
        ((DialogFragment) fragment(NOTICE)).getDialog().onBackPressed();
        dialog("logindialog");
    }

    private void shadowIdle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
