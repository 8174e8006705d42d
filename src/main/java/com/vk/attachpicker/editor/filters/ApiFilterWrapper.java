package com.vk.attachpicker.editor.filters;

/** A photo filter by its id ("FILTER_ID_ORIGINAL" for none). */
public class ApiFilterWrapper {
    public String id;
}
