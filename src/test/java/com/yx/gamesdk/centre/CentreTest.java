/*
 * Covers the user centre that the float icon opens after login: dragging and snapping the icon,
 * the account, gift, notice and customer-service dialogs, and whether their fragments survive view
 * rebuilds and activity recreation. centre() is the usual entry point: it logs in, taps the icon
 * and returns the UserCenterDialog view, and later clicks replace that view with other dialogs
 * under the same tag. list() waits until a ListView exists and its adapter holds the expected
 * count, because lists fill from server replies; pick() then clicks a row that the same adapter
 * builds. Server state in server.yx is set before the centre opens, so the dialogs load it.
 */
package com.yx.gamesdk.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yx.gamesdk.activity.CommonWebActivity;
import com.yx.gamesdk.dialog.AccountDialog;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.utils.Utils;
import com.yx.testing.YxTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ConcurrentHashMap;

public class CentreTest extends YxTestBase {

    private static View icon() {
        return find(FloatView.getInstance().getContentView(), "img_floaindows");
    }

    /**
     * Sends one touch event with the given action straight to the icon view, at view coordinates x
     * and y.
     */
    private static void touch(int action, int x, int y) {
        icon().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private View centre() {
        loginWithAccount("alice", "pw1");
        icon().performClick();
        return dialog("UserCenterDialog");
    }

    /**
     * Looks the view up again on each check, because the list may only be added once data arrives;
     * returns it once its adapter has exactly count rows.
     */
    private ListView list(View root, String id, int count) {
        until(() -> find(root, id) != null && ((ListView) find(root, id)).getAdapter().getCount() == count);
        return find(root, id);
    }

    /**
     * Builds the row with the adapter's getView and passes position as both the position and the
     * id, which is enough for listeners keyed on position.
     */
    private static void pick(ListView l, int position) {
        l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
    }

    /**
     * Takes the next activity the game started and fails unless it is of the given class; returns
     * its intent so the caller can check extras.
     */
    private Intent started(Class<?> activity) {
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(activity.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void floatIconSnapsToTheEdgeShrinksAndATapOpensTheCentre() {
        long end = System.currentTimeMillis() + 3100; // the float icon timers of earlier tests run out
        until(() -> System.currentTimeMillis() > end);
        loginWithAccount("alice", "pw1");
        // Dragging from (20,20) to (100,200) moves the icon's window by the difference, 80 and
        // 180, from an origin of 0,0.
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        touch(MotionEvent.ACTION_MOVE, 100, 200);
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) icon().getRootView().getLayoutParams();
        assertEquals(80 + " " + 180, at.x + " " + at.y);
        // On release the icon snaps to the left edge: x becomes 0 while y stays at 180.
        touch(MotionEvent.ACTION_UP, 100, 200);
        assertEquals(0 + " " + 180, at.x + " " + at.y);

        // Left untouched, the icon switches to the small drawable; a new touch down brings back
        // the big one once the main looper has run its queue.
        int small = Utils.addRInfo("drawable", "yx_toolbar_small");
        until(() -> shadowOf(icon().getBackground()).getCreatedFromResId() == small);
        touch(MotionEvent.ACTION_DOWN, 10, 200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Utils.addRInfo("drawable", "yx_toolbar_big"), shadowOf(icon().getBackground()).getCreatedFromResId());
        icon().performClick();
        View centre = dialog("UserCenterDialog");
        assertEquals("alice", ((TextView) find(centre, "yx_tv_user_account")).getText().toString());
        // The icon hides while the centre is open and comes back after the close button.
        assertEquals(View.INVISIBLE, icon().getVisibility());
        click(centre, "yx_iv_close_dia");
        until(() -> icon().getVisibility() == View.VISIBLE);
    }

    @Test
    public void accountDialogLogsOutAndTheIconStaysAway() {
        // The account button swaps the centre's content: the fragment under the same tag becomes
        // an AccountDialog.
        click(centre(), "yx_tv_account");
        until(() -> fragment("UserCenterDialog") instanceof AccountDialog);
        View account = dialog("UserCenterDialog");
        assertEquals("账号：alice", ((TextView) find(account, "yx_tv_account_name")).getText().toString());
        // With the server's default upgrade state, the upgrade button is hidden.
        assertEquals(View.GONE, find(account, "yx_btn_upgrade").getVisibility());
        click(account, "yx_btn_logout");
        until(() -> events.contains("logout 8"));
        assertTrue(closed("UserCenterDialog"));
        assertFalse(FloatView.getInstance().isShowing());
    }

    @Test
    public void upgradePromptClosesTheCentreAndLogsOutAfterItsCountdown() {
        // Upgrade state 1 makes the upgrade button usable; tapping it closes the centre and opens
        // a prompt whose text starts at 3 seconds and which logs out when the countdown ends.
        server.yx.accountUpState = 1;
        click(centre(), "yx_tv_account");
        until(() -> fragment("UserCenterDialog") instanceof AccountDialog);
        click(dialog("UserCenterDialog"), "yx_btn_upgrade");
        View prompt = dialog("LogoutAfterUpdataAccountDialog");
        assertTrue(closed("UserCenterDialog"));
        assertEquals("即将回到登录界面(3s)", ((TextView) find(prompt, "yx_tv_back_login")).getText().toString());
        until(() -> events.contains("logout 8"));
        until(() -> closed("LogoutAfterUpdataAccountDialog"));
    }

    @Test
    public void giftIsClaimedShownAsACodeAndListedUnderMyGifts() {
        click(centre(), "yx_tv_gift_bag");
        View gifts = dialog("GiftBagDialog");
        // The gift list holds two gifts; claiming the first gives the code the server stored for
        // alice under key 101.
        pick(list(gifts, "yx_lv_gift", 2), 0);
        View codeDialog = dialog("GetGiftCodeDialog");
        String code = server.yx.service.giftCodes.get("alice").get("101");
        assertEquals(code, ((TextView) find(codeDialog, "yx_tv_gift_code")).getText().toString());
        click(codeDialog, "yx_btn_copy");
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(code, ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());

        ((RadioGroup) find(gifts, "yx_rg_gift")).getChildAt(1).performClick();
        // The second radio child, clicked just before, lists the player's gifts: one entry showing
        // the same code, and tapping it opens a dialog that shows that code.
        ListView mine = list(gifts, "yx_lv_number_case", 1);
        assertEquals(code, ((TextView) find(mine.getAdapter().getView(0, null, mine), "yx_tv_gift_code")).getText().toString());
        pick(mine, 0);
        until(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals(code, ((TextView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yx_tv_gift_code")).getText().toString());
    }

    @Test
    public void noticesShowTheNewestAndReadingTheUnreadOneClearsTheDot() {
        // Marking notice 2 as read for alice beforehand leaves one notice unread, so the centre
        // shows the red dot.
        server.yx.service.readNotices.computeIfAbsent("alice", k -> ConcurrentHashMap.newKeySet()).add("2");
        View centre = centre();
        until(() -> find(centre, "yx_iv_red_dot").getVisibility() == View.VISIBLE);
        click(centre, "yx_tv_announcement");
        View notices = dialog("NoticeDialog");
        WebView newest = find(notices, "yx_wv_notice");
        // The WebView loads the newest notice's text as its URL.
        until(() -> server.yx.service.notices.get(0).text.equals(shadowOf(newest).getLastLoadedUrl()));

        click(notices, "yx_rb_select_history");
        // Opening the first history entry starts CommonWebActivity with that notice's text as url,
        // marks notice 1 as read on the server and hides the dot.
        pick(list(notices, "listView", 2), 0);
        assertEquals(server.yx.service.notices.get(0).text, started(CommonWebActivity.class).getStringExtra("url"));
        until(() -> find(centre, "yx_iv_red_dot").getVisibility() == View.GONE);
        assertTrue(server.yx.service.readNotices.get("alice").contains("1"));
    }

    @Test
    public void myGiftsPageSurvivesItsViewBeingRebuilt() {
        click(centre(), "yx_tv_gift_bag");
        ((RadioGroup) find(dialog("GiftBagDialog"), "yx_rg_gift")).getChildAt(1).performClick();
        FragmentManager children = fragment("GiftBagDialog").getChildFragmentManager();
        until(() -> children.findFragmentById(Utils.addRInfo("id", "yx_fl_gift")) != null);
        Fragment mine = children.findFragmentById(Utils.addRInfo("id", "yx_fl_gift"));
        // Detaching and attaching the child fragment with commitNow tears down and rebuilds its
        // view at once; the fragment must come back visible.
        children.beginTransaction().detach(mine).commitNow();
        children.beginTransaction().attach(mine).commitNow();
        assertTrue(mine.isVisible());
    }

    @Test
    public void noticesSurviveTheGameBeingRecreated() {
        click(centre(), "yx_tv_announcement");
        dialog("NoticeDialog");
        Bundle saved = new Bundle();
        // Saves the game's state and builds a fresh Activity from it, so the fragment manager must
        // restore the notice dialog, which must still load both history entries.
        new android.app.Instrumentation().callActivityOnSaveInstanceState(game, saved);
        game = Robolectric.buildActivity(Activity.class).setup(saved).get();
        View notices = dialog("NoticeDialog");
        click(notices, "yx_rb_select_history");
        list(notices, "listView", 2);
    }

    @Test
    public void customerServiceShowsTheServersContactsAndOpensThem() {
        click(centre(), "yx_tv_customer_service");
        View kf = dialog("ContactCustomerServicesDialog");
        TextView phone = find(kf, "yx_tv_kf_phone");
        // The contacts come from the server, so the test waits for the phone text before checking
        // the QQ text.
        until(() -> phone.getText().toString().equals("客服电话：400-800-1234"));
        assertEquals("客服QQ：800012345", ((TextView) find(kf, "yx_tv_kf_qq")).getText().toString());
        // Tapping the phone number starts an ACTION_DIAL intent with a tel: uri of that number;
        // the online entry opens CommonWebActivity at a url ending in kf.
        phone.performClick();
        Intent dial = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:400-800-1234", dial.getAction() + " " + dial.getDataString());
        click(kf, "yx_tv_kf_online");
        assertTrue(started(CommonWebActivity.class).getStringExtra("url").endsWith("kf"));
    }
}
