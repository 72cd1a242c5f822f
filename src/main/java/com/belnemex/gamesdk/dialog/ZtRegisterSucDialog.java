/*
 * Shows a dialog after registration with the new account and password, and a three-second
 * countdown on the enter-game button. When the countdown reaches zero, or when the button is
 * tapped, it captures the dialog view as a bitmap, saves it to the gallery through ZtUtils,
 * finishes the host activity and dismisses itself. A Handler-posted runnable drives the countdown,
 * and the time field doubles as its state: positive keeps counting, zero captures, negative stops.
 * On destroy, depending on the session's fcm and is_force login flags, a real-name verification
 * reminder appears one second later.
 */
package com.belnemex.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belnemex.gamesdk.activity.HomeContentLayout;
import com.belnemex.gamesdk.activity.ZtSDKUIActivity;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.ZtUtils;
import com.belnemex.mobile.demo.R;

/**
 * The constructor takes arguments, which the ValidFragment lint check would flag, so the check is
 * suppressed here.
 */
@SuppressLint("ValidFragment")
public class ZtRegisterSucDialog extends DialogFragment implements View.OnClickListener{
    private Activity context;
    private String account;
    private String password;
    private TextView belnemex_tv_ingame,belnemex_tv_account,belnemex_tv_password;
    /**
     * Seconds left on the countdown; -1 marks it as finished or cancelled, so the runnable stops
     * without capturing.
     */
    private int time=3;
    private Handler mHandler;
    private Runnable runnable;
    private View currentView;

    public ZtRegisterSucDialog(Activity context, String account, String password){
        this.context=context;
        this.account=account;
        this.password=password;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.belnemex_tv_ingame) {
            // Setting time to -1 first makes any pending countdown tick just remove itself, so the
            // capture and finish run once, not twice.
            time=-1;
            Bitmap.createBitmap(currentView.getWidth(),currentView.getHeight(), Bitmap.Config.ARGB_8888);
            // Same capture steps as the countdown's zero branch; the drawing cache must be enabled
            // before getDrawingCache is read.
            currentView.setDrawingCacheEnabled(true);
            currentView.buildDrawingCache();
            Bitmap temBitmap=currentView.getDrawingCache();
            ZtUtils.saveImageToGallery(context, temBitmap);
            context.finish();
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // The inflated view is kept in currentView because the tap handler captures it later.
        currentView = inflater.inflate(getLayoutId(), container);
        initView(currentView);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width, content height, centered, on a transparent window background.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Called while the view is still being created, before the dialog's content is set, which
        // requestWindowFeature requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        return currentView;
    }

    public int getLayoutId() {
        return R.layout.belnemex_dialog_register_succ;
    }

    public void initView(View view) {
        belnemex_tv_ingame=view.findViewById(R.id.belnemex_tv_ingame);
        belnemex_tv_password=view.findViewById(R.id.belnemex_tv_password);
        belnemex_tv_account=view.findViewById(R.id.belnemex_tv_account);
        belnemex_tv_ingame.setOnClickListener(this);
        belnemex_tv_account.setText(account);
        belnemex_tv_password.setText(password);
        // The label first shows the starting value, 3.
        belnemex_tv_ingame.setText("进入游戏（"+time+"）");

        // Trace from time 3: the ticks at 1, 2 and 3 seconds show 2, 1 and 0, and the tick at 4
        // seconds finds 0 and saves the screenshot.
        runnable = new Runnable() {
            @Override
            public void run() {
                if(time==0){
                    // Set to -1 so that a tap or a later tick cannot start a second capture.
                    time--;
                    mHandler.removeCallbacks(runnable);
                    Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.ARGB_8888);
                    view.setDrawingCacheEnabled(true);//必须设置，否则getDrawingCache将会为null
                    view.buildDrawingCache();
                    Bitmap temBitmap=view.getDrawingCache();
                    ZtUtils.saveImageToGallery(context, temBitmap);
                    context.finish();
                    dismiss();
                }else if(time<0){
                    mHandler.removeCallbacks(runnable);
                }else {
                    time--;
                    belnemex_tv_ingame.setText("进入游戏（"+time+"）");
                    mHandler.postDelayed(this, 1000);
                }
            }
        };
        mHandler = new Handler();
        // The first tick fires one second after the view is built.
        mHandler.postDelayed(runnable, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the runnable no longer runs after the fragment is gone.
        mHandler.removeCallbacks(runnable);
        // The reminder is shown only when fcm equals "0" and is_force login is above 0; any other
        // combination does nothing.
        if(!ZtBaseInfo.gSessionObj.getFcm().equals("0") || ZtBaseInfo.gSessionObj.getIs_force().getLogin()<=0){
        }else {
            // A background thread waits one second and then posts to the UI thread of
            // ZtBaseInfo.gContext, which must be an Activity for the casts to succeed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        /**
                         * Run a runnable on the user interface thread.
                         */
                        ((Activity) ZtBaseInfo.gContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                boolean cancelable=true;
                                // A login value of 1 makes the reminder non-cancelable; values
                                // above 1 leave it cancelable.
                                if(ZtBaseInfo.gSessionObj.getIs_force().getLogin()==1){
                                    cancelable=false;
                                }
                                new ZtCommomDialog("实名认证提醒","根据《网络游戏管理暂行办法》，网络游戏用户需使用有效身份证件进行实名注册。请玩家尽快实名注册",cancelable,new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping the reminder opens ZtSDKUIActivity with
                                        // init_fragment set to FRAGMENT_ID_CARD_CLOSE.
                                        Activity activity=(Activity)ZtBaseInfo.gContext;
                                        Intent intent=new Intent(activity, ZtSDKUIActivity.class);
                                        intent.putExtra("init_fragment",HomeContentLayout.FRAGMENT_ID_CARD_CLOSE);
                                        activity.startActivity(intent);
                                    }
                                },false).show(((Activity) ZtBaseInfo.gContext).getFragmentManager(), "");
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissal also stops the countdown, covering closes that do not pass through onDestroy
        // first.
        mHandler.removeCallbacks(runnable);
    }
}
