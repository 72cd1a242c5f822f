/*
 * Shows the signed-in user's gift list inside a HomeContentLayout panel, with one tab for all
 * gifts and one for gifts already claimed. onActivityCreated sends a request for the gift data.
 * The first response builds the views and adapter, and each later response, started by a tab
 * click, refills the adapter with either the whole list or only the claimed entries. Tapping a row
 * packs the gift, the selected tab type and a cached image into a GiftDetailEntity and asks the
 * layout to switch to the detail fragment. The tab type in mSelectGiftType is shared by the
 * request callback, the row click and the tab clicks.
 */
package com.belnemex.gamesdk.activity.userhome.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.gamesdk.ZtPlatform;
import com.belnemex.gamesdk.activity.HomeContentLayout;
import com.belnemex.gamesdk.activity.userhome.adapter.ZtGiftFragmentAdapter;
import com.yx.gamesdk.log.Log;
import com.belnemex.gamesdk.net.http.Callback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.model.GiftHttpResult;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.personcenter.fragment.ZtPersonCenterFrgmentGift;
import com.belnemex.gamesdk.statistics.entity.GiftDetailEntity;
import com.yx.gamesdk.statistics.util.Util;
import com.belnemex.mobile.demo.R;
import com.belnemex.sdk.net.service.BaseService;
import com.belnemex.statistics.entity.Constants;

import java.util.ArrayList;
import java.util.List;

public class GiftFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Host panel used to close the panel and to switch fragments; it is set through setLayout and
     * is not stored in the arguments bundle.
     */
    private HomeContentLayout contentLayout;
    private View currentView;
    private ListView mGiftListView;
    private ZtGiftFragmentAdapter mAdapter;
    private List<GiftHttpResult.DataBean> mAlreadyGiftList;
    /**
     * Loading panel. It stays null until the first response has run initView, which is why both
     * request callbacks check it before use.
     */
    private LinearLayout mLLgetGift;
    private TextView tvUserName;

    public GiftFragment() {
        super();
    }

    public void setLayout(HomeContentLayout layout) {
        this.contentLayout = layout;
    }

    /**
     * Returns a fragment with an empty arguments bundle; the host layout is kept in a field rather
     * than in the bundle.
     */
    public static final GiftFragment newInstance(HomeContentLayout layout) {
        GiftFragment f = new GiftFragment();
        Bundle bdl = new Bundle();

        f.setArguments(bdl);
        f.setLayout(layout);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The root is kept in currentView because initView builds the
        // adapter from it.
        View view = inflater.inflate(R.layout.belnemex_gift_fragment, null);
        currentView = view;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvUserName = (TextView) getView().findViewById(R.id.tvUserName);
        tvUserName.setText("礼包");
        // Apart from the title, the views are wired only once the first response arrives and
        // reaches initView.
        getGiftData();
    }

    /**
     * Tab codes kept in mSelectGiftType and passed to the adapter and to the detail screen, which
     * compares its value against GIFTTYPE_ALL.
     */
    public static final int GIFTTYPE_ALL = 1001;
    private RadioButton mAllGift;
    private RadioButton mAlreadyGift;
    private int mSelectGiftType;
    private List<GiftHttpResult.DataBean> mDataList;
    private GiftHttpResult mGiftBean;
    public static final int GIFTTYPE_ALREADY = 1000;

    private static ZtPersonCenterFrgmentGift mPersonCenterFrgmentGift;

    /**
     * Requests the gift list with the session id, user name, user id and device parameters. Both
     * tabs use the same request, and the claimed-only filter is applied locally in onNext.
     */
    private void getGiftData() {
        ZtHttpUtils.getInstance().get().url(BaseService.NEW_DATAS_URL).addDo("gamecode").addParams("from", "u8")
                .addParams("android_version", Constants.SDK_VERSION).addParams("device_id", Util.getDeviceParams(getActivity()))
                .addParams("phpsessid", ZtBaseInfo.gSessionObj.getSessionid()).addParams("username", ZTSDK.getInstance().getUToken().getUsername())
                .addParams("userid", ZtPlatform.getInstance().ztGetUid()).build().execute(new Callback<GiftHttpResult>(GiftHttpResult.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        // Before the first success, mLLgetGift is still null, so a failed initial
                        // load only writes the log line.
                        Log.e("test", "" + msg);
                        if (mLLgetGift != null) {
                            mLLgetGift.setVisibility(View.GONE);
                            Toast.makeText(mLLgetGift.getContext(), "" + msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void onNext(GiftHttpResult baseData) {
                        // mGiftBean also serves as the first-load flag. The first response is
                        // kept, its list becomes mDataList, and the all-gifts tab is selected
                        // before initView builds the adapter. Later responses are not stored and
                        // go straight into the adapter.
                        if (mGiftBean == null) {
                            mGiftBean = baseData;
                            mDataList = mGiftBean.getData();
                            mSelectGiftType = GIFTTYPE_ALL;
                            initView(getView());
                        } else {
                            if (mLLgetGift != null) {
                                mLLgetGift.setVisibility(View.GONE);
                                mGiftListView.setVisibility(View.VISIBLE);
                                // For the claimed tab the fresh list is filtered first. For
                                // example, entries with had values 1, 0, 1 leave the first and
                                // third.
                                if (mSelectGiftType == GIFTTYPE_ALL) {
                                    mAdapter.updateData(baseData.getData(), GIFTTYPE_ALL);
                                } else {
                                    mAdapter.updateData(getAlreadyGift(baseData.getData()), GIFTTYPE_ALREADY);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Returns a new list holding the entries whose getHad() is 1, in their original order. An
     * empty input gives an empty list.
     */
    private List<GiftHttpResult.DataBean> getAlreadyGift(List<GiftHttpResult.DataBean> dataList) {
        List<GiftHttpResult.DataBean> alreadyGiftList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getHad() == 1) {
                alreadyGiftList.add(dataList.get(i));
            }
        }
        return alreadyGiftList;
    }

    /**
     * Runs from the first onNext only. It binds the close button, list and tabs, hides the loading
     * panel, and fills the adapter with the first list under the current tab type. The tab
     * listeners are attached last, so a tab click cannot start a refresh before the adapter
     * exists.
     */
    private void initView(View view) {
        view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentLayout.closeLayout();
            }
        });
        mGiftListView = (ListView) view.findViewById(R.id.belnemex_listview_fragment_gift);
        mAllGift = (RadioButton) view.findViewById(R.id.belnemex_rbtn_gift_allgift);
        mAlreadyGift = (RadioButton) view.findViewById(R.id.belnemex_rbtn_gift_alreadygift);
        mLLgetGift = (LinearLayout) view.findViewById(R.id.belnemex_ll_getgiftdata);
        mLLgetGift.setVisibility(View.GONE);
        mGiftListView.setOnItemClickListener(this);

        mAdapter = new ZtGiftFragmentAdapter(currentView);
        mGiftListView.setAdapter(mAdapter);
        mAdapter.addData(mDataList, getActivity(), mSelectGiftType);

        mAllGift.setOnClickListener(this);
        mAlreadyGift.setOnClickListener(this);
    }

    private final String PATH = "/BelnemexDownload/";

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The gift is the adapter's item at position, from the list of the selected tab. The cached
        // image is read from external storage, e.g. game id 12 gives "/BelnemexDownload/12gift".
        // decodeFile returns null when the file is absent, so the entity may carry a null bitmap.
        GiftHttpResult.DataBean data = (GiftHttpResult.DataBean) mAdapter.getItem(position);
        String fileName = data.getGame_id() + "gift";
        Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + PATH + fileName);

        GiftDetailEntity giftDetailEntity = new GiftDetailEntity(bitmap, data, mSelectGiftType);
        contentLayout.turnFragment(HomeContentLayout.FRAGMENT_GIFT_DETAIL, giftDetailEntity);

    }

    @Override
    public void onClick(View v) {
        // The list stays hidden until onNext restores it. If the request fails, onError hides the
        // loading panel and shows the message.
        mGiftListView.setVisibility(View.GONE);
        mLLgetGift.setVisibility(View.VISIBLE);
        // Any other view keeps the previous tab type but still reloads.
        if (v == mAllGift) {
            mSelectGiftType = GIFTTYPE_ALL;
        } else if (v == mAlreadyGift) {
            mSelectGiftType = GIFTTYPE_ALREADY;
        }
        getGiftData();
    }
}
