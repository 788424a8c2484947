/*
 * Performs a blocking HTTP GET and returns the whole body decoded as UTF-8. It returns null for a
 * non-200 status or an IOException. It connects and reads synchronously, so it has to run off the
 * Android main thread. The timeout is in milliseconds and applies to both connecting and reading.
 */
package pts.PhoneGap.namespace_2952.control;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @ClassName: GetDateFromHttp
 * 
 * @Description: 网络数据请求
 * 
 */
public class GetDateFromHttp {

	/**
	 * Used only by the failure toast; the no-argument constructor leaves it null, so pass isShow
	 * as true only with a Context.
	 */
	private Context mContext = null;

	public GetDateFromHttp() {
		super();
	}

	public GetDateFromHttp(Context mContext) {
		super();
		this.mContext = mContext;
	}
	/**
	 * 
	 * @param url
	 * @param timeout
	 * @param isShow
	 * @return
	 */
	public String obtainData(String url, final int timeout,boolean isShow) {
		InputStream is;  
		String info = null;
		try { 
			// Log receives an empty parameter string, so only the URL is printed.
			Log(url, "");
			// A malformed url throws MalformedURLException, an IOException, so it ends in the
			// catch below and the method returns null.
			URL dataurl = new URL(url);
			// The connection is closed after a successful read and on any other code; an exception
			// leaves it open.
			if (dataurl != null) {
				HttpURLConnection conn = (HttpURLConnection) dataurl.openConnection();
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.setConnectTimeout(timeout); // 连接超时
				conn.setReadTimeout(timeout); // 读取超时
				conn.connect();
				final int response_code = conn.getResponseCode();
				if (response_code == HttpURLConnection.HTTP_OK) {
					is = conn.getInputStream();
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					// Reads 2000-byte chunks into memory until the end of the stream. Decoding
					// only after the whole body is read keeps multi-byte UTF-8 characters that
					// span chunks intact.
					byte[] b = new byte[2000];
					int i = -1;
					while ((i = is.read(b)) != -1) {
						buffer.write(b, 0, i);
						
					}
					info = buffer.toString("utf-8");
					is.close();
					conn.disconnect();
				} else {
					conn.disconnect();
				}

			}
		}catch (IOException e) {
			e.printStackTrace(); 
			// With isShow false, failures are only printed, which suits background callers.
			if(isShow){
				ToastUtil.showToast("网络不给力，请重试！", mContext);
			}
		}
		return info;
	}

	public void Log(String url, String httpParams) {
		// When httpParams is not empty, it is appended after a question mark as a query string.
		if (!StringUtils.isEmpty(httpParams)) {
			android.util.Log.e("url", url + "?" + httpParams);
		} else {
			android.util.Log.e("url", url);
		}
	}
}
