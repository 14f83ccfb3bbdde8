package com.pritezo.software.xsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.EditText;

import com.pritezo.software.xsdk.data.DisplayUtils;
import com.pritezo.software.xsdk.data.ScreenInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** BitmapUtils loads pictures scaled to the screen (320x470 here) or a paint pad, and frames them for a note. */
@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    private Activity activity;
    private File picture;
    private byte[] bytes;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenInfo.createInstance(activity);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(1600, 940, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        bytes = out.toByteArray();
        picture = File.createTempFile("picture", ".png");
        Files.write(picture.toPath(), bytes);
    }

    private static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void aPictureFromAFileOrAContentUriIsFramedForANote() {
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        // Sampled by the larger of the width (1600/320 = 5) and height (940/470 = 2) ratios.
        assertEquals("320x188", size(BitmapUtils.getBitmapFromUriForNote(activity, uri)));
        Bitmap loaded = BitmapUtils.getBitmapFromFileForNote(activity, picture.getPath());
        assertEquals("320x188", size(loaded));

        EditText text = new EditText(activity);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
        text.setLineSpacing(7, 1);
        Bitmap paper = BitmapUtils.getDisplayBitmapForNote(activity, loaded, text);
        assertTrue(BitmapUtils.isEmpty(loaded));
        // Wider than 0.8 of the screen: halved to 160x94, then the same padding of at least 10dp on each side,
        // so that the paper and the text's offset end on a line of the text box.
        int padding = (paper.getWidth() - 160) / 2;
        assertEquals(94 + 2 * padding, paper.getHeight());
        assertTrue(padding >= DisplayUtils.dip2px(activity, 10));
        int line = text.getLineHeight();
        int rest = (paper.getHeight() + (int) (24 / 3f + 7)) % line;
        assertTrue(rest + " of " + line, rest == 0 || rest >= line - 2);
    }

    @Test
    public void thePaintPadLoaderSamplesDownToTheAskedSize() {
        // The picture's short side goes to the pad's first size: 940/200 gives a sample size of 4.
        assertEquals("400x235", size(BitmapUtils.getBitmapFromFileForPaintPad(picture, 200, 400)));
        assertEquals("1600x940", size(BitmapUtils.getBitmapFromFileForPaintPad(picture, 1600, 940)));
        assertEquals("1600x940", size(BitmapUtils.getBitmapFromFileForPaintPad(picture, 0, 0)));
        assertNull(BitmapUtils.getBitmapFromFileForPaintPad(new File(picture.getPath() + ".gone"), 200, 400));
    }

    @Test
    public void newBitmapsScaleByAFactorOrToAHeight() {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        assertEquals("150x100", size(BitmapUtils.getNewBitmap(bitmap, 0.5f)));
        assertEquals("600x400", size(BitmapUtils.getNewBitmapForNewHeight(bitmap, 400)));
        assertNull(BitmapUtils.getNewBitmapForNewHeight(null, 400));
    }
}
