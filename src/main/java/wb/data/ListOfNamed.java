package wb.data;

/**
 * Read-only indexed access to item names, with indices 0 to size()-1.
 */
public interface ListOfNamed {
	
	/**
	 * Return the size of this list.
	 * @return the size of this list
	 */
	public int size();
	
	/**
	 * Return the name of the i-th item.
	 * @param itemIndex the index of the desired item
	 * @return the name of the item
	 */
	public String getItemName(int itemIndex);

}
