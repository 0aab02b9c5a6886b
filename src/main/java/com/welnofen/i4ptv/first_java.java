/*
 * Main screen activity. On creation it checks device support and the remote enable flag, then
 * either blocks with an exit dialog or sets up ads, the disclaimer, the buttons and the rating
 * prompt. Many RemoteConfig values are strings where "null" or "" disables an ad slot or link.
 * useAppodeal picks one of two ad paths: Appodeal's banner and interstitial, or an AdMob banner
 * and interstitial. Both interstitial paths open recycleview directly when no ad is ready. Public
 * methods taking a View handle clicks for store pages, links, sharing and the definition screen.
 */
package com.welnofen.i4ptv;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.bloder.magic.view.MagicButton;

import com.appodeal.ads.Appodeal;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Iterator;

public class first_java extends AppCompatActivity{

    /**
     * Copied from RemoteConfig when the activity instance is created, so later changes to
     * RemoteConfig.premiumLink are not seen here.
     */
    final String premiumLink = RemoteConfig.premiumLink;
    /**
     * Static, so it is shared across instances; it is cleared in onCreate and in showInterstitial,
     * and set true only when an AdMob interstitial is actually shown.
     */
    public static boolean adShown;
    boolean premiumEnabled = false;
    int clickCount = 1;
    InterstitialAd interstitialAd;
    TextView statusText;
    ImageButton infoButton;
    MagicButton downloadButton;
    MagicButton startButton;
    MagicButton rateButton;
    MagicButton premiumButton;
    MagicButton shareButtonAlt;
    MagicButton howToUseButton;

    /**
     * Creates the AdMob interstitial and starts loading it; a unit id of "null" or "" means no
     * interstitial, leaving interstitialAd unset.
     */
    private void loadInterstitial(){
        String val = RemoteConfig.interstitialAdUnitId;
        if(val.equals("null")|| val.equals(""))
            return;
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(val);
        Log.d("update_statut", "LoadAD");
        interstitialAd.loadAd(request);

        interstitialAd.setAdListener(new InterstitialAdListener(this)
        );
    }

    /**
     * Shows the loaded AdMob interstitial, or else opens recycleview directly. With a unit id set,
     * interstitialAd exists only after loadInterstitial, which onCreate calls only when Appodeal
     * is off.
     */
    final void showInterstitial() {
        adShown = false;
        String val = RemoteConfig.interstitialAdUnitId;
        if(val.equals("null")|| val.equals("")){
            startActivity(new Intent(this, recycleview.class));
            return;
        }
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            adShown = true;
        } else {
            startActivity(new Intent(this, recycleview.class));
        }
    }

    private void disclaimerDialog(){
        String note=RemoteConfig.disclaimer;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);

        // RemoteConfig text marks line breaks with the two characters backslash and n, which
        // become the platform line separator here.
        builder.setMessage(note.replace("\\n", System.getProperty("line.separator")));
        // Showing a dialog from a finishing activity can fail, so it is skipped then.
        if (!isFinishing())
            builder.show();
    }

    public void Download(View v) {
        String target = RemoteConfig.downloadTarget;
        Intent intent;
        // A "com." value is a package id to launch or open in a store, an "http" value opens in a
        // browser, and any other value is shown as a toast.
        if (target.startsWith("com.")) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(target);
            if (launchIntent != null) {
                //null pointer check in case package name was not found
                startActivity(launchIntent);

            }else {
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + target));
                    startActivity(intent);
                } catch (Exception e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + target));
                    startActivity(intent);
                }
            }

        }else if (target.startsWith("http")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), target.replace("\\n", System.getProperty("line.separator")), Toast.LENGTH_SHORT).show();
        }
    }

    public void HowToUse(View v) {
        String link = RemoteConfig.howToUseLink;
        // Putting the constant first also handles a null link without throwing.
        if("null".equals(link)|| "".equals(link))
            return;
        Intent intent;
         if (link.startsWith("http")){
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(intent);
        }else
             Toast.makeText(getApplicationContext(), link , Toast.LENGTH_SHORT).show();
    }

    public void Premium(View v) {
        String message = RemoteConfig.premiumMessage;
        message=message.replace("\\n", System.getProperty("line.separator"));

        // A premium link that does not start with http is shown as a toast instead of opening the
        // confirmation dialog.
        if (premiumLink.startsWith("http")) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setCancelable(true);

            builder.setPositiveButton("Yes", new PremiumYesListener(this)

            );

            builder.setNegativeButton("No", new DismissClickListener()

            );

            android.app.AlertDialog alert = builder.create();
            alert.show();
        } else {

            Toast.makeText(getApplicationContext(), premiumLink, Toast.LENGTH_SHORT).show();

        }
    }

    public void Rate(View v) {
        Intent intent;

        // If no app handles market: URIs, ActivityNotFoundException falls back to the web store
        // page for this app's package name.
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.package_name)));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getString(R.string.package_name)));
            startActivity(intent);
        }
    }

    public void Share(View v) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shared_subject));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shared_text));

        startActivity(Intent.createChooser(sharingIntent, "Share using : "));
    }

    public void Start_definition(View v) {
        startActivity(new Intent(this, iptv_definition.class));
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation, and Yes finishes the activity and ends the process.
        AppRater.showExitDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.first);

        statusText=findViewById(R.id.status_text);


       // An unsupported device or a remotely disabled app stops setup here and shows only the
       // blocking exit dialog.
       if (!DeviceChecks.isSupported(this) || !RemoteConfig.appEnabled){
           statusText.setText("");
           showExitDialog();
           return;
       }
            // Always true here, since the opposite case returned above.
            if (DeviceChecks.isSupported(this) && RemoteConfig.appEnabled) {
                try {
                    // parseBoolean returns true only for "true" in any letter case, so any other
                    // value leaves premium off.
                    premiumEnabled = Boolean.parseBoolean(RemoteConfig.premiumEnabled);
                } catch (Exception e) {
                    Log.i("json", e.getMessage() + "");
                }

        setupBannerAd();
        adShown = false;
        // Only the exact string "true" selects Appodeal for both banner and interstitial; any
        // other value uses AdMob and starts loading its interstitial now.
        if (RemoteConfig.useAppodeal.equals("true")) {
            registerAppodealCallbacks();
        } else
            loadInterstitial();

        disclaimerDialog();

        // The status text stays visible only when premium is enabled and the premium link is a web
        // link.
        if (!premiumEnabled || !premiumLink.startsWith("http"))
            statusText.setVisibility(View.INVISIBLE);

        downloadButton = findViewById(R.id.downloadButton);
        downloadButton.setMagicButtonClickListener(new DownloadClickListener(this)
        );

        infoButton=findViewById(R.id.info);
        // The info button is hidden but still gets its listener, so it works if made visible
        // later.
        if(!premiumEnabled)
            infoButton.setVisibility(View.INVISIBLE);
        infoButton.setOnClickListener(new InfoClickListener(this));

        howToUseButton=findViewById(R.id.howToUseButton);
        howToUseButton.setMagicButtonClickListener(new HowToUseListener(this));

        premiumButton=findViewById(R.id.premiumButton);
        premiumButton.setMagicButtonClickListener(new RateListener(this));

        rateButton=findViewById(R.id.rateButton);
        rateButton.setMagicButtonClickListener(new DownloadListener(this));

        shareButtonAlt=findViewById(R.id.shareButtonAlt);
        shareButtonAlt.setMagicButtonClickListener(new ShareListener(this));

        startButton=findViewById(R.id.start);
        startButton.setMagicButtonClickListener(new StartClickListener(this)
        );

        // Runs only for launches that pass the checks above, so blocked launches never count
        // toward the rating prompt.
        AppRater.checkRatePrompt(this);
            }

    }

    /**
     * Appodeal counterpart of showInterstitial: shows a loaded Appodeal interstitial, or otherwise
     * opens recycleview directly.
     */
    final void showInterstitialThenList() {
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            Appodeal.show(this, Appodeal.INTERSTITIAL);
        } else {
            startActivity(new Intent(this, recycleview.class));
        }
    }

    /**
     * Blocking dialog for unsupported or disabled runs: it cannot be cancelled, and both buttons
     * end the app through ExitConfirmListener.
     */
    private void showExitDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.device_non_compatible);
        builder.setCancelable(false).setMessage(R.string.exit_reason);

        builder.setPositiveButton("OK",
                new ExitConfirmListener(this)

        );

        builder.setNegativeButton("Exit",
                new ExitConfirmListener(this)

        );

        if (!isFinishing()) {
            builder.show();
        }
    }

    public void setupBannerAd() {
        // With Appodeal the library places the banner at the bottom, and the layout below is left
        // untouched.
        if (RemoteConfig.useAppodeal.equals("true") ){
            Appodeal.show(this, Appodeal.BANNER_BOTTOM);
            return;
        }
        String val = RemoteConfig.bannerAdUnitId;

        if(val.equals("null")|| val.equals(""))
            return;

        // bannerLayout must be a RelativeLayout placed inside a RelativeLayout, because both the
        // view and its layout params are cast to RelativeLayout types.
        View rl = findViewById(R.id.bannerLayout);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl.setLayoutParams(rlp);


            // Fixed BANNER size in landscape; otherwise SMART_BANNER, which adapts to the screen
            // width.
            AdView adView = new AdView(getApplicationContext());

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                adView.setAdSize(AdSize.BANNER);
            else
                adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(val);

        ((RelativeLayout) rl).addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);


    }


    /**
     * Checks one fixed package id through isPackageInstalled.
     */
    public boolean isWuffyPlayerInstalled() {
        return isPackageInstalled("co.wuffy.player");
    }

    /**
     * Linear scan over installed applications: true on the first exact package name match,
     * otherwise false.
     */
    public boolean isPackageInstalled(String packagename) {
        Iterator<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0).iterator();
        while (packages.hasNext()) {
            if (packages.next().packageName.equals(packagename)) return true;
        }

        return false;
    }

    private void registerAppodealCallbacks() {
        // Appodeal reports interstitial events to AppodealCallbacks, which receives this activity.
        Appodeal.setInterstitialCallbacks(new AppodealCallbacks(this));

    }

}
