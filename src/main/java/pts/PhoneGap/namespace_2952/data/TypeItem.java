/*
 * Category node holding name and ptsid plus a list of child nodes of the same type, so categories
 * nest to any depth. list is null until set.
 */
package pts.PhoneGap.namespace_2952.data;

import java.util.List;

/**
 * 分类条目；list 为其子分类
 */
public class TypeItem {
	private String name, ptsid;
	private List<TypeItem> list;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPtsid() {
		return ptsid;
	}

	public void setPtsid(String ptsid) {
		this.ptsid = ptsid;
	}

	public List<TypeItem> getList() {
		return list;
	}

	public void setList(List<TypeItem> list) {
		this.list = list;
	}
}
