/*
 * Floating icon shown over the game after login. startFloatView builds a popup holding the icon
 * and a hidden menu; tapping the icon toggles the menu, and each menu entry opens ZtSDKUIActivity
 * on its page. A news request fills shared Constants, and the icon switches to its news image
 * while news content is non-empty.
 */
package com.belnemex.gamesdk.floatView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnemex.gamesdk.activity.HomeContentLayout;
import com.belnemex.gamesdk.activity.ZtSDKUIActivity;
import com.belnemex.gamesdk.net.http.StringCallback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.Constants;
import com.belnemex.mobile.demo.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录后浮在游戏上的图标: 点击展开菜单 (账号, 礼包, 客服, 消息), 有未读消息时图标带红点
 */
public class ZtFloatView {
    private static ZtFloatView mInstance;
    /**
     * Parallel to PAGES: entry i opens page PAGES[i], so both arrays must keep the same length and
     * order.
     */
    private static final String[] MENU = {"账号", "礼包", "客服", "消息"};
    private static final int[] PAGES = {HomeContentLayout.FRAGMENT_HOME, HomeContentLayout.FRAGMENT_GIFT_LIST,
            HomeContentLayout.FRAGMENT_KEFU, HomeContentLayout.FRAGMENT_ID_NEWS};
    /**
     * Non-null only while a popup is showing; onDestroyFloatView resets it together with mIcon.
     */
    private PopupWindow mPopup;
    private ImageView mIcon;

    public static ZtFloatView getInstance() {
        if (mInstance == null) {
            mInstance = new ZtFloatView();
        }
        return mInstance;
    }

    public void startFloatView(final Activity activity) {
        // Clears any previous popup so repeated logins do not stack icons.
        onDestroyFloatView();
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        mIcon = new ImageView(activity);
        layout.addView(mIcon);
        final LinearLayout menu = new LinearLayout(activity);
        menu.setBackgroundColor(0xDD333333);
        menu.setVisibility(View.GONE);
        for (int i = 0; i < MENU.length; i++) {
            // Copied into a final local so each entry's listener keeps its own page.
            final int page = PAGES[i];
            TextView item = new TextView(activity);
            item.setText(MENU[i]);
            item.setTextColor(Color.WHITE);
            item.setPadding(16, 16, 16, 16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is collapsed before the SDK screen opens, so it is closed on
                    // return.
                    menu.setVisibility(View.GONE);
                    Intent intent = new Intent(activity, ZtSDKUIActivity.class);
                    intent.putExtra("init_fragment", page);
                    activity.startActivity(intent);
                }
            });
            menu.addView(item);
        }
        layout.addView(menu);
        mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.setVisibility(menu.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
        mPopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Placed at the top-left of the activity window, 200 pixels down.
        mPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, 0, 200);
        // Shows the icon for news already cached in Constants before the new request answers.
        refreshFloatIcon();
        loadNews();
    }

    /** 取第一条未读消息 */
    private void loadNews() {
        // Reads gSessionObj without a null check, so the icon must only be started after login.
        ZtHttpUtils.getInstance().post().url("http://" + com.belnemex.statistics.entity.Constants.BASE_WWW_HOST
                + "/user/sdk_passport.php").addDo("game_news").addParams("uname", ZtBaseInfo.gSessionObj.getUname())
                .build().executeUnionId(new StringCallback() {
                    @Override
                    public void onResult(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // Only ret 1 updates the cached news; any other reply leaves the old
                            // values and icon unchanged.
                            if (obj.getInt("ret") == 1) {
                                JSONObject data = obj.getJSONObject("data");
                                Constants.NEWS_ID = data.getString("id");
                                Constants.NEWS_TITLE = data.getString("title");
                                Constants.NEWS_CONTENT = data.getString("content");
                                refreshFloatIcon();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void refreshFloatIcon() {
        if (mIcon != null) {
            // Empty or null news content picks the plain icon; otherwise the news icon is shown.
            mIcon.setImageResource(TextUtils.isEmpty(Constants.NEWS_CONTENT)
                    ? R.drawable.belnemex_float_icon : R.drawable.belnemex_float_icon_news);
        }
    }

    /**
     * Does nothing when no popup is showing.
     */
    public void onDestroyFloatView() {
        if (mPopup != null) {
            mPopup.dismiss();
            mPopup = null;
            // mIcon is cleared too, so a late news reply calling refreshFloatIcon no longer
            // touches the removed view.
            mIcon = null;
        }
    }
}
