/*
 * Displays one pending notice held in the static Constants.NEWS_TITLE, NEWS_CONTENT and NEWS_ID
 * inside a HomeContentLayout panel. The content's "###" markers are rewritten into HTML anchors
 * and rendered with clickable links. The read button posts read_game_news. When the reply's ret is
 * "1", the three static fields are cleared, the panel closes and the float icon refreshes, so the
 * next opening shows the empty-state text.
 */
package com.belnemex.gamesdk.activity.userhome.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnemex.gamesdk.activity.HomeContentLayout;
import com.belnemex.gamesdk.floatView.ZtFloatView;
import com.belnemex.gamesdk.net.http.StringCallback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.Constants;
import com.belnemex.mobile.demo.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment implements View.OnClickListener {

	private HomeContentLayout layout;
	private ImageView ivClose;
	private TextView tvUserName,belnemex_news_tips,belnemex_tv_ok;
	
	public NewsFragment() {
		
	}
	public void setLayout(HomeContentLayout layout) {
		this.layout = layout;
	}
	
	public static final NewsFragment newInstance(HomeContentLayout layout){
		NewsFragment f = new NewsFragment();
		Bundle bdl = new Bundle();
		f.setArguments(bdl);
		f.setLayout(layout);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.belnemex_news_fragment,
				null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView(getView());
	}
	private void initView(View view){
		ivClose = (ImageView) view.findViewById(R.id.ivClose);
		tvUserName = (TextView) view.findViewById(R.id.tvUserName);
		belnemex_tv_ok = (TextView) view.findViewById(R.id.belnemex_tv_ok);
		belnemex_news_tips = (TextView) view.findViewById(R.id.belnemex_news_tips);
		if (TextUtils.isEmpty(Constants.NEWS_TITLE)){
			tvUserName.setText("通知中心");
		}else {
			tvUserName.setText(Constants.NEWS_TITLE);
		}
		// With no content the read button is hidden, because there is nothing to mark as read.
		if (TextUtils.isEmpty(Constants.NEWS_CONTENT)){
			belnemex_tv_ok.setVisibility(View.GONE);
			belnemex_news_tips.setText(Html.fromHtml("暂时没有消息"));
		}else {
			String htmlText = Constants.NEWS_CONTENT;
			int index = 0;
			// "###" markers in turn open a link, close its href and close the link
			while (htmlText.contains("###")) {
				String replace = null;
				if (index == 0)
					replace = "<a href=\"";
				else if (index == 1)
					replace = "\">";
				else if (index == 2)
					replace = "</a>";
				// Each pass replaces only the first remaining marker. The inserted text contains
				// no "###", so every pass removes one marker and the loop ends.
				htmlText = htmlText.substring(0, htmlText.indexOf("###"))
						+ replace
						+ htmlText.substring(
								(htmlText.indexOf("###") + 3),
								htmlText.length());
				index++;
				// Wrapping to 0 lets a fourth marker open a second link.
				index = index % 3;
			}
			belnemex_news_tips.setText(Html.fromHtml(htmlText));
			belnemex_tv_ok.setText("已读");
			belnemex_tv_ok.setVisibility(View.VISIBLE);
			belnemex_tv_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Without a NEWS_ID there is nothing to report, so the tap is ignored.
					if (!TextUtils.isEmpty(Constants.NEWS_ID)) {
						read();
					}
				}
			});
		}

		// LinkMovementMethod makes the anchor spans from Html.fromHtml respond to taps.
		belnemex_news_tips.setMovementMethod(LinkMovementMethod.getInstance());
		
		ivClose.setOnClickListener(this);
	}

	/**
	 * The post reads the username from ZtBaseInfo.gSessionObj, so it needs an active session.
	 */
	private void read(){
		ZtHttpUtils
				.getInstance()
				.post()
				.url("http://"+ com.belnemex.statistics.entity.Constants.BASE_WWW_HOST +"/user/sdk_passport.php")
				.addParams("uname", ZtBaseInfo.gSessionObj.getUname())
				.addParams("news_id",Constants.NEWS_ID)
				.addParams("do","read_game_news")
				.addParams("appid",ZtBaseInfo.gAppId)
				.build().executeUnionId(new StringCallback() {
			@Override
			public void onResult(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// ret is compared as the string "1"; any other value shows the server's msg,
					// and a missing key lands in the JSONException catch.
					if (jsonObject.getString("ret") != null
							&& jsonObject.getString("ret").equals("1")) {
						// Emptying the statics makes the next opening show the placeholder and
						// hide the read button.
						Constants.NEWS_TITLE = "";
						Constants.NEWS_CONTENT = "";
						Constants.NEWS_ID = "";
						layout.closeLayout();
						ZtFloatView.getInstance().refreshFloatIcon();
					} else {
						Toast.makeText(getActivity(),
								"" + jsonObject.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// ivClose is the only view given this listener.
		if (v == ivClose) {
			layout.closeLayout();
		}
	}
}
