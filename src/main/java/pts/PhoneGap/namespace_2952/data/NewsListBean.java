/*
 * Holds one page of news items with the paging values that came with it: total, row count, page
 * count and current page, all kept as unparsed text.
 */
package pts.PhoneGap.namespace_2952.data;

import java.util.List;

public class NewsListBean {
	/**
	 * There are no defaults: each string and the list read null until their setters run.
	 */
	private String Total,
	/** 总共的新闻行数 **/
	Totalnumber,
	/** 总页数 **/
	Tpage,
	/** 当前页数 **/
	pagenumber;
	private List<NewsItemBean> list;

	public String getTotal() {
		return Total;
	}

	public void setTotal(String total) {
		Total = total;
	}

	public String getTotalnumber() {
		return Totalnumber;
	}

	public void setTotalnumber(String totalnumber) {
		Totalnumber = totalnumber;
	}

	public String getTpage() {
		return Tpage;
	}

	public void setTpage(String tpage) {
		Tpage = tpage;
	}

	public String getPagenumber() {
		return pagenumber;
	}

	public void setPagenumber(String pagenumber) {
		this.pagenumber = pagenumber;
	}

	public List<NewsItemBean> getList() {
		return list;
	}

	public void setList(List<NewsItemBean> list) {
		this.list = list;
	}
}
