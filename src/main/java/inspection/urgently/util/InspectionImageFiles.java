/*
 * Resolves an image URI from an Intent to a local path: a file URI gives its own path, and any
 * other URI is copied from the content resolver into a new file in the app cache.
 */
package inspection.urgently.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the images other apps hand back (the gallery, the scanner) into files of the app's own.
 */
public final class InspectionImageFiles {

    private InspectionImageFiles() {
    }

    /**
     * A path the picked image can be read from: the file itself, or a copy in the cache.
     */
    public static String getPathFromIntent(Context context, Intent data) {
        return data.getData() == null ? null : saveUriToFile(context, data.getData());
    }

    public static String saveUriToFile(Context context, Uri uri) {
        // A file URI can already be read by path, so it is returned without a copy.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The millisecond stamp gives each copy its own name, picked_<millis>.jpg; the .jpg suffix
        // is fixed whatever the source format.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read stops returning bytes at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }
}
