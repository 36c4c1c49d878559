package wb.api.parameters;

import wb.api.StreamExportable;

/**
 * A named, typed parameter of a plugin. The plugin declares it in setupPlugin and reads its value in execute.
 *
 * @param <T> Type of the parameter's value.
 */
public abstract class Parameter<T> implements StreamExportable {

    private String name;
    private String description;
    private T defaultValue;
    private T value;

    /**
     * Constructor
     *
     * @param name Name of the parameter.
     * @param description Description of the parameter.
     * @param required Whether the parameter is required or optional.
     * @param type Type of the parameter's value.
     * @param defaultValue Default value of the parameter.
     * @param currentValue Current value of the parameter.
     */
    public Parameter(String name, String description, boolean required, Class<T> type, T defaultValue, T currentValue) {
        this.name = name;
        this.description = description;
        this.defaultValue = defaultValue;
        this.value = currentValue;
    }

    /**
     * Check a value entered by the user and convert it to the parameter's type.
     *
     * @param o The value as entered.
     * @return The value converted to the parameter's type.
     * @throws ParameterValidationException if the value is not valid, with the reason.
     */
    public abstract Object validate(Object o) throws ParameterValidationException;

    /**
     * Format a value of this parameter for display.
     *
     * @param o The value.
     * @return Its text.
     */
    public String formatValue(Object o) {
        return o == null ? "" : o.toString();
    }

    /**
     * Get the parameter's name.
     *
     * @return Name.
     */
    public String getName() {
        return name;
    }

    /**
     * Get the parameter's description.
     *
     * @return Description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Get the parameter's value, or its default value if none is set.
     *
     * @return Value.
     */
    public T getValue() {
        return value == null ? defaultValue : value;
    }

    /**
     * Set the parameter's value.
     *
     * @param value Value.
     */
    public void setValue(T value) {
        this.value = value;
    }
}
