/*
 * Lazily created singleton that lays out media and export folders under external storage and hands
 * out one SQLite database stored as app.db in the base folder. getInstance creates the instance
 * and runs initFiles. getDatabase runs initFiles again on every call and reopens the helper when
 * app.db is missing. The helper opens the file on first use, raises the stored schema version to
 * DATABASE_VERSION when it is lower, and then sets locale and locking. closeDatabase closes the
 * connection and drops the singleton, so the next getInstance builds a fresh one.
 */
package com.zalnefen.app.nav;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/****
 * 提供一系列资源获取的方法
 *
 */
public class RecorderDbManager {

    /**
     * Created by getInstance and reset to null by closeDatabase.
     */
    private static RecorderDbManager dbManager;

    public final static String DEBUG_TAG = "DATABASEMANAGER";

    /**
     * These static paths are reassigned by every initFiles call, which getInstance runs on
     * creation.
     */
    private static File imageRecordDir;
    private static File soundRecordDir;
    private static File VideoRecordDir;
    private static File exportDir;
    private static File recorderExportDir;

    // 存储媒体文件的根目录
    private static File mediaFileDir;
    // 数据库的版本号
    public static final int DATABASE_VERSION = 18;
    public static final float BUFFER = 0.001f;

    private RecorderDbManager() {
    }

    /**
     * The first call creates the instance and the folders. Later calls return that same instance
     * until closeDatabase clears it.
     */
    public static RecorderDbManager getInstance() {
        if (dbManager == null) {
            dbManager = new RecorderDbManager();
            initFiles();
        }
        return dbManager;
    }

    public File getFileStoreDir() {
        return mediaFileDir;
    }

    public File getImageRecordDir() {
        return imageRecordDir;
    }

    public File getSoundRecordDir() {
        return soundRecordDir;
    }

    public File getVideoRecordDir() {
        return VideoRecordDir;
    }

    public File getExportDir() {
        return exportDir;
    }

    public File getRecordExportDir() {
        return recorderExportDir;
    }

    private DatabaseOpenHelper databaseHelper;

    public SQLiteDatabase getDatabase(Context context) throws IOException {
        // Recreating the folders on every call keeps them present even if they were deleted since
        // the last call.
        File root = initFiles();// 初始化文件路径
        File dbFile = new File(root, "app.db");
        // A missing file forces a new helper, and the old connection is closed first, so the next
        // open creates app.db again.
        if (databaseHelper == null || !dbFile.exists()) {
            if (databaseHelper != null) {
                databaseHelper.close();
            }
            databaseHelper = new DatabaseOpenHelper(dbFile);
        }
        // 重用同一个连接
        return databaseHelper.getWritableDatabase(context);
    }

    /**
     * 初始化所有文件夹
     */
    public static File initFiles() {
        // All paths sit under dratevan/app on external storage.
        final File baseDir = new File(Environment.getExternalStorageDirectory()
                + "/dratevan/app/");
        mediaFileDir = new File(baseDir, "media");
        imageRecordDir = new File(mediaFileDir, "image");
        soundRecordDir = new File(mediaFileDir, "sound");
        VideoRecordDir = new File(mediaFileDir, "video");
        exportDir = new File(baseDir, "export");
        recorderExportDir = new File(exportDir, "recorder_export");
        // mkdirs also creates parents, so creating the media folder creates the base folder as
        // well.
        if (!baseDir.exists()) {
            mediaFileDir.mkdirs();
        }
        if (!mediaFileDir.exists()) {
            mediaFileDir.mkdirs();
        }

        if (!imageRecordDir.exists()) {
            imageRecordDir.mkdirs();
        }
        if (!soundRecordDir.exists()) {
            soundRecordDir.mkdirs();
        }
        if (!VideoRecordDir.exists()) {
            VideoRecordDir.mkdirs();
        }
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }
        if (!recorderExportDir.exists()) {
            recorderExportDir.mkdirs();
        }
        // Returns the base folder even if creation failed, because mkdirs results are not checked.
        return baseDir;
    }

    /**
     * Does nothing when no helper exists. Otherwise it also drops the singleton.
     */
    public void closeDatabase() {
        if (databaseHelper != null) {
            databaseHelper.close();
            databaseHelper = null;
            dbManager = null;
        }
    }

    private static class DatabaseOpenHelper {
        private SQLiteDatabase db;
        private File databaseFile;

        private DatabaseOpenHelper(File file) {
            databaseFile = file;
        }

        /**
         * openOrCreateDatabase creates the file if needed. A new file reports version 0, so
         * upgrade runs on it.
         */
        public void open(Context context) throws IOException {
            db = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            int oldversion = db.getVersion();
            int newversion = DATABASE_VERSION;
            if (newversion > oldversion) {
                upgrade(newversion, oldversion, context);
            }
            // Locale and locking are applied on every open, whether or not an upgrade ran.
            create(context);
        }

        public void close() {
            // Nulling db makes the next getWritableDatabase open the file again.
            if (db == null || db.isOpen() == false) {
                return;
            }
            db.close();
            db = null;
        }

        /**
         * 设置数据库的区域并关闭锁定
         *
         * @throws IOException
         */
        public void create(Context context) throws IOException {
            db.setLocale(Locale.getDefault());
            db.setLockingEnabled(false);
        }

        public void upgrade(int newversion, int oldversion, Context context)
                throws IOException {
            // The transaction is marked successful before the version is written, so
            // endTransaction in finally commits it. Any exception becomes an IOException.
            db.beginTransaction();

            try {
                db.setTransactionSuccessful();

                db.setVersion(newversion);

            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException(e.getLocalizedMessage());
            } finally {
                db.endTransaction();
            }
        }

        public SQLiteDatabase getWritableDatabase(Context context)
                throws IOException {
            // Opens on first use, then returns the same handle on every later call.
            if (db == null) {
                open(context);
            }
            return db;
        }

    }
}
