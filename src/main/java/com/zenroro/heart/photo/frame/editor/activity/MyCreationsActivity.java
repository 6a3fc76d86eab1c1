/*
 * Shows the saved images from AppConfig.picturesDir as a two-column staggered grid, newest name
 * first, or an empty-state text when there are none. The setup methods split the work:
 * bindActivity stores the activity in self, findViews looks up the views and loads the banner ad
 * through self, setListeners wires the back button, and initialize lists the folder and fills the
 * adapter. Because findViews and setListeners both use self, bindActivity has to run before them.
 * The file list and adapter are built once per initialize call, so files saved later only show up
 * if initialize runs again.
 */
package com.zenroro.heart.photo.frame.editor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdView;
import com.zenroro.heart.photo.frame.editor.R;

import app.sticker.adapter.MyCreationsAdapter;
import com.zenroro.heart.photo.frame.editor.ads.AdHelper;
import app.config.AppConfig;
import com.zenroro.heart.photo.frame.editor.listeners.BaseActivity;
import com.zenroro.heart.photo.frame.editor.listeners.ImageFileFilter;
import com.zenroro.heart.photo.frame.editor.listeners.ShareItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreationsActivity extends BaseActivity {

    /**
     * Set to this in bindActivity and passed as both context and click listener, so it is null
     * until that method has run.
     */
    public MyCreationsActivity self;

    /**
     * Holds the filtered files in display order, and the adapter is given this same list; it is
     * cleared before every refill.
     */
    public ArrayList<File> fileList = new ArrayList<>();
    public TextView noPhotoText;
    public ImageView backButton;

    /**
     * Raw result of the last directory listing, or null when the folder was missing or could not
     * be read.
     */
    public File[] files;
    public RecyclerView recyclerView;
    public MyCreationsAdapter adapter;
    public AdView adView;

    @Override
    public void bindActivity() {
        self = this;
    }

    @Override
    public void setListeners() {
        // Only the back button is wired, so iv_back is the only id that onClick handles.
        backButton.setOnClickListener(self);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creations);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void findViews() {
        noPhotoText = findViewById(R.id.iv_noPhoto);
        backButton = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.rcv_creations);

        adView = findViewById(R.id.adView);
        // Relies on self, which bindActivity sets, so this call would get null if findViews ran
        // first.
        AdHelper.loadBanner(self, adView);
    }

    @Override
    public void initialize() {
        // Two columns that scroll vertically; item heights may differ, which is why a staggered
        // grid is used here.
        StaggeredGridLayoutManager sgl = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Lets the layout manager move items between columns to close gaps that appear as rows
        // scroll in and out.
        sgl.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(sgl);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A missing directory is created here and the empty state is shown. An existing directory
        // with no files that pass ImageFileFilter, or a path that can't be listed, gets the same
        // empty state.
        File file = new File(AppConfig.picturesDir);
        // Both collections are reset first so a repeated initialize does not append duplicates to
        // an earlier listing.
        fileList.clear();
        files = null;
        if (file.exists()) {
            // listFiles returns null when the path is not a readable directory, which the null
            // check below routes to the empty state.
            files = file.listFiles(new ImageFileFilter(this));
            if (files != null && files.length > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noPhotoText.setVisibility(View.GONE);
                for (int i = 0; i < files.length; i++) {
                    fileList.add(files[i]);
                }
                // File's natural order compares pathnames as strings, so reversing it puts
                // "img_9.jpg" before "img_10.jpg" because '9' sorts after '1'.
                Collections.sort(fileList, Collections.<File>reverseOrder());
                adapter = new MyCreationsAdapter(this, fileList, new ShareItemClickListener(this));
                recyclerView.setAdapter(adapter);
            } else {
                fileList.clear();
                recyclerView.setVisibility(View.GONE);
                noPhotoText.setVisibility(View.VISIBLE);
            }
        } else {
            file.mkdirs();
            fileList.clear();
            recyclerView.setVisibility(View.GONE);
            noPhotoText.setVisibility(View.VISIBLE);
        }

        // Each time scrolling starts or stops, the span assignments are invalidated so the
        // staggered grid recomputes columns and fills gaps left by the move strategy.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).invalidateSpanAssignments();
            }
        });
    }

}
