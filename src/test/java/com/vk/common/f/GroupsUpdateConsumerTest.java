/*
 * Checks that pushing a value into the shared groups-update consumer makes the app reload groups
 * from the stub API server. Two groups are seeded but only one has a member set. The test then
 * polls the main looper until the local groups store returns something, and expects only the group
 * that lists member 1.
 */
package com.vk.common.f;

import static org.junit.Assert.assertEquals;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.data.Groups;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupsUpdateConsumerTest {

    @Test
    public void anyEmittedValueReloadsTheUsersGroups() throws Exception {
        ApiServer server = TestApi.start();
        try {
            TestApi.signIn();
            ModelsData data = server.store().area(ModelsData.class);
            data.groups.put(5, new JSONObject("{id:5,name:'Cats',type:'group'}"));
            data.groups.put(6, new JSONObject("{id:6,name:'Dogs',type:'group'}"));
            // Only group 5 gets a member set holding 1, so group 6 ("Dogs") should be left out of
            // the reload.
            data.members.put(5, new HashSet<>(Collections.singleton(1)));
            GroupsUpdateConsumer.instance.accept(false);
            List<Group> loaded = new ArrayList<>();
            // The list is cleared before each poll so rows loaded on earlier attempts cannot pile
            // up in it.
            TestApi.runMainLooperUntil(() -> {
                loaded.clear();
                Groups.loadGroups(loaded);
                return !loaded.isEmpty();
            });
            assertEquals(1, loaded.size());
            assertEquals("Cats", loaded.get(0).name);
        } finally {
            // Stopping the server in finally keeps a failed assertion from leaving it running for
            // later tests.
            server.stop();
        }
    }
}
