/*
 * The native API manager: holds the native API mapping as JSON text, empty at first. getMapping
 * reads it and setMapping replaces it.
 */
package unnamed;

public class NativeApiManager {
    private String mMapping = "";

    public synchronized String getMapping() {
        return mMapping;
    }

    public synchronized void setMapping(String mapping) {
        mMapping = mapping;
    }
}
