/*
 * Stand-in for the maker's Starfish grid library (com.larvalabs.starfish), which is not available here.
 * It holds only the members the Workbench calls: a plain stand-in grid that runs each submitted problem on a thread of this machine.
 */
package com.larvalabs.starfish.webapp;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.larvalabs.starfish.algorithm.Algorithm;
import com.larvalabs.starfish.algorithm.Parameters;
import com.larvalabs.starfish.algorithm.ProblemResult;
import com.larvalabs.starfish.engine.LocalProblemRunner;
import com.larvalabs.starfish.engine.ProblemListener;
import com.larvalabs.starfish.util.Uuid;

/**
 * A grid that solves submitted problems.
 */
public class Grid {

    static Log log = LogFactory.getLog(Grid.class);

    private static Grid grid = new Grid();

    private static class Problem implements ProblemListener, Runnable {
        LocalProblemRunner runner;
        Parameters parameters;
        volatile int state = ProblemInfo.RUNNING;
        volatile int max = 1;
        volatile int done = 0;
        volatile ProblemResult result;

        public void setMaximumProgress(int maxProgress) {
            max = Math.max(1, maxProgress);
        }

        public void setProgress(int progress) {
            done = progress;
        }

        public void run() {
            try {
                result = runner.runAlgorithm(parameters, this);
                state = result == null ? ProblemInfo.FAILED : ProblemInfo.COMPLETE;
            } catch (Exception e) {
                log.error("Problem failed.", e);
                state = ProblemInfo.FAILED;
            }
        }
    }

    private Map<Uuid, Problem> problems = new HashMap<Uuid, Problem>();

    /**
     * Return the grid.
     * @return the grid
     */
    public static Grid getGrid() {
        return grid;
    }

    /**
     * Submit a problem; it starts at once.
     * @param algorithm the problem's algorithm
     * @param parameters the problem's parameters
     * @return the problem's id
     */
    public synchronized Uuid submit(Algorithm algorithm, Parameters parameters) {
        Problem problem = new Problem();
        problem.runner = new LocalProblemRunner(algorithm);
        problem.parameters = parameters;
        Uuid id = new Uuid();
        problems.put(id, problem);
        new Thread(problem, "Grid problem " + id).start();
        return id;
    }

    /**
     * Return the state of a problem.
     * @param id the problem's id
     * @return its state, or null if there is no such problem
     */
    public synchronized ProblemInfo getProblemInfo(Uuid id) {
        Problem problem = problems.get(id);
        return problem == null ? null : new ProblemInfo(problem.state, 100.0 * problem.done / problem.max);
    }

    /**
     * Stop a problem before its next segment.
     * @param id the problem's id
     */
    public synchronized void cancel(Uuid id) {
        Problem problem = problems.get(id);
        if (problem != null) {
            problem.runner.cancel();
        }
    }

    /**
     * Return the result of a complete problem.
     * @param id the problem's id
     * @return the result, or null
     */
    public synchronized ProblemResult getResult(Uuid id) {
        Problem problem = problems.get(id);
        return problem == null ? null : problem.result;
    }

    /**
     * Forget a problem.
     * @param id the problem's id
     */
    public synchronized void delete(Uuid id) {
        problems.remove(id);
    }
}
