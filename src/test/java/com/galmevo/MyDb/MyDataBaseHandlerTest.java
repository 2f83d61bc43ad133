/*
 * Checks MyDataBaseHandler's contract on GIFs made by gif(), which runs real JSON through Gson, so
 * stored rows start from the same shape as network results. addGIF inserts or replaces by id,
 * isGIFexist returns a full GIF or null, and removeGIF reports the number of rows deleted.
 */
package com.galmevo.MyDb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galmevo.Model.SingleGif;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The rules the saved GIFs rest on: upsert by id, lookup, removal.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDataBaseHandlerTest {
    /**
     * Opens the handler on the Robolectric application, whose storage is fresh for each test.
     */
    private final MyDataBaseHandler db = new MyDataBaseHandler(RuntimeEnvironment.getApplication());

    /**
     * Distinct gif and loopedmp4 urls and dims let the assertions tell which format a stored value
     * came from; the title is "GIF " followed by the id.
     */
    static SingleGif gif(String id, String localURL) {
        SingleGif gif = new Gson().fromJson("{\"id\": \"" + id + "\", \"title\": \"GIF " + id + "\", \"media\": [{"
                + "\"gif\": {\"url\": \"http://gif/" + id + "\", \"dims\": [20, 10]},"
                + "\"loopedmp4\": {\"url\": \"http://mp4/" + id + "\", \"dims\": [40, 30]}}]}", SingleGif.class);
        gif.setLocalURL(localURL);
        return gif;
    }

    @Test
    public void addingAnIdAgainUpdatesItsRow() {
        assertTrue(db.addGIF(gif("1", "/first")));
        // Both calls succeed, and the second replaces the first row rather than adding one,
        // leaving /second.
        assertTrue(db.addGIF(gif("1", "/second")));
        List<SingleGif> all = db.getAllGIF();
        assertEquals(1, all.size());
        assertEquals("/second", all.get(0).getLocalURL());
    }

    @Test
    public void lookupGivesTheStoredGifOrNull() {
        db.addGIF(gif("1", "/saved/1.gif"));
        // An unknown id gives null rather than an empty GIF.
        assertNull(db.isGIFexist("2"));
        SingleGif found = db.isGIFexist("1");
        assertEquals("GIF 1", found.getTitle());
        assertEquals("/saved/1.gif", found.getLocalURL());
        assertEquals("http://gif/1", found.getMedia().get(0).getGif().getUrl());
        assertEquals("http://mp4/1", found.getMedia().get(0).getLoopedmp4().getUrl());
        assertEquals(Arrays.asList(40, 30), found.getMedia().get(0).getGif().getDims());
    }

    @Test
    public void removeDeletesOnlyThatId() {
        db.addGIF(gif("1", "/1"));
        db.addGIF(gif("2", "/2"));
        // removeGIF returns the number of rows deleted: 1 the first time, then 0 once the id is
        // gone.
        assertEquals(1, db.removeGIF("1"));
        assertEquals(0, db.removeGIF("1"));
        List<SingleGif> all = db.getAllGIF();
        assertEquals(1, all.size());
        assertEquals("2", all.get(0).getId());
        // Rows read back report isDownload "yes" even though gif() never sets it.
        assertEquals("yes", all.get(0).getIsDownload());
    }
}
