package pts.PhoneGap.namespace_2952.control;

/**
 * @ClassName StringUtils
 * @Description 字符串工具
 *
 */
public class StringUtils {

	/**
	 * null 或 "" 时为 true
	 */
	public static boolean isEmpty(String str) {
		// A string of only spaces is not empty.
		return str == null || str.length() == 0;
	}
}
