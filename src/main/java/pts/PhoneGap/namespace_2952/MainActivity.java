/*
 * Main screen of a sliding-menu app: a center frame shows one page at a time and a right-hand
 * frame holds the menu list. onCreate seeds a local table, adds the home page and the menu, sets
 * up the sliding menu, and starts an update check on a worker thread. Every page change goes
 * through switchContentFragment, then sendMessage, then dataHandler, which hides the current page
 * and shows or creates the target. The shared bundle field carries page arguments between these
 * calls. Network replies come back as handler messages, so all fragment work happens on the main
 * thread.
 */
package pts.PhoneGap.namespace_2952;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import pts.PhoneGap.namespace_2952.control.GetDateFromHttp;
import pts.PhoneGap.namespace_2952.control.GetImageFromNative;
import pts.PhoneGap.namespace_2952.control.ParseData;
import pts.PhoneGap.namespace_2952.control.SaveInfoService;
import pts.PhoneGap.namespace_2952.control.StringUtils;
import pts.PhoneGap.namespace_2952.control.SystemUtils;
import pts.PhoneGap.namespace_2952.control.ToastUtil;
import pts.PhoneGap.namespace_2952.control.UILApplication;
import pts.PhoneGap.namespace_2952.control.VersionUpdateAsyn;
import pts.PhoneGap.namespace_2952.data.FragmentType;
import pts.PhoneGap.namespace_2952.data.InterfaceValues;
import pts.PhoneGap.namespace_2952.database.DBAdapter;
import pts.PhoneGap.namespace_2952.fragment.HomeFragment;
import pts.PhoneGap.namespace_2952.fragment.LoginFragment;
import pts.PhoneGap.namespace_2952.fragment.MemberFragment;
import pts.PhoneGap.namespace_2952.fragment.MoreFragment;
import pts.PhoneGap.namespace_2952.fragment.ProductFragment;
import pts.PhoneGap.namespace_2952.fragment.RightTypeListFragment;
import pts.PhoneGap.namespace_2952.fragment.SearchFragment;
import pts.PhoneGap.namespace_2952.fragment.ShopFragment;

public class MainActivity extends SlidingFragmentActivity {
	// 产品fragment Tag
	public final static String TAG_PRODUCT = "product";

	public final static String TAG_NEWS = "news";

	// 登录状态fragment Tag
	public final static String TAG_LOGIN = "login";

	// 会员信息fragment Tag
	public final static String TAG_MEMBER = "member";

	// 搜索fragment Tag
	public final static String TAG_SEARCH = "search";

	// 首页fragment Tag
	public final static String TAG_HOME = "home";
	// 商店fragment Tag
	public final static String TAG_SHOP = "shop";

	public final static String TAG_MORE = "more";

	/**
	 * Request codes for startActivityForResult; onActivityResult picks its branch by these values,
	 * and the camera and album results go to the member page's uploadImage.
	 */
	public static final int REQUEST_CODE_PORTRAIT_CAMERA = 100;
	public static final int REQUEST_CODE_PORTRAIT_ALBUM = 101;
	public static final int REQUEST_CODE_QR_CODE = 102;
	public static final int REQUEST_CODE_REGISTER = 105;

	/**
	 * Page fragments are created on the first switch to their page and then kept, and later visits
	 * show or hide them; only mHomeFragment is created up front, in onCreate.
	 */
	private ProductFragment mProductFragment;
	private ShopFragment mShopFragment;

	private HomeFragment mHomeFragment;
	private MemberFragment mMemberFragment;
	private MoreFragment mMoreFragment;

	private LoginFragment mLoginFragment;
	private SearchFragment mSearchFragment;

	private RightTypeListFragment typeListFragment;

	/**
	 * Holds the saved user_id that TYPE_MEMBER reads; it is cleared when the server's member check
	 * returns "0".
	 */
	private SaveInfoService saveInfoService = null;

	/**
	 * Arguments for the next page switch, written by switchContentFragment and by the two-argument
	 * DataRunnable constructor and read when the handler runs; it may be null, as onBackPressed
	 * passes null.
	 */
	private Bundle bundle;

	// 当前的Fragment
	private Fragment mCurrent;

	/**
	 * Used only in onCreate, where it is opened and closed around the seeding check.
	 */
	private DBAdapter dbAdapter;

	/**
	 * postdata is the update-check request built in onCreate and url is the member-check request
	 * built in TYPE_MEMBER; each is set before the worker thread that reads it starts.
	 */
	private String postdata;
	private String url;
	private GetDateFromHttp getDateFromHttp;

	/**
	 * Filled from the update reply and handed to VersionUpdateAsyn for the update dialog.
	 */
	private String updata_url = "";
	private String updata_info = "";

	/**
	 * Same value as FragmentType.HOME_USER; it is a case label in dataHandler, so it must differ
	 * from every other code handled there.
	 */
	private static final int MSG_CHANGE_LOGIN_TO_MEMBER = FragmentType.HOME_USER;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getDateFromHttp = new GetDateFromHttp(this);

		// 初始化 SaveInfoService
		saveInfoService = new SaveInfoService(this);

		// 初始化
		dbAdapter = new DBAdapter(this);
		dbAdapter.open();

		// If select gives no cursor or no rows, five rows are inserted, so the seeding happens
		// only on the first run with an empty table; the cursor is closed before the adapter.
		Cursor cursor = dbAdapter.select(DBAdapter.ROW_HOME);
		if (cursor == null || !cursor.moveToFirst()) {
			dbAdapter.insert(" 1");
			dbAdapter.insert(" 2");
			dbAdapter.insert(" 3");
			dbAdapter.insert(" 4");
			dbAdapter.insert(" 5");

		}
		if (cursor != null) {
			cursor.close();
		}

		dbAdapter.close();

		// These layouts provide center_frame and right_frame, which every later fragment
		// transaction targets, so they must be set before any add.
		setContentView(R.layout.frame_center);
		setBehindContentView(R.layout.frame_right);

		// 通过反射清空 FragmentManager 中残留的 mActive 列表
		Class<?> fragmentManagerClass = getSupportFragmentManager().getClass();
		try {
			// getDeclaredField looks only at the runtime manager class; if that class has no
			// mActive field or its value is not an ArrayList, the exception is printed and startup
			// goes on without clearing.
			Field f_mActive = fragmentManagerClass.getDeclaredField("mActive");
			f_mActive.setAccessible(true);

			Method m_clear = ArrayList.class.getMethod("clear");
			m_clear.invoke(f_mActive.get(getSupportFragmentManager()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHomeFragment = new HomeFragment();
		mCurrent = mHomeFragment;
		// mCurrent is set before the add, so the first page switch hides the home page like any
		// other page.
		getSupportFragmentManager().beginTransaction().add(R.id.center_frame, mCurrent, TAG_HOME).commit();

		// 设置右边（菜单）
		typeListFragment = new RightTypeListFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.right_frame, typeListFragment).commit();

		// 实例化滑动菜单对象
		SlidingMenu sm = getSlidingMenu();
		// 设置右侧滑动菜单
		sm.setMode(SlidingMenu.RIGHT);
		// 设置滑动阴影的宽度
		sm.setShadowWidth(15);
		// 设置滑动菜单阴影的图像资源
		sm.setShadowDrawable(R.drawable.shadowright);
		// 设置滑动菜单视图的宽度
		float density = getResources().getDisplayMetrics().scaledDensity;
		// scaledDensity turns 55 into pixels; for example, 55 × 2.0 gives 110, and the int cast
		// truncates any fraction, so 55 × 1.5 gives 82.
		int menuMoveDistance = (int) (55 * density);
		sm.setBehindOffset(menuMoveDistance);
		// 设置渐入渐出效果的值
		sm.setFadeDegree(0.35f);
		// 设置触摸屏幕的模式
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		// 检查软件更新
		postdata = InterfaceValues.createURL(InterfaceValues.UPDATE_APP) + "&version=" + SystemUtils.getVersionName(this);
		// Update check runs off the main thread; its reply comes back as HOME_UPDATE.
		new Thread(new DataRunnable(1)).start();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the menu's selected position under the key "current".
		super.onSaveInstanceState(outState);
		// 菜单选中项的索引
		outState.putInt("current", typeListFragment.getSelectedPos());
	}

	/**
	 * Message codes (FragmentType): the TYPE_ codes pick a page, MSG_IS_HASUSER is the login check
	 * reply, MSG_SHOW_CONTENT closes the menu, HOME_UPDATE is the update check reply, HOME_USER moves
	 * from login to member; any code not listed falls into the page switch and only hides the
	 * current page.
	 */
	protected Handler dataHandler = new Handler() {

		// The handler is created as the activity is built, so it is bound to the main looper and
		// each case below runs on the UI thread.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Reply to the auth request from TYPE_MEMBER. A return of "0" sends the user to login and
			// clears saved info; any other value, including a missing one, opens the member page.
			// Empty content does nothing.
			case FragmentType.MSG_IS_HASUSER:
				String content = (String) msg.obj;
				if (!TextUtils.isEmpty(content)) {
					// This reply uses the key "return", while the update reply uses "returns".
					String returns = ParseData.getStringFromStr(content, "return");
					if (!TextUtils.isEmpty(returns) && returns.equals("0")) {
						// 清除用户缓存
						ToastUtil.showToast(ParseData.getStringFromStr(content, "message"), MainActivity.this);
						bundle = new Bundle();
						bundle.putString("title", getResources().getString(R.string.login_title));
						bundle.putInt("flag", 0);
						switchContentFragment(FragmentType.TYPE_LOGIN, bundle);
						// switchContentFragment only queues a message, so the saved info is
						// cleared before the login page actually appears.
						saveInfoService.cliean();

					} else {
						// 跳转到我的帐户
						FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

						if (mCurrent != null) {
							ft.hide(mCurrent);
						}
						if (typeListFragment != null)
							typeListFragment.setSelected(5);
						if (mMemberFragment == null) {
							mMemberFragment = new MemberFragment();
							// Arguments are attached only when the fragment is first created; on
							// later visits the flag reaches the page through setLeft instead.
							mMemberFragment.setArguments(bundle);
							ft.add(R.id.center_frame, mMemberFragment, TAG_MEMBER);

						} else {
							ft.show(mMemberFragment);
							// bundle is the one last set by switchContentFragment or DataRunnable,
							// so the flag here comes from the TYPE_MEMBER request that started the
							// check.
							int flag = bundle.getInt("flag");
							// Bundle.getInt returns 0 when "flag" is absent.
							mMemberFragment.setLeft(flag);

							if (MemberFragment.isUpdata) {
								// 刷新个人信息
								mMemberFragment.updataMember();
							}
						}
						mCurrent = mMemberFragment;
						comit(ft);
					}
				}
				break;

			case FragmentType.MSG_SHOW_CONTENT:
				getSlidingMenu().showContent();
				break;
			case MSG_CHANGE_LOGIN_TO_MEMBER:
				MemberFragment.isUpdata = true;
				bundle = new Bundle();
				bundle.putString("title", getResources().getString(R.string.member_title));
				bundle.putInt("flag", 1);
				switchContentFragment(FragmentType.TYPE_MEMBER, bundle);
				break;
			// Update check reply; the dialog shows only when returns is "1" and the server
			// versionCode is higher than the app's own versionCode.
			case FragmentType.HOME_UPDATE:
				String contents = (String) msg.obj;
				if (!TextUtils.isEmpty(contents)) {
					String returns = ParseData.getStringFromStr(contents, "returns");

					// Any returns value other than "1", including a missing one, skips the update
					// prompt.
					if (!StringUtils.isEmpty(returns) && returns.equals("1")) {
						updata_info = ParseData.getStringFromStr(contents, "upinfo");
						updata_url = ParseData.getStringFromStr(contents, "android_app_url");
						VersionUpdateAsyn vuu = new VersionUpdateAsyn(MainActivity.this, updata_info, updata_url);
						// 获得当前的版本号
						int curr_version_code = SystemUtils.getVersionCode(MainActivity.this);

						String new_version_code = ParseData.getStringFromStr(contents, "versionCode");
						// With no versionCode in the reply, 1 is used, so an update is offered
						// only when the local versionCode is below 1.
						int new_version_codes = 1;
						if (!StringUtils.isEmpty(new_version_code)) {
							// A non-numeric versionCode makes parseInt throw
							// NumberFormatException, and nothing here catches it.
							new_version_codes = Integer.parseInt(new_version_code);
						}
						// Example: a server versionCode of 12 and a local one of 11 show the
						// dialog; equal codes do not.
						if (new_version_codes > curr_version_code) {
							vuu.showUpdateDialog(MainActivity.this);
						}
					}

				}
				break;

			default:
				// 切换内容 fragment
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				if (mCurrent != null) {
					ft.hide(mCurrent);
				}

				// 根据点击的位置进行操作
				switch (msg.what) {

				// The home page is never given arguments, so a null bundle works here, which is
				// why onBackPressed can pass null.
				case FragmentType.TYPE_HOME:
					if (typeListFragment != null)
						typeListFragment.setSelected(2);

					if (mHomeFragment == null) {
						mHomeFragment = new HomeFragment();
						ft.add(R.id.center_frame, mHomeFragment, TAG_HOME);

					} else {
						ft.show(mHomeFragment);
					}
					mCurrent = mHomeFragment;
					comit(ft);
					break;
				case FragmentType.TYPE_PRODUCT:
					if (typeListFragment != null)
						typeListFragment.setSelected(3);
					if (mProductFragment == null) {
						mProductFragment = new ProductFragment();
						mProductFragment.setArguments(bundle);
						ft.add(R.id.center_frame, mProductFragment, TAG_PRODUCT);

					} else {
						ft.show(mProductFragment);
					}
					mCurrent = mProductFragment;
					comit(ft);
					break;

				case FragmentType.TYPE_SHOP:
					if (typeListFragment != null)
						typeListFragment.setSelected(4);
					if (mShopFragment == null) {
						mShopFragment = new ShopFragment();
						mShopFragment.setArguments(bundle);
						ft.add(R.id.center_frame, mShopFragment, TAG_SHOP);
					} else {
						ft.show(mShopFragment);
					}
					mCurrent = mShopFragment;
					comit(ft);
					break;

				case FragmentType.TYPE_SEARCH:
					if (typeListFragment != null)
						typeListFragment.setSelected(1);
					if (mSearchFragment == null) {
						mSearchFragment = new SearchFragment();
						mSearchFragment.setArguments(bundle);
						ft.add(R.id.center_frame, mSearchFragment, TAG_SEARCH);
					} else {
						ft.show(mSearchFragment);
						// Reads the shared bundle directly, so this path relies on the caller
						// having passed a non-null bundle.
						int flag = bundle.getInt("flag");
						mSearchFragment.setLeft(flag);
					}
					mCurrent = mSearchFragment;
					comit(ft);
					break;

				case FragmentType.TYPE_MORE:
					if (typeListFragment != null)
						typeListFragment.setSelected(7);
					if (mMoreFragment == null) {
						mMoreFragment = new MoreFragment();
						mMoreFragment.setArguments(bundle);
						ft.add(R.id.center_frame, mMoreFragment, TAG_MORE);

					} else {
						ft.show(mMoreFragment);
					}
					mCurrent = mMoreFragment;
					comit(ft);
					break;

				// A stored user id first triggers a server check on a worker thread; the page
				// change then happens later in MSG_IS_HASUSER. With no id the member page opens at once.
				case FragmentType.TYPE_MEMBER:
					// 判断用户是否已经登录
					String uid = saveInfoService.getData("user_id");
					if (!StringUtils.isEmpty(uid)) {

						// The stored user id goes in the tid parameter of the member-check
						// request.
						url = InterfaceValues.createURL(InterfaceValues.MEMMBER_ISHAS) + "&tid=" + uid;

						// Passing the same bundle back in keeps it in the field, so MSG_IS_HASUSER
						// later opens the member page with these arguments.
						new Thread(new DataRunnable(bundle, 2)).start();

						break;
					}

					if (typeListFragment != null)
						typeListFragment.setSelected(5);

					if (mMemberFragment == null) {
						mMemberFragment = new MemberFragment();
						mMemberFragment.setArguments(bundle);
						ft.add(R.id.center_frame, mMemberFragment, TAG_MEMBER);

					} else {
						ft.show(mMemberFragment);
						int flag = bundle.getInt("flag");
						mMemberFragment.setLeft(flag);

						if (MemberFragment.isUpdata) {
							// 刷新个人信息
							mMemberFragment.updataMember();
						}
					}
					mCurrent = mMemberFragment;
					comit(ft);
					break;

				// TYPE_LOGIN reuses the menu position (5) of the member page, so both show the same
				// menu item as selected.
				case FragmentType.TYPE_LOGIN:
					if (typeListFragment != null)
						typeListFragment.setSelected(5);
					if (mLoginFragment == null) {
						mLoginFragment = new LoginFragment();
						mLoginFragment.setArguments(bundle);
						ft.add(R.id.center_frame, mLoginFragment, TAG_LOGIN);
					} else {
						// setData and setLeft run before show, so the reused login page has its
						// data set before it becomes visible.
						mLoginFragment.setData();
						int flag = bundle.getInt("flag");
						mLoginFragment.setLeft(flag);
						ft.show(mLoginFragment);
					}
					mCurrent = mLoginFragment;
					comit(ft);
					break;

				}
			}
		}
	};

	// 接收startActivityForResult返回的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK results are handled; cancelled or failed activities fall through with no
		// action.
		if (resultCode == RESULT_OK) {
			String pathdata;
			switch (requestCode) {
			case REQUEST_CODE_REGISTER:
				boolean isLoginSuccess = data.getBooleanExtra("isLoginSuccess", false);
				if (isLoginSuccess) {
					// Goes through the handler's HOME_USER case, which sets
					// MemberFragment.isUpdata and switches to the member page with flag 1, so a
					// reused member page refreshes its info.
					dataHandler.sendEmptyMessage(MSG_CHANGE_LOGIN_TO_MEMBER);
				}
				break;
			// The camera writes to a fixed file under external storage; when no path is found a
			// toast shows, even if no member page exists.
			case REQUEST_CODE_PORTRAIT_CAMERA:

				// 拍摄照片
				pathdata = GetImageFromNative.getImageFromCamera(this, Environment.getExternalStorageDirectory()
						+ UILApplication.HEAD_FILE);

				if (!TextUtils.isEmpty(pathdata)) {

					if (mMemberFragment != null) {
						mMemberFragment.uploadImage(pathdata);
					}
				} else {
					ToastUtil.showToast("该图片路径获取失败！", MainActivity.this);
				}
				break;

			case REQUEST_CODE_PORTRAIT_ALBUM:

				// For album picks the toast appears only when a member page exists; without one
				// the result is dropped.
				Uri uri = data.getData();

				/// 从图库获取图片
				pathdata = GetImageFromNative.getRealPathFromURI(MainActivity.this, uri);

				if (mMemberFragment != null) {
					if (!StringUtils.isEmpty(pathdata)) {
						mMemberFragment.uploadImage(pathdata);
					} else {
						ToastUtil.showToast("该图片路径获取失败！", MainActivity.this);
					}
				}

				break;

			case REQUEST_CODE_QR_CODE:

				String result = data.getStringExtra("result");
				if (result != null && (result.startsWith("http://") || result.startsWith("https://") || result.startsWith("www."))) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);

					if (result.startsWith("http://") || result.startsWith("https://")) {
						intent.setData(Uri.parse(result));
					} else if (result.startsWith("www.")) {
						intent.setData(Uri.parse("http://" + result));
					}

					startActivity(intent);
				} else {
					ToastUtil.showToast("不是正确的链接!", this);
				}
				break;

			default:
				break;
			}

		}
	}

	// 退出程序
	@Override
	public void onBackPressed() {
		// Back on the home page asks to quit; on any other page it returns to home with a null
		// bundle.
		if (mCurrent instanceof HomeFragment) {
			// 创建退出对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确认退出吗？");
			builder.setTitle(getApplicationInfo().loadLabel(getPackageManager()).toString());
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					MainActivity.this.finish();
					// After finish, System.exit(0) ends the whole process instead of leaving it
					// running in the background.
					System.exit(0);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			// 显示对话框
			builder.create().show();
		} else {
			switchContentFragment(FragmentType.TYPE_HOME, null);
		}
	}

	/**
	 * Passing "" leaves msg.obj null, since the two-argument form sets obj only for non-empty
	 * content.
	 */
	public void sendMessage(int flag) {
		sendMessage(flag, "");
	}

	public void sendMessage(int flag, String content) {
		Message msg = dataHandler.obtainMessage();
		msg.what = flag;
		// An empty reply arrives as a null obj, which the handler's isEmpty checks treat as no
		// content.
		if (!StringUtils.isEmpty(content)) {
			msg.obj = content;
		}
		dataHandler.sendMessage(msg);
	}

	/**
	 * The bundle is read only when the message is handled, so a second call before that replaces
	 * the first call's arguments.
	 */
	public void switchContentFragment(int which, Bundle bundles) {
		bundle = bundles;
		sendMessage(which);
	}

	/**
	 * Every page switch also posts MSG_SHOW_CONTENT, which closes the sliding menu after the commit.
	 */
	public void comit(FragmentTransaction ft) {
		// Because MSG_SHOW_CONTENT is queued after the page message, the menu closes after the new
		// page is committed.
		ft.commit();
		sendMessage(FragmentType.MSG_SHOW_CONTENT);
	}

	/**
	 * Does the network work on a worker thread and returns the reply through sendMessage; flag 1
	 * is the update check, flag 2 is the member check, and any other flag does nothing.
	 */
	private class DataRunnable implements Runnable {

		private int flags;

		public DataRunnable(Bundle bundles, int flag) {
			// Runs on the calling thread, so the shared bundle is set before the thread starts.
			bundle = bundles;
			this.flags = flag;
		}

		public DataRunnable(int flag) {
			this.flags = flag;
		}

		@Override
		public void run() {
			String contents;
			String content;
			switch (flags) {
			case 1:
				// 检查更新
				contents = getDateFromHttp.obtainData(postdata, 10000, true);
				sendMessage(FragmentType.HOME_UPDATE, contents);
				break;
			case 2:
				// 验证用户
				content = getDateFromHttp.obtainData(url, 10000, true);
				// A failed request reply that comes back empty produces a MSG_IS_HASUSER with null
				// obj, which the handler ignores.
				sendMessage(FragmentType.MSG_IS_HASUSER, content);
				break;
			}
		}
	}

}
