/*
 * Tests the list screen against the served sample list: its four titles, what a tap on each row
 * opens depending on what is installed, and an empty list after a wrong key. The @Before step sets
 * splash's static server, key and player fields directly, since recycleview reads them and no
 * splash runs here.
 */
package com.welnofen.i4ptv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class ListScreenTest extends AppTestBase {

    /**
     * The server and the player as the splash would have set them.
     */
    @Before
    public void serve() throws Exception {
        serveSampleData();
        // init must come before read, or both lookups return null.
        ConfigHelper.init(RuntimeEnvironment.getApplication());
        splash.serverUrl = ConfigHelper.read(RuntimeEnvironment.getApplication().getString(R.string.server));
        splash.serverKey = ConfigHelper.read(RuntimeEnvironment.getApplication().getString(R.string.keymsg));
        splash.playerPackage = "co.wuffy.player";
        splash.playerActivity = "co.wuffy.player.PlayerActivity";
    }

    static RecyclerView listScreen() throws InterruptedException {
        RecyclerView list = Robolectric.buildActivity(recycleview.class).setup().get().findViewById(R.id.recyclerView);
        // Four is the sample list's size; waiting on laid-out rows means a changed sample needs
        // this count changed.
        waitUntil(Duration.ofMillis(20), () -> list.getChildCount() == 4);
        return list;
    }

    static void tap(RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.item_container).performClick();
        // Idling lets work posted by the click finish before nextStarted or a dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsTheServersItemsAndBindsTheirTitles() throws Exception {
        RecyclerView list = listScreen();
        String[] titles = {"News 24", "Sport page", "Movies app", "Radio web player"};
        for (int row = 0; row < titles.length; row++) {
            assertEquals(titles[row], ((TextView) list.getChildAt(row).findViewById(R.id.title_view)).getText());
        }
    }

    @Test
    public void tapsOpenWebLinksAppsOrTheirStorePages() throws Exception {
        RecyclerView list = listScreen();
        // Row 1 is a web link, opened as a view Intent on its URL.
        tap(list, 1);
        assertEquals("https://example.com/sport", nextStarted().getDataString());

        // Row 2 names an app: its store page before install, the app itself after.
        tap(list, 2);
        assertEquals("market://details?id=com.example.movies", nextStarted().getDataString());
        install("com.example.movies");
        tap(list, 2);
        assertEquals("com.example.movies", nextStarted().getComponent().getPackageName());

        // Row 3 falls back to a web page while its app is missing and launches the app once it is
        // installed.
        tap(list, 3);
        assertEquals("https://player-site.example/", nextStarted().getDataString());
        install("com.example.radio");
        tap(list, 3);
        assertEquals("com.example.radio", nextStarted().getComponent().getPackageName());
    }

    @Test
    public void tapOnAStreamHandsItToThePlayerOrOffersItsStorePage() throws Exception {
        RecyclerView list = listScreen();
        // Row 0 is a stream: without the player, a dialog offers its store page; once the player
        // is installed, the tap starts the configured player activity with the stream URL in the
        // path extra.
        tap(list, 0);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=co.wuffy.player", nextStarted().getDataString());

        install("co.wuffy.player");
        tap(list, 0);
        Intent play = nextStarted();
        assertEquals(new ComponentName("co.wuffy.player", "co.wuffy.player.PlayerActivity"), play.getComponent());
        assertEquals("http://streams.example.com/live/news.m3u8", play.getStringExtra("path"));
    }

    @Test
    public void wrongKeyLeavesTheListEmpty() throws Exception {
        splash.serverKey = "wrong-key";
        recycleview activity = Robolectric.buildActivity(recycleview.class).setup().get();
        // Waits for the failure logged under the json tag rather than for rows, which never come
        // with a wrong key.
        waitUntil(Duration.ofMillis(20), () -> !ShadowLog.getLogsForTag("json").isEmpty());
        assertEquals(0, activity.adapter.getItemCount());
    }
}
