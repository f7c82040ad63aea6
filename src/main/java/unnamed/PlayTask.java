/*
 * A play task: entries, files or texts, that an owner has played in order at one volume. Its id is
 * unique across all audio tasks, recordings included.
 */
package unnamed;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public abstract class PlayTask {
    private static final AtomicLong sLastId = new AtomicLong();

    record Entry(String value, boolean text) {
    }

    final long mId = nextId();
    final short mOwner;
    final List<Entry> mEntries = new ArrayList<>();
    double mVolume = 1;
    PlayListener mCallback;
    /**
     * The service's state while it plays the task: the next entry and the player of a file entry.
     */
    int mNext;
    MediaPlayer mPlayer;

    PlayTask(short owner) {
        mOwner = owner;
    }

    static long nextId() {
        return sLastId.incrementAndGet();
    }

    public long getId() {
        return mId;
    }

    public void setVolume(double volume) {
        mVolume = volume;
    }

    public void setCallback(PlayListener callback) {
        mCallback = callback;
    }
}
