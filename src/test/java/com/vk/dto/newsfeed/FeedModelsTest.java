/*
 * Parses a table widget through WidgetFactory and a download pattern through its companion parser.
 * Each result is copied through Serializer.copy and checked on the copy, so both parsing and
 * serialization must keep every field checked.
 */
package com.vk.dto.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalsaza.lite.UserProfile;
import com.vk.core.serialize.Serializer;
import com.vk.dto.account.DownloadPattern;
import com.vk.dto.common.Image;
import com.vk.dto.discover.carousel.Carousel;
import com.vk.dto.discover.carousel.CarouselButton;
import com.vk.dto.discover.carousel.CarouselDescription;
import com.vk.dto.discover.carousel.CarouselItem;
import com.vk.dto.newsfeed.entries.ProfilesRecommendations;
import com.vk.dto.newsfeed.entries.widget.WidgetFactory;
import com.vk.dto.newsfeed.entries.widget.WidgetTable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Feed models: JSON to objects, then through the app's serializer and back. */
@RunWith(RobolectricTestRunner.class)
public class FeedModelsTest {

    @Test
    public void tableWidgetFromJsonSurvivesTheSerializer() throws Exception {
        // Type 3 is the code the cast to WidgetTable expects. The first head cell sets no align or
        // weight, and the second sets both. The body is one row of two cells, and only the first
        // has an action and two icon sizes.
        JSONObject json = new JSONObject("{type:3,title:'Top',head:[{text:'Name'},{text:'Pts',align:'right',weight:0.3}],"
                + "body:[[{text:'Ann',action:{url:'https://x/a'},icon:[{url:'i50',width:50,height:50},{url:'i100',width:100,height:100}]},{text:'7'}]]}");
        WidgetTable table = Serializer.copy((WidgetTable) WidgetFactory.INSTANCE.fromJson(json));

        assertEquals("Top", table.getTitle());
        assertEquals("right", table.getHead().get(1).getAlign());
        assertEquals(0.3f, table.getHead().get(1).getWeight(), 0.001f);
        WidgetTable.RowItem cell = table.getRows().get(0).get(0);
        assertEquals("https://x/a", cell.getActionUrl());
        // For a width of 60, the 50-wide icon is too small, so the 100-wide "i100" is expected.
        assertEquals("i100", cell.getIcon().getImageByWidth(60).getUrl());
        assertEquals(false, table.getRows().get(0).get(1).hasIcon());
        // An unknown type such as 42 is expected to yield null rather than throw.
        assertNull(WidgetFactory.INSTANCE.fromJson(new JSONObject("{type:42}")));
    }

    @Test
    public void downloadPatternFallsBackOnMissingOrNullKeys() throws Exception {
        // type is an explicit null and the third field is missing, while pattern and
        // error_probability are given.
        DownloadPattern pattern = DownloadPattern.Companion.fromJson(new JSONObject("{type:null,pattern:'img*',error_probability:0.25}"));

        // The expected value shows the fallbacks: the null type becomes "" and the missing field
        // becomes 0f.
        assertEquals(new DownloadPattern("", "img*", 0f, 0.25f), Serializer.copy(pattern));
    }
}
