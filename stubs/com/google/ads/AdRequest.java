package com.google.ads;

/**
 * Stand-in for the AdMob ad request: a plain request with no options.
 */
public class AdRequest {
}
