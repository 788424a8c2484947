/*
 * Holds one page of ShopItemBean entries with the counts and paging values that came with it, all
 * kept as strings behind plain getters and setters.
 */
package pts.PhoneGap.namespace_2952.data;

import java.util.List;

public class ShopListBean {
	/**
	 * Every field, the list included, starts null; values such as Tpage stay text and are never
	 * parsed here.
	 */
	private String Total,
	/** 找到的数量 */
	cotal,
	/** 总的个数 */
	Totalnumber,
	/** 总页数 **/
	Tpage,
	/** 当前页 **/
	pagenumber;
	private List<ShopItemBean> list;

	public String getTotal() {
		return Total;
	}

	public void setTotal(String total) {
		Total = total;
	}

	public String getCotal() {
		return cotal;
	}

	public void setCotal(String cotal) {
		this.cotal = cotal;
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

	public List<ShopItemBean> getList() {
		return list;
	}

	public void setList(List<ShopItemBean> list) {
		this.list = list;
	}
}
