/*
 * Static helpers that move text, serialized objects and bitmaps between files or assets and
 * memory. Each helper opens its stream, does one read or write, and closes the stream in a finally
 * block. The text readers copy input in 1024-byte chunks into a byte buffer and decode it once at
 * the end with the platform default charset. Errors are printed and not rethrown, so readers then
 * return an empty string, writers may leave the target file truncated or incomplete, and the
 * bitmap writer returns false.
 */
package com.galmevik;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

final public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    public FileUtils() {
        try {
            throw new Exception("FileUtils init error");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the named asset through the context's AssetManager. A missing asset or a read error
     * gives an empty string, because the buffer is appended only after the whole stream has been
     * read.
     */
    public static String getFromAssets(Context context, String fileName) {
        // get text file from Assets folder
        StringBuffer jsonStringBuffer = new StringBuffer();
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets()
                    .open(fileName);
            byte[] data = new byte[1024];
            int readLength = 0;
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            while ((readLength = inputStream.read(data)) != -1) {
                byteStream.write(data, 0, readLength);
            }
            // Decodes all bytes at once, so a multi-byte character split across two 1024-byte
            // chunks is not broken.
            jsonStringBuffer.append(byteStream.toString());

        } catch (IOException ioException) {
            ioException.printStackTrace();
        } finally {
            // The close runs even after a failed read; inputStream is still null if open itself
            // threw, hence the check.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return jsonStringBuffer.toString();
    }

    /*
     *read text from file
     */

    public static String readFile(File file) {
        // Uses the same chunked read as getFromAssets but reads from a file. A missing file raises
        // FileNotFoundException, which is caught here, so the result is an empty string.
        StringBuffer jsonStringBuffer = new StringBuffer();
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] data = new byte[1024];
            int readLength = 0;
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            while ((readLength = inputStream.read(data)) != -1) {
                byteStream.write(data, 0, readLength);
            }
            jsonStringBuffer.append(byteStream.toString());
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return jsonStringBuffer.toString();
    }

    /*
     *write text to file
     */

    public static void writeStringToFile(File file, String str,
                                         String charSet) {
        FileOutputStream fos = null;
        try {
            // Opening the stream truncates the file before any encoding happens. An unsupported
            // charSet or a null str therefore leaves an empty file, and both exceptions are caught
            // below.
            fos = new FileOutputStream(file);
            // A null or empty charSet falls back to the platform default encoding.
            if (TextUtils.isEmpty(charSet)) {
                fos.write(str.getBytes());
            } else {
                fos.write(str.getBytes(charSet));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
    *write text to file
    */

    public static void writeStringToFile(File file, String str) {
        FileOutputStream fos = null;
        try {
            // Always encodes with the platform default charset, the same as the three-argument
            // overload called with an empty charSet.
            fos = new FileOutputStream(file);
            fos.write(str.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
    *write Object to file
    */

    public static void writeObjectToFile(File file, Object obj) {
        FileOutputStream fs = null;
        try {
            fs = new FileOutputStream(file);
            // obj and everything it references must be Serializable; otherwise
            // NotSerializableException is caught and the file is left incomplete.
            ObjectOutputStream oos = new ObjectOutputStream(fs);
            oos.writeObject(obj);
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
    *read list from file
    */

    @SuppressWarnings("unchecked")
    public static void readObjectFromFile(File file, ArrayList<?> obj) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(fis);
            // The file must hold a serialized ArrayList. Its items are appended to obj without
            // clearing it, so reading twice duplicates them, and on any failure obj is left
            // unchanged. Element types are not checked, so obj can receive items of any class.
            ArrayList<?> user = (ArrayList<?>) ois.readObject();
            ((ArrayList<Object>) obj).addAll(user);
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
    *Store bitmap to file
    */

    public static boolean writeBitmapToFile(File file, Bitmap bitmap, Bitmap.CompressFormat type, int quality) {
        // quality is passed straight to Bitmap.compress, which expects 0 to 100 and ignores it for
        // lossless formats such as PNG.
        OutputStream outputStream = null;
        try {
            outputStream =
                    new BufferedOutputStream(new FileOutputStream(file));
            // The compress result is returned only after the finally block has flushed and closed
            // the buffered stream. A flush or close failure is printed but does not change the
            // returned value.
            return bitmap.compress(type, quality, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when opening the file or compressing threw.
        return false;
    }

}
