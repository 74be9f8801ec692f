/*
 * Replacement for the media composition library: the media object factory. It reads media uris
 * through its Context, as files that ffmpeg can open.
 */
package i.a.k;

import android.content.Context;
import android.net.Uri;

import i.a.i_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class a_2 {
    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    /** The file behind a path or file uri; a content uri is copied into the cache first. */
    public File openAsFile(i_2 mediaUri) throws IOException {
        Uri uri = Uri.parse(mediaUri.a());
        if (!"content".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File copy = new File(context.getCacheDir(), "media-" + Integer.toHexString(mediaUri.a().hashCode()));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return copy;
    }
}
