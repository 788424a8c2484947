/*
 * A started Service that polls a delivery URL and turns each non-empty JSON reply into a
 * status-bar notification that opens MainActivity. Each start command makes sure a stored device
 * id exists, then calls startPolling, which starts a thread only when none is recorded. The thread
 * sends requests back to back with no pause; the 10-second timeout bounds how long each request
 * can block.
 */
package pts.PhoneGap.namespace_2952.control;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.util.Date;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

import pts.PhoneGap.namespace_2952.MainActivity;
import pts.PhoneGap.namespace_2952.R;

/**
 * 轮询推送消息并显示通知的服务
 *
 * 
 */
public class MyService extends Service {
	
	/**
	 * Built without a Context, and obtainData is always called with isShow false, so failures
	 * never show a toast.
	 */
	private GetDateFromHttp getDateFromHttp; 
	private String dataurl;
	private String app_key;
	private String app_domain;
	String tag = "robin";
	static boolean isCreated = false;
	private String result = null;
	private  String tm = null;
	/** 当前的轮询线程；onDestroy 置空后它在本次请求结束时退出 */
	private volatile Thread pollThread = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null; 
	}  
	
	/**
	 * notificationCount is never changed, so notification.number is always 1.
	 */
	private static int notificationCount = 0;

	@Override
	public void onCreate() {
		isCreated = true;
	}
	
	/**
	 * On first run it stores the MD5 of the current formatted time as a device id under "name",
	 * and every poll sends that id.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		app_key = this.getResources().getString(R.string.app_key);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		
		SharedPreferences localSharedPreferences = getSharedPreferences("user_MyService", Context.MODE_PRIVATE);
		tm = localSharedPreferences.getString("name", "");
		// getString returns the empty default until an id is saved, so this branch runs only on
		// the first start or after the preferences are cleared.
		if(tm.equals("")){
			String user = MD5.getMD5(formatter.format(curDate)); 
			localSharedPreferences.edit().putString("name", user).commit();
			tm = user;
		}		
		startPolling();  
		// START_STICKY asks the system to restart the service after it is killed. Only one
		// polling thread runs at a time.
		return START_STICKY;
	}
	 
	@Override
	public void onDestroy() { 
		pollThread = null;
	}
	
	private void startPolling() {
		if (pollThread != null) {
			return;
		}
		app_key = this.getResources().getString(R.string.app_key);
		app_domain = this.getResources().getString(R.string.app_domain);
		dataurl = "http://"+app_domain+"/"+app_key+"/application/androidpush/delivery.php?id="+tm;
		getDateFromHttp = new GetDateFromHttp();
		pollThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The loop compares against the field rather than a local flag, so clearing or
				// replacing pollThread makes this thread leave after its current request.
				while(pollThread == Thread.currentThread()){
					result = getDateFromHttp.obtainData(dataurl, 10000,false);
					// A null reply (failure or non-200 status) or an empty one is skipped, and the
					// next request starts at once.
					if(result!=null && !"".equals(result)){
						parseJson(result);
					}
				}
			}
		});
		pollThread.start();
	}

	private void parseJson(String strResult) {
		try {
			   // Expects an object with a singer member holding title and content. A missing key
			   // throws JSONException, which is printed, and that reply is dropped.
			   JSONObject jsonObj = new JSONObject(strResult).getJSONObject("singer"); 
			   String title = jsonObj.getString("title");
			   String content = jsonObj.getString("content");
				
				
				// 创建状态栏通知
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				int icon = R.drawable.ic_launcher;
				CharSequence tickerText = title;
				long when = System.currentTimeMillis();
				Notification notification = new Notification(icon, tickerText, when);
				
				// 通知的自定义布局
			    RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.view);
			    // Title and content appear on two lines in the single text view of the custom
			    // layout.
			    contentView .setTextViewText(R.id.text, title+'\n'+content);	
				notification.contentView = contentView;
				
				//跳转到应用中
				Intent notificationIntent = new Intent(MyService.this, MainActivity.class);
				PendingIntent contentIntent = PendingIntent.getActivity(MyService.this, 0, notificationIntent, 0);
				notification.contentIntent = contentIntent;

				//增加声音提示
				notification.number = notificationCount + 1; 
				// The notification disappears when tapped, and it plays the default sound and
				// vibration.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.defaults |= Notification.DEFAULT_SOUND;
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				// The fixed id 0 makes each new message replace the previous notification instead
				// of stacking.
				mNotificationManager.notify(0, notification);
		} catch (JSONException e) {
			System.out.println("Json parse error");
			e.printStackTrace();
		}

	}

}
