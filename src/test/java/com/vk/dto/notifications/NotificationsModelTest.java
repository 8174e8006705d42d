/*
 * Parses one notifications.getGrouped answer in which items name a photo or video as "owner_id"
 * joined to "id". The test expects these to be resolved against the answer's photos, videos,
 * profiles and groups lists. The item is then copied through Serializer.copy to check that the
 * resolved owners and buttons survive.
 */
package com.vk.dto.notifications;

import static org.junit.Assert.assertEquals;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** notifications.getGrouped answers: items with their entities looked up in the answer's maps. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsModelTest {

    @Test
    public void groupedPageResolvesEntitiesAndOwners() throws Exception {
        // Worked lookup: object_id "-5_17" names photo 17 of owner -5, and the negative id points
        // to group 5, "Cats". "7_3" names video 3 of profile 7, "Ann Lee".
        JSONObject response = new JSONObject("{next_from:'n2',"
                + "profiles:[{id:7,first_name:'Ann',last_name:'Lee',photo_100:'p7'}],"
                + "groups:[{id:5,name:'Cats',photo_100:'g5'}],"
                + "photos:[{id:17,owner_id:-5,sizes:[{url:'s',width:10,height:10}]}],"
                + "videos:[{id:3,owner_id:7,title:'V'}],"
                + "items:[{id:'a',date:9,main_item:{type:'photo',object_id:'-5_17'},"
                + "additional_item:{type:'video',object_id:'7_3'},"
                + "action_buttons:[{label:'Hide',style:'secondary',action:{type:'custom',query:'q1'}}]}]}");

        NotificationsGetGroupedResponse page = new NotificationsGetGroupedResponse(response, -1);

        // The page cursor comes straight from next_from.
        assertEquals("n2", page.getNextFrom());
        NotificationItem item = page.getItems().get(0);
        assertEquals("Cats", item.getMainItem().getPhoto().owner.fullName);
        assertEquals(-5, item.getMainItem().getPhoto().owner.uid);
        assertEquals("Ann Lee", item.getAdditionalItem().getVideo().ownerName);
        // The button's action keeps its query "q1" from the custom action.
        assertEquals("q1", item.getButtons().get(0).getAction().getQuery());

        NotificationItem copy = Serializer.copy(item);
        assertEquals("Cats", copy.getMainItem().getPhoto().owner.fullName);
        assertEquals("p7", copy.getAdditionalItem().getVideo().ownerPhoto);
        // The button's label "Hide" is read back through getTitle.
        assertEquals("Hide", copy.getButtons().get(0).getTitle());
    }
}
