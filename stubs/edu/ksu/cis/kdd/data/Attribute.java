/*
 * Stand-in for edu.ksu.cis.kdd.data.Attribute of the Bayesian Network tools in Java (BNJ), which no registry serves.
 */
package edu.ksu.cis.kdd.data;

/**
 * A named attribute (column) of a {@link Table}.
 */
public class Attribute {

    private String name;

    /**
     * Create an attribute.
     * @param name its name
     */
    public Attribute(String name) {
        this.name = name;
    }

    /**
     * Return the name of the attribute.
     * @return the name
     */
    public String getName() {
        return name;
    }
}
