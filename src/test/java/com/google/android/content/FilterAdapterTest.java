/*
 * Robolectric tests start MainActivity and check its two filter lists: the photo list, and the
 * mask list, which gets an extra NONE row ahead of the set's items. The sets come either from the
 * content repository, filled beforehand by storeSets, or from a local HTTP server started by
 * startServer, which picks its reply by request path. await pumps the main looper until background
 * loading lands, and the row and tap helpers idle the looper before reading views or toasts.
 * tearDown stops any server so that the next test can bind the same port.
 */
package com.google.android.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenia.MainActivity;
import com.evdenia.mehdidesigns.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FilterAdapterTest {
    /**
     * JSON is written with single quotes, which are swapped for double quotes before parsing or
     * serving (Json.of and the server handler). Each constant holds one set entry with two items.
     */
    private static final String PHOTO_SET = "[{'id':'p','items':[{'imagePath':'thumbs/bw.png','filterName':'BLACK_WHITE'},"
            + "{'imagePath':'thumbs/sepia.png','filterName':'SEPIA'}]}]";
    private static final String MASK_SET = "[{'id':'m','items':[{'imagePath':'thumbs/circle.png','filterName':'CIRCLE'},"
            + "{'imagePath':'thumbs/heart.png','filterName':'HEART'}]}]";

    private MainActivity activity;
    private HttpServer server;

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    @After
    public void tearDown() {
        // server stays null in tests that never call startServer, such as the server-down test,
        // which relies on nothing listening on the port.
        if (server != null) {
            server.stop(0);
        }
    }

    /** The content server's address from the setting, answering each set's JSON. */
    private void startServer() throws Exception {
        // Address and port match the configured content server address; a backlog of 0 leaves the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/apps/1/sets/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Paths ending in /IMAGEFILTERS.json get the photo set; any other path under the
            // context, such as one ending in /IMAGESPECIALFILTERS.json, gets the mask set.
            byte[] body = (path.endsWith("/IMAGEFILTERS.json") ? PHOTO_SET : MASK_SET).replace('\'', '"').getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    private void storeSets() {
        ContentRepository repository = AppServices.getInstance().getContentRepository();
        for (String set : Arrays.asList(PHOTO_SET, MASK_SET)) {
            PerSetEntity entity = Json.of(PerSetEntity[].class, set)[0];
            // Reference comparison is enough here because set is one of the two constants taken
            // straight from the list.
            entity.setSectionId(set == PHOTO_SET ? "IMAGEFILTERS" : "IMAGESPECIALFILTERS");
            entity.setSectionType(Constants.APP_ID);
            repository.insertPERSetEntities(RuntimeEnvironment.getApplication(), Collections.singleton(entity));
        }
    }

    /**
     * Returns true only if a direct child of the content root is a ProgressBar; nested bars are
     * not seen.
     */
    private boolean progressShown() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ProgressBar) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main thread, with short sleeps, until the condition holds (bounded). */
    private void await(BooleanSupplier loaded) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 s; on timeout it returns without failing and leaves
        // the assertions to report.
        for (int i = 0; i < 200 && !loaded.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final idle runs posted work even when the condition already held on entry.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int count(int listId) {
        return list(listId).getAdapter().getItemCount();
    }

    private String shownName(int listId, int position) {
        // Idling first lets the list lay out, so that a view holder exists for the position.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list(listId).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtFilterName)).getText().toString();
    }

    /** Taps the row and answers the message that the launcher shows for it. */
    private String tap(int listId, int position) {
        list(listId).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void storedSetsAreListedAtOnceAndATapReportsItsFilter() {
        storeSets();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(progressShown());
        assertEquals("BLACK WHITE", shownName(R.id.photoFilterList, 0));
        assertEquals("SEPIA", tap(R.id.photoFilterList, 1));
        assertEquals("NONE", shownName(R.id.maskFilterList, 0));
        assertEquals("CIRCLE", shownName(R.id.maskFilterList, 1));
        // HEART is at index 2 here but would be at index 1 in the photo list, because NONE
        // occupies row 0.
        assertEquals("HEART", tap(R.id.maskFilterList, 2));
    }

    @Test
    public void withNothingStoredTheSetsAreFetchedStoredAndShown() throws Exception {
        startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> count(R.id.photoFilterList) == 2 && count(R.id.maskFilterList) == 3);
        assertFalse(progressShown());
        assertEquals("SEPIA", shownName(R.id.photoFilterList, 1));
        assertEquals("NONE", shownName(R.id.maskFilterList, 0));
        assertEquals("HEART", shownName(R.id.maskFilterList, 2));
        // Exactly one stored mask entity shows that the fetched set was persisted.
        assertEquals(1, AppServices.getInstance().getContentRepository()
                .getPerSetEntities("IMAGESPECIALFILTERS", Constants.APP_ID, activity).size());
    }

    @Test
    public void withTheServerDownTheListsStayEmpty() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two entries under the DataLoader tag are taken as both set fetches having finished.
        await(() -> ShadowLog.getLogsForTag("DataLoader").size() == 2);
        assertFalse(progressShown());
        assertEquals(0, count(R.id.photoFilterList));
        assertEquals(0, count(R.id.maskFilterList));
    }

    @Test
    public void anUnknownOrMissingMaskNameIsNone() {
        assertEquals(MaskFilter.STAR, MaskFilter.fromName("STAR"));
        // Unknown names and null both map to NONE rather than throwing.
        assertEquals(MaskFilter.NONE, MaskFilter.fromName("SPARKLE"));
        assertEquals(MaskFilter.NONE, MaskFilter.fromName(null));
    }
}
