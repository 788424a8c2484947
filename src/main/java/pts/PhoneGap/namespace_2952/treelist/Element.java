/*
 * Holds one node of a tree list: its label, depth, own id, parent id, and flags for having
 * children and being expanded. After construction, only hasChildren can change.
 */
package pts.PhoneGap.namespace_2952.treelist;

/**
 * 树形列表的一个节点
 */
public class Element {
	private String name;
	private int level, id, parentId;
	private boolean hasChildren, isExpanded;

	public Element(String name, int level, int id, int parentId, boolean hasChildren, boolean isExpanded) {
		this.name = name;
		this.level = level;
		this.id = id;
		this.parentId = parentId;
		this.hasChildren = hasChildren;
		this.isExpanded = isExpanded;
	}

	public String getName() {
		return name;
	}

	public int getLevel() {
		return level;
	}

	public int getId() {
		return id;
	}

	public int getParentId() {
		return parentId;
	}

	public boolean isHasChildren() {
		return hasChildren;
	}

	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}
}
