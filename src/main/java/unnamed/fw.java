/*
 * A play task with no entries and owner 0: it starts and finishes at once.
 */
package unnamed;

public class fw extends gw {
    public fw() {
        super((short) 0);
    }
}
