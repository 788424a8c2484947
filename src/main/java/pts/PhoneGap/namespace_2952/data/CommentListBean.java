/*
 * Holds a list of comment items and two totals kept as text, with a getter and setter for each
 * field.
 */
package pts.PhoneGap.namespace_2952.data;

import java.util.List;

public class CommentListBean {
	private List<CommentItemBean> list;
	/**
	 * Totals start empty, not null; the list stays null until setList runs.
	 */
	private String Totalcomments = "",
	Totalnumbercomments = "";

	public String getTotalcomments() {
		return Totalcomments;
	}

	public void setTotalcomments(String totalcomments) {
		Totalcomments = totalcomments;
	}

	public String getTotalnumbercomments() {
		return Totalnumbercomments;
	}

	public void setTotalnumbercomments(String totalnumbercomments) {
		Totalnumbercomments = totalnumbercomments;
	}

	public List<CommentItemBean> getList() {
		return list;
	}

	public void setList(List<CommentItemBean> list) {
		this.list = list;
	}
}
