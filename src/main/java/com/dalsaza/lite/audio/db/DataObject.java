package com.dalsaza.lite.audio.db;

/** What every stored row of the audio database starts with: its row id. */
public class DataObject {
    private static final String[] BASE_COLUMNS = {"_id"};

    public static String[] getBaseColumns() {
        return BASE_COLUMNS.clone();
    }

    public static String[] concat(String[] first, String[] second) {
        String[] all = new String[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }
}
