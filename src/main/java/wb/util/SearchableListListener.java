package wb.util;

/**
 * Receives the outcome of a searchable list: a choice, a cancel, or a refresh.
 */
public interface SearchableListListener {

	/**
	 * Notification that the user selected an item in the list.
	 * 
	 * @param item The item selected.
	 */
	public void itemSelected(Object item);
	
	/**
	 * Notification that the list was cancelled - no choice was made.
	 */
	public void cancelled();
	
	
	/**
	 * Notification that the list has changed (items added or removed).
	 */
	public void listChanged();
}
