/*
 * A full-screen FrameLayout that inflates the user-center layout, plays an opening animation and
 * shows one fragment at a time in fl_fragment, chosen by an integer flag. turnFragment stores the
 * flag and an optional GiftDetailEntity and then rebuilds: each switch removes the previous
 * fragment and adds a fresh instance in the same transaction. closeLayout finishes the host
 * activity, plays the reverse animations and removes this view from the content root once they
 * end. The context must be an Activity, because it is cast whenever fragments are swapped and on
 * close.
 */
package com.belnemex.gamesdk.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.belnemex.gamesdk.activity.userhome.fragment.AccountFragment;
import com.belnemex.gamesdk.activity.userhome.fragment.BindPhoneFragment;
import com.belnemex.gamesdk.activity.userhome.fragment.ChangePasswordFragment;
import com.belnemex.gamesdk.activity.userhome.fragment.GiftFragment;
import com.belnemex.gamesdk.activity.userhome.fragment.GridDetailFragment;
import com.belnemex.gamesdk.activity.userhome.fragment.IdCardFragment;
import com.belnemex.gamesdk.activity.userhome.fragment.KefuFragment;
import com.belnemex.gamesdk.activity.userhome.fragment.NewsFragment;
import com.belnemex.gamesdk.activity.userhome.fragment.PayFragment;
import com.belnemex.gamesdk.statistics.entity.GiftDetailEntity;
import com.belnemex.mobile.demo.R;

public class HomeContentLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Delegates to turnFragment with null, so any stored giftDetailEntity is kept. The constructor
     * has already shown the home fragment, so calling this with 9, for example, commits a second
     * transaction that replaces the account page with the pay page.
     */
    public  void setFragment_flag(int fragment_flag) {
        turnFragment(fragment_flag,null);
    }

    /**
     * Starts at FRAGMENT_HOME, which is what initFragment shows during construction.
     */
    private int fragment_flag = 0;

    public static final int FRAGMENT_HOME = 0;//主页 账号
    public static final int FRAGMENT_GIFT_LIST = 1;//礼包
    public static final int FRAGMENT_KEFU = 2;//客服
    public static final int FRAGMENT_CHANGGE_PASSWORD = 3;//修改密码
    public static final int FRAGMENT_GIFT_DETAIL = 4;//礼包详情
    public static final int FRAGMENT_BIND_PHONE = 5;//绑定手机
    public static final int FRAGMENT_ID_CARD = 6;//实名登记
    public static final int FRAGMENT_ID_CARD_CLOSE = 7;//关闭实名登记
    public static final int FRAGMENT_ID_NEWS = 8;//我的消息
    public static final int FRAGMENT_ID_PAY = 9;//支付



    /**
     * Kept so turnToFragment and closeLayout can cast it to Activity.
     */
    private Context context;

    /**
     * Replaced only when turnFragment receives a GiftDetailEntity, so the gift-detail page reuses
     * the last entity passed in.
     */
    private GiftDetailEntity giftDetailEntity;

    public HomeContentLayout(@NonNull Context context) {
        this(context,null);
    }

    public HomeContentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HomeContentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context){
        this.context = context;
        // Inflates with this view as the root, so fl_fragment and background_view are found on
        // this layout in initView.
        inflate(getContext(), R.layout.belnemex_activity_sdk_homne,this);
        initView();
        initFragment();
    }


    //初始化view--------------------------------------------------
    private Fragment currentFragment;
    private FrameLayout fl_fragment;
    private View background_view;


    private void initView(){
        fl_fragment = (FrameLayout) findViewById(R.id.fl_fragment);
        background_view = findViewById(R.id.background_view);

        // swallow clicks on the dimmed background
        background_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

                /* 设置Animation */
        ScaleAnimation animation = new ScaleAnimation(0, 1,0, 1, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);//动画
        fl_fragment.startAnimation(animation);



        // Fades the black backdrop's alpha from 0 to 85 out of 255 over the same 300 ms; halfway,
        // a value near 42 gives about 17% opacity.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0,85);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int   value = (int) animation.getAnimatedValue();
                background_view.setBackgroundColor (Color.argb(value,0,0,0));
            }
        });
        valueAnimator.start();

    }

    //初始化Fragment--------------------------------------------------
    private void initFragment(){
        turnToFragment();
    }


    /**
     * Objects of any other type are ignored without error, so callers can pass null for pages that
     * need no data.
     */
    public void turnFragment(int flag,Object object){
        fragment_flag = flag;
        if(object instanceof GiftDetailEntity ){
            giftDetailEntity = (GiftDetailEntity) object;
        }
        turnToFragment();
    }


    private void turnToFragment(){
        // Throws ClassCastException if the layout was built with a context that is not an
        // Activity.
        final Activity activity = ((Activity)context);
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // Removing the old page in the same transaction keeps at most one fragment in fl_fragment.
        if (currentFragment != null) {
            ft.remove(currentFragment);
        }
        // A flag that matches no case leaves currentFragment as the previous instance, which is
        // then added back in the same transaction that removed it.
        switch (fragment_flag){
            case FRAGMENT_HOME:
                currentFragment = AccountFragment.newInstance(this);
                break;
            case FRAGMENT_GIFT_LIST:
                currentFragment = GiftFragment.newInstance(this);
                break;
            case FRAGMENT_KEFU:
                currentFragment = KefuFragment.newInstance(this);
                break;
            case FRAGMENT_CHANGGE_PASSWORD:
                currentFragment = ChangePasswordFragment.newInstance(this);
                break;
            case FRAGMENT_GIFT_DETAIL:
                currentFragment = GridDetailFragment.newInstance(this,giftDetailEntity);
                break;
            case FRAGMENT_BIND_PHONE:
                currentFragment = BindPhoneFragment.newInstance(this);
                break;
            case FRAGMENT_ID_CARD:
                currentFragment = IdCardFragment.newInstance(this);
                break;
            case FRAGMENT_ID_CARD_CLOSE:
                // Flag 7 reuses IdCardFragment with the extra argument 1 instead of adding a
                // separate fragment class.
                currentFragment = IdCardFragment.newInstance(this,1);
                break;
            case FRAGMENT_ID_NEWS:
                currentFragment = NewsFragment.newInstance(this);
                break;
            case FRAGMENT_ID_PAY:
                currentFragment = PayFragment.newInstance(this);
                break;
        }

        ft.add(R.id.fl_fragment, currentFragment);
        ft.show(currentFragment);
        // commit only schedules the transaction, so the new fragment attaches on a later pass of
        // the main thread.
        ft.commit();
    }

    @Override
    public void onClick(View v) {

    }


    //关闭Layout--------------------------------------------------
    public void closeLayout(){
        // The host activity is told to finish before the shrink animation starts, so the animation
        // and the view removal run while the activity is already finishing.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0,1, 0, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        final Activity activity = (Activity) context;
        activity.finish();
        scaleAnimation.setDuration(300); //设置动画时间
        fl_fragment.startAnimation(scaleAnimation);//执行动画
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fl_fragment.setVisibility(View.GONE);//隐藏内容窗口
                // The layout removes itself from the activity's android.R.id.content root, which
                // this cast assumes is a FrameLayout.
                FrameLayout decor = (FrameLayout) activity.findViewById(android.R.id.content);//拿到根布局
                decor.removeView(HomeContentLayout.this);//根布局移除自定义窗口
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Mirrors the opening fade, taking the backdrop's alpha from 85 back to 0.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(85,0);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int   value = (int) animation.getAnimatedValue();
                background_view.setBackgroundColor (Color.argb(value,0,0,0));
            }
        });
        valueAnimator.start();
    }


}
