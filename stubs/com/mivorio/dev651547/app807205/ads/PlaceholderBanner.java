/*
 * Ad network stand-in: the ad service is not rebuilt here. This banner is a plain placeholder in
 * the banner's place: a solid strip, banner high, with the word "Ad".
 */
package com.mivorio.dev651547.app807205.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PlaceholderBanner extends TextView {
    private static final int BANNER_HEIGHT_DP = 50;

    public PlaceholderBanner(Context context, String placement) {
        super(context);
        setText("Ad");
        setContentDescription("Ad: " + placement);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x55, 0x55, 0x99));
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BANNER_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }
}
