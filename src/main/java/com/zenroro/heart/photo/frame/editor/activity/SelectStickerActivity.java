/*
 * Lets the user pick one sticker from the files in the app's "sticker" assets folder and hands the
 * chosen file name back to the calling screen as the result. initialize lists the asset names,
 * shows them in a three-column grid and, on a tap, returns RESULT_OK with the name under the
 * "name" extra and closes. The back button finishes without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.zenroro.heart.photo.frame.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.zenroro.heart.photo.frame.editor.R;

import app.sticker.adapter.StickerAdapter;
import com.zenroro.heart.photo.frame.editor.ads.AdHelper;
import com.zenroro.heart.photo.frame.editor.decoration.GridSpacingItemDecoration;
import com.zenroro.heart.photo.frame.editor.listeners.BaseActivity;

import java.io.IOException;

public class SelectStickerActivity extends BaseActivity {

    public SelectStickerActivity self;

    public ImageView backButton;
    public RecyclerView stickerList;
    public AdView adView;
    public StickerAdapter stickerAdapter;
    public String[] stickerNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sticker);
    }

    @Override
    public void findViews() {
        backButton = findViewById(R.id.iv_back);
        stickerList = findViewById(R.id.rcv_sticker);
        adView = findViewById(R.id.adView);
        // self must already be set by bindActivity, because loadBanner receives it here.
        AdHelper.loadBanner(self, adView);
    }

    @Override
    public void initialize() {
        try {
            // Returns bare file names relative to the "sticker" folder, not full asset paths, so
            // the receiver has to add the folder prefix itself.
            stickerNames = getAssets().list("sticker");
        } catch (IOException e) {
            // A failed listing leaves a null array that is still passed to the adapter below.
            stickerNames = null;
        }


        // Three columns; the decoration on the next line is given the same count so its spacing
        // lines up with these spans.
        stickerList.setLayoutManager(new GridLayoutManager(self, 3));
        stickerList.addItemDecoration(new GridSpacingItemDecoration(3, 0, true));
        stickerAdapter = new StickerAdapter(self, stickerNames, new StickerAdapter.StickerClickListener() {
            @Override
            public void onStickerClick(View view, int position, String stickerName) {
                // The result carries only the file name; the clicked position is not returned.
                Intent i = new Intent();
                i.putExtra("name", stickerName);
                setResult(RESULT_OK, i);
                finish();
            }
        });
        stickerList.setAdapter(stickerAdapter);
    }

    @Override
    public void bindActivity() {
        self = this;
    }

    @Override
    public void setListeners() {
        backButton.setOnClickListener(self);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }
}
