/*
 * A play task of one audio file.
 */
package unnamed;

public class FilePlayTask extends PlayTask {
    public FilePlayTask(short owner, String filePath) {
        super(owner);
        mEntries.add(new Entry(filePath, false));
    }
}
