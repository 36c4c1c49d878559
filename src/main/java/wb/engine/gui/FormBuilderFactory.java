package wb.engine.gui;

import com.jgoodies.forms.layout.FormLayout;

/**
 * The form layouts of the parameter components.
 */
public class FormBuilderFactory {

    /**
     * Return a layout of one labelled column: the label in column 1, as wide as the label and at least 60dlu, the field
     * in column 3, rows appended by the caller.
     * @return the layout
     */
    public static FormLayout getStandard1ColumnBuilder() {
        return new FormLayout("right:max(60dlu;pref), 3dlu, fill:130dlu", "");
    }
}
