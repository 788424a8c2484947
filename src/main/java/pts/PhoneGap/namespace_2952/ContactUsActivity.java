package pts.PhoneGap.namespace_2952;

/**
 * @ClassName ContactUsActivity
 * @Description 联系我们：与关于我们同一界面，indexpage.php 的 contact
 *
 */
public class ContactUsActivity extends AboutUsActivity {

	/**
	 * AboutUsActivity's field initializers run before this body, so these values win by the time
	 * onCreate runs.
	 */
	public ContactUsActivity() {
		title = "联系我们";
		type = "contact";
	}
}
