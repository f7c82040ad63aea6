/*
 * The audio service. Play tasks play one at a time in the order they come, each entry in turn:
 * files with MediaPlayer at the task's volume, texts with TextToSpeech. Recordings run beside them
 * with MediaRecorder and stop by themselves at their maximum duration. Task ids are the tasks' own.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class AudioService {
    private static final String TAG = "AudioService";

    private final Context mContext;
    /**
     * TextToSpeech reports progress on its own thread, so its callbacks, like the recording
     * timeouts, are posted here and touch the queue on the main looper.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextToSpeech mTts;
    /**
     * Play tasks in order; the first one is playing.
     */
    private final List<PlayTask> mPlayQueue = new ArrayList<>();
    /**
     * Only recordings whose recorder started are put here, keyed by task id; the first stop,
     * cancel or timeout takes a task out.
     */
    private final Map<Long, RecordTask> mRecordings = new HashMap<>();

    AudioService(Context context) {
        mContext = context;
        // The engine starts asynchronously and this listener only logs the status, so a speak made
        // before it is ready falls to the SUCCESS check in playNext.
        mTts = new TextToSpeech(context, status -> Logger.d(TAG, "text to speech ready:" + status));
        mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                // The utterance id is the task id as text, which onSpoken matches against the head
                // of the queue.
                mHandler.post(() -> onSpoken(utteranceId, null));
            }

            @Override
            public void onError(String utteranceId) {
                mHandler.post(() -> onSpoken(utteranceId, "text to speech failed"));
            }
        });
    }

    public long play(PlayTask task) {
        mPlayQueue.add(task);
        // A task starts only if the queue was empty before it was added; otherwise it waits.
        // Example: play(A) then play(B) starts A at once, and B starts inside end(A).
        if (mPlayQueue.size() == 1) {
            begin(task);
        }
        return task.mId;
    }

    public void stopPlay(Long taskId) {
        // A matching task that is still waiting is removed without ever starting; stopping the
        // playing one starts the next.
        stop(task -> task.mId == taskId);
    }

    public void stopPlayByOwner(Short ownerId) {
        // Playing and waiting tasks of the owner are stopped alike.
        stop(task -> task.mOwner == ownerId);
    }

    public void stopAllPlay() {
        stop(task -> true);
    }

    private void begin(PlayTask task) {
        // onStart comes before the first entry, so a task with no entries reports onStart and then
        // onFinish(FINISH_COMPLETED) within this call.
        task.mCallback.onStart();
        playNext(task);
    }

    private void playNext(PlayTask task) {
        // Frees the player of the entry that just finished before the next entry opens its own.
        release(task);
        // mNext equal to the entry count means every entry has played; for a two-entry task this
        // holds on the third call.
        if (task.mNext == task.mEntries.size()) {
            end(task, PlayListener.FINISH_COMPLETED, null);
            return;
        }
        PlayTask.Entry entry = task.mEntries.get(task.mNext++);
        if (entry.text()) {
            // QUEUE_FLUSH drops anything the engine still holds; the next step comes from onDone
            // or onError through onSpoken, not from this method.
            if (mTts.speak(entry.value(), TextToSpeech.QUEUE_FLUSH, null, String.valueOf(task.mId))
                    != TextToSpeech.SUCCESS) {
                // The finish type 0 is never reported: with an error given, end calls onError
                // instead.
                end(task, 0, "cannot speak " + entry.value());
            }
            return;
        }
        MediaPlayer player = new MediaPlayer();
        // Stored before setup so that end can release it if setDataSource or prepare throws.
        task.mPlayer = player;
        try {
            player.setDataSource(entry.value());
            player.setVolume((float) task.mVolume, (float) task.mVolume);
            // Completion moves to the next entry, which first releases this player.
            player.setOnCompletionListener(mp -> playNext(task));
            player.setOnErrorListener((mp, what, extra) -> {
                end(task, 0, "cannot play " + entry.value() + ", error " + what);
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            // prepare is synchronous, so an unreadable file throws here and is caught below.
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            end(task, 0, "cannot play " + entry.value() + ": " + e);
        }
    }

    private void onSpoken(String utteranceId, String error) {
        // Callbacks for a task no longer at the head, such as one already stopped or ended, are
        // ignored.
        if (mPlayQueue.isEmpty() || !String.valueOf(mPlayQueue.get(0).mId).equals(utteranceId)) {
            return;
        }
        if (error == null) {
            playNext(mPlayQueue.get(0));
        } else {
            end(mPlayQueue.get(0), 0, error);
        }
    }

    /**
     * Stops from the last task to the first, so that no task that is to stop is started first.
     */
    private void stop(Predicate<PlayTask> which) {
        // Removing index i leaves the indexes below it unchanged, so counting down visits each
        // task once.
        for (int i = mPlayQueue.size() - 1; i >= 0; i--) {
            if (which.test(mPlayQueue.get(i))) {
                end(mPlayQueue.get(i), PlayListener.FINISH_STOPPED, null);
            }
        }
    }

    /**
     * Takes the task off the queue and tells its callback how it ended: with the finish type, or
     * with the error when there is one. The next task starts when the playing one ends.
     */
    private void end(PlayTask task, int finishType, String error) {
        // Read before removal: only the head has a player or speech to stop, and only its ending
        // starts another task.
        boolean playing = mPlayQueue.indexOf(task) == 0;
        mPlayQueue.remove(task);
        if (playing) {
            release(task);
            mTts.stop();
        }
        if (error == null) {
            // The callback runs after the task has left the queue and before the next task begins.
            task.mCallback.onFinish(finishType);
        } else {
            task.mCallback.onError(new AudioError(AudioError.CODE_PLAY_FAILED, error));
        }
        if (playing && !mPlayQueue.isEmpty()) {
            begin(mPlayQueue.get(0));
        }
    }

    private static void release(PlayTask task) {
        // playNext releases and then end releases again on completion, so the null check keeps the
        // second call off a released player.
        if (task.mPlayer != null) {
            task.mPlayer.release();
            task.mPlayer = null;
        }
    }

    public long startRecord(RecordTask task) {
        if (task.mPath == null) {
            // The default is record_<id> in the app cache folder, e.g. record_7 for task 7; the
            // path stays on the task for the result.
            task.mPath = new File(mContext.getCacheDir(), "record_" + task.mId).getPath();
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            // The calls follow the order MediaRecorder requires: source, format, encoder, file,
            // then prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(task.mFileType);
            recorder.setAudioEncoder(task.mEncodeType);
            recorder.setOutputFile(task.mPath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // On failure the task is never registered, so later stop or cancel calls with its id
            // do nothing; the id is still returned.
            recorder.release();
            task.mCallback.onError(new AudioError(AudioError.CODE_RECORD_FAILED,
                    "cannot record " + task.mPath + ": " + e));
            return task.mId;
        }
        task.mRecorder = recorder;
        // elapsedRealtime is monotonic, so the reported duration does not move with wall-clock
        // changes.
        task.mStartTime = SystemClock.elapsedRealtime();
        mRecordings.put(task.mId, task);
        task.mCallback.onStart();
        // The task is the token, so removeCallbacksAndMessages(task) cancels just this timeout.
        // With the default 60_000 ms, a recording not stopped earlier finishes with
        // STOP_BY_MAX_DURATION after one minute.
        mHandler.postDelayed(() -> finishRecord(task.mId, RecordResult.STOP_BY_MAX_DURATION), task,
                task.mMaxDuration);
        return task.mId;
    }

    public void stopRecord(Long taskId) {
        finishRecord(taskId, RecordResult.STOP_BY_CALL);
    }

    /**
     * Cancels a recording: its partial file is deleted.
     */
    public void cancelRecord(Long taskId) {
        // Null when the id is not recording, e.g. after the timeout already finished it; then
        // nothing is deleted and no callback runs.
        RecordTask task = stopRecorder(taskId);
        if (task != null) {
            new File(task.mPath).delete();
            task.mCallback.onCancel();
        }
    }

    private void finishRecord(long taskId, int stopReason) {
        RecordTask task = stopRecorder(taskId);
        if (task != null) {
            // Example: started at 5_000 ms of uptime and stopped at 8_250 ms, the result holds
            // 3_250 ms.
            long duration = SystemClock.elapsedRealtime() - task.mStartTime;
            task.mCallback.onFinish(new RecordResult(task.mPath, duration, stopReason));
        }
    }

    private RecordTask stopRecorder(long taskId) {
        // Removing first means a second stop, a cancel or the pending timeout finds nothing and
        // gets null.
        RecordTask task = mRecordings.remove(taskId);
        if (task != null) {
            mHandler.removeCallbacksAndMessages(task);
            try {
                // stop throws when no audio was captured yet; the error is only logged, and the
                // recorder is still released, so onFinish or onCancel still follows.
                task.mRecorder.stop();
            } catch (RuntimeException e) {
                Logger.e(TAG, "stop recorder error:" + e);
            }
            task.mRecorder.release();
        }
        return task;
    }
}
