/*
 * A recording task: the audio encoder, the output format, the file, and the duration in ms after
 * which it stops by itself. Without a path the service records into its cache folder.
 */
package unnamed;

import android.media.MediaRecorder;

public class RecordTask {
    final long mId = PlayTask.nextId();
    int mEncodeType = MediaRecorder.AudioEncoder.AAC;
    int mFileType = MediaRecorder.OutputFormat.MPEG_4;
    String mPath;
    long mMaxDuration = 60_000;
    RecordListener mCallback;
    /**
     * The service's state while it records.
     */
    MediaRecorder mRecorder;
    long mStartTime;

    /**
     * Recording keeps no owner: stops by owner are for play tasks.
     */
    public RecordTask(short owner) {
    }

    public long getId() {
        return mId;
    }

    public void setEncodeType(int encodeType) {
        mEncodeType = encodeType;
    }

    public void setFileType(int fileType) {
        mFileType = fileType;
    }

    public void setFilePath(String path) {
        mPath = path;
    }

    public void setMaxDuration(long maxDuration) {
        mMaxDuration = maxDuration;
    }

    public void setCallback(RecordListener callback) {
        mCallback = callback;
    }
}
