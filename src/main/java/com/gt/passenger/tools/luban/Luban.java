/*
 * Compresses one image off the main thread: images up to ignoreBy KB are passed on as they are,
 * larger ones are decoded at a reduced sample size, turned upright by their EXIF orientation and
 * written as JPEG into the target folder. The listener hears onStart, then onSuccess or onError,
 * all on the main thread.
 */
package com.gt.passenger.tools.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Only an entry point; all state and work live in the nested Builder, one per compression.
 */
public class Luban {

    /**
     * The context argument is not read; each call returns a fresh Builder with the 100 KB
     * threshold and no path, folder or listener set.
     */
    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {
        private String mPath;
        /**
         * Threshold in KB: a source of at most mIgnoreSize * 1024 bytes is handed back unchanged,
         * so the default 100 passes files up to 102400 bytes.
         */
        private int mIgnoreSize = 100; // KB
        private String mTargetDir;
        private OnCompressListener mListener;
        /**
         * Bound to the main looper, so every listener callback posted through it runs on the main
         * thread, whichever thread called launch.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper());

        // 传入要压缩的图片
        public Builder load(String path) {
            mPath = path;
            return this;
        }

        // 不压缩的图片大小上限(KB)
        public Builder ignoreBy(int size) {
            mIgnoreSize = size;
            return this;
        }

        // 压缩后图片的目录
        public Builder setTargetDir(String targetDir) {
            mTargetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mListener = listener;
            return this;
        }

        // 开始压缩
        public void launch() {
            // onStart runs synchronously on the caller's thread before the worker exists, so it
            // comes before onSuccess or onError.
            if (mListener != null) mListener.onStart();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // All file and bitmap work happens on this worker thread; only the result
                        // or the exception crosses back through the handler.
                        final File file = compress();
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) mListener.onSuccess(file);
                            }
                        });
                    } catch (final Exception e) {
                        // Any Exception thrown by compress, not only an IOException, is reported
                        // through onError on the main thread.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) mListener.onError(e);
                            }
                        });
                    }
                }
            }, "Luban").start();
        }

        private void post(Runnable runnable) {
            mHandler.post(runnable);
        }

        private File compress() throws IOException {
            // Checked before any decoding: a path must be set and must name an existing regular
            // file, or else the IOException goes to onError.
            if (mPath == null) throw new IOException("no image");
            File source = new File(mPath);
            if (!source.isFile()) throw new IOException("image not found: " + mPath);
            // Small files are returned as the very source File, not a copy; the long multiply
            // keeps the byte limit from overflowing int for large thresholds.
            if (source.length() <= mIgnoreSize * 1024L) return source;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the header into outWidth and outHeight without allocating
            // pixels; a size of zero or less means the file is not a decodable image.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mPath, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) throw new IOException("not an image: " + mPath);
            // The second pass decodes the real pixels at the chosen power-of-two reduction.
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(mPath, options);
            if (bitmap == null) throw new IOException("cannot decode: " + mPath);
            // Rotation comes after decoding because the EXIF orientation is separate from the
            // pixel data; rotate may return a different bitmap.
            bitmap = rotate(bitmap, degree(mPath));

            // Named by the current time in milliseconds inside mTargetDir, with a .jpg extension
            // to match the JPEG output.
            File target = new File(mTargetDir, System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(target);
            try {
                // Quality 60 of 100 trades detail for a smaller file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            } finally {
                // Runs even when compress throws, so the stream is closed and the bitmap's memory
                // freed in both cases; the returned File is all that remains.
                out.close();
                bitmap.recycle();
            }
            return target;
        }

        // 长边缩到1280左右, 取2的幂
        private static int sampleSize(int width, int height) {
            // Halves until one more halving would take the long side under 1280. For 4000x3000,
            // 4000/2 = 2000 passes and 4000/4 = 1000 fails, so the sample is 2 and the decoded
            // long side is 2000. Any long side under 2560 keeps sample 1.
            int longSide = Math.max(width, height);
            int sample = 1;
            while (longSide / (sample * 2) >= 1280) {
                sample *= 2;
            }
            return sample;
        }

        private static int degree(String path) {
            try {
                // Only the three pure rotations are mapped; mirrored or missing orientations fall
                // through to 0, as does a file ExifInterface cannot read.
                switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                }
            } catch (IOException e) {
                // 没有EXIF信息时不旋转
            }
            return 0;
        }

        private static Bitmap rotate(Bitmap bitmap, int degree) {
            if (degree == 0) return bitmap;
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // filter true smooths the resampled pixels; createBitmap can hand back the same
            // object, which is why the recycle below is guarded.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) bitmap.recycle();
            return rotated;
        }
    }
}
