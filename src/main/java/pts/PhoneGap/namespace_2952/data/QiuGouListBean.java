/*
 * Holds a list of QiuGouItemBean entries with the total, category count, page count and current
 * page as text, each reached by a plain getter and setter.
 */
package pts.PhoneGap.namespace_2952.data;

import java.util.List;

public class QiuGouListBean {
	/** 总数 **/
	private String Total = "",
	/** 该类别下的供应数量 **/
	Totalnumber = "",
	/** 页面总页数 **/
	Tpage = "",
	/** 当前页面 **/
	pagenumber = "";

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

	/**
	 * Unlike the strings, the list reads null until setList runs.
	 */
	private List<QiuGouItemBean> list;

	public List<QiuGouItemBean> getList() {
		return list;
	}

	public void setList(List<QiuGouItemBean> list) {
		this.list = list;
	}
}
