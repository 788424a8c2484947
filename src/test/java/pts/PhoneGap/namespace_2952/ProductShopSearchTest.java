/*
 * Checks the product, shop and search fragments of MainActivity. listsAndStores opens a page from
 * a side-menu row, waits for a seeded title and its image, and checks that the right icon opens
 * the sliding menu and that the list is stored in its database row. It then restarts with a
 * failing API address and expects the stored list back. The search test covers the empty-keyword
 * refusal, keyword matching, and the back icon, whose visibility follows the flag passed in the
 * arguments.
 */
package pts.PhoneGap.namespace_2952;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.*;
import android.widget.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pts.PhoneGap.namespace_2952.data.InterfaceValues;
import pts.PhoneGap.namespace_2952.database.DBAdapter;

/** Product, shop and search pages. */
@RunWith(RobolectricTestRunner.class)
public class ProductShopSearchTest {

    @Test
    public void productPageListsStoresShowsStoredOffline() throws Exception {
        View row = listsAndStores(3, MainActivity.TAG_PRODUCT, DBAdapter.ROW_PDC, "产品", "红木茶几");
        // Product rows show the price in tv_2; the seeded 红木茶几 shows ￥4200.
        assertEquals("￥4200", ((TextView) row.findViewById(R.id.tv_2)).getText().toString());
    }

    @Test
    public void shopPageListsStoresShowsStoredOffline() throws Exception {
        View row = listsAndStores(4, MainActivity.TAG_SHOP, DBAdapter.ROW_SHOP, "商铺", "华美家具有限公司");
        // Shop rows hide tv_2 entirely (GONE) rather than leaving it blank.
        assertEquals(View.GONE, row.findViewById(R.id.tv_2).getVisibility());
    }

    @Test
    public void searchListsMatchesRefusesEmptyKeywordAndGoesBack() throws Exception {
        MainActivity act = AppTestSupport.startMain();
        // Flag 1 opens search from page 0 with a back icon. Flag 0, used later, opens it with the
        // icon INVISIBLE.
        act.switchContentFragment(0, flag(1));
        View page = page(act, MainActivity.TAG_SEARCH);
        View btn = page.findViewById(R.id.btn_search);
        btn.performClick();
        AppTestSupport.waitUntil(() -> "请输入关键字！".equals(ShadowToast.getTextOfLatestToast()));
        // The sleep and the trivial wait give any request started by the empty keyword time to
        // finish, so the still-empty list shows that nothing was fetched.
        Thread.sleep(500);
        AppTestSupport.waitUntil(() -> true);
        assertEquals(0, titles(page).size());

        ((EditText) page.findViewById(R.id.et_keyword)).setText("沙发");
        btn.performClick();
        AppTestSupport.waitUntil(() -> titles(page).contains("真皮沙发"));
        // Every listed title must contain the keyword, not just the awaited match.
        for (String t : titles(page))
            assertTrue(t, t.contains("沙发"));

        page.findViewById(R.id.iv_title_left).performClick();
        AppTestSupport.waitUntil(() -> act.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_HOME).isVisible());
        act.switchContentFragment(0, flag(0));
        AppTestSupport.waitUntil(() -> page.isShown());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_title_left).getVisibility());
    }

    /** Via the menu row; then offline, a new start shows the stored list. */
    private View listsAndStores(int menuRow, String tag, int dbRow, String title, String seed) throws Exception {
        MainActivity act = AppTestSupport.startMain();
        ((LinearLayout) act.findViewById(R.id.linear_content)).getChildAt(menuRow).performClick();
        View page = page(act, tag);
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_title_left).getVisibility());
        AppTestSupport.waitUntil(() -> titles(page).contains(seed));
        // The seed's row is found through indexOf, so no list order is assumed.
        View row = ((ViewGroup) page.findViewById(R.id.linear_list)).getChildAt(titles(page).indexOf(seed));
        ImageView iv = (ImageView) row.findViewById(R.id.iv_1);
        AppTestSupport.waitUntil(() -> iv.getDrawable() instanceof BitmapDrawable);
        page.findViewById(R.id.iv_title_right).performClick();
        assertTrue(act.getSlidingMenu().isMenuShowing());
        DBAdapter db = new DBAdapter(act).open();
        Cursor c = db.select(dbRow);
        // The stored row must contain the seed title, proving that the list reply was saved.
        assertTrue(c.moveToFirst() && c.getString(0).contains(seed));
        c.close();
        db.close();

        // Requests to this address fail, so the new activity must fill the list from the stored
        // row; it is given null arguments.
        InterfaceValues.PARENT = "localhost:9";
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        offline.switchContentFragment(menuRow - 1, null);
        View stored = page(offline, tag);
        AppTestSupport.waitUntil(() -> "网络不给力，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(titles(stored).contains(seed));
        return row;
    }

    private static Bundle flag(int f) {
        Bundle b = new Bundle();
        b.putInt("flag", f);
        return b;
    }

    private static View page(MainActivity act, String tag) throws Exception {
        AppTestSupport.waitUntil(() -> {
            Fragment f = act.getSupportFragmentManager().findFragmentByTag(tag);
            // A fragment can be attached before its view exists, so both must be present.
            return f != null && f.getView() != null;
        });
        return act.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static List<String> titles(View page) {
        // Each row must hold a TextView tv_1; an empty list gives an empty result.
        LinearLayout list = (LinearLayout) page.findViewById(R.id.linear_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_1)).getText().toString());
        return titles;
    }
}
