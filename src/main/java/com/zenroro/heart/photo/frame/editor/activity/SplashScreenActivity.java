/*
 * Shows the splash layout for 4000 ms and then opens MainActivity, finishing itself so the back
 * button cannot return to it. initialize posts the delayed start on a Handler, and onDestroy
 * clears that handler so a splash closed early does not launch the main screen.
 */
package com.zenroro.heart.photo.frame.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.zenroro.heart.photo.frame.editor.R;

import com.zenroro.heart.photo.frame.editor.listeners.BaseActivity;

public class SplashScreenActivity extends BaseActivity {

    public SplashScreenActivity self;
    public Handler handler;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void bindActivity() {
        self = this;
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void findViews() {
    }

    @Override
    public void initialize() {
        // The no-argument Handler binds to the calling thread's Looper, so the delayed block runs
        // on the thread that called initialize.
        handler = new Handler();
        handler.postDelayed(()
                -> {
            Intent intent = new Intent(self, MainActivity.class);
            startActivity(intent);
            // Finishing removes the splash from the back stack once MainActivity has started.
            finish();
        }, 4000);
    }

    @Override
    public void onDestroy() {
        // Leaving the splash within the 4000 ms drops the pending start of MainActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
