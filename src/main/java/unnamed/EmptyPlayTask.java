/*
 * A play task with no entries and owner 0: it starts and finishes at once.
 */
package unnamed;

public class EmptyPlayTask extends PlayTask {
    public EmptyPlayTask() {
        super((short) 0);
    }
}
