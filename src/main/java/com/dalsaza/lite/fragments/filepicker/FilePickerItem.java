/*
 * Holds one entry of the file picker as a BaseDocument. Its name, path, MIME type, hint, type code
 * and File sit in package-private fields that same-package code fills in.
 */
package com.dalsaza.lite.fragments.filepicker;

import com.dalsaza.lite.api.BaseDocument;

import java.io.File;

public class FilePickerItem implements BaseDocument
{
    File file;
    String hint;
    String mimeType;
    String name;
    String path;
    int type;
    
    /**
     * Hint and path start as empty strings rather than null, while name has no default until it is
     * set.
     */
    public FilePickerItem() {
        this.hint = "";
        this.path = "";
    }
    
    /**
     * A picked file has no pixel size here, so height and width are always reported as 0.
     */
    @Override
    public int getHeight() {
        return 0;
    }
    
    @Override
    public String getName() {
        return this.name;
    }
    
    @Override
    public String getPath() {
        return this.path;
    }
    
    @Override
    public int getWidth() {
        return 0;
    }
}
