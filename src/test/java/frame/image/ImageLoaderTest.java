/*
 * Tests `ImageLoader` with a view that gets reused: a load started for one item must not show up
 * after the view has been given an item with no picture. A second view loading the same file marks
 * when the background loads have finished, because Robolectric does not run the loader's work
 * synchronously.
 */
package frame.image;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // A reused view that is handed an item without a picture while the previous item's picture
    // still loads keeps showing nothing when that load ends.
    @Test
    public void reusedViewWithoutUrlDropsTheEarlierLoad() throws Exception {
        // A real 8×8 PNG is written so the decode succeeds, and a null result can only mean the
        // result was dropped.
        File picture = tmp.newFile("picture.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ImageView reused = new ImageView(RuntimeEnvironment.getApplication());
        ImageView other = new ImageView(RuntimeEnvironment.getApplication());

        new ImageLoader(picture.getPath(), "first").load(reused, 8);
        // The same view is handed an empty path at once, while the first load is still running.
        new ImageLoader("", "second").load(reused, 8);
        // A separate view loads the same file, so the test can tell when that decode has been
        // done.
        new ImageLoader(picture.getPath(), "other").load(other, 8);
        // This polls for at most 250 × 20 ms, about 5 s, and runs the main looper each time so
        // posted results reach their views.
        for (int i = 0; i < 250 && bitmapOf(other) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(bitmapOf(other));
        // Extra time and another looper pass let a late result for the reused view arrive, if one
        // was still on its way.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(bitmapOf(reused));
    }

    /**
     * Returns null when the view has no drawable or the drawable holds no bitmap.
     */
    private static Bitmap bitmapOf(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }
}
