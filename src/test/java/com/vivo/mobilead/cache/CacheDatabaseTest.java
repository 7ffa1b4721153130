package com.vivo.mobilead.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import strings.decode.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class CacheDatabaseTest {

    /** A database that fails to open once is opened again by the next query. */
    @Test
    public void databaseOpensAgainAfterAFailedOpen() {
        Application application = RuntimeEnvironment.getApplication();
        CacheDatabase database = CacheDatabase.getInstance();
        database.init(application);
        File file = application.getDatabasePath(StringDecoder.decodeString(new byte[]{}, 186));
        // a folder where the database file belongs makes the open fail
        assertTrue(file.mkdirs());
        database.queryAll();
        assertTrue(file.delete());
        assertFalse(file.exists());

        database.queryAll();

        assertTrue(file.exists());
    }
}
