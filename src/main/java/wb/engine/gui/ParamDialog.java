/*
 * Builds a modal dialog that edits the parameters of an entry's profile and writes them back only
 * when they pass validation. The constructor makes one component for each parameter, in the
 * profile's order, and keeps them in a list parallel to the parameter list. createComponent picks
 * the kind of component from the parameter's type and fills reference choices from the registry's
 * exports. OK calls applyValues, which reads, validates and sets every value; a
 * ParameterValidationException keeps the dialog open and shows its message. showDialog blocks
 * until the dialog is disposed and reports whether OK succeeded.
 */
package wb.engine.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wb.api.parameters.BooleanParameter;
import wb.api.parameters.ChoiceParameter;
import wb.api.parameters.FileParameter;
import wb.api.parameters.ImportParameter;
import wb.api.parameters.MicroarraySetParameter;
import wb.api.parameters.MicroarraySetViewReference;
import wb.api.parameters.Parameter;
import wb.api.parameters.ParameterValidationException;
import wb.api.parameters.ReferenceParameter;
import wb.engine.Entry;
import wb.engine.EntryRegistry;
import wb.engine.Export;
import wb.engine.gui.parameters.CheckboxParamComponent;
import wb.engine.gui.parameters.ChoiceParamComponent;
import wb.engine.gui.parameters.FileParamComponent;
import wb.engine.gui.parameters.MicroarraySetParamComponent;
import wb.engine.gui.parameters.ParamComponent;
import wb.engine.gui.parameters.SelectionItem;
import wb.engine.gui.parameters.TextParamComponent;

/**
 * The dialog in which the user sets the parameters of an entry: one component a parameter. OK validates every value;
 * a value that is refused keeps the dialog open and its message is shown.
 */
public class ParamDialog extends JDialog {

    private List<Parameter> parameters;
    private List<ParamComponent> components = new ArrayList<ParamComponent>();
    /**
     * Starts as a single space rather than empty text, so the label has a height in the button row
     * from the start.
     */
    private JLabel message = new JLabel(" ");
    /**
     * Becomes true only after applyValues returns without an exception; Cancel and closing the
     * window leave it false.
     */
    private boolean accepted = false;

    /**
     * Create the dialog of an entry's parameters.
     * @param owner the owner frame
     * @param entry the entry
     */
    public ParamDialog(Frame owner, Entry entry) {
        // The dialog is modal, so setVisible in showDialog blocks until OK or Cancel disposes it.
        super(owner, entry.getName() + " Parameters", true);
        parameters = entry.getProfile().getParameters();
        JPanel fields = new JPanel();
        fields.setLayout(new BoxLayout(fields, BoxLayout.Y_AXIS));
        fields.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        for (Parameter parameter : parameters) {
            ParamComponent component = createComponent(parameter, entry);
            // Components are added in the same order as the parameters, because applyValues pairs
            // the two lists by index.
            components.add(component);
            component.getComponent().setToolTipText(parameter.getDescription());
            fields.add(component.getComponent());
        }
        message.setForeground(Color.RED);
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    applyValues(parameters, components);
                    accepted = true;
                    dispose();
                } catch (ParameterValidationException pve) {
                    message.setText(pve.getMessage());
                    // Repacking fits the dialog to the width of the new message.
                    repack();
                }
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(message);
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter in a field triggers OK.
        getRootPane().setDefaultButton(ok);
        pack();
        // This comes after pack so that the dialog is centred using its final size.
        setLocationRelativeTo(owner);
    }

    /**
     * Show the dialog until the user accepts valid values or cancels.
     * @return true if the values were accepted and set
     */
    public boolean showDialog() {
        setVisible(true);
        return accepted;
    }

    /**
     * Fit the dialog to its components.
     */
    public void repack() {
        pack();
    }

    @SuppressWarnings("unchecked")
    private ParamComponent createComponent(Parameter parameter, Entry entry) {
        EntryRegistry registry = EntryRegistry.getRegistry();
        String name = parameter.getName();
        // Boolean, choice and file parameters get their own components and return at once. Every
        // other parameter falls through to the reference, import and text cases.
        if (parameter instanceof BooleanParameter) {
            return new CheckboxParamComponent(this, ((BooleanParameter) parameter).getBoolean(), name);
        } else if (parameter instanceof ChoiceParameter) {
            ChoiceParameter choice = (ChoiceParameter) parameter;
            return new ChoiceParamComponent(this, choice.getChoice(), name, choice.getAllChoices(), null);
        } else if (parameter instanceof FileParameter) {
            FileParameter file = (FileParameter) parameter;
            return new FileParamComponent(this, file.getValue(), file.getFilter(), this, name);
        }
        List<SelectionItem> items = new ArrayList<SelectionItem>();
        if (parameter instanceof ReferenceParameter) {
            // Offers exports of the parameter's reference type but leaves out those made by this
            // entry's own plugin, so an entry cannot be pointed at its own output.
            for (Export export : registry.getExports(((ReferenceParameter) parameter).getReferenceType())) {
                if (export.getPlugin() != entry.getPlugin()) {
                    items.add(new SelectionItem(export.getName(), export.getId(), export.getName()));
                }
            }
        }
        if (parameter instanceof MicroarraySetParameter) {
            // The cast requires a MicroarraySetParameter to also be a ReferenceParameter. No
            // default item is passed, so the component's first selection comes from the last
            // reference. This test runs before the ImportParameter test.
            return new MicroarraySetParamComponent(this, items, null,
                    ((MicroarraySetParameter) parameter).includesSorting(), ((MicroarraySetParameter) parameter).includesAnnotations(),
                    entry, (MicroarraySetViewReference) ((ReferenceParameter) parameter).getReference(), name);
        } else if (parameter instanceof ImportParameter) {
            Object[] ids = new Object[items.size()];
            String[] names = new String[items.size()];
            String current = null;
            // Splits the items into parallel id and name arrays and finds the name of the
            // currently referenced export. Example: items a with id 3 and b with id 5, and a
            // reference of 5, give ids [3, 5], names [a, b] and current "b". When no id matches,
            // current stays null.
            for (int i = 0; i < ids.length; i++) {
                ids[i] = items.get(i).getId();
                names[i] = items.get(i).getName();
                if (ids[i].equals(((ImportParameter) parameter).getReference())) {
                    current = names[i];
                }
            }
            // With no exports to offer, the initial choice is the empty string instead of null.
            return new ChoiceParamComponent(this, ids.length == 0 ? "" : current, name, names, ids);
        }
        // Any other parameter is edited as text in the parameter's own format; applyValues sets
        // whatever validate returns for the component's value.
        return new TextParamComponent(this, parameter.formatValue(parameter.getValue()), name);
    }

    /**
     * Validate the value of each component through its parameter and set it.
     * @param parameters the parameters
     * @param components their components, in the same order
     * @throws ParameterValidationException if a value is refused, with the parameter's message
     */
    @SuppressWarnings("unchecked")
    public static void applyValues(List<Parameter> parameters, List<ParamComponent> components) throws ParameterValidationException {
        // The first pass reads and validates each value without setting any, so a refused
        // non-reference value leaves every parameter unchanged.
        List<Object> values = new ArrayList<Object>();
        for (int i = 0; i < parameters.size(); i++) {
            Object value;
            try {
                // A component that throws a RuntimeException while reading its value is treated as
                // having no value.
                value = components.get(i).getValue();
            } catch (RuntimeException e) {
                value = null;
            }
            // Only reference parameters may be empty. Any other parameter without a value stops
            // the whole apply with a message that names it.
            if (value == null && !(parameters.get(i) instanceof ReferenceParameter)) {
                throw new ParameterValidationException(parameters.get(i).getName() + " has no value.");
            }
            // For a non-reference parameter the stored value is what validate returns. Reference
            // values are kept as read and are validated only in the second pass.
            values.add(parameters.get(i) instanceof ReferenceParameter ? value : parameters.get(i).validate(value));
        }
        for (int i = 0; i < parameters.size(); i++) {
            Parameter parameter = parameters.get(i);
            // Reference values are validated here and not set by this method, and validate's
            // result is ignored. Because this pass sets values as it goes, an exception here comes
            // after the parameters before it in the list have already been set.
            if (parameter instanceof ReferenceParameter) {
                parameter.validate(values.get(i));
            } else {
                parameter.setValue(values.get(i));
            }
        }
    }
}
