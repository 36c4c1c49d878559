package wb.engine.gui.parameters;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import wb.engine.gui.ParamDialog;

/**
 * A component to choose a parameter from a list of given values
 */
public class ChooserParamComponent extends ParamComponent{
	
	private JComboBox comboBox;

	public ChooserParamComponent(ParamDialog parent, String[] values,
			String defaultValue) {
		super(parent);
		
		// The bare combo box is the whole component, with no label. A default that is not among
		// the values leaves the first entry selected.
		comboBox = new JComboBox( values ) ;
		comboBox.setSelectedItem( defaultValue );
	}

	@Override
	public Object getValue() {
		return comboBox.getSelectedItem();
	}

	@Override
	public JComponent getComponent() {
		return comboBox;
	}
}
