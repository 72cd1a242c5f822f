/*
 * Shows a draggable icon in a PopupWindow over the given Activity and shrinks it after about three
 * seconds without interaction. startFloatView stores the Activity, inflates the layout, shows the
 * popup at the top-left and starts the shrink timer. FloatViewOntouch is wired up in initView; it
 * moves the popup and snaps it to an edge, then reports drag, snap and restore events back through
 * mHandler, whose cases start or cancel the timer. Both classes keep the small-icon and menu-open
 * flags in step through setter calls. A tap on the big icon opens UserCenterDialog, while a touch
 * on the small icon first restores it.
 */
package com.yx.gamesdk.floatView;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.yx.gamesdk.dialog.UserCenterDialog;
import com.yx.gamesdk.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends PopupWindow {

    /**
     * Created lazily by getInstance and held in a static field; it keeps the Activity from the
     * latest startFloatView call.
     */
    private static FloatView mInstance;
    private ImageButton mFloatView;
    private View mParentView;

    private View mFloatLayout;
    /**
     * Counts 100 ms timer ticks since the last startTimer or cancelTimer call; 28 marks the icon
     * as small for touch handling and 30 swaps in the small drawable.
     */
    private int mCnt;
    private Timer mTimer;
    private Activity mContext;
    private boolean mIsFloatViewSmall;
    private boolean mIsPopMenuShow;
    private final int POSITIONLEFT = 10026;
    private int mPosition = POSITIONLEFT;
    /**
     * Makes the first startTimer call skip arming the move-cancels-timer flag in FloatViewOntouch,
     * so only later restarts let the next drag cancel the countdown.
     */
    private boolean mIsFirLogin = true;
    /**
     * True after a snap to the right edge; shrinking and restoring then recompute x so the icon
     * stays flush with that edge.
     */
    private boolean isPopInRight = false;
    private String yxFloatNormal = "yx_toolbar_big";
    private String yxFloatSmall="yx_toolbar_small";


    /**
     * Turns the event codes sent by FloatViewOntouch into timer, flag and visibility changes.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 10002:
                    mFloatLayout.setVisibility(View.GONE);

                    break;
                case 10017:
                    // 登陆成功显示的悬浮窗
                    if (!mIsFloatViewSmall)
                    {
                        // An icon that is already small gets no new countdown here.
                        startTimer();
                    }
                    mFloatLayout.setVisibility(View.VISIBLE);
                    FloatViewOntouch.getInstance().setIsPopShow(false);

                    break;
                case 10020:
                    // pop menu shown
                    mIsPopMenuShow = true;
                    FloatViewOntouch.getInstance().setIsPopShow(true);
                    cancelTimer();
                    break;
                case 10025:
                    // pop menu dismissed
                    mIsPopMenuShow = false;
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    startTimer();
                    break;
                case 10024:
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                case 10022:
                    // snapped to the right edge
                    isPopInRight = true;
                    startTimer();
                    break;
                case 10023:
                    cancelTimer();

                    break;
                case 10026:
                    // snapped to the left edge
                    isPopInRight = false;
                    startTimer();
                    break;
                case 10021:
                    // restore the big icon
                    Drawable drawable = mContext.getResources().getDrawable((Utils.addRInfo("drawable", yxFloatNormal)));
                    if(android.os.Build.VERSION.SDK_INT >= 16){
                        mFloatView.setBackground(drawable);
                    }
                    // On the right edge x becomes screen width minus the full content width, e.g.
                    // a 1080 px screen and 162 px content give x = 918.
                    if (isPopInRight == true)
                    {
                        update((int)Utils.getScreenWidth(mContext) - getContentView().getWidth(), FloatViewOntouch.getInstance().mScreenY, -1,
                                -1);
                    }

                    // Clearing the flag in both classes makes the next tap open the dialog and the
                    // next touch drag instead of restore.
                    mIsFloatViewSmall = false;
                    FloatViewOntouch.getInstance().setIsFloatSmall(false);
                    startTimer();
                    break;
            }
            // Runs after every case, so the snap cases that restart the timer still leave no
            // countdown running while the pop menu is open.
            if (mIsPopMenuShow)
            {
                cancelTimer();
            }
        }
    };

    /**
     * Only stops the countdown and zeroes mCnt; the drawable and small-icon flags are left as they
     * are.
     */
    private void cancelTimer()
    {
        if (mTimer != null)
        {
            mTimer.cancel();
        }
        mCnt = 0;
    }

    public static FloatView getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new FloatView();
        }
        return mInstance;
    }

    /**
     * Needs mContext set first. Resources are looked up by name through Utils.addRInfo, and the
     * decor view's first child serves as the anchor for showAtLocation. This popup and mHandler
     * are registered with FloatViewOntouch before the listener is attached, because onTouch
     * dereferences both.
     */
    private void initView()
    {
        mFloatLayout = LayoutInflater.from(mContext).inflate(Utils.addRInfo("layout","yx_service_floatwindow"), null, false);
        mFloatView = (ImageButton) mFloatLayout.findViewById(Utils.addRInfo("id","img_floaindows"));
        Drawable drawable = mContext.getResources().getDrawable((Utils.addRInfo("drawable", yxFloatNormal)));
        if(android.os.Build.VERSION.SDK_INT >= 16){
            mFloatView.setBackground(drawable);
        }
        mIsFloatViewSmall = false;
        ViewGroup decorView = (ViewGroup)mContext.getWindow().getDecorView();
        mParentView = decorView.getChildAt(0);
        FloatViewOntouch.getInstance().setFloatViewOntouch(mContext, mHandler, this);
        mFloatView.setOnTouchListener(FloatViewOntouch.getInstance());
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a small icon open nothing here; the touch listener restores the icon
                // instead.
                if (!mIsFloatViewSmall) {
                    new UserCenterDialog().show(mContext.getFragmentManager(), "UserCenterDialog");
                }
            }
        });

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(mFloatLayout);
        showPop();
    }

    /**
     * Restarts the shrink countdown from zero by cancelling any previous Timer and scheduling a
     * new one that ticks every 100 ms, starting immediately, so mCnt reaches 30 about 2.9 s later.
     */
    private void startTimer()
    {
        FloatViewOntouch.getInstance().setIsFloatSmall(false);
        mCnt = 0;
        if (mTimer != null)
        {
            mTimer.cancel();
        }
        if (!mIsFirLogin)
        {
            FloatViewOntouch.getInstance().isStartTimer(true);
        }
        else
        {
            mIsFirLogin = false;
        }
        mTimer = new Timer();
        // after about 3 seconds the icon shrinks
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's background thread, so the view change below is posted to
                // mFloatView's UI thread.
                mCnt++;
                // Marking the icon small two ticks before the drawable changes makes a touch in
                // the last ~200 ms already count as a restore tap.
                if (mCnt == 28) {
                    FloatViewOntouch.getInstance().setIsFloatSmall(true);
                }
                if (mCnt >= 30) {
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            mFloatView.setBackgroundResource(Utils.addRInfo("drawable",yxFloatSmall));
                            mIsFloatViewSmall = true;
                            if(isPopInRight == true)
                            {
                                getContentView().measure(0, 0);
                                // Keeps the shrunk icon at the right edge using 80/162 of the
                                // content width, e.g. 1080 − 162·80/162 = 1000 for 162 px content
                                // on a 1080 px screen.
                                update((int)Utils.getScreenWidth(mContext) - getContentView().getWidth()*80/162, FloatViewOntouch.getInstance().mScreenY, -1,
                                        -1);
                            }
                        }
                    });
                    // Stopping the Timer after the post makes the shrink happen once per
                    // countdown.
                    cancelTimer();
                }
            }
        }, 0, 100);
    }

    /**
     * Acts only once startFloatView has set mContext; it also zeroes FloatViewOntouch's stored
     * coordinates, so a later start drags from x = 0, y = 0.
     */
    public void onDestroyFloatView()
    {
        if (mContext != null)
        {
            if (isShowing())
            {
                dismiss();
            }
            mPosition = POSITIONLEFT;
            FloatViewOntouch.getInstance().setIsPopShow(false);
            FloatViewOntouch.getInstance().onDestory();
            cancelTimer();
        }
    }

    /**
     * Hides only the icon and keeps the popup window and its position; resumePop shows the icon
     * again.
     */
    public void ondismiss()
    {
        if(mFloatView!=null)
        {
            mFloatView.setVisibility(View.INVISIBLE);
        }
    }
    public void resumePop()
    {
        if(mFloatView!=null)
        {
            mFloatView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 将iview显示到指定位置
     */
    public void showPop() {

        //显示到指定位置
        Log.i("yx","showPop");
        // Does nothing before initView has set mParentView or while the popup is already showing,
        // so repeated calls show it once.
        if(mParentView!=null)
        {
            if(!isShowing())
            {
                // From API 24 the gravity adds TOP, so the 0,0 offset places the popup at the
                // top-left corner.
                if(Build.VERSION.SDK_INT < 24){
                    showAtLocation(mParentView, Gravity.LEFT, 0, 0);
                }else {
                    showAtLocation(mParentView, Gravity.TOP | Gravity.LEFT, 0, 0);
                }
            }
        }
    }

    /**
     * mContext must be set before initView inflates the views, and the timer starts after the
     * popup is shown.
     */
    public void startFloatView(Activity activity) {
        mContext = activity;
        initView();
        startTimer();
    }
}
