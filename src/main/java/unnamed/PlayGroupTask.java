/*
 * A play group: texts and files that play one after another in the order they were added.
 */
package unnamed;

public class PlayGroupTask extends PlayTask {
    public PlayGroupTask(short owner) {
        super(owner);
    }

    public void addText(String text) {
        mEntries.add(new Entry(text, true));
    }

    public void addFile(String filePath) {
        mEntries.add(new Entry(filePath, false));
    }
}
