/*
 * Fills a RecyclerView with one card per AppItem, showing the title and a Picasso-loaded
 * thumbnail, and gives each card a click listener holding the adapter and its item. openLink
 * routes a link string by prefix. Uppercase web schemes go to a browser, and "com." package ids
 * launch the app or fall back to a store or web page. Anything else is sent as a stream path to an
 * external player, whose package and activity come from splash, after checking that the player is
 * installed.
 */
package com.welnofen.i4ptv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.Iterator;
import java.util.List;

public class LinkListAdapter extends RecyclerView.Adapter<LinkListAdapter.ItemViewHolder> {
    /**
     * Context used for package lookups, starting activities, Picasso and AlertDialog, which needs
     * an Activity context to show.
     */
    Context c;
    private List<AppItem> items;

    public class ItemViewHolder extends RecyclerView.ViewHolder{

        public ImageView thumbnail;
        public TextView titleView;
        LinearLayout container;

        public ItemViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.image_view);
            titleView = view.findViewById(R.id.title_view);
            container=view.findViewById(R.id.item_container);

        }
    }

    LinkListAdapter(List<AppItem> items , Context con) {
        // The list is kept by reference, so caller changes appear only after the adapter is
        // notified.
        this.items = items;
        c=con;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card,null);
       return new ItemViewHolder(itemView);
    }

   /**
    * Linear scan over every installed application: true on the first exact package name match,
    * false if none matches.
    */
   private boolean isAppInstalled(String packageName) {
        Iterator<ApplicationInfo> packages = c.getPackageManager().getInstalledApplications(0).iterator();
        while (packages.hasNext()) {
            if (packages.next().packageName.equals(packageName)) return true;
        }

        return false;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        AppItem item = items.get(position);
        String app_name = item.getTitle();
        String thumbnailUrl = item.getImageUrl();

        holder.titleView.setText(app_name);
        // Picasso loads asynchronously into the recycled ImageView, replacing the image of
        // whichever item was bound to this holder before.
        Picasso.with(c).load(thumbnailUrl).into(holder.thumbnail);
        holder.container.setOnClickListener(new LinkItemClickListener(this,item)
        );

    }

    // Opens a web link, an app (or its store page), or hands the stream to the external player
    final void openLink(String link){
        Intent intent;
        if (link.startsWith("HTTPS")) {
            link = link.replace("HTTPS", "https");

            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(link));
            c.startActivity(intent);
        } else if (link.startsWith("HTTP")) {
            link = link.replace("HTTP", "http");

            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(link));
            c.startActivity(intent);


        } else if (link.startsWith("com.")) {

            // Links starting with com.web have ".web" removed before the lookup, and if no app can
            // be launched a fixed web page opens instead of a store listing.
            if(link.startsWith("com.web")){ link=link.replace(".web","");

                Intent launchIntent = c.getPackageManager().getLaunchIntentForPackage(link);

                if (launchIntent != null) {
                    //null pointer check in case package name was not found
                    c.startActivity(launchIntent);

                }else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://player-site.example/"));
                    c.startActivity(intent);

                }
            }

            else {
                Intent launchIntent = c.getPackageManager().getLaunchIntentForPackage(link);

                if (launchIntent != null) {
                    //null pointer check in case package name was not found
                    c.startActivity(launchIntent);

                }else {
                    // The market: scheme needs a store app to handle it; if starting it throws,
                    // the same package id opens as a web store URL.
                    try {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link));
                        c.startActivity(intent);
                    } catch (Exception e) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + link));
                        c.startActivity(intent);
                    }
                }
            }

        }else {
            // The extras carry the stream path under "path" plus a fixed name and two flags for
            // the player, and the intent names the player's class explicitly.
            Bundle b = new Bundle();
            b.putString("path", link);
            b.putString("name", "iptv");
            b.putBoolean("secure_uri", true);
            b.putBoolean("HiddenMode", true);

            Intent i = new Intent();
            i.setClassName(splash.playerPackage, splash.playerActivity);
            i.putExtras(b);

            // Starting an explicit intent for an absent package would fail, so installation is
            // checked first; otherwise the user is asked, and the Yes listener receives this
            // adapter.
            if (isAppInstalled(splash.playerPackage)){
                c.startActivity(i);

            }else {
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                    builder.setMessage(c.getString(R.string.install_player));
                    builder.setCancelable(true);

                    builder.setPositiveButton("Yes", new LinkDialogYesListener(this)

                    );

                    builder.setNegativeButton("No", new DismissClickListener()

                    );

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }

        }
    }
}
