/*
 * Wraps Glide's disk LRU cache behind a snapshot and editor API built on plain file streams. get
 * and edit turn the library's value and editor into Snapshot and Editor, and answer null when the
 * library does. Snapshot reads value files straight from disk. Editor opens output streams onto
 * the editor's files and ends with commit or abort. The other calls pass straight through.
 */
package com.vivo.mobilead.cache3;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The disk LRU cache the SDK keeps its images, videos and templates in: the served
 * Glide disklrucache (com.bumptech.glide.disklrucache) with the snapshot/stream form
 * DiskCache reads and writes through, plus getFile and closeQuietly.
 */
public final class DiskLruCache implements Closeable {

    private final com.bumptech.glide.disklrucache.DiskLruCache cache;

    private DiskLruCache(com.bumptech.glide.disklrucache.DiskLruCache cache) {
        this.cache = cache;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache(com.bumptech.glide.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    /**
     * Null when the library has no value for the key.
     */
    public Snapshot get(String key) throws IOException {
        com.bumptech.glide.disklrucache.DiskLruCache.Value value = cache.get(key);
        return value == null ? null : new Snapshot(value);
    }

    /**
     * Same lookup as get, but returns the file at index directly, or null for a missing key.
     */
    public File getFile(String key, int index) throws IOException {
        com.bumptech.glide.disklrucache.DiskLruCache.Value value = cache.get(key);
        return value == null ? null : value.getFile(index);
    }

    /**
     * Null whenever the library gives no editor for the key.
     */
    public Editor edit(String key) throws IOException {
        com.bumptech.glide.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new Editor(editor);
    }

    public boolean remove(String key) throws IOException {
        return cache.remove(key);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    @Override
    public void close() throws IOException {
        cache.close();
    }

    public static void closeQuietly(Closeable closeable) {
        com.vivo.mobilead.util.IoUtils.closeQuietly(closeable);
    }

    public static final class Snapshot implements Closeable {
        private final com.bumptech.glide.disklrucache.DiskLruCache.Value value;

        Snapshot(com.bumptech.glide.disklrucache.DiskLruCache.Value value) {
            this.value = value;
        }

        /**
         * Each call opens a new stream that the caller must close; closing the Snapshot does not
         * close it.
         */
        public InputStream getInputStream(int index) throws IOException {
            return new FileInputStream(value.getFile(index));
        }

        /** The value's size on disk now. */
        public long getLength(int index) {
            // Calls File.length each time, so it reflects later writes and gives 0 for a file that
            // no longer exists.
            return value.getFile(index).length();
        }

        /**
         * Nothing is released here; the streams from getInputStream belong to their callers.
         */
        @Override
        public void close() {
        }
    }

    public static final class Editor {
        private final com.bumptech.glide.disklrucache.DiskLruCache.Editor editor;

        Editor(com.bumptech.glide.disklrucache.DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            // Opens the editor's file for index, truncating it. The caller closes the stream, then
            // calls commit or abort.
            return new FileOutputStream(editor.getFile(index));
        }

        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }
}
