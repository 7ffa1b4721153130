/*
 * Stores cached ad requests in a SQLite table and reads them back. Inserts, updates and deletes
 * are posted as tasks to one background HandlerThread created by init, so they run one at a time
 * in the order they were posted. queryAll runs on the calling thread and returns a fully built
 * list. All database access goes through acquireDatabase and releaseDatabase, which share one
 * SQLiteDatabase handle and a reference count: the handle opens on the first acquire and closes
 * when the last user releases it. init must run before any write, otherwise writes are dropped
 * without error.
 */
package com.vivo.mobilead.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * 广告缓存的数据库
 */
public class CacheDatabase {

    /**
     * Volatile so a thread passing the unlocked null check in getInstance never sees a partly
     * constructed object.
     */
    private static volatile CacheDatabase instance;
    /**
     * Stays null until init; acquireDatabase and releaseDatabase check it before touching the
     * count.
     */
    private AdDatabaseHelper dbHelper;
    /**
     * Bound to handlerThread's looper, so every posted write runs on that single thread; null
     * before init.
     */
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Shared handle, opened by the first acquire and set back to null when the count returns to
     * zero.
     */
    private SQLiteDatabase database;
    /**
     * Number of acquires not yet matched by a release.
     */
    private AtomicInteger openCount = new AtomicInteger();

    /**
     * 使用 double-check 初始化单例
     */
    public static CacheDatabase getInstance() {
        // Skips the lock once the instance exists.
        if (instance == null) {
            synchronized (CacheDatabase.class) {
                // Checked again under the lock so two threads that both passed the first check
                // create only one instance.
                if (instance == null) {
                    instance = new CacheDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * 在应用start带初始化该db
     *
     * @param context 上下文
     */
    public synchronized void init(Context context) {
        // The application context is used so the helper does not keep a shorter-lived context such
        // as an Activity alive.
        dbHelper = new AdDatabaseHelper(context.getApplicationContext());
        handlerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 72));
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * 查询数据库中的缓存数据
     *
     * @return List<AdRequest>
     */
    public List<AdRequest> queryAll() {
        // Stays empty when the cursor is null or reading fails, so callers always get a non-null
        // list.
        List<AdRequest> adRequests = new ArrayList<AdRequest>();
        Cursor cursor = null;
        try {
            // This acquire runs on the caller's thread and can overlap with queued writes; the
            // reference count keeps the shared handle open until both sides release. Before init,
            // acquireDatabase returns null, queryPages then throws, and the catch below leaves the
            // list empty.
            cursor = queryPages(acquireDatabase());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int retryCountFromDb = cursor.getInt(
                            cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 251)));
                    // 负值按 5 处理，再加一
                    if (retryCountFromDb < 0) {
                        retryCountFromDb = 5;
                    }
                    // A stored 2 becomes 3; a stored -1 is first set to 5 and becomes 6.
                    int retryCount = retryCountFromDb + 1;
                    long id =
                            cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 70)));
                    String token = cursor
                            .getString(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 155)));
                    String url =
                            cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 119)));
                    long createTime = cursor.getLong(
                            cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 53)));
                    int errorCode = cursor.getInt(
                            cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 48)));
                    String adId =
                            cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 193)));
                    String title =
                            cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 143)));
                    String source =
                            cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 55)));
                    int adRetryCount = cursor.getInt(
                            cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 174)));
                    int loadCount = cursor.getInt(
                            cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 102)));
                    // The constructor gets the adjusted count, while setRetryCount below gets the
                    // raw value of a different column.
                    AdRequest adRequest = new AdRequest(url, token, createTime, retryCount, errorCode,
                            id);
                    adRequest.setAdId(adId);
                    adRequest.setTitle(title);
                    adRequest.setSource(source);
                    adRequest.setRetryCount(adRetryCount);
                    adRequest.setLoadCount(loadCount);
                    adRequests.add(adRequest);
                }
            } else {
                LogUtil.error(StringDecoder2.decode(new byte[]{}, 174),
                        StringDecoder2.decode(new byte[]{}, 80));
            }
        } catch (Exception e) {
            LogUtil.error(StringDecoder2.decode(new byte[]{}, 21),
                    StringDecoder.decode(new byte[]{}, 236), e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                LogUtil.error(StringDecoder.decode(new byte[]{}, 156),
                        StringDecoder2.decode(new byte[]{}, 70), e);
            }
            // Placed in finally so each acquire is matched even when reading throws; otherwise the
            // count never returns to zero and the handle is never closed.
            releaseDatabase();
        }
        LogUtil.debug(StringDecoder2.decode(new byte[]{}, 51),
                StringDecoder2.decode(new byte[]{}, 134) + adRequests.size());
        return adRequests;
    }

    /**
     * 插入一条广告数据
     *
     * @param adRequest 广告请求实体
     */
    public void insert(final AdRequest adRequest) {
        // Before init there is no handler, so the insert is dropped.
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Start and end times are logged around the insert so its duration can be read
                // from the log.
                long timeStart = System.currentTimeMillis();
                LogUtil.info(StringDecoder.decode(new byte[]{}, 96),
                        StringDecoder.decode(new byte[]{}, 154) + timeStart);
                // The null check runs inside the task, so a null request still posts a task that
                // does nothing.
                if (adRequest == null) {
                    return;
                }
                try {
                    LogUtil.info(StringDecoder2.decode(new byte[]{}, 5),
                            StringDecoder.decode(new byte[]{}, 150) + adRequest.getUrl()
                            + StringDecoder.decode(new byte[]{}, 197) + adRequest.getToken()
                            + StringDecoder2.decode(new byte[]{}, 215) + adRequest.getSource());
                    SQLiteDatabase database = acquireDatabase();
                    // SQLiteDatabase.insert returns the new row id, or -1 on failure. Storing it
                    // on the request lets later update and delete calls target the row; because
                    // all writes share one handler, an update posted right after this insert runs
                    // after the id is set.
                    long id = database.insert(StringDecoder2.decode(new byte[]{}, 26), null,
                            toContentValues(adRequest));
                    adRequest.setId(id);
                    LogUtil.info(StringDecoder2.decode(new byte[]{}, 237),
                            StringDecoder2.decode(new byte[]{}, 10) + System.currentTimeMillis());
                } catch (Exception e) {
                    LogUtil.error(StringDecoder2.decode(new byte[]{}, 91),
                            StringDecoder2.decode(new byte[]{}, 55) + e);
                } finally {
                    // If acquire returned null for lack of a helper, release also returns early,
                    // so the count stays balanced.
                    releaseDatabase();
                }
            }
        });
    }

    /**
     * Queues a write of only the error code to the row whose id equals the request's id; other
     * columns keep their stored values.
     */
    public void update(final AdRequest adRequest) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (adRequest == null) {
                    return;
                }
                try {
                    LogUtil.debug(StringDecoder.decode(new byte[]{}, 105),
                            StringDecoder2.decode(new byte[]{}, 93) + adRequest.getUrl()
                            + StringDecoder2.decode(new byte[]{}, 161) + adRequest.getToken()
                            + StringDecoder2.decode(new byte[]{}, 65) + adRequest.getId()
                            + StringDecoder.decode(new byte[]{}, 88) + adRequest.getErrorCode());
                    SQLiteDatabase database = acquireDatabase();
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder2.decode(new byte[]{}, 190), adRequest.getErrorCode());
                    // The numeric id is concatenated into the clause, so an id of -1 matches no
                    // row and the log reports false.
                    String whereClause = StringDecoder.decode(new byte[]{}, 235) + adRequest.getId();
                    int updateCount = database.update(StringDecoder2.decode(new byte[]{}, 114), values,
                            whereClause, null);
                    LogUtil.debug(StringDecoder.decode(new byte[]{}, 132),
                            StringDecoder2.decode(new byte[]{}, 210) + adRequest.getId()
                            + StringDecoder.decode(new byte[]{}, 239) + (updateCount > 0));
                } catch (Exception e) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 91),
                            StringDecoder2.decode(new byte[]{}, 87) + e);
                } finally {
                    releaseDatabase();
                }
            }
        });
    }

    /**
     * Queues removal of the row with the request's id; it runs after every task posted before it.
     */
    public void delete(final AdRequest adRequest) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (adRequest == null) {
                    return;
                }
                try {
                    LogUtil.debug(StringDecoder.decode(new byte[]{}, 246),
                            StringDecoder.decode(new byte[]{}, 125) + adRequest.getUrl()
                            + StringDecoder.decode(new byte[]{}, 233) + adRequest.getToken()
                            + StringDecoder.decode(new byte[]{}, 113) + adRequest.getId()
                            + StringDecoder.decode(new byte[]{}, 95) + adRequest.getErrorCode());
                    SQLiteDatabase database = acquireDatabase();
                    ContentValues values = new ContentValues();
                    // 该 ContentValues 不参与删除
                    values.put(StringDecoder2.decode(new byte[]{}, 218), 2);
                    String whereClause = StringDecoder.decode(new byte[]{}, 79) + adRequest.getId();
                    // delete returns the number of rows removed, logged as true when at least one
                    // row was removed.
                    int updateCount = database.delete(StringDecoder.decode(new byte[]{}, 138),
                            whereClause, null);
                    LogUtil.debug(StringDecoder.decode(new byte[]{}, 248),
                            StringDecoder2.decode(new byte[]{}, 196) + adRequest.getId()
                            + StringDecoder2.decode(new byte[]{}, 58) + (updateCount > 0));
                } catch (Exception e) {
                    LogUtil.error(StringDecoder2.decode(new byte[]{}, 254),
                            StringDecoder.decode(new byte[]{}, 137) + e);
                } finally {
                    releaseDatabase();
                }
            }
        });
    }

    /**
     * 获取数据库
     *
     * @return SQLiteDatabase
     */
    private synchronized SQLiteDatabase acquireDatabase() {
        // Returns without incrementing, which matches releaseDatabase returning without
        // decrementing when the helper is null.
        if (dbHelper == null) {
            LogUtil.info(StringDecoder.decode(new byte[]{}, 102),
                    StringDecoder.decode(new byte[]{}, 188));
            return null;
        }
        // Only the first acquire opens the database. Example: queryAll acquires (count 1, opens),
        // an insert acquires (2, reuses the handle), queryAll releases (1), the insert releases
        // (0, closes).
        if (openCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * 释放数据库
     */
    private synchronized void releaseDatabase() {
        if (dbHelper == null) {
            LogUtil.info(StringDecoder.decode(new byte[]{}, 231),
                    StringDecoder2.decode(new byte[]{}, 227));
            return;
        }
        // The helper exists but no handle is open, so the count is still decremented to match the
        // earlier acquire.
        if (database == null) {
            LogUtil.info(StringDecoder.decode(new byte[]{}, 111),
                    StringDecoder2.decode(new byte[]{}, 19));
            openCount.decrementAndGet();
            return;
        }
        try {
            // Synchronized with acquireDatabase, so a close and a reopen cannot interleave.
            if (openCount.decrementAndGet() == 0) {
                database.close();
                database = null;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 创建 ContentValues 实例, 并put广告数据内容
     *
     * @param ad 广告内容
     * @return ContentValues
     */
    private ContentValues toContentValues(AdRequest ad) {
        // The same builder feeds every insert, so the keys put here must be column names in the
        // table.
        ContentValues values = new ContentValues();
        values.put(StringDecoder2.decode(new byte[]{}, 190), ad.getUrl());
        values.put(StringDecoder.decode(new byte[]{}, 19), ad.getState());
        values.put(StringDecoder.decode(new byte[]{}, 157), ad.getCreateTime());
        values.put(StringDecoder2.decode(new byte[]{}, 139), ad.getErrorCode());
        values.put(StringDecoder2.decode(new byte[]{}, 65), ad.getToken());
        values.put(StringDecoder.decode(new byte[]{}, 252), ad.getAdId());
        values.put(StringDecoder.decode(new byte[]{}, 204), ad.getTitle());
        values.put(StringDecoder2.decode(new byte[]{}, 219), ad.getRetryCount());
        values.put(StringDecoder.decode(new byte[]{}, 201), ad.getLoadCount());
        // An empty or null source is not written, and the column receives the table's default on
        // insert.
        if (!TextUtils.isEmpty(ad.getSource())) {
            values.put(StringDecoder.decode(new byte[]{}, 39), ad.getSource());
        }
        return values;
    }

    /**
     * 查询多个item
     */
    private Cursor queryPages(SQLiteDatabase db) {
        // The selection is three fragments joined with no separator and passed with no selection
        // arguments.
        StringBuffer selection = new StringBuffer();
        selection.append(StringDecoder.decode(new byte[]{}, 124))
                .append(StringDecoder.decode(new byte[]{}, 85))
                .append(StringDecoder.decode(new byte[]{}, 77));
        // A null column list returns every column. queryAll needs this because it looks each
        // column up by name with getColumnIndexOrThrow, which throws for a missing column;
        // queryAll's catch handles that exception.
        return db.query(StringDecoder2.decode(new byte[]{}, 169), null, selection.toString(), null, null, null, null);
    }
}
