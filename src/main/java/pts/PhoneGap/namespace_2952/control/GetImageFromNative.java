/*
 * Static helpers that turn camera or gallery results into local file paths. The camera helper only
 * checks that the expected file exists, and the URI helper reads the DATA column from the media
 * provider. The gallery helper also reads the SIZE column. For images of 100 KB or more it decodes
 * a downsampled bitmap, writes it as PNG to the given path and returns that path. The camera and
 * gallery helpers show a toast and return null when external storage is not mounted;
 * getRealPathFromURI does not check storage.
 */
package pts.PhoneGap.namespace_2952.control;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 获取相机或者相册的图片
 *
 */
public class GetImageFromNative {
	private static final String TAG = GetImageFromNative.class.getSimpleName();
	
	/**
	 * 从照相中获取
	 * @param context
	 * @param fileName  
	 * @return
	 */
	public static String getImageFromCamera(Context context,String fileName){
		// Missing storage and a camera that did not write fileName both give null.
		String pathdata = null;
		String state = android.os.Environment.getExternalStorageState();  
	    if(state.equals(android.os.Environment.MEDIA_MOUNTED)){ 
            File out = null;
            try {
            	 out = new File(fileName); 
                 if(!out.exists()) { 
                	 pathdata = null; 
                 }else{
                	 pathdata = out.getPath(); 
                 }
            }catch (ActivityNotFoundException e) { 
            	 ToastUtil.showToast("没有找到储存目录", context); 
            }  
	    }else{ 
	    	ToastUtil.showToast("没有储存卡", context);
        }
	    return pathdata;
	}
	 
	
	
	/**
	 * 解析相册当前图片的路径 
	 */
	@SuppressWarnings("deprecation")
	public static String getRealPathFromURI(Activity act,Uri contentUri) {
	    String result;
	    try {
	        // Below API 11 the activity-managed query is used and its cursor is left to the
	        // Activity. From API 11 the support CursorLoader runs synchronously on the calling
	        // thread through loadInBackground, and its cursor is closed here.
	        if (Build.VERSION.SDK_INT < 11) {
	            // Do something for lower than Api 11...
	            String[] proj = { MediaStore.Images.Media.DATA };
	            Cursor cursor = act.managedQuery(contentUri, proj, null, null, null);
	            int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	            cursor.moveToFirst();
	            result = cursor.getString(actual_image_column_index);
	        } else { 
	            // Do something for api 11+ ...
	        	String[] projection = { MediaStore.Images.Media.DATA };
	        	CursorLoader loader = new CursorLoader(act, contentUri, projection, null, null, null);
	        	Cursor cursor = loader.loadInBackground();
	            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	            cursor.moveToFirst(); 
	            result = cursor.getString(column_index); 
	            cursor.close();
	        }
	    } catch (Exception e) {
	        // Any failure, such as a null cursor, a missing DATA column or an empty result, falls
	        // back to the URI's own path component.
	        result = contentUri.getPath();
	    } 
	    return result;
	}
	
	/**
	 * 从相册中获取
	 * @param context
	 * @param intent   
	 * @param filepath 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static String getImageFromAblum(Context context, Intent intent, String filepath) { 
		// Starts as filepath, so an exception inside the try returns filepath unchanged.
		String dataPath = filepath;
	    String status = android.os.Environment.getExternalStorageState();
	    if(status.equals(android.os.Environment.MEDIA_MOUNTED)){  
			String length = ""; 
			Float len = null; 
			Cursor cursor = null;
			try {
				Uri uri = intent.getData();
				Log.e(TAG, "url------" + uri.toString());
				ContentResolver cr = context.getContentResolver();
				// All columns are requested; column_index points at DATA, the file's path on
				// storage. The finally block closes this cursor on every path.
				cursor = context.getContentResolver().query(uri, null, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				// The size column holds the file size in bytes.
				length = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
				Log.e(TAG, "length---" + length);
				//获得文件长度，（单位：byte）
				if (length != null && length.length() > 0) {
					len = Float.valueOf(length);     
					dataPath = cursor.getString(column_index);
					Log.e(TAG, "path-----" + dataPath); 
				}
				//若小于100K，直接用文件路径作为该图片的地址
				if(len == null || len<1024*100){
					dataPath = cursor.getString(column_index);  
					Log.e(TAG, "path-----" + dataPath);    
					
				}else{
					//若大于100K，则进行一定比例的压缩
					BitmapFactory.Options newOpts = new BitmapFactory.Options(); 
					// The URI is opened twice. The first pass, with inJustDecodeBounds, only fills
					// outWidth and outHeight; the second decodes the pixels at the chosen sample
					// size.
					newOpts.inJustDecodeBounds = true;
					//先只读取图片的宽高
					InputStream boundsStream = cr.openInputStream(uri);
					BitmapFactory.decodeStream(boundsStream, null, newOpts);
					boundsStream.close();
					newOpts.inJustDecodeBounds = false;
					int w = newOpts.outWidth; 
					int h = newOpts.outHeight;
					//能够接受的最大宽度和高度
					float hh = 400f;  
					float ww = 400f; 
					//因为横向的图片要从宽方向适应，所以首先计算的是宽方向的缩放  
					int be = 1; 
					// A 1600x1200 landscape gives be = 1600/400 = 4 and decodes at 400x300. A
					// 300x500 portrait gives 500/400, which truncates to 1. Square images match
					// neither branch and keep 1 at any size. BitmapFactory rounds inSampleSize
					// down to a power of two, so be = 3 samples like 2.
					if (w > h && w > ww) { 
						be = (int) (newOpts.outWidth / ww);
					} else if (w < h && h > hh) {
						be = (int) (newOpts.outHeight / hh);   
					}   
					if (be <= 0) 
						be = 1;
					newOpts.inSampleSize = be;   
					//执行完这个后，图片进行的放大或者缩小。系数为上面计算得到的系数。
					InputStream bitmapStream = cr.openInputStream(uri);
					Bitmap bitmap = BitmapFactory.decodeStream(bitmapStream, null, newOpts); 
					bitmapStream.close();
					File file = new File(filepath);
					// The FileOutputStream below creates or truncates the file in either branch,
					// so the write always starts from an empty file.
					if(file.exists()){
						Log.e("图片上传", "存在-----------------");
						file.delete();
					}else{
						Log.e("图片上传", "不存在+++++++++++++++++++");
						file.createNewFile();
					}
					FileOutputStream os = new FileOutputStream(file);   
					BufferedOutputStream bos = new BufferedOutputStream(os);
					// PNG is lossless and ignores the quality argument, so any size reduction
					// comes only from inSampleSize.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);  
					bos.flush();
					bos.close();
					dataPath = file.getPath();
					//回收获取的图 
					if (bitmap != null && !bitmap.isRecycled()) {  
						bitmap.recycle(); 
					} 
				}
			} catch (Exception e) {
				// Errors are logged and swallowed, and dataPath keeps whatever it held when the
				// exception was thrown.
				Log.e("图片上传", e.toString());
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}else{
			ToastUtil.showToast("没有储存卡", context);
			dataPath = null;
		}
		return dataPath; 
	}
	 
}
