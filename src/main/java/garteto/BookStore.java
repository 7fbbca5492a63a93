/*
 * One final class plays several unrelated roles: a SQLite book store, an ad-load callback, a
 * future listener, a task-completion listener and an item consumer. Its two untyped fields hold
 * whatever the chosen constructor put there, and each method casts them to the types it expects. A
 * method therefore works only on an instance from the matching constructor, and any other instance
 * throws ClassCastException. The book methods need the Context constructor followed by
 * openDatabase. The onFailure and onSuccess methods need the (MediationLoadListener,
 * MediationEventSink) constructor, onResult needs the (AdServiceState) constructor, and onComplete
 * needs a PendingTaskRegistry and a TaskCompletionSource.
 */
package garteto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.RemoteException;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterscrollerAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.lang.ref.ReferenceQueue;
import java.util.concurrent.ConcurrentHashMap;

public final class BookStore implements MediationAdLoadCallback, FutureListener, OnCompleteListener, ItemConsumer {

    /**
     * Shared instance, created on the first getInstance call.
     */
    public static BookStore instance;

    public final Object admgdbDBHelper;
    /**
     * Not final, because openDatabase replaces it with the writable database after construction.
     */
    public Object sqLiteDatabase;

    public BookStore(Object first, Object second) {
        admgdbDBHelper = first;
        sqLiteDatabase = second;
    }

    /**
     * Creates only the helper. sqLiteDatabase stays null until openDatabase runs, so the book
     * methods must not be called before it.
     */
    public BookStore(Context context) {
        admgdbDBHelper = new BooksDbHelper(context);
    }

    public BookStore() {
        // Initial capacity 16, load factor 0.75 and concurrency level 10, paired with a new
        // ReferenceQueue.
        admgdbDBHelper = new ConcurrentHashMap<>(16, 0.75F, 10);
        sqLiteDatabase = new ReferenceQueue<>();
    }

    public BookStore(AdServiceState state) {
        sqLiteDatabase = state;
        // A fixed provider name string, which onResult passes to onProviderChanged.
        admgdbDBHelper = "Google";
    }

    public BookStore(MediationLoadListener listener, MediationEventSink eventSink) {
        admgdbDBHelper = listener;
        sqLiteDatabase = eventSink;
    }

    public BookStore(ItemSource source, String key) {
        this.admgdbDBHelper = source;
        this.sqLiteDatabase = key;
    }

    /**
     * Only the first caller's context is used. Later calls return the same instance and ignore
     * their context.
     */
    public static BookStore getInstance(Context context) {
        if (instance != null) {
            return instance;
        } else {
            instance = new BookStore(context);
            return instance;
        }
    }

    public void openDatabase() {
        sqLiteDatabase = ((SQLiteOpenHelper) admgdbDBHelper).getWritableDatabase();
    }

    public boolean insertBook(String id, String name, String title) {
        ContentValues values = new ContentValues();
        values.put("BOOK_ID", id);
        values.put("NAME", name);
        values.put("TITLE", title);
        // Every new row starts as unread with "N".
        values.put("HAVE_READ", "N");
        long result = ((SQLiteDatabase) sqLiteDatabase).insert("BOOKS", null, values);
        // SQLiteDatabase.insert returns -1 on failure, so false means the row was not added.
        return result != -1;
    }

    public boolean isBookRead(String id) {
        Cursor cursor = ((SQLiteDatabase) sqLiteDatabase).rawQuery("SELECT HAVE_READ FROM BOOKS WHERE BOOK_ID=?", new String[]{id});
        // A book with no row is not read.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        String haveRead = cursor.getString(0);
        cursor.close();
        // Only an exact "Y" counts as read, and any other stored value gives false.
        if (haveRead.equals("Y")) {
            return true;
        } else {
            return false;
        }
    }

    public Cursor queryBook(String id) {
        // The caller owns the returned cursor and must close it.
        return ((SQLiteDatabase) sqLiteDatabase).rawQuery("SELECT * FROM BOOKS WHERE BOOK_ID=?", new String[]{id});
    }

    @Override
    public final void onComplete(Task task) {
        PendingTaskRegistry registry = (PendingTaskRegistry) admgdbDBHelper;
        TaskCompletionSource source = (TaskCompletionSource) sqLiteDatabase;
        // Removes the finished source under the registry's lock, so it does not interleave with
        // other code that uses pendingSources under that lock.
        synchronized (registry.lock) {
            registry.pendingSources.remove(source);
        }
    }

    @Override
    public final void onFailure(AdError error) {
        try {
            ((MediationLoadListener) admgdbDBHelper).onLoadFailed(error.zza());
        } catch (RemoteException e) {
            // The remote failure is logged and not rethrown, so the callback returns normally.
            AdLog.logError("", e);
        }
    }

    @Override
    public final void onFailure(String message) {
        // Wraps the plain message in an AdError with code 0 and domain "undefined", then goes
        // through the AdError path.
        onFailure(new AdError(0, message, "undefined"));
    }

    @Override
    public final Object onSuccess(Object result) {
        MediationInterscrollerAd ad = (MediationInterscrollerAd) result;
        Object listener = this.admgdbDBHelper;
        InterscrollerAdCallback callback;
        // A null ad is reported to the listener as a load failure, and null is returned instead of
        // a callback.
        if (ad == null) {
            AdLog.logWarning("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.");
            callback = null;
            try {
                ((MediationLoadListener) listener).onLoadFailedWithMessage("Adapter returned null.");
            } catch (RemoteException e) {
                AdLog.logError("", e);
            }
        } else {
            try {
                ((MediationLoadListener) listener).onInterscrollerAdLoaded(new InterscrollerAdWrapper(ad));
            } catch (RemoteException e) {
                AdLog.logError("", e);
            }
            // The event callback is created only after the listener has been told the ad loaded.
            // It is returned even if that notification threw.
            callback = new InterscrollerAdCallback((MediationEventSink) sqLiteDatabase);
        }
        return callback;
    }

    @Override
    public final void onResult(Object result) {
        // Order is: store the info, report the provider change with true, and last post TRUE to
        // loaded.
        ServiceInfo info = (ServiceInfo) result;
        ((AdServiceState) sqLiteDatabase).infoHolder.update(info);
        ((AdServiceState) sqLiteDatabase).onProviderChanged((String) admgdbDBHelper, true);
        ((AdServiceState) sqLiteDatabase).loaded.postValue(Boolean.TRUE);
    }

    @Override
    public final void accept(Object value) {
        ConsumedItem item = (ConsumedItem) value;
    }

    @Override
    public final void onError(Throwable error) {
    }
}
