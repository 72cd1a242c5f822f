/*
 * Drags the FloatView popup with the finger and snaps it to the nearer horizontal edge on release.
 * onTouch records the raw touch point on down, then moves the popup by the finger's offset from
 * that point added to the last snapped position. On up it snaps and sends an edge message to the
 * handler registered through setFloatViewOntouch. FloatView keeps the small-icon, menu-open and
 * timer-started flags current through the setters. onTouch reads them to restore a small icon,
 * ignore drags while the menu is open, or ask for the timer to be cancelled.
 */
package com.yx.gamesdk.floatView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.yx.gamesdk.utils.Utils;

public class FloatViewOntouch implements View.OnTouchListener {

    private static FloatViewOntouch instance;
    /**
     * Raw screen coordinates at ACTION_DOWN, used both for the drag offset and for tap detection
     * on release.
     */
    private int lastX, lastY;
    private Context mContext;
    /**
     * Popup x after the last snap: 0 on the left edge, screen width minus content width on the
     * right.
     */
    private int mScreenX;
    public int mScreenY;
    private int dx;
    private int dy;
    private FloatView mFloatView;
    private Handler mHander;
    private boolean mIsFloatSmall = false;
    private boolean mIsPopShow = false;
    private boolean mIsStartTimer = false;
    /**
     * False from a down on the small icon until the next up, so the moves of that gesture do not
     * drag it.
     */
    private boolean mIsSendMsg = true;
    private int[] location =new int[2];

    /**
     * Compares the view's left x with half the screen width (>> binds tighter than <), e.g. on a
     * 1080 px screen x = 300 < 540 snaps left and x = 700 snaps right, and stores the matching
     * edge code in msg for the caller to send.
     */
    private Message floatViewToGo(View v, Message msg) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        if (location[0] < (int)Utils.getScreenWidth(mContext) >> 1) {
            mScreenX = 0;
            mFloatView.update(mScreenX, mScreenY, -1, -1);
            msg.what = 10026;
        } else {
            mFloatView.getContentView().measure(0, 0);
            // mScreenX is the popup's left x; the next drag adds its offset to this value.
            mScreenX = (int)Utils.getScreenWidth(mContext) - mFloatView.getContentView().getWidth();
            mFloatView.update(mScreenX, mScreenY, -1, -1);
            msg.what = 10022;
        }
        return msg;
    }

    public static FloatViewOntouch getInstance() {
        if (instance == null) {
            instance = new FloatViewOntouch();
        }
        return instance;
    }

    /**
     * Performs the same snap without producing a message, for callers that only need
     * repositioning.
     */
    public void floatViewToGo()
    {
        if(mFloatView!=null)
        {
            int[] location = new int[2];
            mFloatView.getContentView().getLocationOnScreen(location);
            if (location[0] < (int)Utils.getScreenWidth(mContext) >> 1) {
                mScreenX = 0;
                mFloatView.update(mScreenX, mScreenY, -1, -1);
            } else {
                mFloatView.getContentView().measure(0, 0);
                mScreenX = (int)Utils.getScreenWidth(mContext) - mFloatView.getContentView().getWidth();
                mFloatView.update(mScreenX, mScreenY, -1, -1);
            }
        }
    }
    /*
     * RawX是触摸点相对于屏幕的坐标，而X是相对于按钮的坐标
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Consumes the down: the restore message is sent and mIsSendMsg cleared, so the
                // moves that follow do not drag the growing icon.
                if (mIsFloatSmall)
                {
                    Message msg = mHander.obtainMessage();
                    msg.what = 10021;
                    msg.obj = false;
                    mHander.sendMessage(msg);
                    Log.i("yx","samll icon , interreupt");
                    mIsSendMsg = false;
                    return true;
                }

                lastX = (int) event.getRawX();
                // 获取触摸事件触摸位置的原始X坐标
                lastY = (int) event.getRawY();
                // From API 24 the popup's real screen y is read, so the drag starts from where the
                // popup actually is; earlier versions keep mScreenY from the last release.
                if(android.os.Build.VERSION.SDK_INT >= 24)
                {
                    mFloatView.getContentView().getLocationOnScreen(location);
                    mScreenY = location[1];
                    dy = mScreenY;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // FloatView arms this on each timer restart after the first, so the first move of
                // a drag asks it once to cancel the countdown.
                if(mIsStartTimer)
                {
                    Message msgTimerCancel = mHander.obtainMessage();
                    msgTimerCancel.what = 10023;
                    mHander.sendMessage(msgTimerCancel);
                    Log.i("yx","timer start");
                    mIsStartTimer = false;
                }

                if(!mIsSendMsg)
                {
                    Log.i("yx","not sendmsg, interupt");
                    break;
                }
                // Returning false while the menu is open leaves the popup where it is.
                if (mIsPopShow)
                {
                    Log.i("yx","pop is showing, interupt");
                    return false;
                }

                // E.g. last snapped x 0, down at rawX 100 and a move to 250 gives dx = 150.
                dx = (int) event.getRawX() - lastX + mScreenX;
                dy = (int) event.getRawY() - lastY + mScreenY;
                if(android.os.Build.VERSION.SDK_INT >= 24)
                {
                    mFloatView.getContentView().measure(0, 0);
                    // Keeps the popup vertically on screen, e.g. 100 px content on a 1920 px
                    // screen clamps dy to 0..1820, and any dy below 50 jumps to 0.
                    int halfHeight = mFloatView.getContentView().getHeight()/2;
                    if(dy < halfHeight)
                    {
                        dy = 0;
                    }
                    if(dy > Utils.getScreenHeight(mContext) - 2*halfHeight){
                        dy = (int) (Utils.getScreenHeight(mContext) - 2*halfHeight);
                    }
                }
                mFloatView.update(dx, dy, -1, -1);
                break;
            case MotionEvent.ACTION_UP:
                // 固定
                mIsSendMsg = true;
                // Stores the final y so the snap and the next drag start from where the finger
                // left the icon.
                mScreenY = dy;

                Message msg = mHander.obtainMessage();
                msg = floatViewToGo(mFloatView.getContentView(), msg);
                // 抬起的时候我判断了手指的触摸位置与触摸时的位置距离小于10的话MPOP模拟点击事件
                if (Math.abs((int) event.getRawX() - lastX) < 10
                        && Math.abs((int) event.getRawY() - lastY) < 10) {
                    msg.obj = false;
                    mHander.sendMessage(msg);
                    return false;
                }
                // A real drag consumes the up event, so the button does not report a click.
                msg.obj = true;
                mHander.sendMessage(msg);
                return true;

            default:
                break;
        }
        return false; // 正常的滑动和拖拽轮询时间 ,如果为false并执行正常的滑动时间
    }

    /**
     * Zeroes all stored positions so the next drag after a restart starts from the top-left.
     */
    public void onDestory() {
        lastX = 0;
        lastY = 0;
        dx = 0;
        dy = 0;
        mScreenX = 0;
        mScreenY = 0;
    }
    /**
     * Must run before the first touch, since onTouch dereferences the handler and the popup.
     */
    public void setFloatViewOntouch(Context cx, Handler hander, FloatView floatView) {
        mHander = hander;
        mFloatView = floatView;
        mContext = cx;
    }

    public void setIsFloatSmall(boolean float_small) {
        mIsFloatSmall = float_small;
    }

    public void setIsPopShow(boolean isPopShow) {
        mIsPopShow = isPopShow;
    }

    public void isStartTimer(boolean isStartTimer) {
        mIsStartTimer = isStartTimer;
    }
}
