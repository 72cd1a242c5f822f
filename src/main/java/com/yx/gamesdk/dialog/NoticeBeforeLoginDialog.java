/*
 * Shows a notice web page before login, loaded from the URL passed as the show() tag. While the
 * dialog is open, ConnectSDK's isNewsResultOn flag is set. The close button, back and an outside
 * tap all go through dismiss, which clears that flag. If ConnectSDK has isToLogin set, dismiss
 * also starts the SDK login and clears isToLogin.
 */
package com.yx.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.yx.gamesdk.activity.CommonWebActivity;
import com.yx.gamesdk.utils.Utils;
import com.yx.gather.connect.ConnectSDK;

public class NoticeBeforeLoginDialog extends BaseDialogFragment{
	private String mPath;
	private WebView yx_wv_notice;
	private TextView yx_tv_top_title;
	private ImageView yx_iv_close_dia;

	// The tag passed to show() is the URL of the notice page
	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
		mPath = tag;
		Log.e("yx", tag);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		Log.i("yx", "news dialog dismiss");
		ConnectSDK.getInstance().isNewsResultOn = false;
		// Login starts only once per pending request, because isToLogin is reset right after.
		if(ConnectSDK.getInstance().isToLogin) {
			ConnectSDK.getInstance().sdkLogin(getActivity());
			ConnectSDK.getInstance().isToLogin = false;
		}
	}

	// Back or a tap outside cancels the dialog without calling dismiss(): close it the same way
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		dismiss();
	}

	@Override
	public String getLayoutId() {
		return "yx_dialog_notice_beforelogin";
	}

	@Override
	public void initView(View view) {
		ConnectSDK.getInstance().isNewsResultOn = true;
		yx_wv_notice = view.findViewById(Utils.addRInfo("id", "yx_webview_notice"));
		yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
		yx_iv_close_dia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NoticeBeforeLoginDialog.this.dismiss();
			}
		});
		yx_wv_notice.loadUrl(mPath);
		yx_wv_notice.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links to any other URL open in CommonWebActivity with the URL in the "url"
				// extra, while the notice URL itself reloads here. Returning true in both cases
				// stops the WebView from loading the link by itself.
				if(!url.equals(mPath)){
					getActivity().startActivity(new Intent(getActivity(), CommonWebActivity.class)
							.putExtra("url",url));
				}else{
					view.loadUrl(url);
				}
				return true;
			}
		});
		yx_tv_top_title = view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
	}

}
