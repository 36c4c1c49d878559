package wb.engine.gui.parameters;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import wb.engine.gui.FormBuilderFactory;
import wb.engine.gui.ParamDialog;

/**
 * A component to type a value, such as a number or a text, that the parameter then validates.
 */
public class TextParamComponent extends ParamComponent {

	private JTextField textField;
	private JComponent panel;

	/**
	 * Create a text field with a label.
	 * @param parent the dialog
	 * @param initialValue the text shown first
	 * @param name the label
	 */
	public TextParamComponent(ParamDialog parent, String initialValue, String name) {
		super(parent);
		PanelBuilder builder = new PanelBuilder(FormBuilderFactory.getStandard1ColumnBuilder());
		CellConstraints cc = new CellConstraints();
		builder.appendRow("pref");
		textField = new JTextField(initialValue);
		builder.add(new JLabel(name + ":"), cc.xy(1, 1));
		builder.add(textField, cc.xy(3, 1));
		panel = builder.getPanel();
	}

	@Override
	public Object getValue() {
		return textField.getText();
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public void takeFocus() {
		textField.grabFocus();
	}
}
