/*
 * Gift dialog with two tabs. One tab lists all gifts, loaded from the data endpoint for the
 * logged-in user. The other holds a child NumberCaseFrgment for claimed codes, created the first
 * time that tab is chosen. Tapping a claimed gift shows its code. Tapping an unclaimed one
 * requests a code, shows it in GetGiftCodeDialog, posts the gift on the EventBus and reloads the
 * list. Session values come from BaseInfo.gSessionObj and the SDK user token.
 */
package com.yx.gamesdk.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yx.gamesdk.adapter.CommonAdapter;
import com.yx.gamesdk.adapter.ViewHolder;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.CommenHttpResult;
import com.yx.gamesdk.net.model.GiftDatas;
import com.yx.gamesdk.net.model.GiftFragmentJBean;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.statistics.util.Util;
import com.yx.gamesdk.utils.Utils;
import com.yx.gather.SDK;
import de.greenrobot.event.EventBus;

/**
 * 礼包: "全部礼包" (点击领取) 和 "我的礼包" (NumberCaseFrgment, 已领取的礼包码)
 */
public class GiftBagDialog extends BaseDialogFragment implements RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener {
    private RadioButton yx_rb_all_gift;
    private ListView yx_lv_gift;
    private View yx_fl_gift;
    /**
     * Created on first use and kept, so switching between the tabs adds it only once.
     */
    private NumberCaseFrgment mNumberCaseFrgment;
    private CommonAdapter<GiftDatas> mAdapter;

    @Override
    public String getLayoutId() {
        return "yx_dialog_gift_bag";
    }

    @Override
    public void initView(View view) {
        view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((RadioGroup) view.findViewById(Utils.addRInfo("id", "yx_rg_gift"))).setOnCheckedChangeListener(this);
        yx_rb_all_gift = (RadioButton) view.findViewById(Utils.addRInfo("id", "yx_rb_all_gift"));
        yx_fl_gift = view.findViewById(Utils.addRInfo("id", "yx_fl_gift"));
        yx_lv_gift = (ListView) view.findViewById(Utils.addRInfo("id", "yx_lv_gift"));
        // Every field is set on each call because rows are recycled.
        mAdapter = new CommonAdapter<GiftDatas>(mContext, Utils.addRInfo("layout", "yx_item_number_case")) {
            @Override
            public void convert(ViewHolder holder, GiftDatas gift, int position, View convertView) {
                // had is true when getHad is 1. A claimed row shows its code in the first color;
                // any other row shows the claim prompt in the second color.
                boolean had = gift.getHad() == 1;
                holder.setText(Utils.addRInfo("id", "yx_tv_gift_name"), gift.getName())
                        .setText(Utils.addRInfo("id", "yx_tv_end_time"), gift.getE_date())
                        .setText(Utils.addRInfo("id", "yx_tv_gift_content"), gift.getContent())
                        .setText(Utils.addRInfo("id", "yx_tv_gift_code"), had ? gift.getCode() : "点击领取")
                        .setTextColor(Utils.addRInfo("id", "yx_tv_gift_code"), had ? 0xff616161 : 0xffff9a17);
            }
        };
        yx_lv_gift.setAdapter(mAdapter);
        yx_lv_gift.setOnItemClickListener(this);
        loadGifts();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Compares against the all-gifts button's ID; any other checked button counts as the
        // claimed-codes tab.
        boolean all = checkedId == yx_rb_all_gift.getId();
        yx_lv_gift.setVisibility(all ? View.VISIBLE : View.GONE);
        yx_fl_gift.setVisibility(all ? View.GONE : View.VISIBLE);
        // commitAllowingStateLoss lets the add go through even after the state has been saved. The
        // frame is made visible before the fragment is attached to it.
        if (!all && mNumberCaseFrgment == null) {
            mNumberCaseFrgment = new NumberCaseFrgment();
            getChildFragmentManager().beginTransaction()
                    .add(Utils.addRInfo("id", "yx_fl_gift"), mNumberCaseFrgment).commitAllowingStateLoss();
        }
    }

    private void loadGifts() {
        // Sends uname, the session token, from=u8, the device ID and the user ID.
        SDKHttpUtils.getInstance().postDATAS_URL().addDo("gamecode").addParams("uname", BaseInfo.gSessionObj.getUname())
                .addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                .addParams("from", "u8")
                .addParams("device_id", Util.getDeviceParams(mContext))
                .addParams("userid", BaseInfo.gSessionObj.getUid())
                .build().execute(new CallBackAdapter<GiftFragmentJBean>(GiftFragmentJBean.class) {
            @Override
            protected void onError(int code, String msg) {
                ToastUtils.toastShow(mContext, msg);
            }

            @Override
            protected void onNext(GiftFragmentJBean result) {
                // Replaces the whole list, so the claimed state from the server overwrites what
                // the rows showed before.
                mAdapter.setDatas(result.getData());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // gift is final so the claim callback can post this same object.
        final GiftDatas gift = mAdapter.getItem(position);
        // A claimed gift already carries its code, so no request is made.
        if (gift.getHad() == 1) {
            new GetGiftCodeDialog(gift.getCode()).show(getFragmentManager(), "GetGiftCodeDialog");
            return;
        }
        // The claim request is keyed by the gift's hd value and sent with the user's token, name,
        // user ID and device ID, with a progress dialog shown meanwhile.
        SDKHttpUtils.getInstance().postDATAS_URL().addDo("get_gamecode").addParams("hd", gift.getHd())
                .addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                .addParams("username", SDK.getInstance().getSDKUser().getUsername())
                .addParams("userid", BaseInfo.gSessionObj.getUid())
                .addParams("device_id", Util.getDeviceParams(mContext))
                .addParams("from", "u8")
                .isShowprogressDia(true, mContext)
                .build().execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
            @Override
            protected void onError(int code, String msg) {
                ToastUtils.toastShow(mContext, msg);
            }

            @Override
            protected void onNext(CommenHttpResult result) {
                // For this request, getData is the claimed code itself.
                new GetGiftCodeDialog(result.getData()).show(getFragmentManager(), "GetGiftCodeDialog");
                // 我的礼包 收到后刷新
                EventBus.getDefault().post(gift);
                // Reloading from the server makes the claimed row show its code instead of the
                // prompt.
                loadGifts();
            }
        });
    }
}
