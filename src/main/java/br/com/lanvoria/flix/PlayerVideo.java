/*
 * Screen that shows one video in a VideoView with the platform MediaController attached, taking
 * its address from up to three intent extras.
 */
package br.com.lanvoria.flix;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class PlayerVideo extends AppCompatActivity {

    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_video);
        videoView = findViewById(R.id.player_video);
        videoView.setMediaController(new MediaController(this));
        // Plays the first quality that is set; the page hands "undefined" for a missing one.
        for (String key : new String[]{"videoUrl_1", "videoUrl_2", "videoUrl_3"}) {
            String videoUrl = getIntent().getStringExtra(key);
            // A null extra means the key was never put; with videoUrl_1 "undefined" and videoUrl_2
            // set, the second is played and videoUrl_3 is never read. If none qualifies, nothing
            // is set or started.
            if (videoUrl != null && !videoUrl.equals("undefined")) {
                videoView.setVideoURI(Uri.parse(videoUrl));
                videoView.start();
                break;
            }
        }
    }
}
