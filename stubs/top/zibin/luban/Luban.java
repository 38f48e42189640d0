// Stand-in for Luban (top.zibin.luban): shrinks photos with Bitmap on a background thread,
// scaling the longer side down to at most 1280 px and saving a JPEG in the app's cache
// (stubs/, not the real library).
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private final List<File> mFiles = new ArrayList<>();
        private int mIgnoreKb = 100;
        private CompressionPredicate mPredicate;
        private OnCompressListener mListener;

        Builder(Context context) {
            mContext = context;
        }

        public Builder load(File file) {
            mFiles.add(file);
            return this;
        }

        /** Files of this size (KB) or smaller are left alone. */
        public Builder ignoreBy(int kb) {
            mIgnoreKb = kb;
            return this;
        }

        /** Files whose path it refuses are left alone. */
        public Builder filter(CompressionPredicate predicate) {
            mPredicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mListener = listener;
            return this;
        }

        /** Compresses each loaded file in turn; one onStart and one onSuccess or onError per file. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final File cache = new File(mContext.getCacheDir(), "luban_disk_cache");
            for (final File file : mFiles) {
                WORKER.execute(() -> {
                    main.post(() -> { if (mListener != null) mListener.onStart(); });
                    try {
                        final File result = compress(file, cache);
                        main.post(() -> { if (mListener != null) mListener.onSuccess(result); });
                    } catch (final Exception e) {
                        main.post(() -> { if (mListener != null) mListener.onError(e); });
                    }
                });
            }
        }

        /**
         * This stub sizes every image by a fixed cap of 1280 px on the longer side and ignores
         * EXIF orientation, unlike Luban, whose engine works out its sample size from the image's
         * aspect ratio and turns JPEGs upright before saving.
         */
        private File compress(File file, File cache) throws IOException {
            if (file.length() <= mIgnoreKb * 1024L
                    || (mPredicate != null && !mPredicate.apply(file.getAbsolutePath()))) {
                return file;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0) throw new IOException("Not an image: " + file);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2;
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (bitmap == null) throw new IOException("Cannot decode " + file);
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            if (scale < 1f) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
                bitmap.recycle();
                bitmap = scaled;
            }
            if (!cache.isDirectory() && !cache.mkdirs()) throw new IOException("Cannot create " + cache);
            File out = new File(cache, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            } finally {
                bitmap.recycle();
            }
            return out;
        }
    }
}
