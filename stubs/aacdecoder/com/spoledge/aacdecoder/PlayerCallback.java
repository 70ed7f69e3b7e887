/*
 * Stand-in for the AAC decoder library's callback interface, which no registry serves: only the
 * members that PlayerActivity implements.
 */
package com.spoledge.aacdecoder;

import android.media.AudioTrack;

/**
 * What a MultiPlayer reports to its owner while it plays a stream.
 */
public interface PlayerCallback {

    void playerStarted();

    void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs, int audioBufferCapacityMs);

    void playerStopped(int perf);

    void playerException(Throwable t);

    void playerMetadata(String key, String value);

    void playerAudioTrackCreated(AudioTrack audioTrack);
}
