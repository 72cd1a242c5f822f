/*
 * initView wires five click targets and posts a "kf" request for this game. The JSON data in the
 * response fills the phone, QQ and WeChat labels and stores the online-service URL. Clicks then
 * dial the phone, copy the QQ or WeChat value to the clipboard, or open the URL in
 * CommonWebActivity. Until the request succeeds the stored values are null, so those clicks do
 * nothing.
 */
package com.yx.gamesdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.yx.gamesdk.activity.CommonWebActivity;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.CommenHttpResult;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;

import org.json.JSONObject;

/**
 * 客服: 电话 (拨号), QQ 和微信公众号 (复制), 在线客服 (网页)
 */
public class ContactCustomerServicesDialog extends BaseDialogFragment implements View.OnClickListener {
    private View yx_iv_close_dia;
    private TextView yx_tv_kf_phone;
    private TextView yx_tv_kf_qq;
    private TextView yx_tv_kf_wx;
    private View yx_tv_kf_online;
    private String mPhone;
    private String mQQ;
    private String mWx;
    private String mOnlineUrl;

    @Override
    public String getLayoutId() {
        return "yx_dialog_customer_service";
    }

    @Override
    public void initView(View view) {
        yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_tv_kf_phone = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_kf_phone"));
        yx_tv_kf_qq = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_kf_qq"));
        yx_tv_kf_wx = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_kf_wx"));
        yx_tv_kf_online = view.findViewById(Utils.addRInfo("id", "yx_tv_kf_online"));
        // All five views share this dialog as their listener, and onClick tells them apart by
        // identity.
        for (View v : new View[]{yx_iv_close_dia, yx_tv_kf_phone, yx_tv_kf_qq, yx_tv_kf_wx, yx_tv_kf_online}) {
            v.setOnClickListener(this);
        }
        // Sent to the data endpoint with the game ID and os=android, with a progress dialog shown
        // while it runs.
        SDKHttpUtils.getInstance().postDATAS_URL().addDo("kf").addParams("game_id", BaseInfo.gAppId)
                .addParams("os", "android")
                .isShowprogressDia(true, mContext)
                .build().execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
            @Override
            protected void onError(int code, String msg) {
                ToastUtils.toastShow(mContext, msg);
            }

            @Override
            protected void onNext(CommenHttpResult result) {
                try {
                    // getData holds a JSON object string. optString gives "" for a missing key, so
                    // a missing field shows an empty label and its click does nothing.
                    JSONObject json = new JSONObject(result.getData());
                    mPhone = json.optString("tel");
                    mQQ = json.optString("qq");
                    mWx = json.optString("wc");
                    mOnlineUrl = json.optString("kf");
                    yx_tv_kf_phone.setText("客服电话：" + mPhone);
                    yx_tv_kf_qq.setText("客服QQ：" + mQQ);
                    yx_tv_kf_wx.setText("微信公众号：" + mWx);
                } catch (Exception e) {
                    // A data string that cannot be parsed is only logged. The fields keep their
                    // earlier values, which are null before the first success.
                    Log.e("yx", "kf data error", e);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == yx_iv_close_dia) {
            dismiss();
        } else if (v == yx_tv_kf_phone && !TextUtils.isEmpty(mPhone)) {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhone)));
        } else if (v == yx_tv_kf_qq) {
            copy(mQQ, "QQ号已复制");
        } else if (v == yx_tv_kf_wx) {
            copy(mWx, "微信公众号已复制");
        } else if (v == yx_tv_kf_online && !TextUtils.isEmpty(mOnlineUrl)) {
            startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", mOnlineUrl));
        }
    }

    private void copy(String text, String toast) {
        // Empty or null text copies nothing and shows no toast.
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("kf", text));
            ToastUtils.toastShow(mContext, toast);
        }
    }
}
