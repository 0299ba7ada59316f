/*
 * Callback for a tap on a photo, given the photo's position in the list.
 */
package com.mivorio.dev651547.app807205;

public interface PhotoClickListener {
    void onPhotoClicked(int position);
}
