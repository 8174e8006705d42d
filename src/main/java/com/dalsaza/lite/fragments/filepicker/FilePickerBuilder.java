/*
 * Builds navigation to the file picker screen and stores an optional size limit in the launch
 * arguments under the key size_limit.
 */
package com.dalsaza.lite.fragments.filepicker;

import com.vk.navigation.Navigator;

public class FilePickerBuilder extends Navigator
{
    public FilePickerBuilder() {
        super((Class)FilePickerFragment.class);
    }
    
    public FilePickerBuilder setSizeLimit(final long n) {
        this.args.putLong("size_limit", n);
        return this;
    }
}
