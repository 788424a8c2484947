/*
 * Robolectric tests of MainActivity's frame, each of which starts the app with
 * AppTestSupport.startMain. markedRows encodes which right-menu rows have the yellow background as
 * a bit mask, with bit i for row i, so a single equality checks that exactly the expected row is
 * highlighted. The tests cover the first start, opening every menu entry, the back key, the update
 * check driven through the API's /release input, and the handling of scan results.
 */
package pts.PhoneGap.namespace_2952;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import java.io.File;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pts.PhoneGap.namespace_2952.database.DBAdapter;
import pts.PhoneGap.namespace_2952.fragment.HomeFragment;

/** The app's frame: start, right menu, back key, update check, scan result. */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {

    private static int markedRows(MainActivity act, LinearLayout rows) {
        int yellow = act.getResources().getColor(R.drawable.yellow), count = 0;
        for (int i = 0; i < rows.getChildCount(); i++)
            if (rows.getChildAt(i).getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) rows.getChildAt(i).getBackground()).getColor() == yellow)
                count += 1 << i;
        return count;
    }

    @Test
    public void startShowsHomeAndMenuAndSeedsCacheOnce() throws Exception {
        MainActivity act = AppTestSupport.startMain();
        assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.center_frame) instanceof HomeFragment);
        LinearLayout rows = (LinearLayout) act.findViewById(R.id.linear_content);
        // The menu has eight rows, and at start only row 2 (home in the tags list below) is
        // highlighted.
        assertEquals(8, rows.getChildCount());
        assertEquals(1 << 2, markedRows(act, rows));

        // A second MainActivity is built on the same database, and db.select(6) must still return
        // no rows afterwards.
        Robolectric.buildActivity(MainActivity.class).setup();
        DBAdapter db = new DBAdapter(act).open();
        Cursor sixth = db.select(6);
        assertEquals(0, sixth.getCount());
        sixth.close();
        db.close();
    }

    @Test
    public void menuRowsOpenTheirPagesMarkTheRowAndClose() throws Exception {
        MainActivity act = AppTestSupport.startMain();
        SlidingMenu menu = act.getSlidingMenu();
        // The title's right icon toggles the sliding menu; the test checks both directions.
        act.findViewById(R.id.iv_title_right).performClick();
        assertTrue(menu.isMenuShowing());
        act.findViewById(R.id.iv_title_right).performClick();
        assertFalse(menu.isMenuShowing());

        LinearLayout rows = (LinearLayout) act.findViewById(R.id.linear_content);
        String[] labels = act.getResources().getStringArray(R.array.right_type_list);
        // Index i matches menu row i. null marks the two rows that start another activity instead
        // of showing a page: RenZhengActivity for row 0 and CaptureActivity for row 6.
        String[] tags = { null, "search", "home", "product", "shop", "login", null, "more" };
        for (int i = 0; i < 8; i++) {
            // A row click closes the menu, so it is reopened before each row.
            if (!menu.isMenuShowing())
                menu.toggle();
            rows.getChildAt(i).performClick();
            // Idles the main looper once so the fragment transaction is committed before the
            // checks.
            AppTestSupport.waitUntil(() -> true);
            if (tags[i] == null) {
                Class<?> screen = i == 0 ? RenZhengActivity.class : CaptureActivity.class;
                assertEquals(screen.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
                continue;
            }
            Fragment page = act.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertTrue(tags[i], page.isVisible());
            assertFalse(menu.isMenuShowing());
            assertEquals(1 << i, markedRows(act, rows));
            // Only these pages are checked for a title equal to the row's label from
            // right_type_list.
            if (i == 1 || i == 3 || i == 4 || i == 7)
                assertEquals(labels[i], ((TextView) page.getView().findViewById(R.id.tv_title)).getText().toString());
        }
    }

    @Test
    public void backKeyAsksToExitOnHomeAndGoesHomeElsewhere() throws Exception {
        MainActivity act = AppTestSupport.startMain();
        // On the home page, back shows an exit confirmation; pressing its negative button must
        // leave the activity running.
        act.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出吗？", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(act.isFinishing());

        // Index 2 switches to the page tagged product. Back then returns to home and hides
        // product.
        act.switchContentFragment(2, new Bundle());
        AppTestSupport.waitUntil(() -> act.getSupportFragmentManager().findFragmentByTag("product").isVisible());
        act.onBackPressed();
        AppTestSupport.waitUntil(() -> act.getSupportFragmentManager().findFragmentByTag("home").isVisible());
        assertFalse(act.getSupportFragmentManager().findFragmentByTag("product").isVisible());
    }

    @Test
    public void updateCheckOffersANewerVersionAndInstallsItsDownload() throws Exception {
        // Publishes version 2 with an update note. The finally block resets it to version 1 with
        // no note, so later starts find no update.
        AppTestSupport.callApi("/release?versionCode=2&versionName=2&upinfo=" + URLEncoder.encode("修复了若干问题", "UTF-8"));
        try {
            // Sets the installed versionName to 1.0 before the start, so the check runs against
            // the release published above.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .getInternalMutablePackageInfo("pts.PhoneGap.namespace_2952").versionName = "1.0";
            MainActivity act = AppTestSupport.startMain();
            AppTestSupport.waitUntil(() -> updateDialog() != null);
            AlertDialog update = updateDialog();
            assertEquals("修复了若干问题", shadowOf(update).getMessage().toString());
            // Accepting the update must start an ACTION_VIEW intent with the package-archive MIME
            // type, pointing at a non-empty downloaded file.
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppTestSupport.waitUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
            Intent install = shadowOf(act).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(new File(install.getData().getPath()).length() > 0);
        } finally {
            AppTestSupport.callApi("/release?versionCode=1&versionName=1&upinfo=");
        }
        // Clears the recorded dialogs so the check below sees only dialogs from the new start.
        ShadowDialog.reset();
        AppTestSupport.startMain();
        // Twenty rounds of idling and 50 ms sleeps give the update check time to answer before the
        // test asserts that no dialog appeared.
        for (int i = 0; i < 20; i++) {
            AppTestSupport.waitUntil(() -> true);
            Thread.sleep(50);
        }
        assertNull(updateDialog());
    }

    private static AlertDialog updateDialog() {
        // A ProgressDialog is skipped so that a loading dialog shown during start is not taken for
        // the update prompt; the first other showing dialog is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && !(dialog instanceof ProgressDialog))
                return (AlertDialog) dialog;
        return null;
    }

    @Test
    public void scanResultOpensAddressesAndRefusesOtherText() throws Exception {
        MainActivity act = AppTestSupport.startMain();
        ((LinearLayout) act.findViewById(R.id.linear_content)).getChildAt(6).performClick();
        // Row 6 starts the scanner for a result under REQUEST_CODE_QR_CODE; the list of started
        // activities is then cleared so each result below can be matched to the activity it
        // starts.
        ShadowActivity.IntentForResult scan = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_CODE_QR_CODE, scan.requestCode);
        shadowOf(act).clearNextStartedActivities();

        shadowOf(act).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "www.example.com/a"));
        assertEquals("http://www.example.com/a", shadowOf(act).getNextStartedActivity().getDataString());
        shadowOf(act).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "http://example.com/b"));
        Intent view = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/b", view.getDataString());
        shadowOf(act).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "https://example.com/c"));
        assertEquals("https://example.com/c", shadowOf(act).getNextStartedActivity().getDataString());
        // Text that is not a link shows the toast "not a valid link" and starts nothing.
        shadowOf(act).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "hello"));
        AppTestSupport.waitUntil(() -> "不是正确的链接!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(act).getNextStartedActivity());
    }
}
