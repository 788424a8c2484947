/*
 * Drives MainActivity's home page under Robolectric against the API reached through
 * AppTestSupport. The tests check the banner pager and its dot row, the second dot row, the news
 * list and the title bar colour. They also check that the home reply is stored and shown again
 * when the API fails, that tapping a banner opens and closes the zoom dialog, and that the
 * banner's auto-scroll stops. Each test starts its own activity. The private helpers read dot
 * colours, one bitmap pixel and the stored home row, and send synthetic taps.
 */
package pts.PhoneGap.namespace_2952;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pts.PhoneGap.namespace_2952.control.*;
import pts.PhoneGap.namespace_2952.data.Bean;
import pts.PhoneGap.namespace_2952.data.InterfaceValues;
import pts.PhoneGap.namespace_2952.database.DBAdapter;
import pts.PhoneGap.namespace_2952.widget.ChildViewPager;

/** Home page: banners, small banner, news, cache, zoom dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void showsBannersNewsAndColour() throws Exception {
        MainActivity act = AppTestSupport.startMain();
        final ChildViewPager pager = (ChildViewPager) act.findViewById(R.id.vp_banner);
        final LinearLayout dots = (LinearLayout) act.findViewById(R.id.linear_pointer);
        // Banners load asynchronously, so this waits for three dots and at least one pager child;
        // asserting earlier would see an empty row.
        AppTestSupport.waitUntil(() -> dots.getChildCount() == 3 && pager.getChildCount() > 0);
        assertTrue(selected(dots, 0) && !selected(dots, 1));
        final ImageView first = (ImageView) pager.getChildAt(0);
        AppTestSupport.waitUntil(() -> first.getDrawable() != null);
        // Comparing the pixel at (1,1) with a fixed colour proves that the first banner's own
        // image was decoded, not just that some drawable is set.
        assertEquals(Color.rgb(0xdc, 0x3c, 0x3c), pixel(first));
        assertEquals(2, ((LinearLayout) act.findViewById(R.id.linear_pointer2)).getChildCount());
        LinearLayout news = (LinearLayout) act.findViewById(R.id.linear_news);
        assertEquals("本周行业市场行情分析", ((TextView) news.getChildAt(0)).getText().toString());
        assertEquals(4, news.getChildCount());
        assertEquals(Color.parseColor("#2b7bd6"), ((ColorDrawable) act.findViewById(R.id.title_bar).getBackground()).getColor());
        // Nothing taps the pager, so reaching item 1 shows that the auto-scroll advanced it, and
        // the selected dot must move along with it.
        AppTestSupport.waitUntil(() -> pager.getCurrentItem() == 1);
        assertTrue(selected(dots, 1) && !selected(dots, 0));
    }

    @Test
    public void storesReplyAndShowsItWhenApiDown() throws Exception {
        final MainActivity act = AppTestSupport.startMain();
        // Fetching the same home reply directly lets the stored database row be compared with it
        // exactly.
        final String reply = AppTestSupport.callApi("/hangye/androidapi/index_xin.php?w=2952");
        // The activity writes the reply on its own schedule, hence polling the stored row instead
        // of asserting once.
        AppTestSupport.waitUntil(() -> reply.equals(stored(act)));

        // Requests to this address fail, as the toast wait below confirms, yet the new activity
        // must still build four news rows and three dots from the stored reply.
        InterfaceValues.PARENT = "localhost:9";
        MainActivity down = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, ((LinearLayout) down.findViewById(R.id.linear_news)).getChildCount());
        assertEquals(3, ((LinearLayout) down.findViewById(R.id.linear_pointer)).getChildCount());
        AppTestSupport.waitUntil(() -> "网络不给力，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        // The failed fetch must leave the earlier stored reply in place.
        assertEquals(reply, stored(down));
    }

    @Test
    public void tapOpensZoomDialogAndTapClosesIt() throws Exception {
        MainActivity act = AppTestSupport.startMain();
        final ChildViewPager pager = (ChildViewPager) act.findViewById(R.id.vp_banner);
        AppTestSupport.waitUntil(() -> pager.getChildCount() > 0);
        // Jumping to item 1 without animation makes the tap open the second banner, whose sample
        // colour differs from the first banner's.
        pager.setCurrentItem(1, false);
        tap(pager);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        final ImageView image = (ImageView) dialog.findViewById(R.id.image_dialog);
        AppTestSupport.waitUntil(() -> image.getDrawable() != null);
        assertEquals(Color.rgb(0x3c, 0xa0, 0xdc), pixel(image));
        // Two taps 100 ms apart make the image switch to MATRIX scale, and the dialog is still
        // open 400 ms later; only the single tap that follows, plus 400 ms, closes it.
        tap(image);
        idle(100);
        tap(image);
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
        idle(400);
        assertTrue(dialog.isShowing());
        tap(image);
        idle(400);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newBannerOrClosedPageStopsTheOldScroll() throws Exception {
        AppTestSupport.apiAddress();
        var c = Robolectric.buildActivity(MainActivity.class).setup();
        View pager = c.get().findViewById(R.id.vp_banner);
        // tag_control holds the banner's control once the activity has built the banner; waiting
        // for it avoids reading a null tag.
        AppTestSupport.waitUntil(() -> pager.getTag(R.string.tag_control) != null);
        Object old = pager.getTag(R.string.tag_control);
        // Building a new BannerHelp on the same pager must stop the control taken before it. After
        // destroy, whatever control the tag then holds must be stopped as well.
        new BannerHelp(c.get(), java.util.List.of(new Bean()), (ChildViewPager) pager, new LinearLayout(c.get()), 3000L);
        assertFalse(running(old));
        c.destroy();
        assertFalse(running(pager.getTag(R.string.tag_control)));
    }

    private static boolean running(Object control) throws Exception {
        // Reads the private isRun flag by reflection; control must be a BannerControl, or
        // getBoolean throws.
        var isRun = BannerControl.class.getDeclaredField("isRun");
        isRun.setAccessible(true);
        return isRun.getBoolean(control);
    }

    private static boolean selected(LinearLayout dots, int i) {
        // A dot counts as selected only when its GradientDrawable fill's default colour is
        // 0xFFFF6600; any other background type throws ClassCastException.
        return ((GradientDrawable) dots.getChildAt(i).getBackground()).getColor().getDefaultColor() == 0xFFFF6600;
    }

    private static int pixel(ImageView v) {
        // Needs a BitmapDrawable at least 2 by 2 pixels, since it samples (1,1).
        return ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(1, 1);
    }

    private static String stored(MainActivity act) {
        DBAdapter db = new DBAdapter(act).open();
        // Returns null when no home row has been stored yet; the cursor and the database are
        // closed on each call.
        Cursor c = db.select(DBAdapter.ROW_HOME);
        String s = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        db.close();
        return s;
    }

    private static void idle(long ms) {
        // Advances the main looper clock by ms, running every posted or delayed task due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void tap(View v) {
        // DOWN and UP go to (10,10), with UP stamped 50 ms after DOWN, so the view sees one short
        // tap rather than a press.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
