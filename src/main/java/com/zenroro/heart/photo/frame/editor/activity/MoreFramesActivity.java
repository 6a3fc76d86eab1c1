/*
 * Lists other apps from the remote service's getMoreApp operation in a vertical list, leaving out
 * this app's own package. initialize builds the adapter over an empty list and starts
 * MoreAppsFetchTask, which parses the response on a worker thread and, in onPostExecute, refills
 * the adapter's list and sets the empty-state text. initialize uses the views and hostActivity, so
 * findViews and bindActivity must have run first.
 */
package com.zenroro.heart.photo.frame.editor.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenroro.heart.photo.frame.editor.R;

import app.sticker.adapter.MoreFramesAdapter;
import app.config.Prefs;
import com.zenroro.heart.photo.frame.editor.listeners.BaseActivity;
import com.zenroro.heart.photo.frame.editor.listeners.NoOpMoreFramesTask;
import app.listeners.ShowMoreAppsError;
import app.model.Info;
import app.network.ApiClient;
import app.network.ApiListener;
import app.utils.HttpFetcher;

import app.utils.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreFramesActivity extends BaseActivity {
    public ArrayList<Info> apps = new ArrayList<>();
    public RecyclerView framesRecycler;
    public ImageView backButton;
    public MoreFramesAdapter appsAdapter;
    public TextView noFrameText;

    public MoreFramesActivity hostActivity;

    @Override
    public void initialize() {
        ApiClient.buildRetrofit().create(ApiListener.class);
        framesRecycler.setLayoutManager(new LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false));
        appsAdapter = new MoreFramesAdapter(hostActivity, apps);
        framesRecycler.setAdapter(appsAdapter);

        // A new fetch, with its loading dialog, runs every time initialize is called.
        new MoreAppsFetchTask().execute();
    }

    @Override
    public void bindActivity() {
        hostActivity = MoreFramesActivity.this;
    }

    @Override
    public void setListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_frames);
    }

    @Override
    public void findViews() {
        backButton = findViewById(R.id.iv_back);
        noFrameText = findViewById(R.id.iv_no_frame);
        framesRecycler = findViewById(R.id.rcv_more_frames);
    }

    public class MoreAppsFetchTask extends AsyncTask<Void, Void, Void> {

        /**
         * Filled in doInBackground and read only in onPostExecute; the activity's apps field is
         * not touched.
         */
        public ArrayList<Info> apps = new ArrayList<>();
        public Dialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = LoadingDialog.create(hostActivity, "Loading...");
            progressDialog.show();

        }

        @Override
        public Void doInBackground(Void... unused) {

            // Built from the base URL stored in Prefs under "base_url"; a null response means the
            // fetch failed.
            String response = new HttpFetcher().fetch(Prefs.getString(hostActivity, "base_url") +"PhotoFrame/web_services/service.php?op=getMoreApp");

            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray arr = jsonObject.getJSONArray("data");

                    for (int i = 0; i < arr.length(); i++) {
                        // Every element needs "name", "package_name", "logo", "rating" and
                        // "download" as strings; a missing key throws JSONException and ends the
                        // loop, keeping the apps already added.
                        this.apps.add(new Info(arr.getJSONObject(i).getString("name"),arr.getJSONObject(i).getString("package_name"), arr.getJSONObject(i).getString("logo"),arr.getJSONObject(i).getString("rating"),arr.getJSONObject(i).getString("download")));
                    }
                } catch (JSONException jsonException) {
                    runOnUiThread(new NoOpMoreFramesTask(this));
                }
            } else {
                Log.e("MoreFramesActivity", "Couldn't get json from server.");
                runOnUiThread(new ShowMoreAppsError(this));
            }

            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Cleared first so each run replaces the list instead of appending duplicates.
            appsAdapter.frames.clear();
            // this app itself is left out of the list
            for (int i = 0; i < apps.size(); i++) {
                if (!apps.get(i).packageName.equals("com.zenroro.heart.photo.frame.editor")) {
                    appsAdapter.frames.add(apps.get(i));
                }
            }

            // Visibility follows the count after this app is filtered out.
            if (appsAdapter.frames.size() > 0) {
                noFrameText.setVisibility(View.GONE);
            } else {
                noFrameText.setVisibility(View.VISIBLE);
            }
            // A full refresh is announced because the whole list was replaced.
            appsAdapter.notifyDataSetChanged();
        }
    }
}
