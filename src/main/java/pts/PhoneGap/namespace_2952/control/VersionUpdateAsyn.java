/*
 * Offers an update and installs it. showUpdateDialog shows info, and choosing to update runs
 * DownloadTask on the constructor's url. The task streams the file to app-specific external
 * storage behind a progress bar, then opens the package installer with it, or shows a toast on
 * failure. The constructor's context drives the download, progress dialog and installer, while the
 * prompt uses the context passed to showUpdateDialog.
 */
package pts.PhoneGap.namespace_2952.control;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @ClassName VersionUpdateAsyn
 * @Description 版本更新：提示更新内容，下载安装包后打开安装界面
 *
 */
public class VersionUpdateAsyn {

	/**
	 * Used by DownloadTask for the storage directory, the progress dialog, the toast and
	 * startActivity.
	 */
	private Context context;
	private String info;
	private String url;

	public VersionUpdateAsyn(Context context, String info, String url) {
		this.context = context;
		this.info = info;
		this.url = url;
	}

	/**
	 * 更新提示框：“立即更新”开始下载，“以后再说”关闭
	 */
	public void showUpdateDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("发现新版本");
		builder.setMessage(info);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				new DownloadTask().execute(url);
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 下载安装包，进度显示在进度框中；成功后打开安装界面
	 */
	private class DownloadTask extends AsyncTask<String, Integer, File> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage("正在下载...");
			// Not cancelable, so the bar stays until onPostExecute dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected File doInBackground(String... params) {
			// The fixed name means each download overwrites the previous file.
			File file = new File(context.getExternalFilesDir(null), "update.apk");
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				// -1 when the server sends no length; no progress is published then, and the bar
				// stays at 0.
				int total = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream os = new FileOutputStream(file);
				byte[] b = new byte[4096];
				int i, done = 0;
				while ((i = is.read(b)) != -1) {
					os.write(b, 0, i);
					done += i;
					if (total > 0) {
						// Percent done, rounded down. For example, 2048 of 8192 bytes gives 25.
						publishProgress(done * 100 / total);
					}
				}
				os.close();
				is.close();
				conn.disconnect();
				return file;
			} catch (IOException e) {
				e.printStackTrace();
				// null tells onPostExecute to show a toast instead of installing.
				return null;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the main thread, so the dialog may be updated here.
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(File file) {
			progressDialog.dismiss();
			if (file == null) {
				ToastUtil.showToast("下载失败，请重试！", context);
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// Required when context is not an Activity, since starting an activity from another
			// context needs a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
