/*
 * Banner entry with id and title. Its image URL lives in the inherited imgUrl, which ParseData
 * fills from thumbnail.
 */
package pts.PhoneGap.namespace_2952.data;

/**
 * 首页广告条目；图片地址即接口的 thumbnail
 */
public class BannerItemBean extends Bean {
	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
