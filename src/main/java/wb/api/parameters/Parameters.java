package wb.api.parameters;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections15.map.ListOrderedMap;

/**
 * The parameters of a plugin, by name, in the order they were added.
 */
public class Parameters {

    private ListOrderedMap<String, Parameter> parameters = new ListOrderedMap<String, Parameter>();

    /**
     * Get a parameter by its name.
     *
     * @param name Name of the parameter.
     * @return The parameter, or null if there is none of that name.
     */
    public Parameter getParameter(String name) {
        return parameters.get(name);
    }

    /**
     * Get all parameters, in the order they were added.
     *
     * @return The parameters.
     */
    public List<Parameter> getParameters() {
        return new ArrayList<Parameter>(parameters.values());
    }

    /**
     * Add a parameter; it replaces one of the same name.
     *
     * @param parameter The parameter.
     */
    public void addParameter(Parameter parameter) {
        parameters.put(parameter.getName(), parameter);
    }
}
