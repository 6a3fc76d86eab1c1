/*
 * Shows frame images in a two-column staggered grid, starting with images already saved in the app
 * cache's FRAMES folder and, when a network is active, appending frames listed by a remote
 * service. loadFrames reads the cached files with their pixel sizes, builds the adapter and starts
 * FrameFetchTask, whose onPostExecute adds only remote frames whose file name is not yet in that
 * folder. Picking a frame ends the activity with an orientation code and a file path as result
 * extras, and puts the chosen drawable in AppConfig. loadFrames dereferences the views and
 * hostActivity, so findViews and bindActivity must have run before initialize.
 */
package com.zenroro.heart.photo.frame.editor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdView;
import com.zenroro.heart.photo.frame.editor.R;

import app.sticker.adapter.FrameSelectionAdapter;
import app.config.AppConfig;
import app.config.Prefs;
import com.zenroro.heart.photo.frame.editor.listeners.BaseActivity;
import com.zenroro.heart.photo.frame.editor.listeners.ImageFileFilter;
import com.zenroro.heart.photo.frame.editor.listeners.NoOpFrameTask;
import app.listeners.ShowFrameError;
import app.model.SizedItem;
import app.network.ApiClient;
import app.network.ApiListener;
import com.zenroro.heart.photo.frame.editor.ads.AdHelper;
import app.utils.HttpFetcher;

import app.utils.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrameSelectionActivity extends BaseActivity {
    public AdView adView;
    /**
     * Set in bindActivity and used as the Context by loadFrames, the fetch task and the ad banner,
     * so it is null until bindActivity runs.
     */
    public FrameSelectionActivity hostActivity;
    public RecyclerView framesRecycler;
    /**
     * Replaced wholesale by loadFrames with the cached frames; remote frames go into the adapter's
     * own list instead of here.
     */
    public ArrayList<SizedItem> frames = new ArrayList<>();
    public FrameSelectionAdapter framesAdapter;
    public ConstraintLayout moreFramesLayout;
    public TextView noFrameText;
    public ImageView backButton;

    @Override
    public void initialize() {
        loadFrames();
    }

    /**
     * Downloads the frame list off the UI thread and merges it into the adapter on the UI thread;
     * it reads hostActivity and framesAdapter, so it is only started after loadFrames has built
     * the adapter.
     */
    public class FrameFetchTask extends AsyncTask<Void, Void, Void> {

        /**
         * The task's own result list, separate from the activity's field of the same name; filled
         * in doInBackground and read in onPostExecute.
         */
        public ArrayList<SizedItem> frames = new ArrayList<>();
        public Dialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The dialog stays up from before the request until onPostExecute dismisses it, on
            // success and on error alike.
            progressDialog = LoadingDialog.create(hostActivity, "Loading...");
            progressDialog.show();

        }

        @Override
        public Void doInBackground(Void... unused) {

            // The URL is the base URL stored in Prefs under "base_url" joined with the service
            // path; a null response means the fetch failed and is reported through ShowFrameError.
            String response = new HttpFetcher().fetch(Prefs.getString(hostActivity, "base_url") + "PhotoFrame/web_services/service.php?op=getData&category_id=" + AppConfig.gridSize);

            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray arr = jsonObject.getJSONArray("data");
                    // Only the first element of "data" is read; its "frames" array holds objects
                    // with "image", "width" and "height", the sizes sent as strings and parsed to
                    // int.
                    JSONArray frameArray = arr.getJSONObject(0).getJSONArray("frames");

                    for (int i = 0; i < frameArray.length(); i++) {
                        this.frames.add(new SizedItem(frameArray.getJSONObject(i).getString("image"), Integer.parseInt(frameArray.getJSONObject(i).getString("width")), Integer.parseInt(frameArray.getJSONObject(i).getString("height"))));
                    }
                } catch (JSONException jsonException) {
                    // UI work has to be posted because this runs on a worker thread; frames parsed
                    // before the bad element stay in the list and are still shown by
                    // onPostExecute.
                    runOnUiThread(new NoOpFrameTask(this));
                }
            } else {
                runOnUiThread(new ShowFrameError(this));
            }

            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (frames.size() > 0) {
                for (int i = 0; i < frames.size(); i++) {
                    String url = frames.get(i).name;

                    // The cache key is the text after the last '/', so "a/b/rose.png" maps to
                    // "rose.png"; a URL with no '/' gives lastIndexOf -1 and the whole string is
                    // used.
                    String fileName = url.substring(url.lastIndexOf('/') + 1);

                    // This is the same FRAMES folder loadFrames lists, so a frame already shown
                    // from the cache is not added a second time.
                    File file = new File(hostActivity.getCacheDir().getAbsolutePath() + File.separatorChar + "FRAMES", fileName);

                    // only frames that are not cached yet are appended
                    if (!file.exists()) {
                        framesAdapter.frames.add(frames.get(i));
                        // Each item goes at the current end, so the insert is announced at size
                        // minus one with a count of one; with 4 items listed, the new one sits at
                        // index 4.
                        int position = framesAdapter.frames.size() - 1;
                        framesAdapter.notifyItemRangeInserted(position, 1);
                    }
                }
            }

            // Visibility follows the listed count, cached frames included.
            if (framesAdapter.frames.size() > 0) {
                noFrameText.setVisibility(View.GONE);
            } else {
                noFrameText.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void setListeners() {
        backButton.setOnClickListener(this);
        moreFramesLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        Intent intent;

        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.cl_more_frames:
                intent = new Intent(hostActivity, MoreFramesActivity.class);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void bindActivity() {

        hostActivity = FrameSelectionActivity.this;

        ApiClient.buildRetrofit().create(ApiListener.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_selection);
    }

    @Override
    public void findViews() {

        backButton = findViewById(R.id.iv_back);
        framesRecycler = findViewById(R.id.rcv_frames);
        moreFramesLayout = findViewById(R.id.cl_more_frames);
        noFrameText = findViewById(R.id.iv_no_frame);
        adView = findViewById(R.id.adView);
        // The banner uses hostActivity, so bindActivity must have set it before findViews runs.
        AdHelper.loadBanner(hostActivity, adView);
    }

    private void loadFrames() {
        // Two vertical columns whose item heights can differ, with gaps closed by moving items
        // between columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

        framesRecycler.setLayoutManager(staggeredGridLayoutManager);
        framesRecycler.setNestedScrollingEnabled(false);
        framesRecycler.setItemAnimator(new DefaultItemAnimator());

        // Starts empty so the length check below passes on the first run, when the folder is only
        // being created.
        File[] sdFiles = new File[0];

        ArrayList<SizedItem> frames = new ArrayList<SizedItem>();

        File file = new File(hostActivity.getCacheDir().getAbsolutePath() + File.separatorChar + "FRAMES");

        if (file.exists()) {
            sdFiles = file.listFiles(new ImageFileFilter(this));
        } else {
            file.mkdirs();
        }

        if (sdFiles.length > 0) {
            for (int i = 0; i < sdFiles.length; i++) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
                // allocates no pixels, so reading sizes for many files stays cheap.
                options.inJustDecodeBounds = true;

                try (InputStream in = getContentResolver().openInputStream(Uri.fromFile(sdFiles[i]))) {
                    BitmapFactory.decodeStream(in, null, options);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int imageHeight = options.outHeight;
                int imageWidth = options.outWidth;
                // If the file cannot be opened, the frame is still added with whatever sizes the
                // options object holds.
                frames.add(new SizedItem(sdFiles[i].getAbsolutePath(), imageWidth, imageHeight));
            }
        }

        this.frames = frames;

        // The empty-state text is set here from cached frames alone, and set again once the fetch
        // completes.
        if (this.frames.size() > 0) {
            noFrameText.setVisibility(View.GONE);
        } else {
            noFrameText.setVisibility(View.VISIBLE);
        }

        framesAdapter = new FrameSelectionAdapter(hostActivity, this.frames, new FrameSelectionAdapter.FrameSelectionListener() {

            @Override
            public void onFrameSelected(View view, int position, SizedItem sized, File file, BitmapDrawable bitmap) {
                // Orientation code from the frame's size: equal sides give 2, wider than tall
                // gives 0, otherwise 1; 1080 by 720 gives 0 and 720 by 1080 gives 1.
                int width = Integer.parseInt(sized.width);
                int height = Integer.parseInt(sized.height);
                int orientation;

                if (width == height) {
                    // square
                    orientation = 2;
                } else if (width > height) {
                    orientation = 0;

                } else {
                    orientation = 1;
                }
                // The position and drawable are handed over through static AppConfig fields, while
                // the orientation and file path travel as result extras under "isLandscap" and
                // "url".
                AppConfig.selectedIndex = position;

                Intent returnIntent = new Intent();
                returnIntent.putExtra("isLandscap", orientation);
                returnIntent.putExtra("url", file.getAbsolutePath());
                AppConfig.defaultBackground = bitmap;
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
        framesRecycler.setAdapter(framesAdapter);

        framesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                // Recomputes which column each item belongs to whenever the scroll state changes,
                // so the grid can rebalance gaps left by items of different heights.
                layoutManager.invalidateSpanAssignments();
            }
        });
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Without an active or connecting network no request is made, and only cached frames are
        // listed.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (isConnected)
            new FrameFetchTask().execute();
    }
}
