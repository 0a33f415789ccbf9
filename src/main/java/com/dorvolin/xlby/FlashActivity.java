/*
 * Shows the splash layout and polls AppParams.isX5Finish, opening MainActivity once the flag is
 * true or the retries run out, then finishes itself.
 */
package com.dorvolin.xlby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * 启动过渡界面
 */
public class FlashActivity extends Activity {
    /**
     * Retries left: the first check comes after 1400 ms and then one each second, so the wait is
     * at most 1400 + 10 × 1000 = 11400 ms.
     */
    int loop = 10;
    private final Handler handler = new Handler();
    //最多等待约10 s，尽可能等X5内核初始化完成
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flash_activity);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppParams.isX5Finish  || loop == 0) {
                    Intent intent = new Intent(FlashActivity.this, MainActivity.class);
                    FlashActivity.this.startActivityForResult(intent, 1);
                    FlashActivity.this.finish();
                    FlashActivity.this.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                } else {
                    handler.postDelayed(this, 1000);
                    loop--;
                }
            }
        }, 1400);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early cancels the pending check, so the main screen does not open.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
