package com.belvalix.instatools.UTILS;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

/**
 * Storage permission questions shared by the image pickers.
 */
public class PermissionUtils {

    /**
     * True when the picked uri is read from shared storage (a file uri or a MediaStore uri) and
     * READ_EXTERNAL_STORAGE is not granted. Uris that a picker hands out with their own grant
     * need no permission.
     */
    public static boolean needsStoragePermission(Context context, Uri uri) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ("file".equals(uri.getScheme()) || MediaStore.AUTHORITY.equals(uri.getAuthority()));
    }
}
