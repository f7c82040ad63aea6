/*
 * The native API manager: holds the native API mapping as JSON text, empty at first. z0 reads it
 * and ooooooo00 replaces it.
 */
package unnamed;

public class kl0 {
    private String mMapping = "";

    public synchronized String z0() {
        return mMapping;
    }

    public synchronized void ooooooo00(String mapping) {
        mMapping = mapping;
    }
}
