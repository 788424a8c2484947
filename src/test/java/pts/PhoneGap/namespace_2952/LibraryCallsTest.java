/*
 * Checks three control classes directly. MyService turns messages pushed through the API into one
 * notification slot that opens MainActivity. ChangeTypeListToElementList flattens a TypeItem tree
 * into treelist Elements, either top level only or every level. CheckApkIsInstall looks up
 * packages by name. shownText inflates a notification's RemoteViews into a throwaway FrameLayout,
 * so the text a user would see can be read.
 */
package pts.PhoneGap.namespace_2952;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pts.PhoneGap.namespace_2952.control.ChangeTypeListToElementList;
import pts.PhoneGap.namespace_2952.control.CheckApkIsInstall;
import pts.PhoneGap.namespace_2952.control.MyService;
import pts.PhoneGap.namespace_2952.data.TypeItem;
import pts.PhoneGap.namespace_2952.treelist.Element;

/** Push notifications, the type tree and the install check. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    private static String shownText(Context context, Notification notification) {
        // Applying contentView needs a parent view, and R.id.text must be a TextView in the
        // inflated layout.
        return ((TextView) notification.contentView.apply(context, new FrameLayout(context)).findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void pushedMessageBecomesTheNotificationThatOpensTheApp() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        AppTestSupport.apiAddress();
        // Starting the service twice with ids 1 and 2 lets the later thread count show that a
        // second start does not add a second poller.
        var service = Robolectric.buildService(MyService.class).create().startCommand(0, 1).startCommand(0, 2);
        String id = app.getSharedPreferences("user_MyService", 0).getString("name", "");
        // The id saved under "name" in user_MyService must be 32 lowercase hex characters, and the
        // private dataurl being polled must end with id=<that id>.
        assertTrue(id.matches("[0-9a-f]{32}"));
        var polled = MyService.class.getDeclaredField("dataurl");
        polled.setAccessible(true);
        assertTrue(((String) polled.get(service.get())).endsWith("id=" + id));

        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String title : new String[] { "新品上架", "展会通知" }) {
            AppTestSupport.callApi("/push?title=" + URLEncoder.encode(title, "UTF-8") + "&content=" + URLEncoder.encode("详情请看", "UTF-8"));
            // Each title is pushed, then the test waits until notification 0 shows it. The second
            // push lands in slot 0 too, which together with size 1 below shows that pushes reuse
            // one notification id.
            AppTestSupport.waitUntil(() -> shadowOf(manager).getNotification(0) != null
                    && shownText(app, shadowOf(manager).getNotification(0)).startsWith(title));
        }
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals(1, shadowOf(manager).size());
        assertEquals("展会通知\n详情请看", shownText(app, shown));
        // The pending intent's saved Intent targets MainActivity, so tapping the notification
        // opens the app.
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        String poller = ".MyService$1";
        // threadsIn counts live threads matching the anonymous MyService$1 name: exactly one while
        // the service runs and none once it is destroyed.
        assertEquals(1, AppTestSupport.threadsIn(poller));
        service.destroy();
        AppTestSupport.waitUntil(() -> AppTestSupport.threadsIn(poller) == 0);
    }

    private static TypeItem item(String name, String ptsid, TypeItem... children) {
        TypeItem item = new TypeItem();
        item.setName(name);
        item.setPtsid(ptsid);
        // A leaf gets a null list rather than an empty one.
        item.setList(children.length > 0 ? new ArrayList<TypeItem>(Arrays.asList(children)) : null);
        return item;
    }

    @Test
    public void typeTreeBecomesElements() {
        List<TypeItem> types = Arrays.asList(item("家具", "1", item("桌子", "11", item("餐桌", "111"))), item("灯具", "2"));

        // Only top-level items become elements here: 家具 has children, 灯具 has none, and both sit at
        // level 0.
        List<Element> top = ChangeTypeListToElementList.parTypeElementsList(types);
        assertEquals(2, top.size());
        assertTrue(top.get(0).isHasChildren());
        assertFalse(top.get(1).isHasChildren());
        assertEquals(0, top.get(1).getLevel());

        // With a null parent every level is listed, deepest first: 餐桌 at level 2 under 11, then 桌子
        // at level 1 under 1, then 家具 and 灯具 at level 0 with parent id -1.
        List<Element> all = ChangeTypeListToElementList.parTypeTotalElementsList(types, null);
        String order = "";
        for (Element e : all)
            order += e.getName() + e.getLevel() + ":" + e.getParentId() + " ";
        assertEquals("餐桌2:11 桌子1:1 家具0:-1 灯具0:-1 ", order);

        // Both an empty list and a null list give null, not an empty result.
        assertNull(ChangeTypeListToElementList.parTypeElementsList(new ArrayList<TypeItem>()));
        assertNull(ChangeTypeListToElementList.parTypeTotalElementsList(null, null));
    }

    @Test
    public void installCheckKnowsOnlyInstalledPackages() {
        CheckApkIsInstall check = new CheckApkIsInstall(RuntimeEnvironment.getApplication());
        // The app's own package counts as installed under Robolectric, while an unknown or empty
        // name does not.
        assertTrue(check.isApkInstalled("pts.PhoneGap.namespace_2952"));
        assertFalse(check.isApkInstalled("com.example.absent"));
        assertFalse(check.isApkInstalled(""));
    }
}
