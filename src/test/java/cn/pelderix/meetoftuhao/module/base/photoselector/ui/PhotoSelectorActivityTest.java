package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The media listing asks the MediaStore for hidden column names (an SQL error on its thread), so it
// lists nothing and is not tested.
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorActivityTest {

    // Picking one photo: no bottom bar; the title opens the folder list, back closes the list
    // first and the screen next.
    @Test
    public void singlePickFolderListAndBack() {
        // setup() takes the activity through create, start, resume and visible, so the views below
        // are laid out and clicks reach them.
        PhotoSelectorActivity activity = Robolectric.buildActivity(PhotoSelectorActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.photo_choice_bottom_rl).getVisibility());
        assertEquals(PhotoSelectorActivity.ALL_TITLE, ((TextView) activity.findViewById(R.id.top_default_center_tx)).getText().toString());
        assertTrue(((GridView) activity.findViewById(R.id.photo_choice_girdview)).getAdapter() instanceof PhotoGridAdapter);

        View folders = activity.findViewById(R.id.photo_folder_float_rl);
        activity.findViewById(R.id.top_default_center_ly).performClick();
        assertEquals(View.VISIBLE, folders.getVisibility());
        // The first back press only closes the open folder list, so the screen must still be alive
        // afterwards.
        activity.findViewById(R.id.top_default_back_ll).performClick();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.top_default_back_ll).performClick();
        assertTrue(activity.isFinishing());
    }

    // Picking several: the bottom bar counts the selection; finishing with none selected cancels.
    @Test
    public void multiPickWithNothingSelectedCancels() {
        // The true flag under the hidden key is what turns on picking several; without it the
        // bottom bar stays gone.
        Intent intent = new Intent().putExtra("", true);
        PhotoSelectorActivity activity = Robolectric.buildActivity(PhotoSelectorActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photo_choice_bottom_rl).getVisibility());
        assertEquals("0", ((TextView) activity.findViewById(R.id.photo_choice_choice_num_tx)).getText().toString());
        // The count reads 0, so finishing now returns RESULT_CANCELED instead of a selection.
        activity.findViewById(R.id.photo_choice_finish_ly).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
