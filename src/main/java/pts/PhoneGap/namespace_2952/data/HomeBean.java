/*
 * Holds the home screen data: two banner lists, a news list and a title colour string, each behind
 * a plain getter and setter and null until set.
 */
package pts.PhoneGap.namespace_2952.data;

import java.util.List;

public class HomeBean {
	/** 广告 **/
	private List<BannerItemBean> list_banner,
	/** 首页小banner **/
	list_banner2;
	/** 热门咨询 **/
	private List<NewsItemBean> list_news;
	/** 标题颜色 **/
	private String bgcolor;

	public String getBgcolor() {
		return bgcolor;
	}

	/**
	 * The colour is stored as given; nothing here parses or checks its format.
	 */
	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}

	public List<BannerItemBean> getList_banner() {
		return list_banner;
	}

	public void setList_banner(List<BannerItemBean> list_banner) {
		this.list_banner = list_banner;
	}

	public List<BannerItemBean> getList_banner2() {
		return list_banner2;
	}

	public void setList_banner2(List<BannerItemBean> list_banner2) {
		this.list_banner2 = list_banner2;
	}

	public List<NewsItemBean> getList_news() {
		return list_news;
	}

	public void setList_news(List<NewsItemBean> list_news) {
		this.list_news = list_news;
	}
}
