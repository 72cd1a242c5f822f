/*
 * Backs a list of gifts: addData appends a page of GiftHttpResult.DataBean rows and stores the
 * activity and gift type, updateData replaces all rows, and getView binds each row's name,
 * remaining count and deadline. The gift type is shared by every row and decides whether the claim
 * button shows at all. Each row's own fields then decide the button's label and whether it is
 * enabled. Tapping the button opens a BelnemexGetGiftCodePop sized to parentView and centred, with
 * the row's data and the button passed in. addData must run before any click, because the popup
 * and the screen-size checks use the activity it stores.
 */
package com.belnemex.gamesdk.activity.userhome.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnemex.gamesdk.activity.userhome.fragment.GiftFragment;
import com.belnemex.gamesdk.activity.userhome.popwindow.BelnemexGetGiftCodePop;
import com.belnemex.gamesdk.net.model.GiftHttpResult;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.mobile.demo.R;

import java.util.ArrayList;
import java.util.List;

public class ZtGiftFragmentAdapter extends BaseAdapter {
	/**
	 * Rows in display order; getCount, getItem and getView all index into it, and getItemId is
	 * just the position.
	 */
	private List<GiftHttpResult.DataBean> mList;
	private int mGiftType;
	private Activity mActivity;
	private View parentView;
	private ImageView[] mImgGameIcons;
	private String mGameName;

	/**
	 * parentView is kept only so the popup can be sized from its width and height at click time.
	 */
	public ZtGiftFragmentAdapter(View parentView) {
		this.parentView = parentView;
		mList = new ArrayList<GiftHttpResult.DataBean>();
	}

	private void getImgGameIcons(List<GiftHttpResult.DataBean> list) {
		mImgGameIcons = new ImageView[list.size()];
		for (int i = 0; i < mImgGameIcons.length; i++) {
			mImgGameIcons[i] = new ImageView(mActivity);

		}
	}

	public void addData(List<GiftHttpResult.DataBean> list, Activity activity, int giftType) {
		this.mGiftType = giftType;
		mActivity = activity;
		// A null or empty page leaves the rows untouched and skips the refresh, but the gift type
		// and activity are still updated.
		if (list == null || list.size() == 0)
			return;
		mList.addAll(list);
		getImgGameIcons(mList);
		notifyDataSetChanged();
	}

	public void updateData(List<GiftHttpResult.DataBean> list, int type) {
		this.mGiftType = type;
		mList.clear();
		// Unlike addData, list must be non-null here, and an empty list clears every row.
		mList.addAll(list);
		getImgGameIcons(mList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A recycled row already holds its ViewHolder in its tag, so the views are looked up only
		// once per inflated row.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.belnemex_listview_item_gift, parent, false);
			vh.giftName = (TextView) convertView
					.findViewById(R.id.belnemex_tv_gift_name);
			vh.giftSurplus = (TextView) convertView
					.findViewById(R.id.belnemex_tv_gift_surplus);
			vh.giftDeadline = (TextView) convertView
					.findViewById(R.id.belnemex_tv_gift_deadline);
			vh.getGift = (TextView) convertView
					.findViewById(R.id.belnemex_btn_getgift);
			convertView.setTag(vh);
		}
		vh = (ViewHolder) convertView.getTag();

		final GiftHttpResult.DataBean data = mList.get(position);
		vh.giftName.setText(data.getName());
		vh.giftSurplus.setText("剩余量:" + data.getNum());
		vh.giftDeadline.setText("截止日期:" + data.getE_date());
		mGameName = data.getName();
		// gift type 1000 hides the claim button
		if (mGiftType == GiftFragment.GIFTTYPE_ALREADY) {
			vh.getGift.setVisibility(View.GONE);
		} else {
			vh.getGift.setVisibility(View.VISIBLE);
			// A claimed gift (had == 1) is checked first, so it shows the claimed label even when
			// its count is "0". Only unclaimed gifts with num "0" show the sold-out label, and
			// both of these cases disable the button.
			if (data.getHad() == 1) {
				vh.getGift.setEnabled(false);
				vh.getGift.setText("已领取");
				vh.getGift.setTextColor(Color.parseColor("#9B9B9B"));

			} else if (data.getNum().equals("0")) {
				vh.getGift.setEnabled(false);
				vh.getGift.setText("已领完");
				vh.getGift.setTextColor(Color.parseColor("#9B9B9B"));
			} else {
				vh.getGift.setEnabled(true);
				vh.getGift.setText("领取");
				vh.getGift.setTextColor(Color.parseColor("#4294FC"));
			}

		}
		// The listener is replaced on every bind, so a recycled row always opens the popup for the
		// data at its current position.
		vh.getGift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TextView btn = (TextView) view;

				if (ImageUtils.getScreenWidth(mActivity) > ImageUtils
						.getScreenHeight(mActivity)) {
					BelnemexGetGiftCodePop pop = new BelnemexGetGiftCodePop(
							mActivity, parentView.getWidth(),
							parentView.getHeight(), data, btn);
					pop.showAtLocation(pop.getContentView(), Gravity.CENTER, 0,
							0);
					ImageUtils.setBackGroundAlpha(pop, mActivity);
				} else {
					BelnemexGetGiftCodePop pop = new BelnemexGetGiftCodePop(
							mActivity, parentView.getWidth(),
							parentView.getHeight(), data, btn);
					pop.showAtLocation(pop.getContentView(), Gravity.CENTER, 0,
							0);
					ImageUtils.setBackGroundAlpha(pop, mActivity);
				}

			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView giftName;
		TextView giftSurplus;
		TextView giftDeadline;
		TextView getGift;
	}
}
