/*
 * A play group: texts and files that play one after another in the order they were added.
 */
package unnamed;

public class ew extends gw {
    public ew(short owner) {
        super(owner);
    }

    public void ooooooo0o0ooo(String text) {
        mEntries.add(new Entry(text, true));
    }

    public void oooo0oo0o0o(String filePath) {
        mEntries.add(new Entry(filePath, false));
    }
}
