/*
 * Fills the list screen in two phases: onCreate attaches an adapter over the still-empty items
 * list and starts ListTask, which fetches and parses the server's list off the main thread;
 * onPostExecute then appends the result on the main thread and notifies the adapter. The server
 * address and key are read from static fields of splash, so they must be set before this screen
 * starts.
 */
package com.welnofen.i4ptv;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The list screen: the items of the config server's list, each opened by LinkListAdapter.
 */
public class recycleview extends AppCompatActivity {
    /**
     * Handed to the adapter and changed only on the main thread, in onPostExecute.
     */
    final List<AppItem> items = new ArrayList<>();
    LinkListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycleview);

        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LinkListAdapter(items, this);
        list.setAdapter(adapter);

        new ListTask().execute();
    }

    private class ListTask extends AsyncTask<Void, Void, List<AppItem>> {

        @Override
        protected List<AppItem> doInBackground(Void... params) {
            List<AppItem> loaded = new ArrayList<>();
            // Entries read before an error are kept: a failed fetch or a malformed entry stops the
            // loop, and the task returns what was parsed so far, possibly nothing.
            try {
                JSONArray array = new JSONArray(RemoteConfig.fetch(splash.serverUrl, "list", splash.serverKey));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    loaded.add(new AppItem(item.getString("title"), item.getString("image"), item.getString("link")));
                }
            } catch (IOException | JSONException e) {
                Log.i("json", "List not loaded : " + e.getMessage());
            }
            return loaded;
        }

        @Override
        protected void onPostExecute(List<AppItem> loaded) {
            items.addAll(loaded);
            adapter.notifyDataSetChanged();
        }
    }
}
