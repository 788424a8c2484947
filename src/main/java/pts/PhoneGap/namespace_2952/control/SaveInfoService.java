/*
 * A thin wrapper over one private SharedPreferences file for login details, storing every value as
 * a string under the KEY_ constants. Writes use commit, so each save or clear blocks until the
 * disk write finishes. The Context is used only in the constructor to open the file.
 */
package pts.PhoneGap.namespace_2952.control;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

/**
 * @ClassName SaveInfoService
 * @Description 保存登录后的信息
 *
 */
public class SaveInfoService {
	
	public static final String KEY_USER_ID = "user_id";//用户id
	
	public static final String KEY_NAME = "name";//用户名字
	
	public static final String KEY_PASSWORD = "password";//用户密码
	
	public static final String KEY_UNAME = "uname";//用户名字
	
	
	public static final String KEY_TOKEN = "token";//mobile_token
	
	public static final String KEY_TEL = "tel";//note_number_mobile
	
	public static final String KEY_USER_TYPE = "user_type";//用户类型
	
	private WeakReference<Context> wr; 
	private SharedPreferences sharedPreferences;
	
	public SaveInfoService(Context context){
		wr = new WeakReference<Context>(context);
		// The constructor's parameter still holds the Context strongly here, so wr.get() cannot be
		// null at this point.
		sharedPreferences = wr.get().getSharedPreferences("lianshang_hangye", Context.MODE_PRIVATE);
	}
   
	/**
	 * 存数据
	 * @param key
	 * @param value 
	 */
	public  void saveData(String key,String value){  
		sharedPreferences.edit().putString(key, value).commit();
	}
	

	/**
	 * 取数据
	 * @param key   
	 * @return
	 */
	public String getData(String key){
		// A missing key returns "", not null, so an absent value and a saved empty string look the
		// same.
		return sharedPreferences.getString(key, "");
	}
	
	/***
	 * 清空数据
	 */
	public void cliean(){
		// Removes every key in this preferences file, not only the KEY_ constants.
		sharedPreferences.edit().clear().commit();
	}


}
