/*
 * A ViewPager with a package-visible currentView field; nothing in this class sets it.
 */
package com.mivorio.dev651547.app807205;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    View currentView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
