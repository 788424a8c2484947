/*
 * Converts TypeItem category lists into treelist Element rows. One method converts only the top
 * level; the other walks the whole tree recursively. Each element takes the item's name, its ptsid
 * parsed as an integer id, a level and a parent id, with level 0 and parent -1 at the root.
 */
package pts.PhoneGap.namespace_2952.control;

import java.util.ArrayList;
import java.util.List;

import pts.PhoneGap.namespace_2952.data.TypeItem;
import pts.PhoneGap.namespace_2952.treelist.Element;

/**
 * @ClassName ChangeTypeListToElementList
 * @Description 将 TypeItem类型的集合转化成指定的 Element类型
 *
 */
public class ChangeTypeListToElementList {
	/**
	 * 转化
	 * @param list
	 * @return  
	 */
	public static ArrayList<Element> parTypeElementsList(List<TypeItem> list){
		// For null or empty input both methods return null, not an empty list, so callers must
		// check.
		ArrayList<Element> elements = null;
		if(list!=null&&list.size()>0){
			elements = new ArrayList<Element>();
			for(int i=0;i<list.size();i++){
				TypeItem item = list.get(i);
				// Integer.valueOf throws NumberFormatException when ptsid is not a decimal
				// integer. Children are not converted here; hasChildren only marks that some
				// exist.
				Element element = new Element(item.getName(), 0, Integer.valueOf(item.getPtsid()), -1, false, false);
				if(item.getList()!=null&&item.getList().size()>0){
					element.setHasChildren(true);
				}
				elements.add(element);
			}
		}
		return elements;
	}
	
	/**
	 * 整个的转化
	 * @param list 
	 * @return
	 */
	public static ArrayList<Element> parTypeTotalElementsList(List<TypeItem> list,Element parent){
		ArrayList<Element> element_total = null;
		if(list!=null&&list.size()>0){
			element_total = new ArrayList<Element>();
			for(int i=0;i<list.size();i++){
				TypeItem item = list.get(i);
				Element element = null;
				if(parent==null){
					element = new Element(item.getName(), 0, Integer.valueOf(item.getPtsid()), -1, false, false);
				}else{
					// A child of a level-0 item with id 5 gets level 1 and parent id 5.
					element = new Element(item.getName(), parent.getLevel()+1, Integer.valueOf(item.getPtsid()), parent.getId(), false, false);
				}
				if(item.getList()!=null&&item.getList().size()>0){
					element.setHasChildren(true);
					// Descendants are added before their parent, so item A with child B yields [B,
					// A].
					element_total.addAll(parTypeTotalElementsList(item.getList(), element));
				}  
				element_total.add(element);
			}
		}
		return element_total;
	}
	
	
	
	
	
}
