/*
 * Shows a freshly registered account and password, saves a picture of the dialog, and closes
 * itself after a short countdown. startDialog sets uname and pwd directly on a new instance before
 * adding it, and initView reads them. initView schedules the screenshot for after layout and
 * starts countDown. countDown reschedules itself on mHandler once a second until seconds reaches
 * 0.
 */
package com.yx.gamesdk.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 注册成功后显示账号和密码, 截图存到相册, 3 秒后关闭
 */
public class RegisterQuickDialog extends BaseDialogFragment {
    private String uname;
    private String pwd;
    private TextView yx_tv_countdown;
    /**
     * Seconds left on the countdown. Each countDown call shows the value and then decrements it,
     * so the texts are 3, 2 and 1, and the fourth call, about 3 s in, dismisses.
     */
    private int seconds = 3;
    private final Handler mHandler = new Handler();

    public static void startDialog(Activity activity, String uname, String pwd) {
        RegisterQuickDialog dialog = new RegisterQuickDialog();
        dialog.uname = uname;
        dialog.pwd = pwd;
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, where a plain commit would throw.
        activity.getFragmentManager().beginTransaction().add(dialog, "RegisterQuickDialog").commitAllowingStateLoss();
    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_register_quick";
    }

    @Override
    public void initView(final View view) {
        ((TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_account"))).setText("账号：" + uname);
        ((TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_password"))).setText("密码：" + pwd);
        yx_tv_countdown = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_countdown"));
        // Posting defers the capture until the view has been laid out. Before layout its width and
        // height are 0, and saveScreenshot would return early.
        view.post(new Runnable() {
            @Override
            public void run() {
                saveScreenshot(view);
            }
        });
        countDown();
    }

    private void countDown() {
        // Trace: seconds 3 → text "3秒…", then 2, then 1; the next call sees 0 and dismisses
        // without rescheduling.
        if (seconds == 0) {
            dismissAllowingStateLoss();
            return;
        }
        yx_tv_countdown.setText(seconds + "秒后进入游戏");
        seconds--;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countDown();
            }
        }, 1000);
    }

    private void saveScreenshot(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        try {
            // The bitmap is sized to the whole dialog view, and the view draws itself onto it.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            // The file name comes only from the account name, so registering the same name again
            // overwrites the earlier picture.
            FileOutputStream out = new FileOutputStream(new File(dir, "yx_" + uname + ".png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            ToastUtils.toastShow(mContext, "账号密码已截图保存到相册");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
