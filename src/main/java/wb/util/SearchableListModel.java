/*
 * Swing list model that shows a filtered copy of a base model's elements: those whose lowercase
 * toString contains the lowercase search text as a literal substring. The filtered list is rebuilt
 * only by listChanged, which setSearchString calls. Events from the base model are passed on with
 * the base model's indices, and a listener is left to trigger the rebuild.
 */
package wb.util;

import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class SearchableListModel  extends AbstractListModel {

	private ArrayList list;
	
	private String searchString;
	
	private ListModel baseModel;
	
	public SearchableListModel(ListModel baseModel) {
		this.baseModel = baseModel;
		baseModel.addListDataListener(new ListDataListener(){
			@Override
			public void contentsChanged(ListDataEvent event) {
				fireContentsChanged(event.getSource(), event.getIndex0(), event.getIndex1());
			}

			@Override
			public void intervalAdded(ListDataEvent event) {
				fireIntervalAdded(event.getSource(), event.getIndex0(), event.getIndex1());
			}

			@Override
			public void intervalRemoved(ListDataEvent event) {
				fireIntervalRemoved(event.getSource(), event.getIndex0(), event.getIndex1());
			}
		});
		list = new ArrayList();
		int n = baseModel.getSize();
		for (int i = 0; i < n; i++)
		{
			list.add(baseModel.getElementAt(i));
		}
		searchString = "";
	}
	
	public void setSearchString(String s) {
		// An unchanged string returns early without refiltering or events; null is stored as the
		// empty string, which matches every element.
		if (searchString.equals(s)) {return;}
		if (s == null) {searchString = "";}
		else {searchString = s;}
		listChanged();
		fireContentsChanged(this, 0, list.size());
	}
	
	public void listChanged() {
		list = new ArrayList();
		int n = baseModel.getSize();
		// Pattern.quote makes characters such as '.' or '*' in the search text match literally.
		String regex = ".*" + Pattern.quote(searchString.toLowerCase()) + ".*";
		Pattern pattern = Pattern.compile(regex);
		
		for (int i = 0; i < n; i++)
		{
			Object element = baseModel.getElementAt(i);
			String t = element.toString().toLowerCase();
			if (pattern.matcher(t).matches()) {
				list.add(element);
			}
		}
	}
	
	@Override
	public int getSize() {
		return list.size();
	}

	@Override
	public Object getElementAt(int i) {
		return list.get(i);
	}

}
