/*
 * Styles a TextView: the static helper loads fonts/smart_watch.ttf from the activity's assets on
 * every call, stores it in the shared static typeFace, applies it with the given size and returns
 * the same view.
 */
package com.evvevel.lvm.lvm;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

/*Cette classe permet de regler la police
* */
public class TextViewFont
{

    TextView textView;
    static Typeface typeFace;

    public TextViewFont(TextView textView)
    {
        this.textView = textView;
    }

    public static TextView toTextView(TextView textView, Activity activity, int size)
    {
        typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/smart_watch.ttf");
        textView.setTypeface(typeFace);
        textView.setTextSize(size);
        return textView;
    }


}
