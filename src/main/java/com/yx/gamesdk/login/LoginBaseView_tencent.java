/*
 * A LinearLayout that forces a square measured size equal to the screen's shorter side, whatever
 * constraints the parent passes in. The square is then fed back to LinearLayout so its children
 * are measured inside it.
 */
package com.yx.gamesdk.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.yx.gamesdk.utils.Utils;

public class LoginBaseView_tencent extends LinearLayout {

	public LoginBaseView_tencent(Context context) {
		super(context);
	}

	public LoginBaseView_tencent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoginBaseView_tencent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (Utils.getScreenWidth(getContext()) > Utils.getScreenHeight(getContext())) {

			// Wider than tall, so the height is the limiting side; e.g. 1280×720 produces a
			// 720×720 square.
			setMeasuredDimension((int) Utils.getScreenHeight(getContext()),
					(int) Utils.getScreenHeight(getContext()));
		} else {
			setMeasuredDimension((int) Utils.getScreenWidth(getContext()),
					(int) Utils.getScreenWidth(getContext()));
		}

		// EXACTLY specs make LinearLayout measure the children and set its own size to exactly the
		// square computed above.
		super.onMeasure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

}
