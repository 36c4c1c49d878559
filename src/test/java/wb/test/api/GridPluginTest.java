/*
 * Checks that a grid plugin gives the same results whether its segments run locally or on the
 * grid: the sum of 1 to N, its exported score, status lines and key values, the failure flag,
 * progress counts and the outcome of a cancelled run. SumPlugin splits the sum into four segments
 * by offset and adds their partial sums in processResults. Each test builds a fresh plugin for
 * each mode and drives it through PluginRunner. The static pause makes every segment sleep, and
 * each test sets it first because its value outlives a test.
 */
package wb.test.api;

import com.larvalabs.starfish.algorithm.Resources;
import com.larvalabs.starfish.algorithm.SegmentInputData;
import com.larvalabs.starfish.util.Uuid;

import java.io.Serializable;
import java.util.Arrays;

import wb.api.ExecutionStatus;
import wb.api.GlobalData;
import wb.api.GlobalInputData;
import wb.api.GridPlugin;
import wb.api.Metadata;
import wb.api.parameters.LongParameter;
import wb.api.parameters.Parameters;
import wb.api.parameters.PluginProfile;
import wb.data.Scoring;
import wb.engine.gui.ProgressListener;
import wb.engine.threading.WorkbookWorker;
import wb.test.BaseTestCase;
import wb.test.util.PluginRunner;

/**
 * Tests a grid plugin that sums the numbers 1 to N in four segments, locally and on the stand-in grid.
 */
public class GridPluginTest extends BaseTestCase {

    /**
     * Set on the test thread and read by whatever thread runs a segment, so it is volatile; the
     * cancel test sets 200 ms so that a run is still in progress when cancelExecution is called.
     */
    static volatile long pause = 0;

    @Metadata(name = "Sum", categorization = "Analysis", version = "1.0", author = "Test")
    public static class SumPlugin extends GridPlugin {
        /**
         * Offset handed to the next segment; getTotalNumberOfSegments resets it, so the segment
         * inputs are 0 to 3 only if that call comes before the four generateSegmentInputData
         * calls.
         */
        private int next = 0;

        public void setupPlugin(PluginProfile profile) {
            profile.addParameter(new LongParameter("N", "", true, 100L, 100L));
        }

        public void generateGlobalInputData(Parameters parameters, GlobalInputData globalInputData) {
            globalInputData.setMainGlobalInputData(((LongParameter) parameters.getParameter("N")).getValue());
        }

        public int getTotalNumberOfSegments(GlobalData globalData, Parameters parameters) {
            next = 0;
            return 4;
        }

        public void generateSegmentInputData(GlobalData globalData, Parameters parameters, SegmentInputData segmentInputData) {
            segmentInputData.setData(next++);
        }

        /**
         * Segment k adds 1+k, 5+k, 9+k and so on up to N; for N = 100 the four segments give 1225,
         * 1250, 1275 and 1300, together 5050. An interrupted sleep makes the segment return null
         * instead of its sum.
         */
        public Serializable processSegment(GlobalData globalData, int segmentNum, Object inputData) {
            long sum = 0;
            for (long i = 1 + (Integer) inputData; i <= (Long) globalData.getMainGlobalParams(); i += 4) {
                sum += i;
            }
            try {
                Thread.sleep(pause);
            } catch (InterruptedException e) {
                return null;
            }
            return sum;
        }

        public void processResults(GlobalData globalData, Uuid[] globalInputIds, Uuid[] segmentInputIds, Resources resources,
                                   ExecutionStatus executionStatus) {
            long sum = 0;
            for (Uuid id : segmentInputIds) {
                sum += (Long) resources.getResult(id);
            }
            export(new Scoring("Sum", "numbers", sum), "Sum");
            executionStatus.addLine("Sum: " + sum);
            executionStatus.addKeyAndValue("Segments", "" + segmentInputIds.length);
            // N = 101 adds 101 to segment 0 and raises the total to 5151, which is how the failure
            // test gets a failed run.
            if (sum > 5050) {
                executionStatus.setFailed();
            }
        }
    }

    /**
     * Keeps the last progress maximum and value so that the local run can check one step per
     * segment.
     */
    private static class Progress implements ProgressListener {
        int max, value;
        public void startProcessing() {}
        public void setProgressMax(int maxProgress) { max = maxProgress; }
        public void setProgressValue(int progressValue) { value = progressValue; }
        public void processingComplete() {}
    }

    public void testSameSumLocallyAndOnGrid() throws Exception {
        pause = 0;
        for (boolean grid : new boolean[] {false, true}) {
            SumPlugin plugin = new SumPlugin();
            plugin.setGridEnabled(grid);
            Progress progress = new Progress();
            plugin.setProgressListener(progress);
            PluginRunner runner = new PluginRunner(plugin);
            // No values are given, so the run uses the parameter's own N; the expected 5050 is the
            // sum for N = 100.
            assertEquals("Sum: 5050", runner.execute().getStatusStrings()[0]);
            assertEquals(5050f, runner.getExport(Scoring.class).getScore("any"));
            // Progress is checked only for the local run.
            if (!grid) {
                assertEquals(4, progress.max);
                assertEquals(4, progress.value);
            }
        }
    }

    public void testFailureAndKeyValuesReachCaller() throws Exception {
        pause = 0;
        for (boolean grid : new boolean[] {false, true}) {
            SumPlugin plugin = new SumPlugin();
            plugin.setGridEnabled(grid);
            // Segments is the count of segment ids that reach processResults, so both modes must
            // hand all four of them over.
            ExecutionStatus status = new PluginRunner(plugin).execute("N", 101L);
            assertFalse(status.isSuccessful());
            assertEquals("4", status.getKeyValues().get("Segments"));
        }
    }

    public void testCancelledRunExportsNothing() throws Exception {
        pause = 200;
        for (boolean grid : new boolean[] {false, true}) {
            final SumPlugin plugin = new SumPlugin();
            plugin.setGridEnabled(grid);
            plugin.setWorker(new WorkbookWorker(null));
            final PluginRunner runner = new PluginRunner(plugin);
            // A one-element array lets the anonymous thread pass any throwable back to the test
            // thread, which reads it only after join.
            final Throwable[] failure = new Throwable[1];
            Thread thread = new Thread() {
                public void run() {
                    try {
                        runner.execute();
                    } catch (Throwable e) {
                        failure[0] = e;
                    }
                }
            };
            thread.start();
            // Waiting 300 ms, longer than one 200 ms segment pause, lets the run get under way
            // before it is cancelled.
            Thread.sleep(300);
            plugin.cancelExecution();
            thread.join();
            assertNull(failure[0]);
            assertNull(runner.getExport(Scoring.class));
            String[] lines = runner.getExecutionStatus().getStatusStrings();
            // Either way the cancelled run must end without throwing and export nothing; only the
            // grid run is expected to add a status line.
            assertEquals(grid ? "[Cancelled.]" : "[]", Arrays.toString(lines));
        }
    }
}
