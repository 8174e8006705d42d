/*
 * Sends video.deleteComment for one comment under the given owner id, with no result data
 * expected.
 */
package com.dalsaza.lite.api.video;

import com.dalsaza.lite.api.ResultlessAPIRequest;

public class VideoDeleteComment extends ResultlessAPIRequest {
    public VideoDeleteComment(int oid, int commentId) {
        super("video.deleteComment");
        param("owner_id", oid);
        param("comment_id", commentId);
    }
}
