package wb.api;

import java.io.Serializable;

/**
 * Provides an interface for storing local input data so that it can be uploaded to the grid and transferred to remote processing
 * nodes for later processing.
 */
public interface GlobalInputData {

    /**
     * The special name used for the main global parameters.
     */
    String DEFAULT_GLOBAL_DATA = "__DEFAULT_GLOBAL_DATA";

    /**
     * Set the main global data used for processing on all grid nodes.
     * @param data the main global data.
     */
    void setMainGlobalInputData(Serializable data);

    /**
     * Add additional global data with a specific name.
     * @param name the name for the global data for later retrieval.
     * @param data the data to upload.
     */
    void addInputData(String name, Serializable data);

}
