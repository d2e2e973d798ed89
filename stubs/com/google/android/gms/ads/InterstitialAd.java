package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd, with no ad service behind it: loaded once
 * loadAd is called, and show() only logs that an ad would show and spends the load.
 */
public class InterstitialAd
{
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request)
	{
		loaded = true;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void show()
	{
		Log.i("InterstitialAd", "an interstitial would show here: " + adUnitId);
		loaded = false;
	}
}
