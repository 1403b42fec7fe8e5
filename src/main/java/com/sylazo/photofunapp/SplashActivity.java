package com.sylazo.photofunapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends Activity {
    // amount of time to display the splash, in milliseconds
    private static final int SPLASH_DURATION = 2000;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Activity activity = this;
        // Runs on the main thread after the delay. Finishing removes the splash from the back
        // stack, so Back from EditActivity doesn't return to it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back during the splash has finished it already: the editor doesn't open then.
                if (activity.isFinishing())
                    return;
                finish();
                Intent i = new Intent(
                        activity,
                        EditActivity.class);
                activity.startActivity(i);
            }
        }, SPLASH_DURATION);
    }

    @Override
    protected void onDestroy() {
        // A splash destroyed during the delay, also one recreated on rotation, opens no editor:
        // only the new splash's delay does.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
