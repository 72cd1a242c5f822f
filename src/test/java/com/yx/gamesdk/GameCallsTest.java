/*
 * Drives the SDK's entry points other than login and pay through API.getInstance() and checks the
 * results in dialogs, toasts, the float icon, the test server's request counts and its stored
 * reports. The TestName rule lets beforeInit change setup for particular tests by method name.
 * meta() edits the app's manifest metadata in place, so the SDK sees the change the next time it
 * reads the metadata. Tests that need a player call loginWithAccount first, and the later checks
 * wait on the events list, which fills as the SDK answers each call.
 */
package com.yx.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.fragmentdialog.ExitDiglogFragment;
import com.yx.gather.UserExtraData;
import com.yx.testing.YxTestBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** what a game calls besides login and pay: init, role data, logout, exit, lifecycle, ids */
public class GameCallsTest extends YxTestBase {
    /**
     * Gives beforeInit the name of the running test, so one class can vary its setup per test.
     */
    @Rule
    public TestName test = new TestName();

    @Override
    protected void beforeInit() {
        // Only the initWithoutAppKey tests lose the app key; every other test starts with the full
        // metadata.
        if (test.getMethodName().startsWith("initWithoutAppKey")) {
            meta().remove("YX_APP_KEY");
        }
    }

    /**
     * Returns the live metadata Bundle of the app's package info held by Robolectric's package
     * manager shadow, so putBoolean or remove on it changes what the SDK reads afterwards.
     */
    private static Bundle meta() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
    }

    private static String title(AlertDialog d) {
        return shadowOf(d).getTitle().toString();
    }

    private static View icon() {
        return find(FloatView.getInstance().getContentView(), "img_floaindows");
    }

    /**
     * The body calls no SDK method: the error dialog is already up from the init done during setup
     * with the key removed, and its message lists the id with the key as null.
     */
    @Test
    public void initWithoutAppKeyShowsTheErrorDialog() {
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ERROR : 参数不全", title(error));
        assertEquals("appid : 1001\nappkey : null", shadowOf(error).getMessage().toString());
        assertTrue(error.isShowing());
    }

    @Test
    public void roleDataIsReportedWithThePlayerAndABadTypeIsRefused() {
        loginWithAccount("alice", "pw1");
        // Type 3 is accepted, so this report reaches the server with the logged-in player's id and
        // name added to it.
        UserExtraData role = new UserExtraData();
        role.setDataType(3);
        role.setRoleID("r1");
        role.setRoleLevel("10");
        API.getInstance().submitExtendData(game, role);
        until(() -> !server.yx.roleReports.isEmpty());
        assertEquals("3 r1 10 " + user.getUserID() + " alice", String.join(" ", server.yx.roleReports.get(0).get("dataType"),
                server.yx.roleReports.get(0).get("roleID"), server.yx.roleReports.get(0).get("roleLevel"),
                server.yx.roleReports.get(0).get("userid"), server.yx.roleReports.get(0).get("uname")));

        // Type 6 is refused on the device: the toast names it, and the server still counts one
        // userinfo.php request, which is the earlier report.
        role.setDataType(6);
        API.getInstance().submitExtendData(game, role);
        assertEquals("error datatype:6!上报数据datatype不能大于5也不能小于0", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.count("userinfo.php"));
    }

    @Test
    public void logoutEndsTheSessionAndTakesTheIconAway() {
        loginWithAccount("alice", "pw1");
        API.getInstance().logout(game);
        until(() -> events.contains("logout 8"));
        assertEquals(1, server.count("do=unlogin"));
        assertFalse(FloatView.getInstance().isShowing());
        // Joining both ids gives an empty string only if each one is empty, so this checks that
        // the uid and the token were both cleared.
        assertEquals("", API.getInstance().getUid() + API.getInstance().getTokenId());
    }

    @Test
    public void exitAsksFirstUnlessTheGameExitsItselfOrBringsItsListener() {
        // With the default metadata, exit shows a confirmation dialog instead of exiting.
        API.getInstance().exit(game);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出确认", title(ask));
        assertTrue(ask.isShowing());

        // Setting the flag on the live metadata makes the next exit report straight to the game.
        meta().putBoolean("YX_ISGAMEEXIT", true);
        API.getInstance().exit(game);
        until(() -> events.contains("exit true"));

        // A listener passed to exit receives the dialog's answer; here the neutral button is the
        // one that leads to onExit.
        API.getInstance().exit(game, new ExitDiglogFragment.ExitListener() {
            @Override
            public void onExit() {
                events.add("game exits");
            }

            @Override
            public void onCancel() {
                events.add("game stays");
            }
        });
        dialog("退出确认");
        ((AlertDialog) ((DialogFragment) fragment("退出确认")).getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        until(() -> events.contains("game exits"));
    }

    @Test
    public void pauseHidesTheIconResumeBringsItBackAndTheIdsAreThePlayers() {
        // Before any login, both ids are empty.
        assertEquals("", API.getInstance().getUid() + API.getInstance().getTokenId());
        loginWithAccount("alice", "pw1");
        API.getInstance().onPause(game);
        assertEquals(View.INVISIBLE, icon().getVisibility());
        API.getInstance().onResume(game);
        assertEquals(View.VISIBLE, icon().getVisibility());
        // The ids given to the game are the server's uid for alice and a token that the server's
        // session table maps back to alice.
        assertEquals(String.valueOf(server.yx.accounts.get("alice").uid), API.getInstance().getUid());
        assertEquals("alice", server.yx.sessions.get(API.getInstance().getTokenId()));
    }
}
