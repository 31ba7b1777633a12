/*
 * Streams a file as an OkHttp request body in 2048-byte chunks. After each chunk is written, it
 * posts a percentage to the main thread for the listener, together with the id given at
 * construction.
 */
package com.zentalix.worldmap.net.bean;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {

    private File mFile;
    private String mPath;
    private UploadCallbacks mListener;
    private long id;
    private static final int DEFAULT_BUFFER_SIZE = 2048;

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage, long id);
    }

    public ProgressRequestBody(long id, final File file, final UploadCallbacks listener) {
        this.id = id;
        mFile = file;
        mListener = listener;
    }

    public ProgressRequestBody(final File file, final UploadCallbacks listener) {
        id = id;
        mFile = file;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("image/*");
    }

    @Override
    public long contentLength() throws IOException {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once before copying; it is the divisor for every progress update.
        long fileLength = mFile.length();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        FileInputStream in = new FileInputStream(mFile);
        long uploaded = 0;

        try {
            int read;
            Handler handler = new Handler(Looper.getMainLooper());
            while ((read = in.read(buffer)) != -1) {
                uploaded += read;
                sink.write(buffer, 0, read);
                // One Runnable is posted per chunk, so a 4096-byte file gives two updates, 50 and
                // 100.
                handler.post(new ProgressUpdater(uploaded, fileLength));
            }
        } finally {
            // Closing in finally releases the file even when a sink write throws.
            in.close();
        }
    }

    private class ProgressUpdater implements Runnable {
        private long mUploaded;
        private long mTotal;
        public ProgressUpdater(long uploaded, long total) {
            mUploaded = uploaded;
            mTotal = total;
        }
        @Override
        public void run() {
            if(mListener != null){
                // Multiplies before dividing in long arithmetic: 1024 of 4096 bytes gives 102400 /
                // 4096 = 25. An empty file never reaches here because the first read returns -1.
                mListener.onProgressUpdate((int)(100 * mUploaded / mTotal), id);
            }
        }
    }
}
