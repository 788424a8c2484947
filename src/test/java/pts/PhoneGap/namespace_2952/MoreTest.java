/*
 * Tests the More fragment and the activities its tiles start, with native graphics so decoded
 * bitmaps can be compared pixel for pixel. openMore switches to page 5 and keeps its view in page.
 * open clicks a tile and builds the activity it started. login stores a real API token together
 * with a member type. submit fills fields, presses btn_submit and waits for a toast. Expected
 * values come from api, which queries the same endpoints, so the assertions follow the API's data
 * rather than fixed copies.
 */
package pts.PhoneGap.namespace_2952;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pts.PhoneGap.namespace_2952.AppTestSupport.waitUntil;

import android.app.*;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.*;

import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import pts.PhoneGap.namespace_2952.control.SaveInfoService;

/** The More page and the screens its tiles open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreTest {
    /**
     * Set by openMore, which every test calls first.
     */
    private MainActivity act;
    private View page; // the More page (the home page has the same ids)

    private static JSONObject api(String q) throws Exception {
        // Appends &w=2952, so q must already contain a question mark; assertShows adds one itself.
        return new JSONObject(AppTestSupport.callApi("/hangye/androidapi/" + q + "&w=2952"));
    }

    private void openMore() throws Exception {
        act = AppTestSupport.startMain();
        act.switchContentFragment(5, new Bundle());
        waitUntil(() -> act.getSupportFragmentManager().findFragmentByTag("more") != null);
        page = act.getSupportFragmentManager().findFragmentByTag("more").getView();
    }

    private Activity open(int tile) throws Exception {
        page.findViewById(tile).performClick();
        Intent i = shadowOf(act).getNextStartedActivity();
        // The started activity is built from the recorded intent, so it runs its lifecycle with
        // the same extras. If no activity was started, i is null and this throws.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    private void login(String userType) throws Exception {
        SaveInfoService s = new SaveInfoService(act);
        // The token for test/123456 comes from the API, so server-side checks pass. user_type
        // decides what the page allows: "1" is refused product publishing and "2" may publish.
        s.saveData("token", api("indexlogin.php?username=test&password=123456").getString("token"));
        s.saveData("user_type", userType);
    }

    /** Fills fields (id, text, ...), submits, waits for the toast; with none sends nothing. */
    private static void submit(Activity a, String toast, Object... fields) throws Exception {
        // fields alternate view id and text; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2)
            ((EditText) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // With no fields the latest dialog must be unchanged, which shows that validation stopped
        // before any dialog opened.
        if (fields.length == 0)
            assertSame(before, ShadowDialog.getLatestDialog());
    }

    private static void assertShows(ImageView iv, String q) throws Exception {
        URL url = new URL(api(q + "?").getString("thumbnail"));
        waitUntil(() -> iv.getDrawable() != null);
        // The thumbnail is decoded straight from its URL and must match the shown bitmap pixel for
        // pixel, which needs native graphics.
        assertTrue(BitmapFactory.decodeStream(url.openStream()).sameAs(((BitmapDrawable) iv.getDrawable()).getBitmap()));
    }

    @Test
    public void bannerAndTiles() throws Exception {
        openMore();
        assertShows(page.findViewById(R.id.iv_1), "indexmore_banner.php");
        // Waiting for DataRunnable threads to end lets the page's data load finish before the tile
        // labels are read.
        waitUntil(() -> AppTestSupport.threadsIn(".MoreFragment$DataRunnable") == 0);
        String words = "";
        for (int i = 0; i < 9; i++)
            words += ((Button) page.findViewById(R.id.class.getField("btn_" + i).getInt(null))).getText();
        assertEquals("会员中心发布供应发布求购扫一扫关于我们联系我们意见反馈二维码企业认证", words);
    }

    @Test
    public void publishSupply() throws Exception {
        openMore();
        page.findViewById(R.id.btn_1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Without a saved token the tile asks for a login, and the positive button switches to the
        // login fragment.
        assertEquals("请先登录会员!", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> act.getSupportFragmentManager().findFragmentByTag("login") != null);

        act.switchContentFragment(5, new Bundle());
        login("1");
        page.findViewById(R.id.btn_1).performClick();
        waitUntil(() -> "个人会员不能发布产品！".equals(ShadowToast.getTextOfLatestToast()));

        login("2");
        Activity p = open(R.id.btn_1);
        submit(p, "请输入标题！");
        // The & in the title must come back unchanged as the first listed product, together with
        // its price.
        submit(p, "发布成功！", R.id.et_title, "书架 & 柜", R.id.et_price, "880", R.id.et_content, "三层");
        JSONObject first = api("indexproduct.php?").getJSONArray("list").getJSONObject(0);
        assertEquals("书架 & 柜880", first.getString("title") + first.getString("price"));
    }

    @Test
    public void publishBuyFinishesOnlyOnSuccess() throws Exception {
        openMore();
        new SaveInfoService(act).saveData("token", "stale");
        Activity b = open(R.id.btn_2);
        // A stale token gets the expired-login toast and leaves the activity open; after a real
        // token the same activity submits and finishes.
        submit(b, "登录已失效，请重新登录！", R.id.et_title, "餐桌");
        assertFalse(b.isFinishing());
        login("2");
        submit(b, "发布成功！", R.id.et_title, "餐桌");
        assertTrue(b.isFinishing());
    }

    @Test
    public void aboutAndContact() throws Exception {
        openMore();
        for (String type : new String[] { "about", "contact" }) {
            String text = api("indexpage.php?type=" + type).getString("content");
            // btn_4 opens about and btn_5 opens contact. Each must show the content fetched for
            // its type, and the left title icon finishes it.
            Activity a = open(type.equals("about") ? R.id.btn_4 : R.id.btn_5);
            waitUntil(() -> ((TextView) a.findViewById(R.id.tv_content)).getText().toString().equals(text));
            a.findViewById(R.id.iv_title_left).performClick();
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void feedback() throws Exception {
        openMore();
        Activity f = open(R.id.btn_6);
        submit(f, "请输入反馈内容！");
        // An empty submit is refused; content plus contact gives the thanks toast.
        submit(f, "感谢您的反馈！", R.id.et_content, "好用", R.id.et_contact, "13900000000");
    }

    @Test
    public void qrCode() throws Exception {
        openMore();
        assertShows(open(R.id.btn_7).findViewById(R.id.iv_qr), "code.php");
    }

    @Test
    public void certification() throws Exception {
        openMore();
        Activity r = open(R.id.btn_8);
        ListView lv = r.findViewById(R.id.lv_renzheng);
        // Three certification rows are expected. The first row's three texts are joined, and
        // clicking that row starts ACTION_VIEW for its URL.
        waitUntil(() -> lv.getChildCount() == 3);
        String row = "";
        for (int id : new int[] { R.id.tv_1, R.id.tv_2, R.id.tv_3 })
            row += ((TextView) lv.getChildAt(0).findViewById(id)).getText();
        assertEquals("企业营业执照认证张三2014-03-12", row);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent i = shadowOf(r).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://www.example.com/cert/1", i.getAction() + " " + i.getDataString());
    }
}
