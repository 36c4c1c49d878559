/*
 * Stand-in for edu.ksu.cis.kdd.data.Tuple of the Bayesian Network tools in Java (BNJ), which no registry serves.
 */
package edu.ksu.cis.kdd.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a {@link Table}: one value per attribute, in the order of the attributes.
 */
public class Tuple {

    private List<Object> values = new ArrayList<Object>();

    /**
     * Append the value of the next attribute.
     * @param value the value
     */
    public void addValue(Object value) {
        values.add(value);
    }

    /**
     * Return the values.
     * @return the values
     */
    public List<Object> getValues() {
        return values;
    }
}
