/*
 * Loads, scales and decorates bitmaps for two uses: note images sized against the screen from
 * ScreenInfo, and paint-pad images sized against a requested width and height. The sampling
 * loaders decode in two passes: the first reads only the bounds with inJustDecodeBounds to choose
 * an inSampleSize, and the second decodes the pixels. getDisplayBitmapForNote halves oversized
 * images and frames them on a white card with a fading shadow, sized to the EditText's line
 * height. Out-of-memory failures while decoding or creating bitmaps are caught and give null, or
 * the unframed image, instead of being thrown.
 */
package com.pritezo.software.xsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.pritezo.software.xsdk.data.DisplayUtils;
import com.pritezo.software.xsdk.data.ScreenInfo;
import com.pritezo.software.xsdk.logger.Logger;
import com.pritezo.software.xsdk.view.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /**
     * The sample size is the larger per-side ratio of image to screen, rounded up: a 4000x3000
     * image on a 1080x1920 screen gives ceil(3.70)=4 and ceil(1.56)=2, so inSampleSize is 4. The
     * context parameter is not used.
     */
    public static Bitmap getBitmapFromFileForNote(Activity context, String filePath)
    {
        Bitmap pic = null;
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;

        ScreenInfo screenInfo = ScreenInfo.getInstance();
        int dw = screenInfo.getWidthPixels();
        int dh = screenInfo.getHeightPixels();

        //先拿出宽和高
        pic = BitmapFactory.decodeFile(filePath, op);

        // If the bounds pass fails, outWidth and outHeight are -1, so both ratios round up to 0
        // and inSampleSize keeps its default.
        int wRatio = (int)Math.ceil(((float)op.outWidth)/((float)dw));
        int hRatio = (int)Math.ceil(((float)op.outHeight)/((float)dh));

        //哪个大用哪个
        if(wRatio>1||hRatio>1){
            op.inSampleSize =(wRatio > hRatio) ?  wRatio:hRatio;
        }

        op.inJustDecodeBounds = false;
        try{
            // If this pass fails, pic remains the null returned by the bounds-only pass.
            pic = BitmapFactory.decodeFile(filePath, op);
        }catch(Exception e) {
            e.printStackTrace();
        }catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return pic;
    }

    public static Bitmap getBitmapFromUriForNote(Activity context, Uri uri) {
        Bitmap pic = null;
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;

        ScreenInfo screenInfo = ScreenInfo.getInstance();
        int dw = screenInfo.getWidthPixels();
        int dh = screenInfo.getHeightPixels();

        //先拿出宽和高
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            pic = BitmapFactory.decodeStream(in,null,op);
        } catch(IOException e) {
            e.printStackTrace();
        }

        int wRatio = (int)Math.ceil(((float)op.outWidth)/((float)dw));
        int hRatio = (int)Math.ceil(((float)op.outHeight)/((float)dh));

        //哪个大用哪个
        if(wRatio>1||hRatio>1){
            op.inSampleSize =(wRatio > hRatio) ?  wRatio:hRatio;
        }

        op.inJustDecodeBounds = false;
        // The Uri stream is opened a second time because the bounds pass consumed the first one;
        // each stream is closed by try-with-resources.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            pic = BitmapFactory.decodeStream(in, null, op);
        }catch(IOException e) {
            e.printStackTrace();
        }catch (OutOfMemoryError e1) {
            e1.printStackTrace();
        }

        return pic;
    }

    /**
     * Consumes its input: bitmap is recycled when it is replaced by the half-size copy, and the
     * image drawn onto the card is recycled afterwards, so callers must not reuse it. If the card
     * cannot be allocated, the unframed image is returned unrecycled.
     */
    public static Bitmap getDisplayBitmapForNote(Activity context, Bitmap bitmap, EditText editText) {

        if(bitmap == null)
            return null;

        ScreenInfo screenInfo = ScreenInfo.getInstance();
        int dw = screenInfo.getWidthPixels();
        int dh = screenInfo.getHeightPixels();

        Bitmap newbmp = bitmap;

        // Images wider or taller than 80% of the screen are halved on both sides; on a
        // 1080-px-wide screen the limit is 864, so a 1000-px-wide image becomes 500 px.
        if(bitmap.getWidth() > dw * 0.8 || bitmap.getHeight() > dh * 0.8) {
            newbmp = getNewBitmap(bitmap, 0.5f);
            recycle(bitmap);
        }


        if(newbmp == null)
            return null;


        int lineHeight = editText.getLineHeight();
        int offset_text = (int) (editText.getTextSize() / 3.0f + ViewUtils.getLineSpacingExtra(context, editText));
        // Centres the shortfall against the line grid: with lineHeight 60, image height 500 and
        // offset_text 20, (500+20)%60=40, so offset=(60-40)/2=10.
        int offset = (lineHeight - (newbmp.getHeight() + offset_text) % lineHeight) / 2;
        int padding = offset;
        // Padding under 10dp gets half a line height added, which keeps the frame from sitting
        // tight against the image.
        if (padding < DisplayUtils.dip2px(context, 10.0f)) {
            padding += lineHeight / 2;
        }



        // The card is inset by rect_padding, which is padding minus 3dp, on the left, right and
        // twice at the bottom, leaving room under it for the shadow lines.
        int rect_padding = (int) (padding - DisplayUtils.dip2px(context, 3.0f));

        // Padding is added on every side, so a 500x500 image with padding 10 gives a 520x520
        // canvas.
        int paper_width = newbmp.getWidth() + padding * 2;
        int paper_height = newbmp.getHeight() + padding * 2;

        Logger.d("lineHeight:" + lineHeight);
        Logger.d("newbmp.getHeight():" + newbmp.getHeight());
        Logger.d("offset:" + offset);
        Logger.d("paper_height:" + paper_height);

        Bitmap paper_bitmap = null;
        try {
            paper_bitmap = Bitmap.createBitmap(paper_width, paper_height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return newbmp;
        }

        Canvas paper = new Canvas(paper_bitmap);
        Paint mPaint = new Paint(Paint.DITHER_FLAG);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        // Fills the white card; drawing the image at (padding, padding - rect_padding) places it
        // 3dp inside the card's left edge and 3dp below its top.
        paper.drawRect(new Rect(rect_padding, 0, paper_width - rect_padding, paper_height - rect_padding * 2), mPaint);

        paper.drawBitmap(newbmp, padding, padding - rect_padding, mPaint);
        recycle(newbmp);

        mPaint.setColor(0x55555555);
        mPaint.setStyle(Paint.Style.STROKE);
        float stroke_width = DisplayUtils.dip2px(context, 0.5f);
        mPaint.setStrokeWidth(stroke_width);


        // Redraws the same rectangle as a 0.5dp grey outline.
        paper.drawRect(new Rect(rect_padding, 0, paper_width - rect_padding, paper_height - rect_padding * 2), mPaint);

        mPaint.setColor(0x44444444);
        // Four lines under the card's bottom edge, each one stroke width lower and lighter (0x44
        // down to 0x11 in every channel), draw a fading shadow.
        paper.drawLine(rect_padding, paper_height - rect_padding * 2 + stroke_width, paper_width - rect_padding, paper_height - rect_padding * 2 + stroke_width, mPaint);
        mPaint.setColor(0x33333333);
        paper.drawLine(rect_padding, paper_height - rect_padding * 2 + 2 * stroke_width, paper_width - rect_padding, paper_height - rect_padding * 2 + 2 * stroke_width, mPaint);
        mPaint.setColor(0x22222222);
        paper.drawLine(rect_padding, paper_height - rect_padding * 2 + 3 * stroke_width, paper_width - rect_padding, paper_height - rect_padding * 2 + 3 * stroke_width, mPaint);
        mPaint.setColor(0x11111111);
        paper.drawLine(rect_padding, paper_height - rect_padding * 2 + 4 * stroke_width, paper_width - rect_padding, paper_height - rect_padding * 2 + 4 * stroke_width, mPaint);

        return paper_bitmap;

    }

    /**
     * Scales both sides by newHeight/height, keeping the aspect ratio: 400x200 with newHeight 100
     * gives scale 0.5 and a 200x100 result. Returns null on null input or OutOfMemoryError.
     */
    public static Bitmap getNewBitmapForNewHeight(Bitmap bitmap, float newHeight) {
        if (bitmap == null)
            return null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scale = newHeight / (float) height;

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        Bitmap resizedBitmap = null;
        try {
            resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();

        }

        return resizedBitmap;
    }

    /**
     * Scales both sides by the same factor with filtering; returns null on null input or
     * OutOfMemoryError.
     */
    public static Bitmap getNewBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null)
            return null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap resizedBitmap = null;
        try {
            resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return resizedBitmap;
    }


    /**
     * With a positive width and height, the file is decoded with a sample size from
     * computeSampleSizeForPaintPad; otherwise opts stays null and the file is decoded at full
     * size. A null or missing file gives null.
     */
    public static Bitmap getBitmapFromFileForPaintPad(File dst, int width, int height) {
        Bitmap bmp = null;
        if (null != dst && dst.exists()) {

            BitmapFactory.Options opts = null;
            if (width > 0 && height > 0) {
                opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                bmp = BitmapFactory.decodeFile(dst.getPath(), opts);
                opts.inSampleSize = computeSampleSizeForPaintPad(opts, width,
                        height);

                Logger.d("getBitmapFromFile inSampleSize:"+opts.inSampleSize);

                opts.inJustDecodeBounds = false;
                opts.inInputShareable = true;
                opts.inPurgeable = true;
            }

            try {
                bmp = BitmapFactory.decodeFile(dst.getPath(), opts);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        return bmp;
    }

    /**
     * Receives the target width and height in minSideLength and maxNumOfPixels. An exact size
     * match gives 1; otherwise the limiting side decides, e.g. 1200x4000 into 600x800: 0.3 is not
     * above 0.75, so the result is 4000/800 = 5.
     */
    private static int computeSampleSizeForPaintPad(BitmapFactory.Options options,
                                                    float minSideLength, float maxNumOfPixels) {
        float bmp_width = options.outWidth;
        float bmp_height = options.outHeight;

        Logger.d("bmp width:" + bmp_width);
        Logger.d("bmp height:" + bmp_height);

        int roundedSize;
        if (((int) bmp_width == (int) minSideLength) &&
                ((int) bmp_height == (int) maxNumOfPixels)) {
            roundedSize = 1;
        } else {

            float result;
            if (bmp_width < bmp_height) {

                if (bmp_width / bmp_height > minSideLength / maxNumOfPixels) {
                    result = bmp_width / minSideLength;
                } else {
                    result = bmp_height / maxNumOfPixels;
                }

            } else {
                if (bmp_height / bmp_width > minSideLength / maxNumOfPixels) {
                    result = bmp_height / minSideLength;
                } else {
                    result = bmp_width / maxNumOfPixels;
                }
            }
            // Truncates toward zero, so 2.9 gives 2; ratios below 1, from images smaller than the
            // target, are raised to 1 next.
            roundedSize = (int) result;

            if (roundedSize < 1) {
                roundedSize = 1;
            }
        }

        return roundedSize;
    }

    /**
     * Loads the full-resolution image with no downsampling; any Exception yields null.
     */
    public static Bitmap getBitmapFromUriForPaintPad(Context context, Uri selectedImage) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), selectedImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Treats a recycled bitmap like null, since its pixels can no longer be drawn.
     */
    public static boolean isEmpty(Bitmap bitmap) {
        return (bitmap == null || bitmap.isRecycled());
    }

    /**
     * Null and already-recycled bitmaps are skipped, but a garbage collection is requested on
     * every call, even when nothing was recycled.
     */
    public static void recycle(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        System.gc();
    }
}
