/*
 * Robolectric tests drive the mall screens against shared static state in MyApplication (the
 * current user, its config and the pending mall jump), which is reset around every test. Server
 * answers are fed straight into onResponse with request code 111 instead of over the network.
 * openItem clicks a grid cell and checks both the detail screen it starts and the jump type and
 * target that the click leaves in pendingJumpMall.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.mall.adapter.MallDetailAdapter;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.upload.request.ApiResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MallActivityTest {

    /**
     * Running one method both before and after each test keeps a login or pending jump from
     * leaking between tests, whatever order they run in.
     */
    @Before
    @After
    public void logout() {
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = null;
        // Item clicks set this field, so clearing it means openItem only ever reads a jump made in
        // the current test.
        MyApplication.pendingJumpMall = null;
    }

    /**
     * The cell is built from the adapter with no convertView and clicked without layout. For
     * example, kinds cell 2 must start MallDetailActivity and leave jumpType 1 with targetId 3.
     */
    private static void openItem(Activity activity, int gridId, int position, int jumpType, long target) {
        GridView grid = (GridView) activity.findViewById(gridId);
        ListAdapter adapter = grid.getAdapter();
        adapter.getView(position, null, grid).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MallDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(jumpType, MyApplication.pendingJumpMall.jumpType);
        assertEquals(target, MyApplication.pendingJumpMall.targetId.longValue());
    }

    // The mall and the goods list need a logged-in user; without one they send to the login.
    // (With one, the goods list checks the network through a hidden service name and crashes.)
    @Test
    public void withoutUserGoesToLogin() {
        // Only create() is run, because each screen finishes and redirects during creation.
        for (Class<? extends Activity> screen : new Class[] {MallActivity.class, MallDetailActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).create().get();
            assertTrue(activity.isFinishing());
            Intent login = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginEnterActivity.class.getName(), login.getComponent().getClassName());
            // The login intent carries the class of the screen that sent it as a serializable
            // extra.
            assertEquals(screen, login.getSerializableExtra(""));
        }
    }

    // The mall offers its twelve garment kinds at once; the server's answer fills the brands and
    // the specials (a refusal only shows its message). Each item opens the goods list of its kind.
    @Test
    public void mallListsKindsBrandsAndSpecials() throws Exception {
        // The user is parsed from a nested answer, as FindActivitiesTest's login does.
        MyApplication.currentUser = JsonBeanParser.parseUser2(new JSONObject("{\"\":{\"\":5}}"));
        MallActivity activity = Robolectric.buildActivity(MallActivity.class).setup().get();
        assertEquals(12, ((GridView) activity.findViewById(R.id.mall_commodity_gridview)).getAdapter().getCount());
        openItem(activity, R.id.mall_commodity_gridview, 2, 1, 3);

        // A bare one-field answer is taken as a refusal: its value shows as a toast and the brand
        // grid keeps no adapter.
        activity.onResponse(new ApiResponse("{\"\":2}"), 111);
        assertEquals("2", ShadowToast.getTextOfLatestToast());
        assertNull(((GridView) activity.findViewById(R.id.mall_brand_gridview)).getAdapter());

        // The same two-item array fills both grids. The brand at position 1 carries 9, giving jump
        // type 2 and target 9; the special at position 0 carries 7, giving type 3 and target 7.
        activity.onResponse(new ApiResponse("{\"\":[{\"\":7},{\"\":9}]}"), 111);
        assertEquals(2, ((GridView) activity.findViewById(R.id.mall_brand_gridview)).getAdapter().getCount());
        assertEquals(2, ((GridView) activity.findViewById(R.id.mall_special_gridview)).getAdapter().getCount());
        openItem(activity, R.id.mall_brand_gridview, 1, 2, 9);
        openItem(activity, R.id.mall_special_gridview, 0, 3, 7);
    }

    // A goods row drawn again for goods with no gender limit drops the last goods' gender mark.
    @Test
    public void redrawnGoodsRowShowsOnlyItsOwnGenderMark() {
        // The plain Activity only serves as a Context for inflating rows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageList<Goods> page = new PageList<Goods>();
        for (int i = 0; i < 3; i++) {
            page.getList().add(new Goods());
        }
        // Only the first goods gets forMan 1; the others keep their defaults.
        page.get(0).setForMan(1);
        MallDetailAdapter adapter = new MallDetailAdapter(activity, page, new Handler(Looper.getMainLooper()));
        View row = adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.detail_item_left_horn_img).getVisibility());
        // Passing the old row as convertView makes the adapter reuse it, so the horn it showed for
        // goods 0 must be hidden again for goods 1.
        row = adapter.getView(1, row, null);
        assertEquals(View.GONE, row.findViewById(R.id.detail_item_left_horn_img).getVisibility());
    }
}
