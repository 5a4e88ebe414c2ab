/*
 * Runs both search screens end to end against a lyrics service process started once for the whole
 * class, with AsyncTasks run inline so each search completes before its asserts. The tests cover
 * the first page and its caching, paging on scroll until a request brings no songs, refusal of
 * empty or short names, and the recent-name suggestions in the dropdown. Each test builds a fresh
 * activity and reads its fields directly: adapter, helper, offset, isLoading, lv_main and adView.
 */
package com.belviTec.HindiSongsLyrics.Activity;

import static com.belviTec.HindiSongsLyrics.Activity.SearchScreens.idle;
import static com.belviTec.HindiSongsLyrics.Activity.SearchScreens.search;
import static com.belviTec.HindiSongsLyrics.Activity.SearchScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.belviTec.HindiSongsLyrics.R;
import com.belviTec.HindiSongsLyrics.Utility.Constant;

import java.io.IOException;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Both search screens against the lyrics service stand-in, stubs/lyrics_service.py, on port 8089. */
@RunWith(RobolectricTestRunner.class)
public class SongSearchTest {

    private static Process service;

    @BeforeClass
    public static void startService() throws Exception {
        // The script path is relative, so the tests must run from the directory containing it;
        // inheritIO sends the process's output to the test console.
        service = new ProcessBuilder("python3", "stubs/lyrics_service.py", "8089").inheritIO().start();
        // Polls by opening a TCP connection every 100 ms; after 101 refused tries, about ten
        // seconds, the last IOException is rethrown and the class fails.
        for (int tries = 0; ; tries++) {
            try (Socket socket = new Socket("127.0.0.1", 8089)) {
                return;
            } catch (IOException notYet) {
                if (tries == 100) {
                    throw notYet;
                }
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopService() throws InterruptedException {
        // destroy ends the process and waitFor blocks until it has exited, so the port is free
        // before another class binds it.
        service.destroy();
        service.waitFor();
    }

    @Before
    public void runTasksInline() {
        SearchScreens.runTasksInline();
    }

    @Test
    public void actorSearchListsFirstPageSavesNameOnceAndCachesSongs() {
        ActorSearchActivity activity = Robolectric.buildActivity(ActorSearchActivity.class).setup().get();
        // The ad view gets a background only when loadAd runs, so a non-null one shows the banner
        // was requested.
        assertNotNull("banner loaded", activity.adView.getBackground());

        search(activity.ac_textview, "Ravi Kapoor");
        // Searching the same name twice checks that the list holds one page, not two, and the name
        // is stored once.
        search(activity.ac_textview, "Ravi Kapoor");

        assertEquals(Constant.DATA_LIMIT, activity.adapter.getCount());
        assertEquals("Dil Ki Baat", activity.adapter.getItem(0).SongName);
        assertEquals(1, activity.helper.GetRecentSearchActorName().size());
        assertEquals(0, activity.helper.GetRecentSearchSingerName().size());
        // The lowercase lookup finds all cached songs of the page, since LIKE ignores ASCII case.
        assertEquals(Constant.DATA_LIMIT, activity.helper.getSongByActor("ravi kapoor").size());
    }

    @Test
    public void scrollingToTheEndAppendsPagesUntilNoRecordFound() {
        ActorSearchActivity activity = Robolectric.buildActivity(ActorSearchActivity.class).setup().get();
        search(activity.ac_textview, "Ravi Kapoor");

        // Selecting the last row reaches the end of the list, which is expected to fetch the next
        // page: 20 + 5 gives 25 rows and an offset of 40.
        scrollToEnd(activity.lv_main);
        assertEquals(25, activity.adapter.getCount());
        assertEquals("Dhoop & Chhaon 2", activity.adapter.getItem(Constant.DATA_LIMIT).SongName);
        assertEquals(2 * Constant.DATA_LIMIT, activity.offset);

        // The third request brings no songs: the no-record message shows, isLoading stays true so
        // no further page is asked for, and the count holds at 25.
        scrollToEnd(activity.lv_main);
        assertTrue(shows(activity, activity.getString(R.string.no_record_found)));
        assertTrue("paging stopped", activity.isLoading);
        assertEquals(25, activity.adapter.getCount());
    }

    @Test
    public void emptyOrShortNamesAreRefused() {
        ActorSearchActivity activity = Robolectric.buildActivity(ActorSearchActivity.class).setup().get();

        search(activity.ac_textview, "");
        assertTrue(shows(activity, activity.getString(R.string.actor_name_error)));

        // Five characters are refused as too short, so no search runs and no adapter is ever made.
        search(activity.ac_textview, "a b c");
        assertTrue(shows(activity, activity.getString(R.string.character_limit)));
        assertNull(activity.adapter);
    }

    @Test
    public void recentNamesAreSuggestedNewestFirstAndPickingOneSearchesIt() {
        ActorSearchActivity activity = Robolectric.buildActivity(ActorSearchActivity.class).setup().get();
        AutoCompleteTextView field = activity.ac_textview;
        search(field, "Nisha Rao");
        search(field, "Meera Joshi");

        // Clearing the field reloads the suggestions newest first, the reverse of the oldest-first
        // order the helper returns.
        activity.findViewById(R.id.iv_search_cancel).performClick();
        idle();
        assertEquals("", field.getText().toString());
        assertEquals("Meera Joshi", field.getAdapter().getItem(0));
        assertEquals("Nisha Rao", field.getAdapter().getItem(1));

        // Cycling focus is what makes the empty field open its dropdown; isPopupShowing confirms
        // it opened.
        field.clearFocus();
        field.requestFocus();
        assertTrue(field.isPopupShowing());
        ListPopupWindow dropDown = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        // Clicking position 1 picks the older name, which fills the field and runs a search whose
        // answer is expected to hold 11 songs.
        dropDown.performItemClick(1);
        idle();
        assertEquals("Nisha Rao", field.getText().toString());
        assertEquals(11, activity.adapter.getCount());
    }

    @Test
    public void singerSearchListsPagesAndSavesSingerNames() {
        SingerSearchActivity activity = Robolectric.buildActivity(SingerSearchActivity.class).setup().get();
        assertNotNull("banner loaded", activity.adView.getBackground());

        search(activity.ac_textview, "");
        assertTrue(shows(activity, activity.getString(R.string.singer_name_error)));

        search(activity.ac_textview, "kavita");
        assertEquals(Constant.DATA_LIMIT, activity.adapter.getCount());
        assertEquals("kavita", activity.helper.GetRecentSearchSingerName().get(0).getItemName());
        assertEquals(0, activity.helper.GetRecentSearchActorName().size());
        // The cache is searched by a longer singer name that contains the typed one, since the
        // artist column stores the name the service sent.
        assertEquals(Constant.DATA_LIMIT, activity.helper.getSongBySingerName("Kavita Sharma").size());

        scrollToEnd(activity.lv_main);
        // The second singer page adds 4 songs: 20 + 4 gives 24.
        assertEquals(24, activity.adapter.getCount());
    }

    /**
     * setSelection on the last index moves the list to its end; idling then runs the scroll
     * callbacks and the inline task they start.
     */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        idle();
    }
}
