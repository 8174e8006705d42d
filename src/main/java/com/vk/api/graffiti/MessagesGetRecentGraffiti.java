/*
 * Requests the user's recent graffiti and reads the answer's response array, in its order, into
 * Document objects.
 */
package com.vk.api.graffiti;

import com.dalsaza.lite.api.Document;
import com.vk.api.base.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The user's recent graffiti, newest first (messages.getRecentGraffities). */
public class MessagesGetRecentGraffiti extends ApiRequest<ArrayList<Document>> {
    public MessagesGetRecentGraffiti() {
        super("messages.getRecentGraffities");
    }

    @Override
    public ArrayList<Document> parse(JSONObject r) throws Exception {
        // The response here is a bare array, not an object with items; anything else makes
        // getJSONArray throw.
        JSONArray items = r.getJSONArray("response");
        ArrayList<Document> docs = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            docs.add(new Document(items.getJSONObject(i)));
        }
        return docs;
    }
}
