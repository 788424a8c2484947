/*
 * News entry filled by ParseData.parseHome; HomeFragment displays only its title.
 */
package pts.PhoneGap.namespace_2952.data;

/**
 * 热门资讯条目
 */
public class NewsItemBean {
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
