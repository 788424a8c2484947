/*
 * Integer codes, held as public constants, that name screen types and message kinds; all values
 * differ and 6 is skipped, so a switch on them has no overlapping cases.
 */
package pts.PhoneGap.namespace_2952.data;

public class FragmentType {
	/** 搜索界面 **/
	public static final int TYPE_SEARCH = 0;
	/** 首页 **/
	public static final int TYPE_HOME = 1;
	/** 供应 **/
	public static final int TYPE_PRODUCT = 2;
	/** 商铺 **/
	public static final int TYPE_SHOP = 3;
	/** 会员 **/
	public static final int TYPE_MEMBER = 4;
	/** 更多 **/
	public static final int TYPE_MORE = 5;
	/** 登录 **/
	public static final int TYPE_LOGIN = 7;
	/** 提示框显示是否是会员 **/
	public static final int MSG_IS_HASUSER = 8;
	/** 关闭菜单，显示内容 **/
	public static final int MSG_SHOW_CONTENT = 9;
	/** 首页切换到会员登录 **/
	public static final int HOME_USER = 10;
	/** 首页更新 **/
	public static final int HOME_UPDATE = 11;
}
