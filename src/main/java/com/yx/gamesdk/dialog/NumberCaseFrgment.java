/*
 * Lists the gift codes the user has already claimed and shows a code in GetGiftCodeDialog when a
 * row is tapped. Each time the view is built it creates the adapter and fetches the user's gift
 * data with the session, token and device parameters, keeping only entries whose had flag is 1.
 * While registered on EventBus, any posted GiftDatas event triggers another fetch on the main
 * thread. Registration happens in onCreateView and ends in onDestroy.
 */
package com.yx.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.yx.gamesdk.adapter.CommonAdapter;
import com.yx.gamesdk.adapter.ViewHolder;
import com.yx.gamesdk.log.Log;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.GiftDatas;
import com.yx.gamesdk.net.model.GiftFragmentJBean;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.Util;
import com.yx.gamesdk.utils.Utils;
import com.yx.gather.SDK;
import de.greenrobot.event.EventBus;

/**
 * 已领取礼包码的列表页面
 */
public class NumberCaseFrgment extends Fragment {

    protected CommonAdapter<GiftDatas> commonAdapter;
    private View mConvertView;
    private ListView yx_lv_number_case;
    /**
     * Set in onAttach; initData casts it to Activity for the progress dialog option.
     */
    private Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext= activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Paired with the unregister in onDestroy. The view can be created again before that, so
        // the fragment registers only once.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The inflated layout is cached; a view that still has a parent from an earlier creation
        // is detached below before it is returned.
        if(mConvertView==null)
            mConvertView= inflater.inflate(Utils.addRInfo("layout", "yx_fragment_number_case"), null);
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }

        initView();
        return mConvertView;
    }

    /**
     * 收到 GiftDatas 事件时刷新数据
     */
    public void onEventMainThread(GiftDatas giftDatas) {
        initData();
    }

    private void initView() {
        yx_lv_number_case = (ListView)  mConvertView.findViewById(Utils.addRInfo("id", "yx_lv_number_case"));
        commonAdapter = new CommonAdapter<GiftDatas>(mContext, Utils.addRInfo("layout", "yx_item_number_case")) {
            @Override
            public void convert(ViewHolder holder,GiftDatas giftDatas, int position, View convertView) {
                holder.setText(Utils.addRInfo("id", "yx_tv_gift_name"),giftDatas.getName());
                holder.setText(Utils.addRInfo("id", "yx_tv_end_time"),giftDatas.getE_date());
                holder.setText(Utils.addRInfo("id", "yx_tv_gift_content"),giftDatas.getContent());
                holder.setText(Utils.addRInfo("id", "yx_tv_gift_code"),giftDatas.getCode());
            }
        };
        yx_lv_number_case.setAdapter(commonAdapter);
        yx_lv_number_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GiftDatas itemInfo = (GiftDatas) parent.getAdapter().getItem(position);
                //显示礼包码的弹出框
                GetGiftCodeDialog getGiftCodeDialog = new GetGiftCodeDialog(itemInfo.getCode());
                // Uses this fragment's own FragmentManager, so the code dialog is shown over the
                // same host.
                getGiftCodeDialog.show(getFragmentManager(),  "GetGiftCodeDialog");
            }
        });
        initData();
    }

    /**
     * 接口请求 礼包数据
     */
    private void initData() {
        // The request needs a live session in BaseInfo.gSessionObj and a user token from SDK; the
        // progress dialog is turned off.
        SDKHttpUtils.getInstance().postDATAS_URL().addDo("gamecode").addParams("uname", BaseInfo.gSessionObj.getUname())
                .isShowprogressDia(false, (Activity) mContext)
                .addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                .addParams("from", "u8")
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", BaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
                    @Override
                    protected void onError(int errorCode, String msg) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(GiftFragmentJBean response) {
                        // With null or empty data the adapter is not updated and the rows already
                        // shown remain.
                        if(response.getData()!=null&&response.getData().size()>0){
                            //倒序遍历，把未领取的数据移除
                            for (int i = response.getData().size()-1; i>=0;i--) {
                                if(response.getData().get(i).getHad()!=1){
                                    response.getData().remove(i);
                                }
                            }
                            // If every entry was filtered out, the adapter receives an empty list
                            // and the screen clears.
                            commonAdapter.setDatas(response.getData());
                        }else{
                            Log.i("yx","giftbag no data");
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreateView; without it EventBus would keep delivering
        // GiftDatas to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
