/*
 * Stand-in for the maker's Starfish grid library (com.larvalabs.starfish), which is not available here.
 * It holds only the members the Workbench calls.
 */
package com.larvalabs.starfish.algorithm;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The named parameters of a problem.
 */
public class Parameters implements Serializable {

    private HashMap<String, Serializable> parameters = new HashMap<String, Serializable>();

    /**
     * Set a parameter.
     * @param name its name
     * @param value its value
     */
    public void setParameter(String name, Serializable value) {
        parameters.put(name, value);
    }

    /**
     * Return a parameter.
     * @param name its name
     * @return its value, or null
     */
    public Serializable getParameter(String name) {
        return parameters.get(name);
    }
}
