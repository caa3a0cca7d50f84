// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not the vendor's
// code): why a player could not be initialized.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    DEVELOPER_KEY_INVALID,
    NETWORK_ERROR
}
