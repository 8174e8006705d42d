/*
 * Orders File objects for the file picker list: directories come first, and entries are then
 * sorted by name without regard to case.
 */
package com.dalsaza.lite.fragments.filepicker;

import java.io.File;
import java.util.Comparator;

class FilePickerFragment$3 implements Comparator
{
    final FilePickerFragment fragment;
    
    FilePickerFragment$3(final FilePickerFragment fragment) {
        this.fragment = fragment;
    }
    
    // Directories come before files; otherwise order by name, ignoring case
    public int compareFiles(final File file, final File file2) {
        int n;
        if (file.isDirectory() != file2.isDirectory()) {
            if (file.isDirectory()) {
                n = -1;
            }
            else {
                n = 1;
            }
            return n;
        }
        // Example: "b.txt" and "A.txt" give a positive result, so "A.txt" sorts first because case
        // is ignored.
        return file.getName().compareToIgnoreCase(file2.getName());
    }
    
    @Override
    public int compare(final Object o, final Object o2) {
        return this.compareFiles((File)o, (File)o2);
    }
}
