package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics agent: its servers can't be reached here, so sessions are
 * neither recorded nor sent.
 */
public class FlurryAgent {

	/**
	 * The API key is ignored here, while the real agent starts its session with it.
	 */
	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
