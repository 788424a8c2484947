/*
 * Reports whether a package is present by asking PackageManager for its info. A missing package
 * makes the lookup throw, which is read as not installed.
 */
package pts.PhoneGap.namespace_2952.control;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * @ClassName CheckApkIsInstall  
 * @Description 检测某个app是否安装了  
 * 
 */
public class CheckApkIsInstall {
	
	private WeakReference<Context> wr;

	public CheckApkIsInstall(Context context){
		wr = new WeakReference<Context>(context);
	}
	
	/**
	 * @param packageName  
	 * @return
	 */
	public boolean isApkInstalled(String packageName) {   
	    // Starts true; only an empty name or the lookup's NameNotFoundException turns it false.
	    boolean isInstalled = true;   
	    if (!TextUtils.isEmpty(packageName)) {   
	       try {   
	    	   // GET_UNINSTALLED_PACKAGES also matches packages uninstalled with their data kept,
	    	   // so those count as installed. If the Context has been collected, wr.get() is null
	    	   // and the NullPointerException is not caught here.
	    	   wr.get().getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);   
	        } catch (PackageManager.NameNotFoundException e) {   
	           e.printStackTrace();   
	            isInstalled = false;   
	        }   
	    } else {   
	        isInstalled = false;   
	    } 
	    return isInstalled;   
	} 

}
