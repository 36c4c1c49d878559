package wb.test;

import junit.framework.TestCase;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base class of the Workbench's tests.
 */
public abstract class BaseTestCase extends TestCase {

    /**
     * Named after the concrete test class, not this base class.
     */
    protected Log log = LogFactory.getLog(getClass());

}
