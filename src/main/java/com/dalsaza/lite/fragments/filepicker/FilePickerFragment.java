/*
 * Lists one folder at a time in a ListView. show reads the folder, sorts it with
 * FilePickerFragment$3, and fills items and the adapter's text rows side by side. A tap on a
 * folder calls show again for it. A tap on a file sets the activity's result to its path and
 * finishes the activity.
 */
package com.dalsaza.lite.fragments.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vk.core.fragments.FragmentImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks a file from the device's storage: folders first, then files by name; files larger than
 * the "size_limit" argument are left out. The picked file's path is the activity's result, under
 * "file".
 */
public class FilePickerFragment extends FragmentImpl implements AdapterView.OnItemClickListener {

    public static final String RESULT_FILE = "file";

    private final List<FilePickerItem> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private long sizeLimit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without the argument the limit is Long.MAX_VALUE, so no file is left out.
        sizeLimit = getArguments() != null ? getArguments().getLong("size_limit", Long.MAX_VALUE) : Long.MAX_VALUE;
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        show(Environment.getExternalStorageDirectory());
        return list;
    }

    public List<FilePickerItem> getItems() {
        return items;
    }

    void show(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a folder it cannot read, which becomes an empty listing.
        List<File> sorted = files != null ? new ArrayList<>(Arrays.asList(files)) : new ArrayList<File>();
        sorted.sort(new FilePickerFragment$3(this));
        items.clear();
        // items and the adapter are cleared and filled together, one entry each, so a tapped
        // position indexes the matching item.
        adapter.clear();
        for (File file : sorted) {
            // Folders are never filtered by size; with a limit of 1048576, a 2000000-byte file is
            // skipped.
            if (!file.isDirectory() && file.length() > sizeLimit) {
                continue;
            }
            FilePickerItem item = new FilePickerItem();
            item.file = file;
            item.name = file.getName();
            item.path = file.getAbsolutePath();
            item.type = file.isDirectory() ? 0 : 1;
            if (!file.isDirectory()) {
                item.hint = Formatter.formatShortFileSize(getActivity(), file.length());
                // Null when the extension is unknown.
                item.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(item.name));
            }
            items.add(item);
            // A row with an empty hint shows the name with a trailing slash. One with a hint shows
            // the name, two spaces and the size, e.g. "song.mp3  3.2 MB".
            adapter.add(item.hint.isEmpty() ? item.name + "/" : item.name + "  " + item.hint);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FilePickerItem item = items.get(position);
        if (item.file.isDirectory()) {
            show(item.file);
            return;
        }
        Activity activity = getActivity();
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT_FILE, item.getPath()));
        activity.finish();
    }
}
