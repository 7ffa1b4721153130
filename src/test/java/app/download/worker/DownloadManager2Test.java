/*
 * Tests DownloadManager2 and NotificationHelper against a local HttpServer that serves one fixed
 * body at /app.apk on a free port. Each test starts work and then polls, sleeping 20 ms and idling
 * the main looper, until a result shows up or 20 seconds pass. The work finishes in the
 * background, while started activities and callbacks are seen through the looper. Notification
 * checks point NotificationHelper's notificationManager at the system NotificationManager so
 * Robolectric's shadow can read what was posted.
 */
package app.download.worker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import app.cdkey.ui.SdkManager;
import app.notification.NotificationHelper;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

// The game's downloadApp: the file comes from a server on this machine, the notification ends at 100 %, the file is
// opened through the app's FileProvider, and a tap on the notification opens it again.
@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {
    /**
     * The served body: its length is sent as the content length, and the downloaded file must
     * match it byte for byte.
     */
    private static final byte[] BODY = new byte[100_000];
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which the tests read back through
        // getAddress().getPort() to build the URL; backlog 0 means the default backlog.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // A fixed length of 100,000 is declared before writing; closing the response body in
            // the try block ends the exchange.
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void downloadAppWritesTheFileShowsItsProgressAndOpensIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // the helper looks its manager up under a hidden name, which the stand-in does not give
        NotificationHelper.getInstance(app).notificationManager = manager;

        SdkManager.getInstance().downloadApp("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk");

        Intent opened = null;
        // getNextStartedActivity stays null until the file is opened, so the loop ends on the
        // first started activity or after 20 seconds.
        for (long end = System.currentTimeMillis() + 20_000; opened == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(opened);
        // The path from getDownloadDir is read as the downloaded file itself and compared with
        // BODY.
        File file = new File(DownloadManager2.getInstance(app).getDownloadDir(app));
        assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
        // The opened URI must be the FileProvider URI for that file, with an authority made of the
        // package name plus a decoded suffix.
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + StringDecoder2.decodeBytes(new byte[]{}, 181), file),
                opened.getData());
        // The first posted notification is the download's; its progress extra must be 100 and its
        // text a decoded string.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(StringDecoder.decode(new byte[]{}, 168), String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // a tap on the notification (FileActionReceiver) opens the file again and removes the notification
        notification.contentIntent.send();
        // Once the tap's work has run, the next started activity has the same data URI as the
        // first open, and no notification is left.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(opened.getData(), shadowOf(app).getNextStartedActivity().getData());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    /** A task with a title set is downloaded to the path its title names; a removal without a url leaves it. */
    @Test
    public void taskWithATitleIsDownloadedUnderItsTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The title is a full path under the app's files directory; the completion message must
        // report that same path.
        File target = new File(app.getFilesDir(), "games");
        DownloadManager2 downloads = DownloadManager2.getInstance(app);
        String[] done = new String[1];
        long id = downloads.addTask(new DownloadManager2.TaskConfig("http://127.0.0.1:" + server.getAddress().getPort()
                + "/app.apk").setTitle(target.getPath()));
        downloads.registerCallback(id, event -> {
            // Only a TYPE_COMPLETE event's message is kept, and it ends the polling loop below.
            if (event.getType() == DownloadWorker.TYPE_COMPLETE) done[0] = event.getMessage();
        });

        for (long end = System.currentTimeMillis() + 20_000; done[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(target.getPath(), done[0]);
        assertArrayEquals(BODY, Files.readAllBytes(target.toPath()));

        // removeTask with null leaves the task in tasks under its id.
        downloads.removeTask(null);
        assertTrue(downloads.tasks.containsKey(id));
    }

    /** A plain notification shown after one with the custom layout shows its own progress. */
    @Test
    public void plainNotificationAfterACustomOneShowsItsProgress() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        NotificationHelper notifications = NotificationHelper.getInstance(app);
        notifications.notificationManager = manager;

        // Both notifications start at progress 0: custom-key is shown with last argument 2,
        // plain-key with 1.
        notifications.showNotification("custom", "0", "custom-key", 0, 2);
        notifications.showNotification("plain", "0", "plain-key", 0, 1);
        // Progress is updated by key; toNotificationId turns the same key into the id the
        // notification was posted under, so the plain notification reads 40.
        notifications.updateProgress(40, "plain-key");

        Notification plain = shadowOf(manager).getNotification(notifications.toNotificationId("plain-key"));
        assertEquals(40, plain.extras.getInt(Notification.EXTRA_PROGRESS));
    }
}
