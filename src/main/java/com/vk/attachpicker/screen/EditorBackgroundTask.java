/*
 * Calls process() in doInBackground on the object EditorScreen.l returns. Then, in onPostExecute,
 * it stores null through EditorScreen.a and calls EditorScreen.K, in that order.
 */
package com.vk.attachpicker.screen;

import com.vk.attachpicker.util.AsyncTask;

class EditorBackgroundTask extends AsyncTask<Void, Void, Void> {
    final EditorScreen screen;

    EditorBackgroundTask(EditorScreen editorScreen) {
        this.screen = editorScreen;
    }

    @Override
    protected Void doInBackground(Void... voidArr) throws Throwable {
        EditorScreen.l(this.screen).process();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        EditorScreen.a(this.screen, (AsyncTask) null);
        EditorScreen.K(this.screen);
    }
}
