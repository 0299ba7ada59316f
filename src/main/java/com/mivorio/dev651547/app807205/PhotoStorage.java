/*
 * Supplies the grid's starting position; getInitialPosition ignores its context and always returns
 * 0.
 */
package com.mivorio.dev651547.app807205;

import android.content.Context;

public final class PhotoStorage {
    private PhotoStorage() {
    }

    /**
     * The grid starts at the first photo.
     */
    public static int getInitialPosition(Context context) {
        return 0;
    }
}
