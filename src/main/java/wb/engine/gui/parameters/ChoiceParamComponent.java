/*
 * Shows a labelled combo box of display choices and turns the selection into a parameter value.
 * The choices array supplies the visible items. If a parallel choiceObjects array is given,
 * getValue returns the element at the same index as the selected item; otherwise it returns the
 * displayed item itself.
 */
package wb.engine.gui.parameters;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wb.engine.gui.FormBuilderFactory;
import wb.engine.gui.ParamDialog;

public class ChoiceParamComponent extends ParamComponent {

	private JComboBox comboBox;
	private JPanel panel;
	/**
	 * Parallel to the choices array: element i is returned when display item i is selected. Null
	 * means the displayed item is returned instead.
	 */
	private Object[] choiceObjects;

	public ChoiceParamComponent(ParamDialog parent, String defaultValue, String name, 
			Object[] choices, Object[] choiceObjects) {
		super(parent);
		this.choiceObjects = choiceObjects;
		FormLayout layout = FormBuilderFactory.getStandard1ColumnBuilder();
		PanelBuilder builder = new PanelBuilder(layout);

		/*---- Choice ----*/
		CellConstraints cc = new CellConstraints();
		int rowCount = 1;
		builder.appendRow("pref");
		comboBox = new JComboBox(choices);
		// A null default selects the first choice. Otherwise setSelectedItem picks the item equal
		// to defaultValue; if none matches, the combo box keeps its current selection.
		if (defaultValue == null) {
			comboBox.setSelectedIndex(0);
		}  else {
			comboBox.setSelectedItem(defaultValue);
		}
		
		builder.add(new JLabel(name + ":"), cc.xy(1, rowCount));
		builder.add(comboBox, cc.xy(3, rowCount));

		/*---- Panel End ----*/
		panel = builder.getPanel();
	}

	@Override
	public Object getValue() {
		if (choiceObjects != null) {
			// Example: with choices {"Low","High"} and choiceObjects {1,2}, selecting "High" gives
			// index 1, so this returns 2.
			return choiceObjects[comboBox.getSelectedIndex()];
		} else {
			return comboBox.getSelectedItem();
		}
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}
}
