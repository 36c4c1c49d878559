/*
 * Adds a search field and a Find Next button that select and scroll to the rows of a JTable whose
 * first-column text matches the typed text, ignoring case. Typing searches forward from the
 * selected row itself. Enter, the button and Ctrl+N search down from the next row, and Ctrl+B
 * searches up. A failed search turns the text red, and the next search in the same direction wraps
 * around. lastSearchFailed and lastSearchWasAscending carry this state from one call to the next.
 */
package wb.engine.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class JTableSearcher extends JPanel {
    
    private JTable table;
    private JButton nextButton;
    private JTextField searchField;
    
    /**
     * Set after each search and read by the next findNext to decide whether to wrap.
     */
    private boolean lastSearchFailed = false;
    private boolean lastSearchWasAscending = true;
    
    /**
     * When false a row matches if it contains the text; when true it must start with it.
     */
    private boolean prefixMode = false;
    
    public JTableSearcher(JTable table) {
        super(new BorderLayout());
        
        this.table = table;
        
        this.searchField = new JTextField();
        JLabel searchLabel = new JLabel("Search:");
        add(searchLabel, BorderLayout.WEST);
        add(searchField, BorderLayout.CENTER);
        
        this.nextButton = new JButton("Find Next");
        add(nextButton, BorderLayout.EAST);
        
        nextButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                findNext(true);
            }
        });
        
        searchField.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                searchFieldChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                searchFieldChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                searchFieldChanged();
            }
        });
        searchField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
               JTableSearcher.this.keyPressed(e);
            }
        }
        );
    }
    
    /**
     * Walks from index down to row 0 and selects the first match. Blank or whitespace-only text
     * counts as success and leaves the selection alone.
     */
    private boolean findPreviousFrom(String text, int index) {
        if(text.trim().length() > 0) {
            text = text.toLowerCase();
            boolean found = false;
            for(int i = index; i >= 0; i--) {
                if(match(i, text)) {
                    table.changeSelection(i, 0, false, false);
                    table.scrollRectToVisible(table.getCellRect(i, 0, true));
                    found = true;
                    break;
                }
            }
            return found;
        }
        return true;
    }
    
    private boolean match(int index, String text) {
        // Only column 0 is compared, through its toString; callers pass text that is already lower
        // case.
        String element = table.getModel().getValueAt(index, 0).toString().toLowerCase();
        if(!prefixMode) 
            return element.contains(text);
        return element.startsWith(text);
    }
    
    private boolean findNextFrom(String text, int index) {
        if(text.trim().length() > 0) {
            text = text.toLowerCase();
            boolean found = false;
            // Stops at the first match at or after index, so that row is selected and scrolled
            // into view.
            for(int i = index; i < table.getModel().getRowCount(); i++) {
                if(match(i, text)) {
                    table.changeSelection(i, 0, false, false);
                    table.scrollRectToVisible(table.getCellRect(i, 0, true));
                    found = true;
                    break;
                }
            }
            return found;
        }
        return true;
    }
    
    private void handlePostSearch() {
        if(lastSearchFailed)
            searchField.setForeground(Color.red);
    }
    private void handlePreSearch() {
        searchField.setForeground(Color.black);
    }
    
    protected boolean findNext(boolean ascending) {
        handlePreSearch();
        // getSelectedRow gives -1 when nothing is selected, so a downward search then starts at
        // row 0.
        int index = table.getSelectedRow();

        // After a failed search in the same direction, wrap around.
        if(lastSearchFailed) {
            // -1 makes the downward scan start at row 0, and rowCount makes the upward scan start
            // at the last row.
            if(ascending && lastSearchWasAscending)
                index = -1;
            else if(!ascending && !lastSearchWasAscending)
                index = table.getModel().getRowCount();
        }
        lastSearchWasAscending = ascending;
        String text = searchField.getText();
        if(ascending) {
            // For example, with 5 rows and row 4 selected there is no next row, so the search
            // fails without scanning; the next downward search then wraps.
            if(index < table.getModel().getRowCount() - 1) {
                index++;
                lastSearchFailed = !findNextFrom(text, index);
            } else
                lastSearchFailed = true;
        } else {
            // With row 0 selected or no selection there is nothing above, so the search fails.
            if(index > 0) {
                index--;
                lastSearchFailed = !findPreviousFrom(text, index);
            } else
                lastSearchFailed = true;
        }
        handlePostSearch();

        return !lastSearchFailed;
    }
    
    protected void keyPressed(KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.VK_ENTER) {
            findNext(true);
        } else if(event.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // Clearing the text fires the document listener, whose search on empty text succeeds
            // and resets the colour.
            searchField.setText("");
        } else if(event.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            // keyPressed runs before the deletion reaches the document, so a length of 1 means the
            // field is about to become empty; selection goes back to row 0.
            if(searchField.getText().length() == 1) {
                table.changeSelection(0, 0, false, false);
                table.scrollRectToVisible(table.getCellRect(0, 0, true));
                lastSearchFailed = false;
                handlePostSearch();
            }
        } else if(event.getKeyCode() == KeyEvent.VK_DOWN) {
            // With no selection, -1 + 1 selects row 0.
            int index = table.getSelectedRow();
            index++;
            if(index < table.getModel().getRowCount()) {
                table.changeSelection(index, 0, false, false);
                table.scrollRectToVisible(table.getCellRect(index, 0, true));
            }
        } else if(event.getKeyCode() == KeyEvent.VK_UP) {
            int index = table.getSelectedRow();
            // At row 0 or with no selection nothing moves.
            if(--index >= 0) {
                table.changeSelection(index, 0, false, false);
                table.scrollRectToVisible(table.getCellRect(index, 0, true));
                
            }
        } else if(event.isControlDown()) {
            // Control characters: 14 is Ctrl+N, 2 is Ctrl+B.
            if(event.getKeyChar() == 14) {
                findNext(true);
            } else if(event.getKeyChar() == 2) {
                findNext(false);
            }
        }
    }
    
    /**
     * Runs on every edit and searches from the selected row inclusive, so the current match stays
     * selected while more of its text is typed.
     */
    protected void searchFieldChanged() {
        handlePreSearch();
        this.lastSearchFailed = false;
        int index = table.getSelectedRow();
        if(index < 0)
            index = 0;
        String text = searchField.getText();
        lastSearchFailed = !findNextFrom(text, index);
        
        handlePostSearch();
    }

    public boolean isPrefixMode() {
        return prefixMode;
    }

    public void setPrefixMode(boolean prefixMode) {
        this.prefixMode = prefixMode;
    }
    
}
