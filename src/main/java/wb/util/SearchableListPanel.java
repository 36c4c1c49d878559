/*
 * Search box with a clear button that filters a SearchableListModel shown in a separate JList and
 * drives that list from the keyboard. Each edit of the text passes it to the model, selects the
 * first row and notifies the SearchableListListener. While the window has focus, Enter reports the
 * selected item, Escape reports a cancel, and Up and Down move the selection. Any data event on
 * the model makes the model rebuild its filtered list.
 */
package wb.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class SearchableListPanel extends JPanel {

	
	private static final String ACTION_SELECT = "Select";
	
	private static final String ACTION_ABORT = "Abort";
	
	private static final String ACTION_UP = "Up";
	
	private static final String ACTION_DOWN = "Down";
	
	private JTextField searchField;
	
	private JButton clearButton;
	

	private SearchableListModel model;
	
	
	private JList list;
	
	private SearchableListListener listener;
	
	public SearchableListPanel(SearchableListModel searchableModel, JList jList) {
		
		list = jList;
		model = searchableModel;
		// The model forwards events from its base model, so this listener refilters whenever the
		// base data changes; added and removed intervals take the same rebuild path.
		model.addListDataListener(new ListDataListener(){
			@Override
			public void contentsChanged(ListDataEvent event) {
				model.listChanged();
			}
			@Override
			public void intervalAdded(ListDataEvent event) {
				contentsChanged(event);
				
			}
			@Override
			public void intervalRemoved(ListDataEvent event) {
				contentsChanged(event);	
			}
		});
		
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		searchField = new JTextField("");
		// Every insert, removal or attribute change in the field's document refilters the list.
		searchField.getDocument().addDocumentListener(new DocumentListener() {
			
			@Override
			public void insertUpdate(DocumentEvent e) {textChanged();}
			
			@Override
			public void removeUpdate(DocumentEvent e) {textChanged();}
			
			@Override
			public void changedUpdate(DocumentEvent e) {textChanged();}
		});
		//set up action maps and key maps
		searchField.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_SELECT);
		// Enter does nothing when no row is selected or no listener is set.
		searchField.getActionMap().put(ACTION_SELECT, new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				Object selected = list.getSelectedValue();
				if (selected != null && listener != null) {
					listener.itemSelected(selected);
				}
			}
		});
		searchField.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACTION_ABORT);
		searchField.getActionMap().put(ACTION_ABORT, new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				if (listener != null) {
					listener.cancelled();
				}
			}
		});
		searchField.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), ACTION_UP);
		searchField.getActionMap().put(ACTION_UP, new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				moveSelection(-1);	
			}
		});
		searchField.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), ACTION_DOWN);
		searchField.getActionMap().put(ACTION_DOWN, new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				moveSelection(1);	
			}
		});
		
		
		
		clearButton = new JButton("\u00d7");
		clearButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent event) {
				// Clearing a non-empty field already fires the document listener; textChanged then
				// runs once more, and focus goes back to the field so typing can continue.
				searchField.setText("");
				textChanged();
				takeFocus();
				
			}
		});
		add(searchField);
		add(clearButton);


	}
	
	public void setText(String text) {
		searchField.setText(text);
		textChanged();
	}
	
	private void textChanged() {
		String s = searchField.getText();
		model.setSearchString(s);
		// Selecting row 0 lets Enter take the first match straight after typing.
		list.setSelectionInterval(0, 0);
		if (listener != null) { listener.listChanged();}
	}

	public void takeFocus() {
		searchField.requestFocus();
		
	}
	
	/**
	 * Moves the selection by amount and wraps at both ends; with no selection it goes to row 0.
	 * E.g. with five rows, Up from 0 gives 4 and Down from 4 gives 0.
	 */
	private void moveSelection(int amount) {
		int i = list.getSelectedIndex();
		if (i == -1) {i = 0;}
		else {
			i += amount;
			if (i < 0) {i = model.getSize() - 1;}
			else if (i >= model.getSize()) {i = 0;}
		}
		list.setSelectionInterval(i, i);
	}
	
	public void setListener(SearchableListListener listener) {
		this.listener = listener;
	}
}
