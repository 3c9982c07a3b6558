package com.example.threelibrary.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** Makes a smaller copy of a picture for uploading. */
public class ImageCompressUtil {
    /** The longest side of a compressed picture, in pixels. */
    public static final int MAX_SIDE = 1280;

    /**
     * Writes srcPath scaled down by powers of two until its longest side is at most MAX_SIDE to
     * destPath, as PNG when destPath ends in .png, else as JPEG at quality 80.
     */
    public static File compressImage(String srcPath, String destPath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(srcPath, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(srcPath, options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + srcPath);
        }
        File out = new File(destPath);
        out.getParentFile().mkdirs();
        Bitmap.CompressFormat format = destPath.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(format, 80, stream);
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
