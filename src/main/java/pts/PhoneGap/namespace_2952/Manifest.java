package pts.PhoneGap.namespace_2952;

/** Permissions required for the app. */
public final class Manifest {
	/**
	 * Custom permission string used to guard JPush messages for this app.
	 */
	public static final class permission {
		public static final String JPUSH_MESSAGE = "pts.lianshang.hangye.permission.JPUSH_MESSAGE";
	}
}
