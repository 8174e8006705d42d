package com.dalsaza.lite.data;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A page of wiki pages from JSON, and a page passed on in a Parcel. */
@RunWith(RobolectricTestRunner.class)
public class WikiListTest {

    @Test
    public void pagedWikiListFromJsonAndThroughAParcel() throws Exception {
        VKList<Wiki> pages = new VKList<>(new JSONObject("{count:5,more:1,next_from:'p2',items:[{title:'Rules',view_url:'https://w/1'},{title:'FAQ'}]}"), (JsonParser<Wiki>) Wiki::new);

        assertEquals(5, pages.getTotal());
        assertEquals("p2", pages.getNextFrom());
        assertEquals("", pages.get(1).viewUrl);

        Parcel parcel = Parcel.obtain();
        pages.get(0).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Wiki copy = Wiki.CREATOR.createFromParcel(parcel);
        assertEquals("Rules", copy.title);
        assertEquals("https://w/1", copy.viewUrl);
    }
}
