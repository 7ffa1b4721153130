/*
 * Exercises the DiskCache singleton in the app's cache space, plus a DiskLruCache opened directly.
 * It checks a primary put-then-get round trip and that a secondary entry gets a path. It also
 * checks that a zero-length value reads back empty without blocking. Finally, it checks that put
 * records a value's full length, read back through Glide's DiskLruCache. Each test calls init
 * first, because the singleton is not set up otherwise.
 */
package com.vivo.mobilead.cache3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {

    @Test
    public void putThenGetReturnsTheSameBytes() {
        // Initialized on every test, since test order is not fixed and the singleton needs the
        // application before use.
        DiskCache cache = DiskCache.getInstance();
        cache.init(RuntimeEnvironment.getApplication());
        byte[] data = {1, 2, 3, 4, 5};
        String url = "http://cdn.example/img/1.png";

        // The entry is absent before the put and present after it, and getBytes returns the same
        // five bytes.
        assertFalse(cache.containsPrimary(url));
        assertTrue(cache.putPrimary(url, new ByteArrayInputStream(data)));

        assertTrue(cache.containsPrimary(url));
        assertArrayEquals(data, cache.getBytes(url));
    }

    @Test
    public void secondaryPathIsGivenForAnEntryOfTheSecondaryCache() {
        DiskCache cache = DiskCache.getInstance();
        cache.init(RuntimeEnvironment.getApplication());
        String url = "http://cdn.example/anim/1.json";
        // An empty string, not null, is the answer while the URL has no secondary entry.
        assertEquals("", cache.getSecondaryPath(RuntimeEnvironment.getApplication(), url));

        assertTrue(cache.putSecondary(url, new ByteArrayInputStream(new byte[]{1})));

        assertFalse(cache.getSecondaryPath(RuntimeEnvironment.getApplication(), url).isEmpty());
    }

    @Test
    public void emptyValueReadsBackEmpty() throws Exception {
        final DiskCache cache = DiskCache.getInstance();
        cache.init(RuntimeEnvironment.getApplication());
        final String url = "http://cdn.example/img/empty.png";
        assertTrue(cache.putPrimary(url, new ByteArrayInputStream(new byte[0])));

        final byte[][] read = new byte[1][];
        // The read runs on a daemon thread joined for at most 5000 ms. A read that blocks on a
        // zero-length entry then leaves read[0] null and fails the assertion instead of hanging
        // the run.
        Thread reader = new Thread(() -> read[0] = cache.getBytes(url));
        reader.setDaemon(true);
        reader.start();
        reader.join(5000);

        assertArrayEquals(new byte[0], read[0]);
    }

    @Test
    public void putRecordsTheFullLengthOfTheValue() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lengths");
        // A private cache in its own lengths folder: app version 1, one value per entry and a 1
        // MiB limit. put is handed this cache directly rather than the singleton's.
        DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 1024 * 1024);
        byte[] data = {1, 2, 3, 4, 5};

        assertTrue(DiskCache.getInstance().put(cache, "http://cdn.example/img/2.png", new ByteArrayInputStream(data)));
        cache.close();

        // Closing first lets Glide's DiskLruCache reopen the same folder and read the entry. Its
        // total size must be 5, the length of the five-byte value.
        assertEquals(data.length, com.bumptech.glide.disklrucache.DiskLruCache.open(dir, 1, 1, 1024 * 1024).size());
    }
}
