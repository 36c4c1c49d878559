package wb.util;

import java.util.List;

public interface ColorTableSelectionListener {
	
	/**
	 * Which header was clicked to make the selection: a row header or a column header.
	 */
	public enum SelectionDimension {ROW, COLUMN}
	
	/**
	 * Notification that a selection of objects was made by clicking a row or column header. 
	 * 
	 * @param type Whether the row or column header was clicked.
	 * @param objects The row or column objects that were selected.
	 */
	public void selectionCreated(SelectionDimension type, List<String> objects);
}
