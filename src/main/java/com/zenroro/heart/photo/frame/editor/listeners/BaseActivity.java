/*
 * Runs four subclass hooks after every setContentView(int) call and makes each screen its own
 * click listener.
 */
package com.zenroro.heart.photo.frame.editor.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. Setting the content view runs the set-up hooks in order:
 * bindActivity, findViews, setListeners, initialize.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated first so that findViews can look up its views, and setListeners
        // comes after findViews for the same reason.
        super.setContentView(layoutResID);
        bindActivity();
        findViews();
        setListeners();
        initialize();
    }

    public abstract void bindActivity();
    public abstract void findViews();
    public abstract void setListeners();
    public abstract void initialize();
}
