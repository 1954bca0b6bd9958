/*
 * Manages map tiles bundled in the app's assets folder maptiles and renders text labels into
 * bitmaps. A tile is copied on request into a folder of the same name under getFilesDir; isCached
 * checks for it there, and deleteOtherTiles prunes every file not in a keep-list. Label paints are
 * static and are rebuilt only when renderLabel receives a different scale, which sets text size,
 * outline width and padding. The class also reads and writes the boolean preference
 * map_mylocation_enabled.
 */
package com.oblevex.justinmobile.obscured;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MapTileCache {
    private static final float STROKE_FACTOR = 3.5f;
    private static final String MY_LOCATION_KEY = "map_mylocation_enabled";
    private static final String TILE_DIR = "maptiles";
    private static final int TEXT_SIZE_FACTOR = 14;
    private static final int PADDING_FACTOR = 2;

    /**
     * -1 guarantees that the first renderLabel call differs from the stored scale and builds the
     * paints; until that call, textPaint and strokePaint are null.
     */
    private static float scale = -1;
    private static int padding;
    private static String[] assetNames;
    private static Paint textPaint;
    private static Paint strokePaint = null;

    private static final String TAG = LogTags.tagFor(MapTileCache.class);

    /**
     * Rebuilds both paints and the padding from scale; e.g. scale 2 gives text size 28, stroke
     * width 7 and padding ceil(2 * 2 + 7) = 11. The stroke paint copies the text paint so their
     * size and anti-aliasing match, then becomes a translucent black round-joined outline that
     * uses SRC mode, which replaces pixels instead of blending with them.
     */
    private static void initPaints() {
        float strokeWidth = STROKE_FACTOR * scale;

        textPaint = new Paint();
        textPaint.setTextSize(scale * TEXT_SIZE_FACTOR);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);

        strokePaint = new Paint(textPaint);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0x99000000);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        padding = (int) Math.ceil((float) PADDING_FACTOR * scale + strokeWidth);
    }

    public static boolean isCached(Context context, String filename) {
        File targetFile = getTileFile(context, filename);
        return targetFile.exists();
    }

    public static boolean isInAssets(Context context, String filename) {
        // The asset listing is read once and kept for the rest of the process. A failed listing is
        // stored as empty, so later calls return false without trying again. Names must match
        // exactly.
        if (assetNames == null) {
            try {
                assetNames = context.getAssets().list(TILE_DIR);
            } catch (IOException e) {
                assetNames = new String[0];
            }
        }
        for (String name : assetNames) {
            if (name.equals(filename)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Measures the label, sizes the bitmap to the text plus padding on every side, and draws the
     * outline and then the fill at the same baseline, so the white text sits on top of its dark
     * edge.
     */
    public static Bitmap renderLabel(String label, float newScale) {
        if (newScale != scale) {
            scale = newScale;
            initPaints();
        }

        Rect bounds = new Rect();
        textPaint.getTextBounds(label, 0, label.length(), bounds);

        // bounds.top is negative, the height above the baseline, and bounds.bottom is not used, so
        // the height covers only the part above the baseline. E.g. at scale 1 the padding is
        // ceil(2 + 3.5) = 6; with right 40 and top -10 the bitmap is 52 by 22, and the baseline is
        // at 22 - 6 = 16.
        int width = bounds.right;
        int height = bounds.top;

        width += padding * 2;
        height = Math.abs(height) + padding * 2;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(label, padding, height - padding, strokePaint);
        canvas.drawText(label, padding, height - padding, textPaint);

        return bitmap;
    }

    /**
     * Returns false when the tile is not in the assets or when any read or write fails.
     * FileOutputStream truncates an existing target, so a tile already cached is overwritten.
     */
    public static boolean copyToFiles(Context context, String filename) {
        if (!isInAssets(context, filename)) {
            return false;
        }

        try (InputStream is = context.getAssets().open(TILE_DIR + File.separator + filename)) {
            File targetFile = getTileFile(context, filename);
            try (FileOutputStream fos = new FileOutputStream(targetFile)) {

                byte[] buffer = new byte[1024];
                int bytes = 0;

                // read returns -1 at the end of the stream, which ends the loop.
                while ((bytes = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, bytes);
                }
            }

            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Creates the tile folder on first use as a side effect, so even isCached creates it. The
     * result of mkdirs is not checked.
     */
    public static File getTileFile(Context context, String filename) {
        File saveDir = new File(context.getFilesDir(), TILE_DIR);

        if (!saveDir.exists())
            saveDir.mkdirs();

        File targetFile = new File(saveDir, filename);
        return targetFile;
    }

    /**
     * Deletes every file in the tile folder whose name is not in filenames, comparing exact names.
     * The result of each delete is ignored.
     */
    public static void deleteOtherTiles(Context context, final ArrayList<String> filenames) {
        File saveDir = new File(context.getFilesDir(), TILE_DIR);
        File[] unused = saveDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String filename) {
                return !filenames.contains(filename);
            }
        });

        // the tile directory may not exist yet
        if (unused == null) {
            return;
        }

        for(File deleteFile : unused) {
            deleteFile.delete();
        }
    }

    /**
     * Returns false when the preference has never been set.
     */
    public static boolean isMyLocationEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(MY_LOCATION_KEY, false);
    }

    /**
     * apply writes the change to disk asynchronously, but readers of the same preferences see the
     * new value at once.
     */
    public static void setMyLocationEnabled(Context context, boolean enabled) {
        LoggerFactory.getLogger(MapTileCache.class).debug("Set my location enabled: " + enabled);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(MY_LOCATION_KEY, enabled).apply();
    }
}
