package com.vk.api.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalsaza.lite.api.TestApi;
import com.vk.dto.common.Contact;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import googlestub.ContactsFeedServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GmailGetContactsTest {

    @Test
    public void contactsFeedGivesNamedContactsAndABadTokenAnError() throws Exception {
        ContactsFeedServer feed = ContactsFeedServer.start(0);
        GmailGetContactsLoader.setFeedHost(feed.url());
        feed.tokens.put("t1", "ann@gmail.com");
        feed.addContact("ann@gmail.com", "Bo Ray", "bo@example.com");
        feed.addContact("ann@gmail.com", null, "cy@example.com");
        feed.addContact("ann@gmail.com", "No Mail", null);

        List<List<Contact>> result = new ArrayList<>();
        List<Throwable> errors = new ArrayList<>();
        new GmailGetContacts("t1", "ann@gmail.com").loadContacts().subscribe(result::add);
        new GmailGetContacts("bad", "ann@gmail.com").loadContacts().subscribe(c -> { }, errors::add);
        TestApi.runMainLooperUntil(() -> result.size() == 1 && errors.size() == 1);
        assertEquals(Arrays.asList(new Contact("Bo Ray", Arrays.asList("bo@example.com")),
                new Contact("cy@example.com", Arrays.asList("cy@example.com"))), result.get(0));
        assertTrue(errors.get(0) instanceof IOException);
    }
}
