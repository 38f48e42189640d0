/*
 * Starts the camera or the album picker for a result, and leaves it to the caller's
 * onActivityResult to match the request codes. For the camera, takePhoto stores the target file
 * path and its content Uri in static fields, which the caller reads back after the result; a later
 * takePhoto overwrites both. getRealPathFromAlbumImgUri turns an album Uri into a path by querying
 * the media store's DATA column.
 */
package calremex.zallavia.com.module_common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_common.R;

/**
 * Takes a picture with the camera (request 10000, saved to TempSaveImgPathWithName) or picks one
 * from the album (request 10001).
 */
public class PhotoUtils {
    public static final int REQUEST_CAMERA = 10000;
    public static final int REQUEST_ALBUM = 10001;
    /**
     * Set by takePhoto; because EXTRA_OUTPUT is given, the camera writes the full picture to this
     * file rather than into the result Intent.
     */
    public static String TempSaveImgPathWithName;
    private static Uri mImageUri;

    private PhotoUtils() {
    }

    /**
     * Opens the camera or the album; with both allowed, asks which.
     */
    public static void loadLocalPic(final Activity activity, boolean camera, boolean album) {
        // With neither flag set, nothing happens.
        if (camera && album) {
            String[] items = {Fastgo.getContext().getString(R.string.拍照), Fastgo.getContext().getString(R.string.相册)};
            new AlertDialog.Builder(activity)
                    .setItems(items, (dialog, which) -> {
                        // Item 0 is the camera and item 1 the album, in the order of the items
                        // array.
                        if (which == 0) {
                            takePhoto(activity);
                        } else {
                            openAlbum(activity);
                        }
                    })
                    .show();
        } else if (album) {
            openAlbum(activity);
        } else if (camera) {
            takePhoto(activity);
        }
    }

    private static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * The camera writes to a new file in the app's cache, shared through the app's FileProvider.
     */
    private static void takePhoto(Activity activity) {
        // Prefers the external cache and falls back to the internal one when it is unavailable;
        // the timestamp gives each shot its own file.
        File file = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
                "photo_" + System.currentTimeMillis() + ".jpg");
        TempSaveImgPathWithName = file.getPath();
        // The authority must match a FileProvider registered as the package name plus
        // ".fileprovider" whose paths cover this file, otherwise getUriForFile throws
        // IllegalArgumentException.
        mImageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        // Grants the camera app write access to the Uri so it can store the picture there.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static Uri getmImageUri() {
        return mImageUri;
    }

    /**
     * The file path of a picture the album returned, or null.
     */
    public static String getRealPathFromAlbumImgUri(Context context, Uri uri) {
        // A file Uri already carries its path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor, and a null cursor is allowed by the try and
        // skipped by the check.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider has no DATA column; a null value
                // in that column comes back as null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }
}
