/*
 * Splash screen that waits for the X5 ready flag set in MyApplication, then opens MainActivity and
 * finishes. A handler-posted runnable checks AppParams.isX5Finish, first after 1400 ms and then
 * once a second, and opens MainActivity anyway when its retry count runs out.
 */
package com.dorvolin.myll;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class FlashActivity extends Activity{

    /**
     * Retries left before opening MainActivity without the flag. Starting at 10, the check at 1.4
     * s plus ten one-second retries means MainActivity opens by about 11.4 s even if X5 never
     * reports.
     */
    int loop = 10;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flash_activity);
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                if (AppParams.isX5Finish) {
                    Intent intent = new Intent(FlashActivity.this, MainActivity.class);
                    startActivityForResult(intent, 1);
                    finish();
                    overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                } else {
                    if (loop == 0) {
                        Intent intent = new Intent(FlashActivity.this, MainActivity.class);
                        startActivityForResult(intent, 1);
                        finish();
                        overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                        return;
                    }
                    handler.postDelayed(this, 1000);
                    loop--;
                }
            }
        };
        handler.postDelayed(r, 1400);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending check so it cannot start MainActivity after this screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
