/*
 * Exercises the member pages of MainActivity and RegisterActivity against the API. The tests cover
 * login validation and the member fields saved afterwards, the auth check that clears an unknown
 * saved user id, registration handing its result back so the login page refills, and choosing a
 * portrait from the camera or the album. Each test first sets act through startMain. The helpers
 * poll or read views of that activity, so using them earlier throws.
 */
package pts.PhoneGap.namespace_2952;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static pts.PhoneGap.namespace_2952.AppTestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import pts.PhoneGap.namespace_2952.control.SaveInfoService;
import pts.PhoneGap.namespace_2952.control.UILApplication;

/** Member area: login, auth check, register, portrait. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    private MainActivity act;

    /** Opens page n as the menu does; shown waits for view id. */
    private void open(int n, int id) throws Exception {
        act.switchContentFragment(n, new Bundle());
        shown(id);
    }

    private void shown(int id) throws Exception {
        // isShown also needs every ancestor to be visible, so a view inside a hidden fragment does
        // not satisfy the wait.
        waitUntil(() -> act.findViewById(id) != null && act.findViewById(id).isShown());
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static void fill(Activity a, String name, String pw, int button) {
        ((TextView) a.findViewById(R.id.et_name)).setText(name);
        ((TextView) a.findViewById(R.id.et_password)).setText(pw);
        // The click runs synchronously, but the API reply does not, so every caller waits for a
        // toast or a view afterwards.
        a.findViewById(button).performClick();
    }

    private static void toast(String text) throws Exception {
        // Only the latest toast is compared, so a waited-for text must be the last one shown.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginSavesMemberAndShowsMemberPage() throws Exception {
        act = AppTestSupport.startMain();
        open(7, R.id.btn_login);
        // The member "test" with an empty password must be refused before anything is sent.
        fill(act, "test", "", R.id.btn_login);
        toast("请输入用户名和密码！");
        fill(act, "test", "wrong", R.id.btn_login);
        toast("用户名或密码错误！");
        assertEquals(2, ShadowToast.shownToastCount()); // none for empty field
        shown(R.id.btn_login);
        // The right password switches the page to the member view, which shows name, phone and
        // member type.
        fill(act, "test", "123456", R.id.btn_login);
        shown(R.id.tv_name);
        assertEquals("用户名：test|电话：13800138000|企业会员",
                text(R.id.tv_name) + "|" + text(R.id.tv_tel) + "|" + text(R.id.tv_type));
        var s = new SaveInfoService(act);
        // After login SaveInfoService holds id 1, the typed password, the display name, user_type
        // 2 and a non-empty token.
        assertEquals("1|123456|测试用户|2|true", s.getData("user_id") + "|" + s.getData("password") + "|"
                + s.getData("uname") + "|" + s.getData("user_type") + "|" + !s.getData("token").isEmpty());
    }

    @Test
    public void authCheckSendsUnknownIdToLoginAndKnownToMember() throws Exception {
        act = AppTestSupport.startMain();
        var saved = new SaveInfoService(act);
        // The API knows no member 9999, so page 4's auth check shows a toast, clears user_id to an
        // empty string and shows login; with id 1 the same page shows the member view.
        saved.saveData("user_id", "9999");
        open(4, R.id.btn_login);
        assertEquals("该会员不存在，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("", saved.getData("user_id"));
        saved.saveData("user_id", "1");
        open(4, R.id.tv_name);
    }

    @Test
    public void registerShowsNewMemberAndReopenedLoginRefillsIt() throws Exception {
        act = AppTestSupport.startMain();
        open(7, R.id.btn_register);
        act.findViewById(R.id.btn_register).performClick();
        // The register button starts RegisterActivity for a result. Robolectric does not launch
        // it, so it is built from the recorded intent.
        var started = shadowOf(act).getNextStartedActivityForResult();
        var reg = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
        fill(reg, "test", "pw", R.id.btn_register);
        // The name "test" is already taken; nanoTime gives a fresh name on every run.
        toast("该用户名已被注册！");
        String name = "reg" + System.nanoTime();
        fill(reg, name, "pw", R.id.btn_register);
        waitUntil(reg::isFinishing);
        // Handing RegisterActivity's result code and intent back to act makes it show the new
        // member. It also remembers the name and password, which refill the login page when it is
        // reopened.
        shadowOf(act).receiveResult(started.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        shown(R.id.tv_name);
        assertEquals("用户名：" + name, text(R.id.tv_name));
        open(7, R.id.btn_login);
        assertEquals(name + "|pw", text(R.id.et_name) + "|" + text(R.id.et_password));
    }

    @Test
    public void portraitFromCameraAndAlbumIsUploadedAndShown() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        act = AppTestSupport.startMain();
        // below R the platform turns EXTRA_OUTPUT into a content uri via the absent media provider
        act.getApplicationInfo().targetSdkVersion = 30;
        new SaveInfoService(act).saveData("user_id", "1");
        // With user id 1 saved, page 4 shows the member view, where the portrait is clickable.
        open(4, R.id.iv_portrait);
        ImageView portrait = (ImageView) act.findViewById(R.id.iv_portrait);
        // The camera is asked to write into external storage plus HEAD_FILE, and item 0 checks
        // that EXTRA_OUTPUT names exactly this file.
        File head = new File(Environment.getExternalStorageDirectory() + UILApplication.HEAD_FILE);
        File album = File.createTempFile("album", ".png"); // empty until picked
        // Item 0 of the chooser dialog is the camera and item 1 is the album.
        for (int item = 0; item < 2; item++) {
            portrait.performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            var started = shadowOf(act).getNextStartedActivityForResult();
            if (item == 0)
                assertEquals(Uri.fromFile(head), started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            // PNG bytes go into the file the app reads before the result arrives: head for the
            // camera, album for the album.
            Files.write((item == 0 ? head : album).toPath(), Files.readAllBytes(new File("stubs/webapi/img/qr.png").toPath()));
            Object before = portrait.getDrawable();
            // The result always points at the album file, which is still empty at item 0, so a 64
            // px image there must come from the head file.
            shadowOf(act).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
            // the stand-in's 64 px copy replaces the 48 px placeholder or the last copy
            waitUntil(() -> portrait.getDrawable() != before && portrait.getDrawable().getIntrinsicWidth() == 64);
        }
    }
}
