/*
 * Checks that a FilePickerBuilder's size limit reaches the FilePickerFragment it opens. The test
 * writes a folder and two files of 10 and 500 bytes into Robolectric's external storage, opens the
 * picker from a bare activity, builds the host activity from the recorded intent, and reads the
 * fragment's arguments and item list.
 */
package com.vk.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.fragments.filepicker.FilePickerBuilder;
import com.dalsaza.lite.fragments.filepicker.FilePickerFragment;

import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {

    @Test
    public void builderArgsReachTheFragmentOpenedInItsHostActivity() throws Exception {
        // The a_, b_ and c_ prefixes make a folders-first order differ from a plain name sort:
        // b_folder comes first although a_small.txt sorts earlier by name.
        File storage = Environment.getExternalStorageDirectory();
        new File(storage, "b_folder").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(storage, "a_small.txt"))) {
            out.write(new byte[10]);
        }
        try (FileOutputStream out = new FileOutputStream(new File(storage, "c_large.bin"))) {
            out.write(new byte[500]);
        }

        Activity from = Robolectric.setupActivity(Activity.class);
        // open returns true once it has started the activity; with a limit of 100 bytes only the
        // 10-byte file fits.
        assertTrue(new FilePickerBuilder().setSizeLimit(100).open(from));
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(FragmentWrapperActivity.class.getName(), opened.getComponent().getClassName());

        FragmentWrapperActivity host = Robolectric.buildActivity(FragmentWrapperActivity.class, opened).setup().get();
        // The host places the fragment in android.R.id.content, where it is looked up.
        FilePickerFragment picker = (FilePickerFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(100L, picker.getArguments().getLong("size_limit"));
        // Folders first, and the file over the limit is left out.
        assertEquals(2, picker.getItems().size());
        assertEquals("b_folder", picker.getItems().get(0).getName());
        assertEquals("a_small.txt", picker.getItems().get(1).getName());
    }
}
