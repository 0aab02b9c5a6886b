/*
 * Launch screen that starts crash reporting, requests remote configuration, animates the logo, and
 * then shows an interstitial ad, moves on to first_java, or offers an app update. RemoteConfig
 * reports back through onConfigChecked, which may preload an ad, and onConfigLoaded, which
 * schedules ShowUpdateRunnable and ProceedRunnable after a delay. The canExit flag links these
 * steps: onStop ends the process unless showInterstitial or showAdOrStart has cleared it first.
 * The inner DownloadTask fetches the update APK, either streaming it to external storage itself or
 * handing it to DownloadManager on older releases, and then launches the package installer.
 */
package com.welnofen.i4ptv;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.appodeal.ads.Appodeal;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.la;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class splash extends AppCompatActivity implements RemoteConfig.ConfigLoadListener,RemoteConfig.ConfigCheckListener {

    /**
     * Built in onCreate only on Lollipop and later, so it stays null on older releases;
     * DownloadTask shows, updates and dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Replaced by loadAd once a usable ad unit id is known; showAdOrStart asks isLoaded of
     * whichever instance is current at that moment.
     */
    private InterstitialAd interstitialAd = new InterstitialAd(this);
    /**
     * Evaluated once when the activity object is constructed and never refreshed afterwards.
     */
    boolean isMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    /**
     * Filled in onCreate from the values ConfigHelper returns for the server and keymsg resource
     * strings.
     */
    public static String serverUrl,serverKey;
    public static String playerPackage, playerActivity;
    /**
     * Id returned by DownloadManager.enqueue; the completion receiver ignores broadcasts carrying
     * any other id.
     */
    long downloadId;
    /**
     * While true, onStop ends the whole process; showInterstitial and showAdOrStart set it false
     * in both of their branches before leaving this screen.
     */
    boolean canExit = true;
    private ImageView myImageView;
    private TextView myTextView,myTextView2;
    private RelativeLayout myLayout;
    /**
     * Only downloadToFile sets it true, after a complete write; onPostExecute reads it to decide
     * whether to start the installer.
     */
    private Boolean isDownloaded = false;
    /**
     * Milliseconds passed to postDelayed in onConfigLoaded, which grows it by 5000 after
     * scheduling the update check.
     */
    int delay = 7000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // Starts crash reporting before the rest of setup so failures later in onCreate are
        // reported.
        Fabric.with(this, new Crashlytics());

        ConfigHelper.init(this);

        Toast.makeText(this,"Loading Data...",Toast.LENGTH_SHORT).show();

        // This activity is passed for all three constructor arguments; it implements both listener
        // interfaces, so the results arrive later through onConfigChecked and onConfigLoaded.
        new RemoteConfig(this,this,this)
                .load(this);

        la.a_2 options = la.f(this);
        options.a(la.k.Notification);
        options.a(true);
        options.a();

        // The update progress dialog is prepared here, indeterminate until onProgressUpdate
        // reports a percentage and not cancelable, so the user cannot close it during a download.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDialog = new ProgressDialog(splash.this);
            progressDialog.setMessage("Downloading new version ...");
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
        }

        serverUrl = ConfigHelper.read(getString(R.string.server));
        serverKey = ConfigHelper.read(getString(R.string.keymsg));

        myImageView=findViewById(R.id.image);
        myTextView=findViewById(R.id.textView);
        myTextView2=findViewById(R.id.textView2);
        myLayout=findViewById(R.id.rela);

        startAnimations();

    }

    /**
     * Leaving the screen while canExit is still true, for example pressing back during the splash
     * delay, terminates the process instead of leaving it in the background.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d("update_statut", "In Stop Method");
        if(canExit){
            System.exit(0);
        }
    }

    /**
     * Shows the Appodeal interstitial if one is ready; otherwise opens first_java without a
     * transition animation and finishes this activity. canExit is cleared in both branches so the
     * onStop that follows does not kill the process.
     */
    final void showInterstitial(){
        if(Appodeal.isLoaded(Appodeal.INTERSTITIAL)){
            //show interstitial
            Appodeal.show(splash.this, Appodeal.INTERSTITIAL);
            Log.d("update_statut", "interstitial.isLoaded()");
            canExit = false;
        }
        else{
            Log.d("update_statut", "interstitial is not loaded in splash , Start first_java Activity");
            canExit = false;
            Intent i = new Intent(splash.this,first_java.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            finish();
        }
    }

    /**
     * Starts loading a Google Mobile Ads interstitial only when the remote unit id is non-null,
     * not the literal text "null" and not empty; otherwise the field keeps its initial instance,
     * on which loadAd is never called.
     */
    private void loadAd() {
        final String INTERSTITIAL_AD_ID = RemoteConfig.interstitialUnitId;
        if (INTERSTITIAL_AD_ID != null && !INTERSTITIAL_AD_ID.equals("null") && !INTERSTITIAL_AD_ID.equals("")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(INTERSTITIAL_AD_ID);
            interstitialAd.loadAd(adRequest);
            Log.d("update_statut", "Load Ad in Splash");
            interstitialAd.setAdListener(new InterstitialListener(this));
        }
    }

    /**
     * Applies the same id checks as loadAd and also requires the ad to have finished loading, so a
     * pending or failed load, or a missing id, sends the user straight to first_java.
     */
    final void showAdOrStart(){

        final String INTERSTITIAL_AD_ID = RemoteConfig.interstitialUnitId;
        if (INTERSTITIAL_AD_ID != null && !INTERSTITIAL_AD_ID.equals("null") && !INTERSTITIAL_AD_ID.equals("")
                && interstitialAd.isLoaded()) {
            interstitialAd.show();
            Log.d("update_statut", "interstitial.isLoaded()");
            canExit = false;
        }
        else
        {
            Log.d("update_statut", "interstitial is not loaded in splash , Start first_java Activity");
            canExit = false;
            Intent i = new Intent(splash.this,first_java.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            finish();
        }
    }

    /**
     * Fades in the image and the second text view using the alpha and alpha2 animation resources;
     * reset makes each animation play from its start.
     */
    private void startAnimations() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.alpha2);

        anim.reset();
        anim2.reset();

        myLayout.clearAnimation();
        myImageView.startAnimation(anim);
        myTextView2.startAnimation(anim2);

    }

    /**
     * Hides both text views and shows a dialog that cannot be cancelled, so UPDATE or Exit is the
     * only way out. forceUpdate comes from Boolean.valueOf, so only a case-insensitive "true"
     * gives true and anything else, including null, gives false.
     */
    final void showUpdateDialog(){

        myTextView2.setVisibility(View.INVISIBLE);
        myTextView.setVisibility(View.INVISIBLE);

        Boolean forceUpdate = Boolean.valueOf(RemoteConfig.forceUpdate);

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("New Version Avaible")
                .setMessage("Please Update To New Version To Continue Using "+getString(R.string.app_name))
                .setCancelable(false)
                .setPositiveButton("UPDATE",
                        new UpdateClickListener(splash.this,forceUpdate))
                .setNegativeButton("Exit",
                        new ExitListener(splash.this))
                .create();

        // Android rejects showing a dialog on an activity that is already finishing, and the
        // callers of this method can run late, after a delay or from DownloadTask.
        if(!isFinishing()){
            alertDialog.show();
        }
    }

    final void registerInterstitialCallbacks() {
        // Sends Appodeal interstitial events to an AppodealCallbacks instance bound to this
        // activity.
        Appodeal.setInterstitialCallbacks(new AppodealCallbacks(splash.this));
    }

    @Override
    public void onConfigLoaded(String s){
        // Example with the starting delay of 7000: if interstitialEnabled is "true",
        // ShowUpdateRunnable runs after 7000 ms and delay becomes 12000, so ProceedRunnable runs
        // after 12000 ms; otherwise only ProceedRunnable runs, after 7000 ms. Because delay is a
        // field, each repeated call with interstitials enabled adds another 5000.
        if(RemoteConfig.interstitialEnabled.equals("true")) {
            Handler handler = new Handler();

            handler.postDelayed(new ShowUpdateRunnable(splash.this), delay);
            delay += 5000;
        }
        Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_LONG).show();
        new Handler().postDelayed(new ProceedRunnable(splash.this),delay);
    }

    @Override
    public void onConfigChecked(String s) {
        // The comparison is exact, so only the text "false" triggers loadAd; a null value would
        // throw a NullPointerException here.
        if (RemoteConfig.interstitialEnabled.equals("false")) {
            loadAd();
        }
    }


    /**
     * Background task that downloads the update APK named by RemoteConfig. onPreExecute takes a
     * wake lock and checks storage permissions, doInBackground chooses a download strategy by
     * Android release, onProgressUpdate feeds percentages to the dialog, and onPostExecute starts
     * the installer and releases the wake lock.
     */
    public class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        private PowerManager.WakeLock mWakeLock;
        String fileName;

        /**
         * Handles DownloadManager completion broadcasts for the branch that enqueues a request: it
         * acts only on the id stored in downloadId, queries that download's status, and opens the
         * installer for the saved file when the status is successful.
         */
        private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The id defaults to -1 when the broadcast carries no download id extra.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                if(downloadId == id){

                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    DownloadManager downloadManager = (DownloadManager)getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
                    Cursor cur = downloadManager.query(query);

                    if( cur.moveToFirst()) {

                        int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if (DownloadManager.STATUS_SUCCESSFUL == cur.getInt(columnIndex)) {

                            try {

                                Uri uri;
                                Intent intent_install = new Intent(Intent.ACTION_VIEW);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                    intent_install.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/download/" + fileName)),
                                            "application/vnd.android.package-archive");
                                    intent_install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                } else {
                                    // Rebuilds the path from the download folder of external
                                    // storage and the name guessed in startDownload.
                                    uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/download/" + fileName));

                                    intent_install.setDataAndType(uri,
                                            "application/vnd.android.package-archive");
                                    intent_install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                startActivity(intent_install);
                                Log.i("update_statut", "Start install Intent");

                            } catch (ActivityNotFoundException e) {
                                Log.i("update_statut", "Intent Download complete error : "+e.getMessage());
                            }
                        }

                    }
                    // Closing the cursor and unregistering happen after the matching broadcast
                    // whatever its status, so the receiver handles at most one completion.
                    cur.close();
                    unregisterReceiver(downloadReceiver);
                }
            }
        };

        DownloadTask(Context context) {
            this.context = context;
        }

        /**
         * Marshmallow and later stream the file directly only when both storage permissions are
         * granted, and otherwise download nothing; Lollipop 5.0 and 5.1 stream directly without a
         * permission check; KitKat Watch and older enqueue a DownloadManager request and wait for
         * its completion broadcast.
         */
        private void startDownload(String url){

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && splash.this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                    && splash.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED){

                Log.i("update_statut", "Granted Permission WRITE AND READ EXTERNAL_STORAGE");
                downloadToFile(url);
            }
            else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {

                Log.i("update_statut", "Lolipop");
                downloadToFile(url);

            }
            else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH){

                Log.i("update_statut", "KitKat and bellow");

                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setDescription("Please wait the download to finish.");
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                // Derives the file name from the URL, so a URL ending in /app.apk gives app.apk;
                // the receiver builds its install path from this same field.
                fileName = URLUtil.guessFileName(url, null, null);
                request.setDestinationInExternalPublicDir(Environment. DIRECTORY_DOWNLOADS,fileName);

                DownloadManager downloadManager = (DownloadManager) getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);

                // If the download service is unavailable nothing is enqueued and downloadId keeps
                // its previous value.
                if (downloadManager != null) {
                    downloadId = downloadManager.enqueue(request);
                }

                // Registered after enqueue; the receiver unregisters itself once the matching
                // download completes.
                registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            }
        }

        /**
         * Streams the URL into the download folder of external storage under
         * RemoteConfig.apkFileName, publishing whole percentages when the server reports a length.
         * Any IOException, whether from connecting, creating the file, reading or writing, leaves
         * isDownloaded false.
         */
        private void downloadToFile(String link){


            try {

                int count;
                URL url = new URL(link);
                final URLConnection connection = url.openConnection();
                // Asking for identity encoding keeps the body uncompressed, so getContentLength
                // counts the same bytes the read loop receives and the percentage stays
                // consistent.
                connection.setRequestProperty("Accept-Encoding", "identity");
                final int lengthOfFile = connection.getContentLength();
                connection.connect();
                Log.i("update_statut", ""+lengthOfFile);
                File storagePath = new File(Environment.getExternalStorageDirectory()+"/download/");
                String apkName = RemoteConfig.apkFileName;

                File outputFile;

                if (!storagePath.exists())
                {
                    // Creates the download folder and any missing parents before the output file
                    // is opened.
                    storagePath.mkdirs();
                }

                outputFile = new File(storagePath,apkName);
                // try-with-resources closes both streams even when a read or a write throws.
                try (FileOutputStream output = new FileOutputStream(outputFile);
                     InputStream inputStream = connection.getInputStream()) {

                    byte data[] = new byte[1024];
                    long downloaded = 0;

                    while ((count = inputStream.read(data)) != -1) {

                        // When the length is unknown (-1) or zero, no progress is published and
                        // the dialog stays indeterminate. Example: 512000 of 1024000 bytes gives
                        // 512000 * 100 / 1024000 = 50; the long arithmetic keeps the product from
                        // overflowing for large files.
                        if(lengthOfFile > 0){

                            downloaded += count;
                            publishProgress((int) (downloaded * 100 / lengthOfFile));

                        }
                        output.write(data,0,count);
                    }
                }

                // Reached only after the whole stream has been written without an exception.
                isDownloaded = true;

                Log.i("update_statut", "isDownloaded value : "+isDownloaded);

            }
            catch (IOException e) {
                Log.i("update_statut", "Download File Error : " + e.getMessage());
                isDownloaded = false;
            }

        }

        @Override
        protected String doInBackground(String... dUrl) {

            // The download URL is the plain concatenation of the remote base and file name, for
            // example a base ending in a slash followed by app.apk.
            String baseUrl = RemoteConfig.updateBaseUrl;
            String apkName = RemoteConfig.apkFileName;
            String url = baseUrl+apkName;

            startDownload(url);

            // Returns the expected local path whichever branch startDownload took; onPostExecute
            // turns it into the file handed to the installer.
            return Environment.getExternalStorageDirectory()+"/download/"+apkName;
        }

        @Override
        protected void onPreExecute() {

            // Runs on the main thread before the download and holds a partial wake lock so the CPU
            // keeps running during the transfer; onPostExecute releases it.
            PowerManager pm = (PowerManager) context.getSystemService(POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    DownloadTask. class.getName());
            mWakeLock.acquire();

            // Each storage permission missing on Marshmallow or later triggers a request and a
            // toast; if either was missing the update dialog is shown again instead of the
            // progress dialog, and doInBackground still runs but startDownload then skips the
            // direct download.
            Boolean requestPermission = false;

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && splash.this.checkSelfPermission(Manifest.permission.
                    WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                splash.this.requestPermissions(
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},110);
                Log.i("update_statut", "Request Permission WRITE_EXTERNAL_STORAGE , Allow Permissions & Restart App");

                Toast.makeText(getApplicationContext(),"Please Allow Permission to Update App.",Toast.LENGTH_SHORT).show();
                requestPermission = true;
                isDownloaded = false;
            }

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && splash.this.checkSelfPermission(Manifest.permission.
                    READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                splash.this.requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},110);
                Log.i("update_statut", "Request Permission READ_EXTERNAL_STORAGE, Allow Permissions & Restart App");

                Toast.makeText(getApplicationContext(),"Please Allow Permission to Update App.",Toast.LENGTH_SHORT).show();
                requestPermission = true;
                isDownloaded = false;
            }

            if(requestPermission){

                showUpdateDialog();
            }
            else{

                // The progress dialog is shown only on Marshmallow and later with read permission
                // granted, so on Lollipop 5.x the download runs without it being shown.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && splash.this.checkSelfPermission(Manifest.permission.
                        READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    if(splash.this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED){

                        progressDialog.show();
                    }
                }
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onProgressUpdate(Integer... progress) {

            // The first published percentage switches the dialog from indeterminate to a bar out
            // of 100; this version check matches the one that created the dialog in onCreate.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                super.onProgressUpdate(progress);
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgress(progress[0]);
            }
        }

        @Override
        protected void onPostExecute(String file) {

            Log.i("update_statut", "onPostExecute , isDownloaded value : "+isDownloaded);

            // The installer is started only when downloadToFile succeeded; otherwise the dialog is
            // just dismissed on Lollipop and later.
            if(isDownloaded) {
                Uri uri;
                String mimeType;
                MimeTypeMap mime = MimeTypeMap.getSingleton();

                final File apkFile = new File(file);
                // For app.apk, lastIndexOf returns 3 and the substring from 4 is apk, which is
                // looked up as the extension; a name without a dot gives index 0 and the whole
                // name.
                mimeType = mime.getMimeTypeFromExtension(apkFile.getName().substring
                        (apkFile.getName().lastIndexOf(".")+1));

                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);

                    // From Nougat on, file URIs may not be passed to other apps, so the file goes
                    // through the FileProvider authority with read permission granted; older
                    // releases pass a plain file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType
                                (FileProvider.getUriForFile(context, "com.welnofen.i4ptv.fileProvider", apkFile), mimeType);
                    } else {
                        uri =  Uri.fromFile(apkFile);
                        intent.setDataAndType(uri,mimeType);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    // Dismissed before the installer starts, so the dialog also closes when no
                    // activity can handle the intent.
                    progressDialog.dismiss();
                    context.startActivity(intent);
                    Log.i("update_statut", "Start install Intent");
                }
                catch (ActivityNotFoundException e) {
                    Log.i("update_statut", "onPostExecute Error : " + e.getMessage());
                }

            }
            else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressDialog.dismiss();
            }
            // Released at the end of both branches, pairing with the acquire in onPreExecute.
            mWakeLock.release();
        }
    }
}
