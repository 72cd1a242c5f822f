/*
 * Shows notices in a dialog with two tabs that switch between two child fragments in one
 * container: a WebView for the latest notice and a list of earlier notices. The child fragments
 * are created or restored in onCreate, and when their views are built they store the WebView and
 * the list adapter in this dialog's fields. initData fetches the notices, loads the first one's
 * URL into that WebView and gives the whole list to the adapter. Tapping a list row opens its URL
 * in CommonWebActivity, reports it as read and fetches again so the row's colour updates.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yx.gamesdk.activity.CommonWebActivity;
import com.yx.gamesdk.adapter.CommonAdapter;
import com.yx.gamesdk.adapter.ViewHolder;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.model.NoticeBean;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.mobile.eventbus.RedPointShowEvent;
import de.greenrobot.event.EventBus;

/**
 * 公告
 */
public class NoticeDialog extends BaseDialogFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Shown-tab selector; its checked button decides which of the two child fragments is visible.
     */
    private RadioGroup yx_rg_notice;
    private RadioButton yx_rb_new_notice;
    private RadioButton yx_rb_select_history;
    private ImageView yx_iv_close_dia;
    private TextView yx_tv_top_title;
    private NoticeListFragment noticeListFragment;
    private Fragment currentFragment;
    private NewMessageFragment newMessageFragment;
    private CommonAdapter commonAdapter;
    /**
     * URL of the first fetched notice; NewWebViewClient compares clicked links against it.
     */
    private String noticeUrl;
    /**
     * Assigned by NewMessageFragment.initView, not here, and read by initData when a fetch
     * succeeds.
     */
    private WebView yx_wv_notice;


    @Override
    public String getLayoutId() {
        return "yx_dialog_notice";
    }

    @Override
    public void initView(View view) {
        yx_rg_notice = (RadioGroup) view.findViewById(Utils.addRInfo("id", "yx_rg_notice"));
        yx_rb_new_notice = (RadioButton) view.findViewById(Utils.addRInfo("id", "yx_rb_new_notice"));
        yx_rb_select_history = (RadioButton) view.findViewById(Utils.addRInfo("id", "yx_rb_select_history"));
        yx_rg_notice.setOnCheckedChangeListener(this);
        // The listener is attached first so this check runs through onCheckedChanged and leaves
        // only the web page showing, if the button was not already checked.
        yx_rb_new_notice.setChecked(true);
        yx_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both fragments stay added and are only hidden or shown, so each keeps its view and state
        // across tab switches.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (checkedId == yx_rb_new_notice.getId()) {
            transaction.hide(noticeListFragment);
            transaction.show(newMessageFragment);
            // commitAllowingStateLoss does not throw if the host state is already saved; the tab
            // change may then be lost on recreation.
            transaction.commitAllowingStateLoss();
            currentFragment = newMessageFragment;
        } else if (checkedId == yx_rb_select_history.getId()) {
            transaction.hide(newMessageFragment);
            transaction.show(noticeListFragment);
            transaction.commitAllowingStateLoss();
            currentFragment = noticeListFragment;
        }
    }

    @Override
    public void onClick(View v) {
        if (yx_iv_close_dia == v) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child fragments are set up here, so they exist before initView can trigger
        // onCheckedChanged.
        initFragment(savedInstanceState);
    }

    /**
     * Both fragments go into the same yx_fl_notice container under fixed tags; the tags must match
     * the lookups in the restored branch.
     */
    private void initFragment(Bundle savedInstanceState) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // After recreation super.onCreate has already restored both fragments under their tags.
        // They are looked up rather than added again, so the container does not get duplicates.
        if (savedInstanceState != null) {
            noticeListFragment = (NoticeListFragment) getChildFragmentManager().findFragmentByTag("noticeListFragment");
            newMessageFragment = (NewMessageFragment) getChildFragmentManager().findFragmentByTag("newMessageFragment");
        } else {
            newMessageFragment = new NewMessageFragment();
            noticeListFragment = new NoticeListFragment();
            transaction.add(Utils.addRInfo("id", "yx_fl_notice"), newMessageFragment,"newMessageFragment");
            transaction.add(Utils.addRInfo("id", "yx_fl_notice"), noticeListFragment,"noticeListFragment");
        }
        // On the restored path the transaction is empty and commits nothing.
        transaction.commit();
        initData();
    }

    // 获取公告数据
    private void initData() {
        // Requests do=get_gg with type 1 for the session's user name; BaseInfo.gSessionObj must
        // already hold a logged-in session.
        SDKHttpUtils.getInstance().postDATAS_URL().addDo("get_gg").addParams("type", "1").addParams("uname", BaseInfo.gSessionObj.getUname())
                .build().execute(new Callback<NoticeBean>(NoticeBean.class) {
            @Override
            protected void onError(int errorCode, String msg) {
                // On failure only the server message is toasted; the WebView and list keep what
                // they showed.
                ToastUtils.toastShow(mContext, msg);
            }

            @Override
            protected void onNext(NoticeBean response) {
                // With an empty list the WebView and noticeUrl keep their old values, and the
                // adapter still receives the empty list below.
                if (response.getData().size() > 0) {
                    //默认加载第一条公告
                    noticeUrl = response.getData().get(0).getURL();
                    yx_wv_notice.loadUrl(response.getData().get(0).getURL());
                }
                // Fills the history list; commonAdapter is the one NoticeListFragment created.
                commonAdapter.setDatas(response.getData());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only once NoticeListFragment has built its view, hence the null
        // check; redrawing here refreshes rows after returning from another screen.
        if(commonAdapter!=null){
            commonAdapter.notifyDataSetChanged();
        }
    }

    // 最新消息
    @SuppressLint("ValidFragment")
    public static class NewMessageFragment extends Fragment {
        /**
         * The inflated view is kept and reused whenever the fragment builds its view again.
         */
        private View mConvertView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (mConvertView == null) {
                mConvertView = inflater.inflate(Utils.addRInfo("layout", "yx_fragment_notice_newmessage"), null);
            }
            // A view may have only one parent, so the cached view is detached from its old
            // container before it is returned.
            ViewGroup parent = (ViewGroup) mConvertView.getParent();
            if (parent != null) {
                parent.removeView(mConvertView);
            }
            initView(mConvertView);

            return mConvertView;
        }

        @SuppressLint("SetJavaScriptEnabled")
        private void initView(View view) {
            // Assigns the WebView to the parent NoticeDialog's field as well as the local;
            // getParentFragment must be a NoticeDialog.
            WebView yx_wv_notice = ((NoticeDialog) getParentFragment()).yx_wv_notice =  (WebView)view.findViewById(Utils.addRInfo("id", "yx_wv_notice"));
            yx_wv_notice.getSettings().setJavaScriptEnabled(true); // 设置支持js
            yx_wv_notice.getSettings().setSupportZoom(true);
            yx_wv_notice.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            // Serves a cached copy of the page when one exists, even if stale, and goes to the
            // network only otherwise.
            yx_wv_notice.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            yx_wv_notice.setWebViewClient(new NewWebViewClient());
            // 不显示缩放按钮
            yx_wv_notice.getSettings().setBuiltInZoomControls(false);
            yx_wv_notice.getSettings().setUseWideViewPort(true);
            yx_wv_notice.setInitialScale(70);// 按网页的70%大小显示
        }

        //公告内的链接在当前webView打开，其他链接用新的activity打开
        class NewWebViewClient extends WebViewClient {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Substring match: a link that contains the whole notice URL, such as that URL
                // with extra query text, stays in this WebView; any other link opens
                // CommonWebActivity.
                if (url.contains(((NoticeDialog) getParentFragment()).noticeUrl)) {
                    view.loadUrl(url);
                } else {
                    getActivity().startActivity(new Intent(getActivity(), CommonWebActivity.class).putExtra("url", url));
                }
                // Returning true tells the WebView the link was handled here, so it does not load
                // it again itself.
                return true;
            }
        }
    }

    // 历史消息
    @SuppressLint("ValidFragment")
    public static class NoticeListFragment extends Fragment {
        private View mConvertView;
        private ListView listView;
        /**
         * Values of the getRead field; a value other than 0 or 1 leaves the row's text colours
         * unchanged.
         */
        private final int READ = 1;
        private final int NOREAD = 0;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Same view caching and detaching as NewMessageFragment.
            if (mConvertView == null) {
                mConvertView = inflater.inflate(Utils.addRInfo("layout", "yx_fragment_notice_list"), null);
            }
            ViewGroup parent = (ViewGroup) mConvertView.getParent();
            if (parent != null) {
                parent.removeView(mConvertView);
            }
            initView();
            return mConvertView;
        }

        private void initView() {
            final NoticeDialog dialog = (NoticeDialog) getParentFragment();
            listView = (ListView) mConvertView.findViewById(Utils.addRInfo("id", "listView"));
            if (listView != null) {
                listView.setBackgroundColor(Color.WHITE);
                listView.setCacheColorHint(Color.WHITE);
                listView.setVerticalFadingEdgeEnabled(false);
                listView.setHorizontalFadingEdgeEnabled(false);
            }
            // Stored on the dialog so initData, onResume and the read report callback can refresh
            // this list.
            dialog.commonAdapter = new CommonAdapter<NoticeBean.DataBean>(getActivity(), Utils.addRInfo("layout", "yx_item_notice")) {
                @Override
                public void convert(ViewHolder holder, final NoticeBean.DataBean dataBean, int position, View convertView) {
                    holder.setText(Utils.addRInfo("id", "yx_tv_time"), dataBean.getTdate());
                    holder.setText(Utils.addRInfo("id", "yx_tv_title"), dataBean.getTitle());
                    // Unread rows get one text colour for both time and title, read rows another.
                    if (dataBean.getRead() == NOREAD) {
                        Log.i("yx", "第" + position + "条消息未读");
                        holder.setTextColor(Utils.addRInfo("id", "yx_tv_time"),0xffff9a17);
                        holder.setTextColor(Utils.addRInfo("id", "yx_tv_title"),0xffff9a17);
                    }else if(dataBean.getRead() == READ){
                        Log.i("yx", "第" + position + "条消息已读");
                        holder.setTextColor(Utils.addRInfo("id", "yx_tv_time"),0xff616161);
                        holder.setTextColor(Utils.addRInfo("id", "yx_tv_title"),0xff616161);
                    }
                }
            };
            listView.setAdapter(dialog.commonAdapter);
            // NoticeDialog.initData refetches the notices and reloads the first notice in the
            // WebView.
            dialog.initData();
            // 设置listView的监听
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Takes the row's item from the adapter rather than from a list held here.
                    final NoticeBean.DataBean dataBean = (NoticeBean.DataBean) parent.getAdapter().getItem(position);
                    getActivity().startActivity(new Intent(getActivity(), CommonWebActivity.class).putExtra("url", dataBean.getURL()));
                    //上报已读状态
                    SDKHttpUtils.getInstance().postDATAS_URL().addDo("notice_read").addParams("uname", BaseInfo.gSessionObj.getUname()).addParams("notice_id", dataBean.getNotice_id()).
                            build().execute(new Callback<BaseData>(BaseData.class) {
                        @Override
                        protected void onError(int errorCode, String msg) {
                        }

                        @Override
                        protected void onNext(BaseData response) {
                            Log.i("yx", "已读消息上报成功 : " + dataBean.getNotice_id());
                            // Posts a RedPointShowEvent with "0" to EventBus subscribers.
                            EventBus.getDefault().post(new RedPointShowEvent("0"));
                            // Refetches so the row comes back with its updated read flag and
                            // changes colour.
                            dialog.initData();
                            if (dialog.commonAdapter != null) {
                                dialog.commonAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }
    }


}
