/*
 * Stand-in for edu.cornell.lassp.houle.RngPack.RandomJava of RngPack, which no registry serves:
 * a colt RandomEngine drawing from java.util.Random.
 */
package edu.cornell.lassp.houle.RngPack;

import java.util.Random;

import cern.jet.random.engine.RandomEngine;

/**
 * A random number engine over java.util.Random.
 */
public class RandomJava extends RandomEngine {

    private Random random = new Random();

    @Override
    public int nextInt() {
        return random.nextInt();
    }
}
