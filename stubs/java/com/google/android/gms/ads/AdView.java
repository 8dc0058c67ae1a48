/*
 * Stand-in for the AdMob API's AdView (the ad service can't be had here): a plain banner that
 * turns grey once an ad is asked for, and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void loadAd(AdRequest request)
    {
        setBackgroundColor(0xFFBDBDBD);
    }
}
