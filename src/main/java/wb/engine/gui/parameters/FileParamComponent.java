/*
 * Shows a labelled text field holding a file path, plus a "..." button that opens a file chooser
 * and writes the chosen path into the field. The chooser's starting directory is fixed at
 * construction: it is the initial file's parent, or else the workbook's last-used path. getValue
 * returns the field text as a String. As a side effect, it records the parent directory of that
 * path as the Workbook last path when that directory exists, so file parameters created later
 * start there.
 */
package wb.engine.gui.parameters;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import wb.engine.Workbook;
import wb.engine.gui.ParamDialog;

public class FileParamComponent extends ParamComponent {

	private JTextField textField;
	private JPanel panel;

	/** A file param to choose a file
	 * @param paramName the label shown for the parameter
	 */
	public FileParamComponent( ParamDialog dialog, File initialValue, final FileFilter filter,
			final Component parent, String paramName ) {
		super(dialog);

		// Computed once and captured by the button listener, so editing the text field later does
		// not change where the chooser opens.
		final File dir;
		String initValue = "";
		if (initialValue != null) {
			initValue = initialValue.getPath();
			dir = initialValue.getParentFile();
		} else {
			// With no initial file, the field starts empty and the chooser opens at the last path
			// stored in Workbook.
			dir = new File(Workbook.getLastPath());
		}

		textField = new JTextField(initValue);
		final JButton button = new JButton("...");

		// Five columns: a right-aligned label at least 60dlu wide, a 3dlu gap, the 110dlu text
		// field, another 3dlu gap, and the 17dlu button.
		FormLayout layout = new FormLayout(
				"right:max(60dlu;pref), 3dlu, fill:110dlu, 3dlu, 17dlu", "");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();
		int rowCount = 1;
		builder.appendRow("pref");
		builder.add( new JLabel(paramName + ":") , cc.xy(1, rowCount));
		builder.add(textField, cc.xy(3, rowCount));
		builder.add(button, cc.xy(5, rowCount));
		panel = builder.getPanel();

		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser(dir);
				// A null filter leaves the chooser's default filter in place.
				if (filter != null)
					chooser.setFileFilter(filter);
				int returnVal = chooser.showOpenDialog(parent);
				// Cancelling the chooser, or an error, leaves the text field unchanged.
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					textField.setText(chooser.getSelectedFile().getPath());
				}
			}
		});
	}

	@Override
	public Object getValue() {
		final String path = textField.getText();
		// getParentFile returns null for a bare name such as "data.txt" or for empty text, so
		// those paths do not update the last path. For example, "/tmp/a.csv" stores "/tmp" if that
		// directory exists.
		final File dir = new File(path).getParentFile();
		if(dir != null && dir.exists())
			Workbook.setLastPath(dir.getAbsolutePath());
			
		return textField.getText();
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public void takeFocus() {
		// Puts focus in the text field, whereas the base takeFocus would focus the whole panel.
		textField.grabFocus();
	}

}
