/*
 * Plays a training video in a YouTubePlayerView. The player is initialized with the API key. On
 * success, the video named by RFM_VIDEO_CODE is cued. On failure, a short toast is shown.
 */
package rensanex.resident.com.coho_rfm.activities;

import android.os.Bundle;
import android.widget.Toast;

import rensanex.resident.com.coho_rfm.R;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * This class loads the training video from youtube
 */
public class RFMTrainingYoutubeActivity extends YouTubeBaseActivity {

    public static final String YT_API_KEY = "YOUR_YOUTUBE_API_KEY";
    /**
     * Video id handed to cueVideo once the player is ready.
     */
    public static final String RFM_VIDEO_CODE = "KJbiqFSfdqc";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_you_tube_player);

        YouTubePlayerView youtubeplayerview = findViewById(R.id.player);

        // Initialization completes asynchronously, and exactly one of the two callbacks below
        // reports the outcome.
        youtubeplayerview.initialize(YT_API_KEY, new YouTubePlayer.OnInitializedListener() {


            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youtubeplayer, boolean wasRestored) {


                // cueVideo loads the video's thumbnail without starting playback, so the user must
                // press play.
                youtubeplayer.cueVideo(RFM_VIDEO_CODE);


            }


            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {

                // Only a generic toast is shown; the failure reason in result is not reported.
                Toast.makeText(RFMTrainingYoutubeActivity.this, "Youtube Failed!", Toast.LENGTH_SHORT).show();

            }
        });

    }
}
