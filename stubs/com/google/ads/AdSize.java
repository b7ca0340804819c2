package com.google.ads;

/**
 * Stand-in for the AdMob banner size: only the BANNER size the menu asks for.
 */
public class AdSize {

	/**
	 * Unlike the real 320 by 50 BANNER, this one holds no size.
	 */
	public static final AdSize BANNER = new AdSize();
}
