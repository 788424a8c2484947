/*
 * Product entry filled by ParseData.parsePdcList. Every field, price included, is kept as the
 * reply's text, or "" when absent.
 */
package pts.PhoneGap.namespace_2952.data;

/**
 * 产品条目
 */
public class PdcItemBean {
	private String id;
	private String title;
	/**
	 * Stored as text, not as a number, so any formatting is left to whoever displays it.
	 */
	private String price;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
