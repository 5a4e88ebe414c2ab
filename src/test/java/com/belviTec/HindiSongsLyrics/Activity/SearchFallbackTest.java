/*
 * Checks the two search screens when the service gives no usable answer: with no active network,
 * with nothing listening on the service port, and with a 200 answer whose body is not JSON. Each
 * test caches one song through the screen's own helper, searches, and then reads the adapter,
 * toasts, snackbars and the mails GreenMail received. setUp starts the mail server and makes
 * AsyncTasks run inline, so each search, its error mail included, has finished when search
 * returns.
 */
package com.belviTec.HindiSongsLyrics.Activity;

import static com.belviTec.HindiSongsLyrics.Activity.SearchScreens.search;
import static com.belviTec.HindiSongsLyrics.Activity.SearchScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.belviTec.HindiSongsLyrics.DataBase.MySQLiteHelper;
import com.belviTec.HindiSongsLyrics.R;
import com.belviTec.HindiSongsLyrics.Utility.Constant;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Offline and failing service: the search screens list songs cached before, and mail each error
 * to a real SMTP server on loopback. Nothing but the test's own server listens on port 8089.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFallbackTest {

    /**
     * ServerSetupTest.SMTP listens on the port Constant.SMTP_PORT names, so the app's error
     * reports arrive here.
     */
    private final GreenMail mailServer = new GreenMail(ServerSetupTest.SMTP);

    @Before
    public void setUp() {
        mailServer.start();
        SearchScreens.runTasksInline();
    }

    @After
    public void stopMailServer() {
        mailServer.stop();
    }

    private static void cacheSong(MySQLiteHelper helper, String actors, String singer) {
        // Song id 1001 is the cache key, so each call overwrites the same row; the actors value
        // lists two names so a search on either finds it.
        helper.AddSongList(1001, 101, "Dil Ki Baat", "2001-01-15", singer, "Dil ki raah mein", " ", " ", "2016-05-10", actors, "Pehli Mulaqat");
    }

    @Test
    public void offlineScreensListCachedSongsElseNoInternet() {
        ActorSearchActivity actorScreen = Robolectric.buildActivity(ActorSearchActivity.class).setup().get();
        cacheSong(actorScreen.helper, "Ravi Kapoor, Meera Joshi", "Kavita Sharma");
        ConnectivityManager connectivity = (ConnectivityManager) actorScreen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes isInternetConnection false, which sends both screens to the
        // cache.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // A name differing only in case still finds the cached row, since LIKE ignores ASCII case;
        // a name with no cached songs gives the no-internet message instead.
        search(actorScreen.ac_textview, "meera joshi");
        assertEquals(1, actorScreen.adapter.getCount());
        search(actorScreen.ac_textview, "Arjun Mehta");
        assertTrue(shows(actorScreen, actorScreen.getString(R.string.no_internet)));

        // The singer screen opens the same database file, so it sees the row cached through the
        // actor screen's helper.
        SingerSearchActivity singerScreen = Robolectric.buildActivity(SingerSearchActivity.class).setup().get();
        search(singerScreen.ac_textview, "Kavita");
        assertEquals("Dil Ki Baat", singerScreen.adapter.getItem(0).SongName);
        // Being offline is not treated as an error, so no report is mailed.
        assertEquals(0, mailServer.getReceivedMessages().length);
    }

    @Test
    public void stoppedServiceListsCachedSongsAndMailsTheError() throws Exception {
        ActorSearchActivity activity = Robolectric.buildActivity(ActorSearchActivity.class).setup().get();
        cacheSong(activity.helper, "Ravi Kapoor, Meera Joshi", "Kavita Sharma");

        // With nothing listening the connection is refused and OnError runs; the test expects the
        // cached match listed, isLoading left true so paging stops, and one report mailed.
        search(activity.ac_textview, "Ravi Kapoor");
        assertEquals(1, activity.adapter.getCount());
        assertTrue("paging stopped", activity.isLoading);
        MimeMessage mail = mailServer.getReceivedMessages()[0];
        // The subject is the error prefix plus the package name, and the body is expected to name
        // OnError as the method and carry the exception's class name.
        assertEquals(Constant.EMAIL_SUBJECT_ERROR + activity.getPackageName(), mail.getSubject());
        String body = GreenMailUtil.getBody(mail);
        assertTrue(body, body.contains("Package: " + activity.getPackageName()));
        assertTrue(body, body.contains("Method: OnError"));
        assertTrue(body, body.contains("ConnectException"));

        // After a failed call, a name with nothing cached gives the no-record toast rather than
        // the no-internet message.
        search(activity.ac_textview, "Arjun Mehta");
        assertEquals(activity.getString(R.string.no_record_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answerThatIsNotJsonListsCachedSongsAndMailsTheError() throws Exception {
        // Binds the service port so the app gets a 200 with an HTML body: the request succeeds as
        // HTTP and fails only when the body is parsed as JSON.
        HttpServer service = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        service.createContext("/", exchange -> {
            byte[] page = "<html>Service Unavailable</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        service.start();
        try {
            SingerSearchActivity activity = Robolectric.buildActivity(SingerSearchActivity.class).setup().get();
            cacheSong(activity.helper, "Ravi Kapoor, Meera Joshi", "Kavita Sharma");

            search(activity.ac_textview, "Kavita");
            assertEquals(1, activity.adapter.getCount());
            String body = GreenMailUtil.getBody(mailServer.getReceivedMessages()[0]);
            assertTrue(body, body.contains("JSONException"));
            // This report is expected to be built without a method name, so no Method line
            // appears.
            assertFalse(body, body.contains("Method:"));

            search(activity.ac_textview, "Sunil Verma");
            // With parsing failing and nothing cached, the screen shows the generic error text.
            assertTrue(shows(activity, activity.getString(R.string.something_went_wrong)));
        } finally {
            // stop(0) waits for no open exchanges, so the port is released before the next test
            // runs.
            service.stop(0);
        }
    }
}
