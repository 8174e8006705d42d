/*
 * Seeds the stub with two gifts, two catalogue sections and a notification card, opens the gifts
 * screen from the menu, and checks the rows of the outer list and one nested gift list. Hiding the
 * card goes to the stub, whose UserNotificationsMethods data records the hidden id for each user.
 * The adapter then drops the card's row. Rows are built asynchronously, so each read first waits
 * with runMainLooperUntil.
 */
package com.dalsaza.lite.fragments.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.GiftsMethods;
import apistub.methods.ModelsData;
import apistub.methods.UserNotificationsMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.common.view.UserNotificationView;
import com.vk.menu.GiftsMenuHolder;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The menu's Gifts row opens the catalogue: the card, each section's title and gifts; the card's Hide hides it on the server and drops its row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough for every menu row
public class GiftsCatalogScreenTest {

    @Test
    public void menuRowShowsSectionsAndHideDropsCard() throws Exception {
        ApiServer server = TestApi.start();
        ModelsData models = server.store().area(ModelsData.class);
        // Gift 1 costs 5 and gift 2 costs 1; prices are shown in votes.
        models.gifts.add(new JSONObject("{id:1,price:5}"));
        models.gifts.add(new JSONObject("{id:2,price:1}"));
        GiftsMethods.Data data = server.store().area(GiftsMethods.Data.class);
        // Popular holds both gifts and New holds only gift 2, so the list has 1 + 2 × 2 + 1 = 6
        // rows.
        data.sections.add(new JSONObject("{name:'popular',title:'Popular',gift_ids:[1,2]}"));
        data.sections.add(new JSONObject("{name:'new',title:'New',gift_ids:[2]}"));
        data.notification = new JSONObject("{id:7,title:'Gifts for friends',subtitle:'Send one today',link:'https://example.com/gifts'}");
        TestApi.signIn();

        FragmentWrapperActivity host = TestApi.openFromMenu(GiftsMenuHolder.class);
        RecyclerView[] list = new RecyclerView[1];
        // The card, two rows per section, the footer.
        TestApi.runMainLooperUntil(() -> (list[0] = host.findViewById(R.id.gifts_catalog_list)) != null && list[0].getChildCount() == 6);
        UserNotificationView card = (UserNotificationView) list[0].getChildAt(0);
        assertEquals("Gifts for friends", ((TextView) card.findViewById(R.id.user_notification_title)).getText().toString());
        assertEquals("Popular", ((TextView) list[0].getChildAt(1).findViewById(R.id.gifts_section_title)).getText().toString());
        // The count is the number of gift ids in the section: 2 for Popular.
        assertEquals("2 gifts", ((TextView) list[0].getChildAt(1).findViewById(R.id.gifts_section_count)).getText().toString());
        // Row 2 is a nested RecyclerView of Popular's gifts, which fills on its own layout pass,
        // hence the extra wait.
        RecyclerView gifts = (RecyclerView) list[0].getChildAt(2);
        TestApi.runMainLooperUntil(() -> gifts.getChildCount() == 2);
        // Gift 1 comes first, in the section's gift_ids order, with its price of 5.
        assertEquals("5 votes", ((TextView) gifts.getChildAt(0).findViewById(R.id.gifts_gift_price)).getText().toString());
        assertEquals("New", ((TextView) list[0].getChildAt(3).findViewById(R.id.gifts_section_title)).getText().toString());

        // Tapping Hide sends the card's id 7 to the stub.
        card.findViewById(R.id.user_notification_hide).performClick();
        UserNotificationsMethods.Data hides = server.store().area(UserNotificationsMethods.Data.class);
        // The outer list goes from six items to five once the card's row is removed.
        TestApi.runMainLooperUntil(() -> list[0].getAdapter().getItemCount() == 5);
        // User 1's hidden set must hold the card's id, 7.
        assertTrue(hides.hidden.get(1).contains(7));
        assertEquals(1, list[0].getAdapter().getItemViewType(0));
    }
}
