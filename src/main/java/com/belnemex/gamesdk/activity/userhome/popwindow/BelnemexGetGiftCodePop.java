/*
 * Shows a centered popup with a gift code and a copy button. If the passed data already holds a
 * code, it is shown at once. Otherwise the popup hides its title and code areas, shows a loading
 * area over a fully transparent background, and asks the server for the code using the gift's hd
 * value plus session, user and device parameters. A reply with ret 1 reveals the code and shows
 * the popup again, while an error or a null code dismisses it. Copying puts the code on the
 * clipboard, marks the caller's button as claimed, and closes the popup.
 */
package com.belnemex.gamesdk.activity.userhome.popwindow;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.gamesdk.ZtPlatform;
import com.yx.gamesdk.log.Log;
import com.belnemex.gamesdk.net.http.Callback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.model.GiftCodeJBean;
import com.belnemex.gamesdk.net.model.GiftHttpResult;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.yx.gamesdk.statistics.util.Util;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.mobile.demo.R;
import com.belnemex.sdk.net.service.BaseService;
import com.belnemex.statistics.entity.Constants;

public class BelnemexGetGiftCodePop extends PopupWindow{
    private Activity mActivity;
    private TextView mGiftCode;
    private Button mBtnCopy;
    /**
     * Holds the code that the copy button copies; it starts as the value from dataBean and is
     * replaced by the server reply when one arrives.
     */
    private String mGiftCodeStr;
    private GiftHttpResult.DataBean dataBean;
    private  View mPopView;
    private RelativeLayout mRelat_GettingCode;
    private RelativeLayout mRelat_GiftCode;
    private RelativeLayout mRelat_GiftTitle;


    /**
     * The popup shows itself from inside the constructor, so callers only construct it; btn is the
     * caller's claim button and may be null.
     */
    public BelnemexGetGiftCodePop(final Activity activity, int width, int height, GiftHttpResult.DataBean data, final TextView btn) {
        this.mActivity = activity;
        this.dataBean = data;
        mGiftCodeStr = dataBean.getCode();

        LayoutInflater inflater = LayoutInflater.from(activity);
        mPopView = inflater.inflate(R.layout.belnemex_getgiftcode_pop, null);
        mRelat_GettingCode = (RelativeLayout) mPopView.findViewById(R.id.belnemex_relat_getgift_getting);
        mRelat_GiftCode  = (RelativeLayout) mPopView.findViewById(R.id.belnemex_relat_giftcode);
        mRelat_GiftTitle = (RelativeLayout) mPopView.findViewById(R.id.belnemex_relat_gifttitle);
        // A null code means the code has not been issued yet, so the popup opens in its loading
        // state and the request starts before the rest of the setup.
        if (mGiftCodeStr == null) {
            mRelat_GettingCode.setVisibility(View.VISIBLE);
            mRelat_GiftTitle.setVisibility(View.GONE);
            mRelat_GiftCode.setVisibility(View.GONE);
            // Alpha 0 hides the layout background while loading; onNext sets it back to 255 once a
            // code is shown.
            mPopView.getBackground().setAlpha(0);
            getGiftData();
        }

        mGiftCode = (TextView) mPopView.findViewById(R.id.belnemex_tv_giftcode);
        mGiftCode.setText(mGiftCodeStr);
        mBtnCopy = (Button) mPopView.findViewById(R.id.belnemex_getgiftcode_copy);

        mBtnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(
                        Context.CLIPBOARD_SERVICE);
                // The field is read at click time, not at construction, so a code fetched later by
                // getGiftData is the one copied.
                ClipData textCd = ClipData.newPlainText("kkk", mGiftCodeStr);
                clipboard.setPrimaryClip(textCd);

                Toast.makeText(activity, "复制成功！", Toast.LENGTH_SHORT).show();
                // After a copy the caller's button shows a grey claimed label and is disabled, so
                // the same gift cannot be requested again from it.
                if (btn != null) {
                    btn.setText("已领取");
                    btn.setTextColor(Color.parseColor("#9B9B9B"));
                    btn.setEnabled(false);
                }

                dismiss();
            }
        });
        setContentView(mPopView);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        // With a transparent window drawable, only the inflated layout's own background is
        // visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        showAtLocation(getContentView(), Gravity.CENTER,0,0);
        ImageUtils.setBackGroundAlpha(this, mActivity);
    }

    /**
     * Requests the gift code asynchronously; the result goes to onNext or onError, and both may
     * close the popup.
     */
    private void getGiftData() {
        ZtHttpUtils.getInstance()
                .get()
                .url(BaseService.NEW_DATAS_URL)
                .addDo("get_gamecode")
                .addParams("from","u8")
                .addParams("android_version", Constants.SDK_VERSION)
                .addParams("device_id", Util.getDeviceParams(mActivity))
                .addParams("hd",dataBean.getHd())
                .addParams("phpsessid", ZtBaseInfo.gSessionObj.getSessionid())
                .addParams("username", ZTSDK.getInstance().getUToken().getUsername())
                .addParams("userid", ZtPlatform.getInstance().ztGetUid())
                .build()
                .execute(new Callback<GiftCodeJBean>(GiftCodeJBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        // On failure the server message is shown as a toast, and the popup is
                        // dismissed so the loading state does not stay on screen.
                        Log.e("test", msg + "");
                        Toast.makeText(mActivity, msg + "", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }

                    @Override
                    protected void onNext(GiftCodeJBean baseData) {
                        mGiftCodeStr = baseData.getCode();
                        // A null code dismisses the popup. A non-null code switches to the code
                        // layout, but only ret == 1 fills in the text and restores the background;
                        // any other ret leaves the earlier text and alpha 0.
                        if (mGiftCodeStr != null) {
                            mRelat_GettingCode.setVisibility(View.GONE);
                            mRelat_GiftTitle.setVisibility(View.VISIBLE);
                            mRelat_GiftCode.setVisibility(View.VISIBLE);
                            if (baseData.getRet() == 1) {
                                mGiftCode.setText(baseData.getCode());
                                mPopView.getBackground().setAlpha(255);
                                // The popup is shown again at the center once the fetched code is
                                // filled in.
                                showAtLocation(getContentView(), Gravity.CENTER,0,0);
                                ImageUtils.setBackGroundAlpha(BelnemexGetGiftCodePop.this, mActivity);
                            }
                        } else {
                            dismiss();
                        }

                    }
                });
    }

}
