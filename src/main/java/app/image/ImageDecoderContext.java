/*
 * Bundles the image header parsers, bitmap and array pools and content resolver passed in at
 * construction, storing them as given for image reading.
 */
package app.image;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.List;

import pool.ArrayPool;

/**
 * Holds the header parsers, content resolver and helpers used when reading images.
 */
public class ImageDecoderContext {
    public final BitmapPool  bitmapPool;
    public final ArrayPool  arrayPool;
    public final ContentResolver contentResolver;
    public final List<ImageHeaderParser> parsers;
    /**
     * Shared factory with mode 0, so its createDrawable takes the default primary-color branch.
     */
    public static final AnswerFactory DEFAULT_ENCODER = new AnswerFactory(0);

    public ImageDecoderContext(
            List<ImageHeaderParser> parsers,
            BitmapPool pool,
            ArrayPool  byteArrayPool,
            ContentResolver contentResolver) {
        this.bitmapPool = pool;
        this.arrayPool = byteArrayPool;
        this.contentResolver = contentResolver;
        this.parsers = parsers;
    }
}
