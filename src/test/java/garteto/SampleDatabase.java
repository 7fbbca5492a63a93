package garteto;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import backend.BackendServer;

/**
 * Puts the backend stand-in's sample database in place as the main screens do: asks the backend
 * for it, downloads database.zip and extracts it with ZipArchive into the databases directory.
 */
public final class SampleDatabase {
    public static DatabaseHelper download(Context context) throws Exception {
        BackendServer.start();
        ComponentHolder.instance = null;
        DatabaseHelper.instance = null;
        ApiResponse<AppInfo> response = ComponentHolder.getInstance().getAppComponent().getAppInfo(context.getPackageName()).blockingGet();
        assertEquals("true", response.getStatus());
        File zip = context.getDatabasePath("database.zip");
        zip.getParentFile().mkdirs();
        try (InputStream in = new URL(response.getData().get(0).getDatabaseUrl()).openStream();
             OutputStream out = new FileOutputStream(zip)) {
            in.transferTo(out);
        }
        ZipArchive archive = new ZipArchive(zip.getAbsolutePath());
        if (archive.needsRepair()) {
            archive.repair();
        }
        archive.extractTo(zip.getParent());
        zip.delete();
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        helper.openDatabase();
        return helper;
    }
}
