/*
 * Turns a content URI into a file-system path or a display name by checking whether it is a
 * document URI and then which provider authority it carries. External-storage ids are resolved
 * from the id string alone. Downloads and media ids become a content URI that is passed to
 * queryColumn together with the column to read. URIs that are not document URIs go to the
 * UploadPathResolver versions, and document URIs that match no case give the literal "unknown".
 * getPath and getFileName share one branch layout and differ only in the column read or the part
 * of the id returned.
 */
package com.dalsaza.lite.upload;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.vk.core.util.AppContextHolder;

// Resolves paths and file names of document-provider URIs.
class DocumentPathResolver extends UploadPathResolver {

    private DocumentPathResolver() {
        super();
    }

    /**
     * Each of these three checks compares only the authority with a fixed provider string; calling
     * equals on the literal means a null authority gives false instead of throwing.
     */
    static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    @Override
    public String getPath(Uri uri) {
        if (DocumentsContract.isDocumentUri(AppContextHolder.context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // External-storage document ids have the form volume:relative path, so
                // "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg".
                final String[] split = DocumentsContract.getDocumentId(uri).split(":");
                // Only the primary volume, in any letter case, is mapped under the external
                // storage directory; any other volume id gives "unknown".
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return "unknown";
            }

            if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // The downloads document id is parsed as a long and appended to the
                // public_downloads base URI; a non-numeric id makes Long.parseLong throw
                // NumberFormatException, which reaches the caller.
                return queryColumn(ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)), "_data", null, null);
            }

            if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // Media ids look like "image:42": the part before the colon picks the MediaStore
                // table and the part after is bound to the "_id=?" selection.
                final String[] split = docId.split(":");
                final String type = split[0];

                Uri contentUri;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // Media types other than image, video and audio return "unknown" without
                    // running any query.
                    return "unknown";
                }
                return queryColumn(contentUri, "_data", "_id=?", new String[]{
                        split[1]
                });
            }
            return "unknown";
        }

        // Plain content or file URIs are left to the parent resolver.
        return super.getPath(uri);
    }

    @Override
    String getFileName(Uri uri) {
        // Same branches as getPath, but the external-storage case returns the relative path
        // instead of an absolute one, and the query cases read DISPLAY_NAME instead of "_data".
        if (DocumentsContract.isDocumentUri(AppContextHolder.context, uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    // This is the whole text after the colon, so "primary:DCIM/a.jpg" yields
                    // "DCIM/a.jpg" with its folders, not just "a.jpg".
                    return split[1];
                }
                return "unknown";
            }

            if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                return queryColumn(ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long
                        .parseLong(id)), MediaStore.MediaColumns.DISPLAY_NAME, null, null);
            }

            if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                Uri contentUri;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return "unknown";
                }

                return queryColumn(contentUri, MediaStore.MediaColumns.DISPLAY_NAME, "_id=?", new String[]{
                        split[1]
                });
            }
            return "unknown";
        } else {
            return super.getFileName(uri);
        }
    }
}
