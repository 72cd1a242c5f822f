/*
 * Runs a small game screen built in code on the yx SDK: a status line and one tagged button for
 * each SDK job. Each button calls the matching API method, and every answer the SDK reports
 * through the callback is appended to the status line and logged. Lifecycle calls and activity
 * results are passed on to the SDK; ExampleGameStart taps the buttons by their tags and reads
 * statusText.
 */
package com.yx.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.gamesdk.API;
import com.yx.gamesdk.fragmentdialog.ExitDiglogFragment;
import com.yx.gather.PayParams;
import com.yx.gather.SDKCallBack;
import com.yx.gather.SDKUser;
import com.yx.gather.UserExtraData;

/**
 * A small game on the yx SDK: one button per job (login, pay, role data, logout, exit), the SDK's
 * answers written on screen and to the log (tag "game"). Lifecycle calls are passed to the SDK.
 */
public class ExampleGameActivity extends Activity {
    /**
     * Holds every line written by show(); statusText reads it back for the scripted run.
     */
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        root.addView(status);
        // The tag given to each button is how ExampleGameStart finds it with findViewWithTag.
        button(root, "login", "登录", v -> API.getInstance().login(this));
        button(root, "pay", "购买 60 钻石 (6 元)", v -> API.getInstance().pay(this, payParams()));
        button(root, "role", "上报角色", v -> API.getInstance().submitExtendData(this, roleData()));
        button(root, "logout", "注销", v -> API.getInstance().logout(this));
        // Confirming exit writes a line and finishes the activity; cancelling only writes a line.
        button(root, "exit", "退出游戏", v -> API.getInstance().exit(this, new ExitDiglogFragment.ExitListener() {
            @Override
            public void onExit() {
                show("玩家确认退出");
                finish();
            }

            @Override
            public void onCancel() {
                show("玩家取消退出");
            }
        }));
        setContentView(root);
        // The SDK is initialised after the views are set up, so any callback can already write to
        // the status line.
        API.getInstance().initSDK(this, new SDKCallBack() {
            @Override
            public void onInitResult(int code) {
                show("初始化结果 " + code);
            }

            @Override
            public void onLoginResult(SDKUser user) {
                show("登录成功 " + user.getUsername() + " uid " + API.getInstance().getUid());
            }

            @Override
            public void onLogoutResult(int code) {
                show("注销结果 " + code);
            }

            @Override
            public void onExitResult(boolean exit) {
                show("退出结果 " + exit);
            }

            @Override
            public void onPayResult(int code) {
                // Code 10 reads as success and 33 as cancelled; any other code, such as 0, reads
                // as a failure.
                show("支付结果 " + code + (code == 10 ? " 成功" : code == 33 ? " 取消" : " 失败"));
            }
        });
    }

    private void button(LinearLayout root, String tag, String text, View.OnClickListener listener) {
        Button b = new Button(this);
        b.setTag(tag);
        b.setText(text);
        b.setOnClickListener(listener);
        root.addView(b);
    }

    /**
     * Each line goes both to the log under the tag "game" and to the status view, followed by a
     * newline.
     */
    private void show(String line) {
        Log.i("game", line);
        status.append(line + "\n");
    }

    public String statusText() {
        return status.getText().toString();
    }

    private PayParams payParams() {
        PayParams p = new PayParams();
        // The order id is built from the current time in milliseconds, so each tap on pay gets a
        // new id.
        p.setOrderID("game-" + System.currentTimeMillis());
        // The price is 6, matching the button label of 6 yuan for 60 diamonds.
        p.setPrice(6);
        p.setProductId("gem60");
        p.setProductName("60 钻石");
        p.setProductDesc("购买 60 钻石");
        p.setRoleId("r1");
        p.setRoleName("勇者");
        p.setServerId("s1");
        p.setServerName("一区");
        p.setExtension("example");
        return p;
    }

    private UserExtraData roleData() {
        UserExtraData d = new UserExtraData();
        // The role report is sent with data type 3 and the same role and server as the pay
        // parameters.
        d.setDataType(3);
        d.setServerID("s1");
        d.setServerName("一区");
        d.setRoleID("r1");
        d.setRoleName("勇者");
        d.setRoleLevel("10");
        d.setMoneyNum("60");
        return d;
    }

    @Override
    protected void onResume() {
        super.onResume();
        API.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        // The SDK gets pause and destroy before the activity's own super calls, and resume after
        // super.
        API.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        API.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens the SDK opened for a result, such as the pay page, are handed back
        // to the SDK here.
        API.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
