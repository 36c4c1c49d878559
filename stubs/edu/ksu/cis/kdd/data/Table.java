/*
 * Stand-in for edu.ksu.cis.kdd.data.Table of the Bayesian Network tools in Java (BNJ), which no registry serves.
 */
package edu.ksu.cis.kdd.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A data table of attributes (columns) and tuples (rows).
 */
public class Table {

    private List<Attribute> attributes = new ArrayList<Attribute>();
    private List<Tuple> tuples = new ArrayList<Tuple>();

    /**
     * Create an empty table.
     * @param relational whether the table is part of a relational data set; this stand-in keeps single tables only
     */
    public Table(boolean relational) {
    }

    /**
     * Add an attribute.
     * @param attribute the attribute
     */
    public void addAttribute(Attribute attribute) {
        attributes.add(attribute);
    }

    /**
     * Add a tuple.
     * @param tuple the tuple
     */
    public void addTuple(Tuple tuple) {
        tuples.add(tuple);
    }

    /**
     * Return the attributes.
     * @return the attributes
     */
    public List<Attribute> getAttributes() {
        return attributes;
    }

    /**
     * Return the tuples.
     * @return the tuples
     */
    public List<Tuple> getTuples() {
        return tuples;
    }
}
