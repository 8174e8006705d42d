/*
 * Handles the result of loading graffiti documents. On either outcome it clears the fragment's
 * loadRequest. On success it then passes the documents to onDocumentsLoaded and into the adapter;
 * errors go on to SimpleCallback's own handling.
 */
package com.vk.attachpicker.fragment;

import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.core.fragments.FragmentImpl;
import com.dalsaza.lite.api.Document;
import com.dalsaza.lite.api.SimpleCallback;

import java.util.ArrayList;

class GraffitiDocumentsCallback extends SimpleCallback<ArrayList<Document>> {
    final GraffitiFragment fragment;

    GraffitiDocumentsCallback(GraffitiFragment graffitiFragment, FragmentImpl fragmentImpl) {
        super(fragmentImpl);
        this.fragment = graffitiFragment;
    }

    @Override
    public void onError(VKApiExecutionException exception) {
        // Cleared on both paths, so the fragment no longer holds the finished request.
        this.fragment.loadRequest = null;
        super.onError(exception);
    }

    @Override
    public void onSuccess(ArrayList<Document> result) {
        this.fragment.loadRequest = null;
        this.fragment.onDocumentsLoaded(result, false);
        // A null result leaves the adapter empty, because setDocuments treats null as an empty
        // list.
        this.fragment.getAdapter().setDocuments(result);
    }
}
