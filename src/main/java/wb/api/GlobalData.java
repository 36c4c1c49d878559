package wb.api;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Store additional shared data for subprojects.
 */
public class GlobalData {

    /**
     * Kept by reference, so later changes to the caller's map are visible here.
     */
    private HashMap<String,Serializable> data;

    /**
     * Create a new GlobalData from the specified data map.
     * @param data map containing the global shared data.
     */
    public GlobalData(HashMap<String,Serializable> data) {
        this.data = data;
    }

    /**
     * Get the primary global shared data.
     * @return the shared data.
     */
    public Serializable getMainGlobalParams() {
        // Entry stored under GlobalInputData.DEFAULT_GLOBAL_DATA; null when none was set.
        return data.get(GlobalInputData.DEFAULT_GLOBAL_DATA);
    }

    /**
     * Get the global shared data with the given name.
     * @param key the name of the shared data.
     * @return the shared data.
     */
    public Serializable getData(String key) {
        return data.get(key);
    }

}
