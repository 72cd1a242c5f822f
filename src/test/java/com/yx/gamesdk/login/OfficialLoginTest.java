/*
 * Exercises account-and-password login through the login dialog against the test server: what a
 * successful login does, a wrong password, the saved-account list and its move out of the old
 * preference, quick registration, auto login, and a password reset by SMS code. Most tests call
 * API.login, wait for the logindialog fragment and drive its views by resource name with click and
 * type. Results are read from the events list, toasts, SPUtils preferences and server.yx. Several
 * steps wait instead of asserting at once, because dialogs and server replies arrive later on the
 * main looper.
 */
package com.yx.gamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.gamesdk.API;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.net.model.LoginInfo;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.testing.YxTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class OfficialLoginTest extends YxTestBase {

    @Test
    public void accountLoginShowsFloatIconAndWelcomeAndReportsTheUser() {
        // After login the float icon shows, a custom toast view greets the player and the account
        // name is saved under yx_account.
        loginWithAccount("alice", "pw123");
        assertEquals("alice", user.getUsername());
        assertTrue(FloatView.getInstance().isShowing());
        TextView welcome = find(ShadowToast.getLatestToast().getView(), "yx_tv_loading_text");
        assertEquals("亲爱的alice,欢迎回来", welcome.getText().toString());
        assertEquals("alice", SPUtils.get(game, "yx_account", ""));
        // the token check's outcome is logged, its token is not
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("The auth result")));
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("The auth result") && l.msg.contains(user.getToken())));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() {
        // The account exists, so the failure comes from the password: the toast carries the
        // server's message, no login event fires and the dialog stays added.
        server.yx.register("alice", "pw123");
        API.getInstance().login(game);
        View login = dialog("logindialog");
        click(login, "yx_tv_alreadyaccount");
        type(login, "yx_account_login_account", "alice");
        type(login, "yx_account_login_password", "nope");
        click(login, "yx_btn_login_account");
        until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(events.toString(), !events.toString().contains("login"));
        assertTrue(fragment("logindialog").isAdded());
    }

    @Test
    public void savedAccountsArePickedAndDeletedAndOldOnesMovedOver() {
        // The old yx_info preference holds two accounts; opening account login moves them to the
        // stored list and empties the preference.
        SPUtils.put(game, "yx_info", "[{\"u\":\"old1\",\"p\":\"p1\"},{\"u\":\"old2\",\"p\":\"p2\"}]");
        API.getInstance().login(game);
        View login = dialog("logindialog");
        click(login, "yx_tv_alreadyaccount");
        assertEquals("", SPUtils.get(game, "yx_info", ""));
        assertEquals(2, LoginInfoUtils.getLoginInfoFormSDCard().size());
        EditText account = find(login, "yx_account_login_account");
        // The last entry of the old list, old2, is the one filled in.
        assertEquals("old2", account.getText().toString());

        click(login, "yx_account_login_more");
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // the adapter gives a row's views the row's position as id: reach them by place
        ViewGroup row = (ViewGroup) ((ListView) list).getAdapter().getView(2, null, (ListView) list);
        // In the popup row at position 2, child 1 fills in old1 with its password, and the first
        // view inside child 2 deletes that account.
        row.getChildAt(1).performClick();
        assertEquals("old1", account.getText().toString());
        assertEquals("p1", ((EditText) find(login, "yx_account_login_password")).getText().toString());

        ((ViewGroup) row.getChildAt(2)).getChildAt(0).performClick();
        List<LoginInfo> left = LoginInfoUtils.getLoginInfoFormSDCard();
        assertEquals(1, left.size());
        assertEquals("old2", left.get(0).getU());
        // Deleting the account that was shown also clears the account field, and only old2 stays
        // stored.
        assertEquals("", account.getText().toString());
    }

    @Test
    public void viewsMadeFromAttributesHoldTheirFormAndBaseViewsMeasureSquare() {
        // Built with a null AttributeSet, each view must still contain the account form.
        for (FrameLayout v : new FrameLayout[]{new RegisterQuickView(game, null), new RegisterQuickView_qudao(game, null)}) {
            assertNotNull(find(v, "yx_account_login_account"));
        }
        for (LinearLayout v : new LinearLayout[]{new LoginBaseView(game), new LoginBaseView_qudao(game), new LoginBaseView_tencent(game)}) {
            // Measured with both specs at 0, which is UNSPECIFIED, each base view must come out
            // square with a positive size.
            v.measure(0, 0);
            assertTrue(v.getMeasuredWidth() > 0);
            assertEquals(v.getMeasuredWidth(), v.getMeasuredHeight());
        }
    }

    @Test
    public void quickRegistrationRegistersTheGeneratedAccountAndLogsIn() {
        API.getInstance().login(game);
        View login = dialog("logindialog");
        EditText account = find(login, "yx_account_login_account");
        // The dialog fills in a generated name after a server reply, so the test waits for it.
        until(() -> account.getText().length() > 0);
        String uname = account.getText().toString();

        // With the field empty, registering only shows a toast and creates no account on the
        // server.
        account.setText("");
        click(login, "yx_account_login_reg");
        assertEquals("未获取账号", ShadowToast.getTextOfLatestToast());
        assertFalse(server.yx.accounts.containsKey(uname));

        // With the name put back, registering creates the account on the server, logs in and shows
        // the new account in RegisterQuickDialog.
        account.setText(uname);
        click(login, "yx_account_login_reg");
        until(() -> events.contains("login " + uname));
        View shown = dialog("RegisterQuickDialog");
        assertEquals("账号：" + uname, ((TextView) find(shown, "yx_tv_account")).getText().toString());
        assertNotNull(server.yx.accounts.get(uname));
    }

    @Test
    public void autoLoginLogsInAfterTheCountdownOrSwitchesAccount() {
        loginWithAccount("alice", "pw123");
        // The flag is set before logout and again after it, so the next login starts with auto
        // login on, whatever logout did to the flag.
        SPUtils.put(game, "isautologin", true);
        API.getInstance().logout(game);
        until(() -> events.contains("logout 8"));
        SPUtils.put(game, "isautologin", true);

        events.clear();
        API.getInstance().login(game);
        // The loading dialog, tagged Activity, greets alice and logs in by itself when its
        // countdown ends.
        View loading = dialog("Activity");
        assertEquals("亲爱的alice，登陆中", ((TextView) find(loading, "yx_tv_loading_text")).getText().toString());
        until(() -> events.contains("login alice"));

        // A second auto login is cut short by the switch-account button, which opens the login
        // dialog and stores the flag as false; reading with a default of true shows the value was
        // written.
        API.getInstance().login(game);
        click(dialog("Activity"), "yx_btn_swi_account");
        dialog("logindialog");
        assertEquals(false, SPUtils.get(game, "isautologin", true));
    }

    @Test
    public void forgottenPasswordIsResetWithASmsCodeThenLogsIn() {
        // The reset needs the account's phone, so one is set on the server record.
        server.yx.register("dave", "old").phone = "13900000001";
        API.getInstance().login(game);
        View login = dialog("logindialog");
        click(login, "yx_tv_alreadyaccount");
        click(login, "yx_login_forget_password");
        View forget = dialog("ForgetPsdDialog");
        type(forget, "yx_et_account", "dave");
        type(forget, "yx_et_phone", "13900000001");
        click(forget, "yx_tv_getcode");
        until(() -> server.yx.codes.containsKey("dave"));
        // Waits for the server to hold a code and for the get-code button to be disabled during
        // its countdown before typing the code.
        until(() -> !find(forget, "yx_tv_getcode").isEnabled());
        type(forget, "yx_et_code", server.yx.codes.get("dave"));
        click(forget, "yx_btn_next");

        View set = dialog("SetPsdDialog");
        type(set, "yx_input_newpsd", "new1");
        // Different passwords are caught on the device with a toast; matching ones change the
        // password on the server and close the reset dialog.
        type(set, "yx_input_newpsd_again", "new2");
        click(set, "yx_btn_set_psd");
        assertEquals("您两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        type(set, "yx_input_newpsd_again", "new1");
        click(set, "yx_btn_set_psd");
        until(() -> "new1".equals(server.yx.accounts.get("dave").pwd));
        until(() -> closed("ForgetPsdDialog"));

        // The first login dialog is still open, so the login with the new password happens in it.
        type(login, "yx_account_login_account", "dave");
        type(login, "yx_account_login_password", "new1");
        click(login, "yx_btn_login_account");
        until(() -> events.contains("login dave"));
    }
}
