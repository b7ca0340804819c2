package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the AdMob banner view: the ad service is not rebuilt here, so this is an empty view
 * that loads nothing.
 */
public class AdView extends View {

	/**
	 * Size and unit id are ignored here, while the real view keeps them to size and request its
	 * banner.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
