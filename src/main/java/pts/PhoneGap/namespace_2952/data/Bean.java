/*
 * Holds one image URL. BannerHelp takes lists of this type, which is why banner items extend it.
 */
package pts.PhoneGap.namespace_2952.data;

/**
 * 广告条目：图片地址
 */
public class Bean {
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
