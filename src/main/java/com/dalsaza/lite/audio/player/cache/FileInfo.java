package com.dalsaza.lite.audio.player.cache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * What a player cache file holds: the byte ranges written into it, kept one line each
 * ("from to complete") in the file's ".info" partner.
 */
public class FileInfo {

    /** One range of bytes written; complete when it runs from the start to the end of the track. */
    public static class Entry {
        public final long from;
        public long to;
        public boolean complete;

        Entry(long from, long to, boolean complete) {
            this.from = from;
            this.to = to;
            this.complete = complete;
        }
    }

    private final File infoFile;
    private final List<Entry> entries = new ArrayList<>();

    public FileInfo(File file) {
        infoFile = new File(file.getParentFile(), file.getName() + ".info");
    }

    /** Forgets the ranges and deletes the info file. */
    public void clear() {
        entries.clear();
        infoFile.delete();
    }

    public void load() throws IOException {
        entries.clear();
        try (BufferedReader reader = new BufferedReader(new FileReader(infoFile))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] parts = line.split(" ");
                try {
                    entries.add(new Entry(Long.parseLong(parts[0]), Long.parseLong(parts[1]), Boolean.parseBoolean(parts[2])));
                } catch (RuntimeException e) {
                    throw new IOException("bad entry: " + line, e);
                }
            }
        }
    }

    public void save() throws IOException {
        try (Writer writer = new FileWriter(infoFile)) {
            for (Entry entry : entries) {
                writer.write(entry.from + " " + entry.to + " " + entry.complete + "\n");
            }
        }
    }

    /** A new range starting at from; a range from the start replaces all the others. */
    public Entry add(long from) {
        if (from == 0) {
            entries.clear();
        }
        Entry entry = new Entry(from, from, false);
        entries.add(entry);
        return entry;
    }

    /** The ranges meeting range, or all of them for null. */
    public List<Entry> getEntries(TimeRange range) {
        List<Entry> list = new ArrayList<>();
        for (Entry entry : entries) {
            if (range == null || (entry.to > range.from && (range.to == null || entry.from < range.to))) {
                list.add(entry);
            }
        }
        return list;
    }
}
