/*
 * Parses a privacy setting from server JSON into rules and checks the label that
 * PrivacyRules.formatSetting builds from them, both before and after each rule is replaced by a
 * serializer copy.
 */
package com.dalsaza.lite.data;

import static org.junit.Assert.assertEquals;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A privacy setting as the server sends it, to the label the settings screen shows. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyRulesTest {

    @Test
    public void predefinedSetWithIncludedAndExcludedPeopleAndLists() throws Exception {
        PrivacySetting setting = new PrivacySetting();
        setting.rules = PrivacyRules.parseRules(new JSONObject("{category:'friends',owners:{allowed:[42],excluded:[7]},lists:{allowed:[3]}}"));

        // The label joins the category text, the allowed people and lists, and the excluded
        // people, with no separator between them.
        assertEquals("FriendsSome users: id42, list3All except… id7", PrivacyRules.formatSetting(setting));

        // Each rule is swapped for its Serializer copy, so the same label afterwards shows the
        // round trip keeps what the formatter reads.
        for (int i = 0; i < setting.rules.size(); i++) {
            setting.rules.set(i, Serializer.copy(setting.rules.get(i)));
        }
        assertEquals("FriendsSome users: id42, list3All except… id7", PrivacyRules.formatSetting(setting));

        // An unknown category with no owners or lists formats as the all-users label.
        setting.rules = PrivacyRules.parseRules(new JSONObject("{category:'unknown'}"));
        assertEquals("All users", PrivacyRules.formatSetting(setting));
    }
}
