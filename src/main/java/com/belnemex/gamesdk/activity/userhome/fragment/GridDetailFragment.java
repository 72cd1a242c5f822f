/*
 * Shows the details of one gift chosen in GiftFragment: name, remaining count, end date, content
 * and usage text. newInstance copies the gift, its bitmap and the tab type from a GiftDetailEntity
 * into the arguments bundle. onActivityCreated reads the gift and type back before initView fills
 * the views. For gifts opened from the claimed tab, a button opens BelnemexGetGiftCodePop, and the
 * back arrow asks the host layout to show the gift list again.
 */
package com.belnemex.gamesdk.activity.userhome.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnemex.gamesdk.activity.HomeContentLayout;
import com.belnemex.gamesdk.activity.userhome.popwindow.BelnemexGetGiftCodePop;
import com.belnemex.gamesdk.net.model.GiftHttpResult;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.statistics.entity.GiftDetailEntity;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.mobile.demo.R;

public class GridDetailFragment extends Fragment{
    private TextView mGiftName;
    private TextView mGiftSurplusNum;
    private TextView mGiftDeadLine;
    private TextView mGiftContent;
    private TextView mTv_GetGift;
    private TextView mBtn_LookCode;
    private GiftHttpResult.DataBean giftDetail;
    private View currentView;
    private HomeContentLayout contentLayout;
    private int mGiftType;
    private ImageView ivBack;
    private ImageView ivClose;
    private TextView tvUserName;

    public GridDetailFragment() {
        super();
    }

    public void setLayout(HomeContentLayout layout) {
        this.contentLayout = layout;
    }

    /**
     * The entity's bitmap goes into the bundle under mBitmap, next to the gift and its tab type.
     * The host layout goes into a field through setLayout.
     */
    public static final GridDetailFragment newInstance(HomeContentLayout layout, GiftDetailEntity giftDetailEntity) {
        GridDetailFragment f = new GridDetailFragment();
        Bundle bdl = new Bundle();
        bdl.putParcelable("data", giftDetailEntity.getGiftDetail());
        bdl.putParcelable("mBitmap", giftDetailEntity.getBitmap());
        bdl.putInt("giftType", giftDetailEntity.getGiftType());
        f.setArguments(bdl);
        f.setLayout(layout);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.belnemex_giftfragment_detail, null);
        currentView = view;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must come from newInstance. The gift is read here because initView
        // dereferences it.
        giftDetail = getArguments().getParcelable("data");
        mGiftType = getArguments().getInt("giftType");
        initView(getView());
    }

    private void initView(View view) {
        tvUserName = (TextView) view.findViewById(R.id.tvUserName);
        tvUserName.setText("礼包详情");

        mGiftName = (TextView) view.findViewById(R.id.belnemex_tv_gift_name_detail);
        mGiftSurplusNum = (TextView) view.findViewById(R.id.belnemex_tv_gift_surplus_detail);
        ivClose = (ImageView) view.findViewById(R.id.ivClose);
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        mGiftDeadLine = (TextView) view.findViewById(R.id.belnemex_tv_gift_deadline_detail);
        mGiftContent = (TextView) view.findViewById(R.id.belnemex_tv_gift_content_detail);
        mTv_GetGift = (TextView) view.findViewById(R.id.belnemex_tv_gift_getgift_detail);
        // screenOrientation picks which of two button views in the layout is used: 0 picks the
        // plain id and 1 picks the one ending in _port.
        if (ZtBaseInfo.screenOrientation == 0) {
            mBtn_LookCode = (TextView) view.findViewById(R.id.belnemex_btn_lookforgamecode);
        } else if (ZtBaseInfo.screenOrientation == 1) {
            mBtn_LookCode = (TextView) view.findViewById(R.id.belnemex_btn_lookforgamecode_port);
        }

        mBtn_LookCode.setVisibility(View.VISIBLE);

        // The code button is hidden when the gift was opened from the all-gifts tab. For any other
        // type, such as GIFTTYPE_ALREADY, it is shown and given a click listener.
        if (mGiftType == GiftFragment.GIFTTYPE_ALL) {
            mBtn_LookCode.setVisibility(View.GONE);
        } else {
            mBtn_LookCode.setVisibility(View.VISIBLE);
            mBtn_LookCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is sized from this fragment's root view, measured at click time,
                    // and it receives the gift.
                    if (ImageUtils.getScreenWidth(getActivity()) > ImageUtils.getScreenHeight(getActivity())) {// 横屏
                        new BelnemexGetGiftCodePop(getActivity(), currentView.getWidth(), currentView.getHeight(), giftDetail, null);
                    } else {
                        new BelnemexGetGiftCodePop(getActivity(), currentView.getWidth(), currentView.getHeight(), giftDetail, null);
                    }
                }
            });
        }

        // The detail screen shows back instead of close, so leaving it returns to the gift list
        // through turnFragment with no entity.
        ivBack.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.GONE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentLayout.turnFragment(HomeContentLayout.FRAGMENT_GIFT_LIST, null);
            }
        });

        mGiftName.setText(giftDetail.getName());
        mGiftSurplusNum.setText(giftDetail.getNum());
        mGiftDeadLine.setText("截止日期：" + giftDetail.getE_date());
        // The three tabs indent the first line of each text block. The usage text replaces the
        // layout's default only when the gift supplies a non-empty value.
        mGiftContent.setText("\t\t\t" + giftDetail.getContent());
        if (!TextUtils.isEmpty(giftDetail.getUsage())) {
            mTv_GetGift.setText("\t\t\t" + giftDetail.getUsage());
        }
    }
}
