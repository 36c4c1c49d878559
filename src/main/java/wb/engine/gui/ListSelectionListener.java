/*
 * Declares one callback, indexSelected, which takes an int index.
 */
package wb.engine.gui;

public interface ListSelectionListener {
    public void indexSelected(int index);
}
