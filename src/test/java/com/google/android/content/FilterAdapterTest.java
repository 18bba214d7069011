package com.google.android.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenia.MainActivity;
import com.evdenia.mehdidesigns.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ja.burhanrashid52.photoeditor.PhotoFilter;

@RunWith(RobolectricTestRunner.class)
public class FilterAdapterTest {
    private static final String PHOTO_SET = "[{'id':'p','items':[{'imagePath':'thumbs/bw.png','filterName':'BLACK_WHITE'},"
            + "{'imagePath':'thumbs/sepia.png','filterName':'SEPIA'}]}]";
    private static final String MASK_SET = "[{'id':'m','items':[{'imagePath':'thumbs/circle.png','filterName':'CIRCLE'},"
            + "{'imagePath':'thumbs/heart.png','filterName':'HEART'}]}]";

    private MainActivity activity;
    private RecyclerView list;
    private HttpServer server;
    private final List<Object> selected = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ((ViewGroup) activity.findViewById(R.id.drawer)).addView(list, new LinearLayout.LayoutParams(MATCH_PARENT, 600));
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The content server's address from the setting, answering each set's JSON. */
    private void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/apps/1/sets/", exchange -> {
            String path = exchange.getRequestURI().getPath();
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
            entity.setSectionId(set == PHOTO_SET ? "IMAGEFILTERS" : "IMAGESPECIALFILTERS");
            entity.setSectionType(Constants.APP_ID);
            repository.insertPERSetEntities(activity, Collections.singleton(entity));
        }
    }

    private boolean progressShown() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ProgressBar) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main thread until the load's progress is gone. */
    private void awaitLoad() throws InterruptedException {
        for (int i = 0; i < 200 && progressShown(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(progressShown());
    }

    private String shownName(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtFilterName)).getText().toString();
    }

    private void tap(int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void storedSetsAreListedAtOnceAndATapReportsItsFilter() {
        storeSets();
        list.setAdapter(new PhotoFilterAdapter(activity, selected::add));
        assertEquals("BLACK WHITE", shownName(0));
        tap(1);
        list.setAdapter(new MaskFilterAdapter(activity, selected::add));
        assertEquals("NONE", shownName(0));
        assertEquals("CIRCLE", shownName(1));
        tap(2);
        assertEquals(Arrays.asList(PhotoFilter.SEPIA, MaskFilter.HEART), selected);
    }

    @Test
    public void withNothingStoredTheSetsAreFetchedStoredAndShown() throws Exception {
        startServer();
        PhotoFilterAdapter photos = new PhotoFilterAdapter(activity, selected::add);
        list.setAdapter(photos);
        assertTrue(progressShown());
        awaitLoad();
        assertEquals("SEPIA", shownName(1));

        MaskFilterAdapter masks = new MaskFilterAdapter(activity, selected::add);
        list.setAdapter(masks);
        awaitLoad();
        assertEquals(3, masks.getItemCount());
        assertEquals("NONE", shownName(0));
        assertEquals("HEART", shownName(2));
        assertEquals(1, AppServices.getInstance().getContentRepository()
                .getPerSetEntities("IMAGESPECIALFILTERS", Constants.APP_ID, activity).size());
    }

    @Test
    public void withTheServerDownTheListStaysEmpty() throws Exception {
        MaskFilterAdapter masks = new MaskFilterAdapter(activity, selected::add);
        list.setAdapter(masks);
        assertTrue(progressShown());
        awaitLoad();
        assertEquals(0, masks.getItemCount());
    }

    @Test
    public void anUnknownOrMissingMaskNameIsNone() {
        assertEquals(MaskFilter.STAR, MaskFilter.fromName("STAR"));
        assertEquals(MaskFilter.NONE, MaskFilter.fromName("SPARKLE"));
        assertEquals(MaskFilter.NONE, MaskFilter.fromName(null));
    }
}
