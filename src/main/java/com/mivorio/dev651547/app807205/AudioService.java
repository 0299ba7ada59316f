/*
 * Names the playback states; their names travel as broadcast extras that the audio receiver reads.
 */
package com.mivorio.dev651547.app807205;

public class AudioService {
    public enum PlaybackState {
        Preparing, Playing, Paused, Stopped
    }
}
