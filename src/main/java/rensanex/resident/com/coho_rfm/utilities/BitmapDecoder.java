/*
 * Decodes image files into smaller bitmaps. getOptions reads only the file's size, asks getScale
 * for a sample size and returns options that loadBitmap uses for the real decode. resizeBitmap
 * rescales an existing bitmap to a given width.
 */
package rensanex.resident.com.coho_rfm.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {

    /**
     * Divides the smaller side by its requested size, and only when either side is too large:
     * 4000x3000 toward 1000x1000 takes the height branch, and 3000/1000 gives 3.
     */
    public static int getScale(int width, int height, int reqWidth, int reqHeight) {
        int scale = 1;
        if (width > reqWidth || height > reqHeight) {
            if (width < height) {
                scale = Math.round((float) width / reqWidth);
            } else {
                scale = Math.round((float) height / reqHeight);
            }
        }
        return scale;
    }

    public static BitmapFactory.Options getOptions(String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without loading pixels; the flag is
        // cleared below so the returned options decode the full image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = getScale(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return options;
    }

    public static Bitmap loadBitmap(String path, int reqWidth, int reqHeight) {
        return BitmapFactory.decodeFile(path, getOptions(path, reqWidth, reqHeight));
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        Bitmap newBitmap = null;
        try {
            // The height keeps the aspect ratio: 800x600 at width 400 gives 600*400/800 = 300. A
            // zero width throws here and the method returns null.
            int newHeight = (bitmap.getHeight() * width) / bitmap.getWidth();
            newBitmap = Bitmap.createScaledBitmap(bitmap, width, newHeight, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return newBitmap;
    }

}
