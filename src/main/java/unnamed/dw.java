/*
 * A play task of one audio file.
 */
package unnamed;

public class dw extends gw {
    public dw(short owner, String filePath) {
        super(owner);
        mEntries.add(new Entry(filePath, false));
    }
}
