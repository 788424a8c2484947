/*
 * Shop entry filled by ParseData.parseShopList with id, title and thumbnail URL, each "" when
 * missing from the reply.
 */
package pts.PhoneGap.namespace_2952.data;

/**
 * 商铺条目
 */
public class ShopItemBean {
	private String id;
	private String title;
	private String thumbnail;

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

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
