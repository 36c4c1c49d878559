/*
 * Builds a one-row panel with a label and a checkbox for a parameter dialog. The layout is created
 * once in the constructor. getValue reads the checkbox each time it is called, so it returns the
 * state the user left rather than the default.
 */
package wb.engine.gui.parameters;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wb.engine.gui.FormBuilderFactory;
import wb.engine.gui.ParamDialog;

public class CheckboxParamComponent extends ParamComponent {

	private JCheckBox checkbox;
	private JPanel panel;

	public CheckboxParamComponent(ParamDialog parent, boolean defaultValue,
			String name) {
		super(parent);
		FormLayout layout = FormBuilderFactory.getStandard1ColumnBuilder();
		PanelBuilder builder = new PanelBuilder(layout);

		/*---- Checkbox ----*/
		CellConstraints cc = new CellConstraints();
		// Only one row is appended, so rowCount stays 1. The label goes in column 1 and the
		// checkbox in column 3, with column 2 left empty.
		int rowCount = 1;
		builder.appendRow("pref");
		checkbox = new JCheckBox();
		checkbox.setSelected(defaultValue);

		builder.add(new JLabel(name + ":"), cc.xy(1, rowCount));
		builder.add(checkbox, cc.xy(3, rowCount));

		/*---- Panel End ----*/
		panel = builder.getPanel();
	}

	@Override
	public Object getValue() {
		// Wraps the live selection state in a Boolean object.
		return new Boolean(checkbox.isSelected());
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

}
