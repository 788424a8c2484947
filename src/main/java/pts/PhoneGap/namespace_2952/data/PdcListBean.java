/*
 * Holds a product item list and four counts kept as strings, each set and read through plain
 * accessors with no parsing or checks.
 */
package pts.PhoneGap.namespace_2952.data;

import java.util.List;

public class PdcListBean {
	/**
	 * All four counts start null and stay text, so callers parse them if they need numbers.
	 */
	private String Total,
	/** 所在列表的数量 */
	cotal,
	/** 分类个数 */
	cos,
	/** 推荐产品数量 **/
	Totalnumber;

	private List<PdcItemBean> list;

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

	public String getCos() {
		return cos;
	}

	public void setCos(String cos) {
		this.cos = cos;
	}

	public String getTotalnumber() {
		return Totalnumber;
	}

	public void setTotalnumber(String totalnumber) {
		Totalnumber = totalnumber;
	}

	public List<PdcItemBean> getList() {
		return list;
	}

	public void setList(List<PdcItemBean> list) {
		this.list = list;
	}
}
