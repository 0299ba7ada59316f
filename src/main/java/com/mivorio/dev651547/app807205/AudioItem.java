/*
 * A Parcelable audio item with no fields; describeContents reports no special contents such as
 * file descriptors.
 */
package com.mivorio.dev651547.app807205;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioItem implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
