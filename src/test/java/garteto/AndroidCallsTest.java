/*
 * Builds helper classes directly and drives them without the app: call execution with its failure
 * codes, measurement tasks, a parcel reader, the several callback roles of BookStore, a logging
 * task, a file downloader and a drawable loader. Results come back through lists, arrays or fields
 * that the fakes write into. Anything the code posts to the main thread is checked only after the
 * main looper is idled.
 */
package garteto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationInterscrollerAd;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.ironsource.mediationsdk.demandOnly.b;
import com.ironsource.sdk.l.d;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// A plain Application: these library pieces need none of the app's.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AndroidCallsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Call overrides j(), the work that execute runs. It records that it ran and throws the given
     * exception, if any, so one class covers success and each failure.
     */
    static class Call extends com.google.android.gms.common.api.internal.a<ApiResult, Object> {
        final RemoteException error;
        boolean ran;

        Call(RemoteException error) {
            this.error = error;
        }

        @Override
        public void j() throws RemoteException {
            ran = true;
            if (error != null) {
                throw error;
            }
        }
    }

    @Test
    public void executeRegistersAndRunsOrFailsWith17Or8() {
        ApiClientManager manager = new ApiClientManager();
        // The one-element array lets the client's connection check, and so the test, change
        // between calls, since lambdas can only capture effectively final locals.
        boolean[] connected = {true};
        manager.clients.put(null, () -> connected[0]);
        List<String> suspended = new ArrayList<>();
        ApiClientState client = new ApiClientState(manager, (cause, lost) -> suspended.add(cause + " " + lost));
        GoogleApiCallbacks callbacks = new GoogleApiCallbacks(client);

        Call ok = callbacks.execute(new Call(null));
        assertTrue(ok.ran);
        assertTrue(manager.pendingResults.results.contains(ok));

        // A RemoteException ends the call with status 8 carrying the exception's message, and the
        // failed call is not left among the pending results.
        Call remoteFailure = callbacks.execute(new Call(new RemoteException("gone")));
        assertEquals(8, remoteFailure.status.getStatusCode());
        assertEquals("gone", remoteFailure.status.getStatusMessage());
        assertFalse(manager.pendingResults.results.contains(remoteFailure));

        connected[0] = false;
        // With the client disconnected and a failure recorded under the same null key, execute
        // refuses: the call never runs and gets status 17.
        client.failedClients.put(null, new ConnectionOutcome() {
        });
        Call refused = callbacks.execute(new Call(null));
        assertFalse(refused.ran);
        assertEquals(17, refused.status.getStatusCode());

        // A dead service ends the call with 8, then suspends the connection on the main thread.
        connected[0] = true;
        // The suspension appears only once the main looper is idled. It arrives with 1 and false
        // and also clears the recorded failures.
        assertEquals(8, callbacks.execute(new Call(new DeadObjectException())).status.getStatusCode());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("1 false"), suspended);
        assertTrue(client.failedClients.isEmpty());

        // disconnect answers true and clears the map even when the entry's value is null.
        client.failedClients.put(null, null);
        assertTrue(callbacks.disconnect());
        assertTrue(client.failedClients.isEmpty());
    }

    @Test
    public void measurementTasksCallTheService() {
        List<Object> heard = new ArrayList<>();
        MeasurementClient client = new MeasurementClient();
        // logError reads .value from each wrapper, so the expected nulls show that the second and
        // third wrappers exist but hold null.
        client.service = new MeasurementService() {
            public void logError(String message, ValueWrapper<?> first, ValueWrapper<?> second, ValueWrapper<?> third) {
                heard.addAll(Arrays.asList(message, first.value, second.value, third.value));
            }

            public void requestWithReceiver(BundleReceiver receiver) throws RemoteException {
                throw new RemoteException("down");
            }
        };
        new DataLossTask(client, "data").run();
        Bundle notNull = new Bundle();
        // The slot starts as a non-null bundle, so null afterwards proves the receiver was called
        // with null when the service threw, rather than skipped.
        Bundle[] delivered = {notNull};
        new RemoteCallbackTask(client, result -> delivered[0] = result).run();
        assertEquals(Arrays.asList("Error with data collection. Data lost.", "data", null, null), heard);
        assertNull(delivered[0]);
    }

    @Test
    public void parcelCreatorReadsFields1And2AndSkipsOthers() {
        // Builds the parcel by hand. First comes a header whose size int is written as 0 and
        // patched later. Then an unknown field 3 and field 1 follow as ints whose words pack size
        // 4 in the top 16 bits and the number in the low 16. Last is field 2 as a byte array with
        // a patched size.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(0xFFFF0000 | 20293);
        parcel.writeInt(0);
        int start = parcel.dataPosition();
        parcel.writeInt(4 << 16 | 3);
        parcel.writeInt(99);
        parcel.writeInt(4 << 16 | 1);
        parcel.writeInt(42);
        parcel.writeInt(0xFFFF0000 | 2);
        parcel.writeInt(0);
        // writeByteArray writes a length int and then the bytes padded to 4, so 3 bytes take 8 and
        // the patched field size is 8.
        int bytesStart = parcel.dataPosition();
        parcel.writeByteArray(new byte[]{1, 2, 3});
        int end = parcel.dataPosition();
        // Each size placeholder is the int just before the recorded position, hence the -4. The
        // header's size spans from start to end.
        parcel.setDataPosition(bytesStart - 4);
        parcel.writeInt(end - bytesStart);
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(0);

        PayloadParcel payload = (PayloadParcel) new PayloadParcelCreator().createFromParcel(parcel);
        assertEquals(42, payload.code);
        assertArrayEquals(new byte[]{1, 2, 3}, payload.bytes);
        // The reader must stop exactly at the end of the header's span, with field 3's value
        // skipped rather than read as field 1.
        assertEquals(end, parcel.dataPosition());
        parcel.recycle();
    }

    @Test
    public void bookStoreKeepsBooksAndPlaysItsCallbackRoles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the singleton makes getInstance build a fresh store on this test's application.
        BookStore.instance = null;
        BookStore books = BookStore.getInstance(context);
        books.openDatabase();
        assertTrue(books.insertBook("7", "Book", "/books/7.pdf"));
        assertFalse(books.isBookRead("7"));
        assertEquals(1, books.queryBook("7").getCount());

        PendingTaskRegistry registry = new PendingTaskRegistry();
        TaskCompletionSource source = new TaskCompletionSource();
        registry.pendingSources.add(source);
        // Built with a registry and a source, BookStore acts as a completion listener: onComplete
        // removes that source from the registry's pending list.
        new BookStore(registry, source).onComplete(null);
        assertTrue(registry.pendingSources.isEmpty());

        List<Object> heard = new ArrayList<>();
        MediationEventSink sink = new MediationEventSink() {
        };
        BookStore loader = new BookStore(new MediationLoadListener() {
            public void onLoadFailed(AdErrorParcel error) {
                heard.add(error.code + " " + error.message + " " + error.domain);
            }

            public void onLoadFailedWithMessage(String message) {
                heard.add(message);
            }

            public void onInterscrollerAdLoaded(InterscrollerAdWrapper ad) {
                heard.add(ad.ad);
            }
        }, sink);
        MediationInterscrollerAd ad = new MediationInterscrollerAd() {
        };
        // A message-only failure is reported with code 0 and domain "undefined", and an AdError
        // passes on its code, message and domain. A null ad returns null and reports "Adapter
        // returned null.", while a real ad returns a callback bound to the sink and hands on the
        // wrapped ad.
        loader.onFailure("no fill");
        loader.onFailure(new AdError(3, "bad", "google"));
        assertNull(loader.onSuccess(null));
        assertSame(sink, ((InterscrollerAdCallback) loader.onSuccess(ad)).eventSink);
        assertEquals(Arrays.asList("0 no fill undefined", "3 bad google", "Adapter returned null.", ad), heard);

        AdServiceState state = new AdServiceState();
        ServiceInfo info = new ServiceInfo() {
        };
        // onResult posts its work to the main looper, so the state is read only after idle: the
        // info is kept, the Google provider is flagged and loaded is set true.
        new BookStore(state).onResult(info);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(info, state.infoHolder.info);
        assertEquals(Boolean.TRUE, state.providers.get("Google"));
        assertEquals(Boolean.TRUE, state.loaded.getValue());
    }

    @Test
    public void waterfallTaskLogsAndHandsOnTheAuction() {
        List<Object> heard = new ArrayList<>();
        com.ironsource.mediationsdk.i auction = new com.ironsource.mediationsdk.i("w1,w2");
        // The override of l records each event id, with its data when there is any, and the
        // constructor's lambda records its three arguments. One list thus shows the order: two
        // events, the second carrying the auction's text under ext1, then the hand-on.
        b manager = new b((context, i, m) -> heard.addAll(Arrays.asList(context, i, m))) {
            @Override
            public void l(int eventId, Object[][] data) {
                heard.add(eventId + (data == null ? "" : " " + Arrays.deepToString(data)));
            }
        };
        new WaterfallAuctionTask(manager, auction).run();
        assertEquals(Arrays.asList("83500", "83510 [[ext1, w1,w2]]", RuntimeEnvironment.getApplication(), auction, manager), heard);
    }

    @Test
    public void downloaderWritesIntoTheCachesTempFolder() throws Exception {
        // Port 0 lets the system pick a free port. Only book.pdf is served, so missing.pdf gets
        // the server's 404 and the download fails.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/book.pdf", exchange -> {
            byte[] body = "%PDF-1.4".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            File root = folder.newFolder("cache");
            File stale = new File(root, "temp/old.pdf");
            stale.getParentFile().mkdirs();
            stale.createNewFile();
            // Building the downloader already empties the temp folder under the given root, which
            // the stale file checks.
            d downloader = new d(root.getPath(), new JSONObject());
            assertFalse(stale.exists());

            List<Integer> results = new ArrayList<>();
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message message) {
                    results.add(message.what);
                }
            };
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
            // a returns an unstarted thread. Joining each in turn keeps the downloads sequential,
            // so the handler's messages queue in order, and they are delivered only when the main
            // looper is idled.
            Thread download = downloader.a(new com.ironsource.sdk.h.c(), base + "book.pdf", 0, 0, handler);
            download.start();
            download.join();
            Thread missing = downloader.a(new com.ironsource.sdk.h.c(), base + "missing.pdf", 1, 1, handler);
            missing.start();
            missing.join();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("%PDF-1.4", new String(Files.readAllBytes(new File(root, "temp/book.pdf").toPath())));
            assertFalse(new File(root, "temp/missing.pdf").exists());
            assertEquals(Arrays.asList(RequestTask.DOWNLOADED, RequestTask.FAILED), results);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void drawableLoaderReadsFilesAndReturnsFailureValues() throws Exception {
        com.ironsource.sdk.utils.a.c loader = new com.ironsource.sdk.utils.a.c();
        File image = folder.newFile("icon.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File text = folder.newFile("notes.txt");
        Files.write(text.toPath(), "not an image".getBytes());

        assertTrue(loader.a(image.getPath()) instanceof Drawable);
        assertEquals("file does not exists", failure(loader.a(new File(folder.getRoot(), "none.png").getPath())));
        assertEquals("failed to create a drawable", failure(loader.a(text.getPath())));
    }

    /**
     * Failures come back as values, not thrown; the cast makes an unexpected success fail the test
     * with ClassCastException.
     */
    private static String failure(Object result) {
        return ((Results.Failure) result).exception.getMessage();
    }
}
