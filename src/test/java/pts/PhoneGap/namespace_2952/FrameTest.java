package pts.PhoneGap.namespace_2952;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pts.PhoneGap.namespace_2952.database.DBAdapter;
import pts.PhoneGap.namespace_2952.fragment.HomeFragment;

/** The app's frame: start, right menu, back key, update check, scan result (issue 2). */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {

    @Test
    public void startShowsHomeAndMenuAndSeedsCacheOnce() throws Exception {
        final MainActivity act = AppTestSupport.startMain();
        assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.center_frame) instanceof HomeFragment);
        LinearLayout menu = (LinearLayout) act.findViewById(R.id.linear_content);
        assertEquals(8, menu.getChildCount());
        assertEquals(act.getResources().getColor(R.drawable.yellow), ((ColorDrawable) menu.getChildAt(2).getBackground()).getColor());

        Robolectric.buildActivity(MainActivity.class).setup();
        DBAdapter db = new DBAdapter(act).open();
        Cursor six = db.select(6);
        assertEquals(0, six.getCount());
        six.close();
        db.close();
    }
}
