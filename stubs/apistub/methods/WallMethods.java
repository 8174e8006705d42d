/*
 * Both methods first check the post against ProfileMethods' posts; comments of every post share
 * one list, which wall.getComments filters by owner and post before paging, and wall.createComment
 * numbers each new comment by that whole list's size plus one, so ids run across all posts.
 */
package apistub.methods;

import apistub.ApiCall;
import apistub.ApiError;
import apistub.ApiMethods;
import apistub.ApiStore;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the API server stand-in: the comments of wall posts. wall.getComments answers a page
 * {count, items} of a post's comments (oldest first, each {id, owner_id, post_id, from_id, text}),
 * with their authors (extended=1: profiles); wall.createComment adds the caller's comment
 * (message, or sticker_id; attachments kept as given) and answers {comment_id}. Both need the post on the owner's wall
 * (ProfileMethods.Data.posts), else error 100.
 */
public class WallMethods implements ApiMethods {

    /** The store's area of this class: all comments, in the order written. */
    public static class Data {
        public final List<JSONObject> comments = new ArrayList<>();
    }

    @Override
    public void register(Map<String, Handler> m) {
        m.put("wall.getComments", call -> {
            int ownerId = call.intParam("owner_id", 0);
            int postId = call.intParam("post_id", 0);
            requirePost(call, ownerId, postId);
            List<JSONObject> comments = new ArrayList<>();
            for (JSONObject comment : call.store.area(Data.class).comments) {
                if (comment.optInt("owner_id") == ownerId && comment.optInt("post_id") == postId) {
                    comments.add(comment);
                }
            }
            int offset = Math.max(call.intParam("offset", 0), 0);
            int count = call.intParam("count", 10);
            JSONArray items = new JSONArray();
            Set<Integer> authors = new LinkedHashSet<>();
            for (int i = offset; i < comments.size() && i < offset + count; i++) {
                items.put(comments.get(i));
                authors.add(comments.get(i).optInt("from_id"));
            }
            JSONObject answer = new JSONObject().put("count", comments.size()).put("items", items);
            if (call.intParam("extended", 0) == 1) {
                JSONArray profiles = new JSONArray();
                for (int author : authors) {
                    ApiStore.User user = call.store.user(author);
                    if (user != null) {
                        profiles.put(new JSONObject().put("id", author).put("first_name", user.firstName).put("last_name", user.lastName));
                    }
                }
                answer.put("profiles", profiles);
            }
            return answer;
        });
        m.put("wall.createComment", call -> {
            int ownerId = call.intParam("owner_id", 0);
            int postId = call.intParam("post_id", 0);
            requirePost(call, ownerId, postId);
            String message = call.param("message");
            int stickerId = call.intParam("sticker_id", 0);
            if ((message == null || message.trim().isEmpty()) && stickerId == 0) {
                throw ApiError.param("message");
            }
            List<JSONObject> comments = call.store.area(Data.class).comments;
            int id = comments.size() + 1;
            JSONObject comment = new JSONObject().put("id", id).put("owner_id", ownerId).put("post_id", postId)
                    .put("from_id", call.user().id).put("text", message == null ? "" : message);
            comments.add((stickerId == 0 ? comment : comment.put("sticker_id", stickerId)).putOpt("attachments", call.param("attachments")));
            return new JSONObject().put("comment_id", id);
        });
    }

    private static void requirePost(ApiCall call, int ownerId, int postId) {
        for (JSONObject post : call.store.area(ProfileMethods.Data.class).posts) {
            if (post.optInt("owner_id") == ownerId && post.optInt("id") == postId) {
                return;
            }
        }
        throw new ApiError(100, "One of the parameters specified was missing or invalid: post_id");
    }
}
