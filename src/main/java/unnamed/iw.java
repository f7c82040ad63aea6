/*
 * A recording task: the audio encoder, the output format, the file, and the duration in ms after
 * which it stops by itself. Without a path the service records into its cache folder.
 */
package unnamed;

import android.media.MediaRecorder;

public class iw {
    final long mId = gw.nextId();
    int mEncodeType = MediaRecorder.AudioEncoder.AAC;
    int mFileType = MediaRecorder.OutputFormat.MPEG_4;
    String mPath;
    long mMaxDuration = 60_000;
    jw mCallback;
    /**
     * The service's state while it records.
     */
    MediaRecorder mRecorder;
    long mStartTime;

    /**
     * Recording keeps no owner: stops by owner are for play tasks.
     */
    public iw(short owner) {
    }

    public long o00o0o0o() {
        return mId;
    }

    public void oooo0oo0o0o(int encodeType) {
        mEncodeType = encodeType;
    }

    public void ooo0o0o(int fileType) {
        mFileType = fileType;
    }

    public void o00o00o0(String path) {
        mPath = path;
    }

    public void ooooooo0o0ooo(long maxDuration) {
        mMaxDuration = maxDuration;
    }

    public void ooo0(jw callback) {
        mCallback = callback;
    }
}
