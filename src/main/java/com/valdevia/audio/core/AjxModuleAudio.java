/*
 * Connects the script module "audio" to an AudioService, which is fetched once from
 * AudioServiceHolder.getService() when the module is built. Each start method parses a JSON request
 * and builds a task: FilePlayTask or EmptyPlayTask for single playback, PlayGroupTask for a play
 * group, RecordTask for recording. It then attaches a callback that carries the task's own id,
 * submits the task, and returns the service's result as a string, or "" when the input is rejected.
 * Callbacks turn task events into JSON bodies with "id", "event" and an optional "result", and
 * deliver them to a single script listener. That listener is only read or written while
 * LOCK_CALLBACK is held. Stop and cancel methods take a task id as a decimal string and pass it on
 * as a Long.
 */
package com.valdevia.audio.core;

import android.text.TextUtils;
import android.util.Log;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.utils.io.FileUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionLog;
import unnamed.AudioError;
import unnamed.AudioService;
import unnamed.AudioServiceHolder;
import unnamed.EmptyPlayTask;
import unnamed.FilePlayTask;
import unnamed.Logger;
import unnamed.PlayGroupTask;
import unnamed.PlayListener;
import unnamed.PlayTask;
import unnamed.RecordListener;
import unnamed.RecordResult;
import unnamed.RecordTask;

@AjxModule("audio")
public class AjxModuleAudio extends AbstractModule {

    private static final String TAG = "AjxModuleAudio";

    /**
     * The first argument of the listener call is the action, and the body uses these keys. For
     * example, a play start for task 7 is sent as "play" with the body
     * {"id":"7","event":"onStart"}.
     */
    private static final String CALL_BACK_ACTION_PLAY = "play";
    private static final String CALL_BACK_ACTION_RECORD = "record";
    private static final String CALL_BACK_EVENT = "event";
    private static final String CALL_BACK_EVENT_START = "onStart";
    private static final String CALL_BACK_EVENT_FINISH = "onFinish";
    private static final String CALL_BACK_EVENT_ERROR = "onError";
    private static final String CALL_BACK_EVENT_CANCEL = "onCancel";
    private static final String CALL_BACK_EVENT_RESULT = "result";
    private static final String CALL_BACK_EVENT_ID = "id";

    private static final String KEY_OWNER_ID = "ownerId";

    /**
     * These are the playType values. startPlay builds an EmptyPlayTask for any type other than 0,
     * whereas startPlayGroup rejects every type except 0 and 1.
     */
    private static final int PLAY_TYPE_FILE = 0;
    private static final int PLAY_TYPE_TEXT = 1;
    /**
     * This is the fallback for optLong and optInt in startPlayGroup, so a missing ownerId or
     * playType is caught. An explicit -1 is rejected in the same way.
     */
    private static final int INVALID_VALUE = -1;

    // audio 模块
    private AudioService mAudioService;
    /**
     * One listener is shared by every PlayCallback and RecordCallback. Each callback reads it when
     * an event fires, so replacing it also redirects events from tasks that are already running.
     */
    private JsFunctionCallback mJsCallback;
    /**
     * This zero-length array serves only as a monitor. Because it is static, every module instance
     * shares the same lock, even though each instance has its own listener field.
     */
    private static final byte[] LOCK_CALLBACK = new byte[0];

    public AjxModuleAudio(IAjxContext ajxContext) {
        super(ajxContext);
        init();
    }

    private void init() {
        // The service is assigned only here. When it is null, the methods that check it log the
        // problem and return.
        mAudioService = AudioServiceHolder.getService();
        if (mAudioService != null) {
            Logger.d(TAG, "init()");
        } else {
            Logger.e(TAG, "init() service is null.");
        }
    }

    /**
     * 取消录音
     */
    @AjxMethod(value = "cancelRecord", invokeMode = "sync")
    public void cancelRecord(String taskId) {
        // TextUtils.isDigitsOnly rejects negatives and mixed input such as "12a". The empty check
        // runs first, so null and "" are rejected before the digit test. A digit string beyond the
        // Long range, such as 20 nines, still makes Long.valueOf throw NumberFormatException.
        if (TextUtils.isEmpty(taskId) || !TextUtils.isDigitsOnly(taskId) || mAudioService == null) {
            Logger.e(TAG, "cancelRecord() param taskId error:" + taskId + ",service:" + mAudioService);
            return;
        }
        mAudioService.cancelRecord(Long.valueOf(taskId));
        Logger.d(TAG, "cancelRecord() taskId:" + taskId);
        ActionLog.write("ajx.audio.cancelRecord", "taskId:" + taskId);
    }

    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();
        // Beyond the superclass call this only logs. Running tasks and the stored listener are not
        // touched here.
        Logger.d(TAG, "onModuleDestroy()");
    }

    /**
     * 设置监听
     */
    @AjxMethod(value = "setAudioEventListener")
    public void setAudioEventListener(JsFunctionCallback callback) {
        synchronized (LOCK_CALLBACK) {
            // Passing null clears the listener, and later events are then built and logged but not
            // delivered.
            mJsCallback = callback;
            Logger.d(TAG, "setAudioEventListener():" + callback);
        }
    }

    /**
     * 开始播放
     */
    @AjxMethod(value = "startPlay", invokeMode = "sync")
    public String startPlay(String playJson) {
        if (TextUtils.isEmpty(playJson)) {
            Logger.e(TAG, "startPlay() param error:" + playJson);
            return "";
        }

        String result = "";
        try {
            JSONObject json = new JSONObject(playJson);
            // optInt gives 0 for a missing key, so a request holding only playFilePath plays as a
            // file task with owner 0. Volume likewise defaults to 0.
            int ownerId = json.optInt(KEY_OWNER_ID);
            int type = json.optInt("playType");
            double volume = json.optDouble("volume", 0);
            String filePath = json.optString("playFilePath");

            // The file check runs before the type branch, so even a text-type request needs an
            // existing playFilePath.
            if (TextUtils.isEmpty(filePath) || !FileUtil.isFileExists(filePath)) {
                Logger.e(TAG, "startPlay() play file not exist error:" + playJson);
                return result;
            }

            PlayTask task;
            if (type == PLAY_TYPE_FILE) {
                // The owner is narrowed to short, so values above 32767 wrap. For example, 40000
                // becomes -25536.
                task = new FilePlayTask((short) ownerId, filePath);
            } else {
                task = new EmptyPlayTask();
            }
            task.setVolume(volume);
            // The id shown to the script in events comes from the task's getId() and is set
            // before submission. The method's return value is whatever the service returns for the
            // submitted task, or "" when there is no service.
            if (mAudioService != null) {
                task.setCallback(new PlayCallback(String.valueOf(task.getId())));
                result = String.valueOf(mAudioService.play(task));
            }
            Logger.d(TAG, "startPlay() param:" + playJson + ",taskId:" + result);
        } catch (JSONException e) {
            Logger.e(TAG, "startPlay() error:" + Log.getStackTraceString(e));
        }
        return result;
    }

    /**
     * 播放处理回调类
     */
    public class PlayCallback implements PlayListener {
        /**
         * This id is copied into every event body so the script can match each event to the task
         * that raised it.
         */
        public String taskId;

        public PlayCallback(String taskId) {
            this.taskId = taskId;
        }

        @Override
        public void onStart() {
            JSONObject json = new JSONObject();
            String body = null;
            try {
                json.put(CALL_BACK_EVENT_ID, taskId);
                json.put(CALL_BACK_EVENT, CALL_BACK_EVENT_START);
                body = json.toString();
                // The lock covers the null check and the script call together, so
                // setAudioEventListener cannot swap or clear the listener between those two steps.
                // The JSON is built before the lock is taken.
                synchronized (LOCK_CALLBACK) {
                    if (mJsCallback != null) {
                        mJsCallback.callback(CALL_BACK_ACTION_PLAY, body);
                    }
                }
                Logger.d(TAG, "play onStart():" + body);
            } catch (JSONException e) {
                Logger.e(TAG, "play onStart() error:" + Log.getStackTraceString(e));
            }
        }

        @Override
        public void onFinish(int finishType) {
            JSONObject json = new JSONObject();
            String body = null;
            try {
                json.put(CALL_BACK_EVENT_ID, taskId);
                json.put(CALL_BACK_EVENT, CALL_BACK_EVENT_FINISH);
                json.put(CALL_BACK_EVENT_RESULT, finishType);
                body = json.toString();
                synchronized (LOCK_CALLBACK) {
                    if (mJsCallback != null) {
                        mJsCallback.callback(CALL_BACK_ACTION_PLAY, body);
                    }
                }
                Logger.d(TAG, "play onFinish():" + body);
            } catch (JSONException e) {
                Logger.e(TAG, "play onFinish() error:" + Log.getStackTraceString(e));
            }
        }

        @Override
        public void onError(AudioError error) {
            // A null error is only logged, and the script receives no event for it.
            if (error == null) {
                Logger.e(TAG, "play onError() error error is null.");
                return;
            }
            try {
                //回调
                JSONObject json = new JSONObject();
                json.put(CALL_BACK_EVENT_ID, taskId);
                json.put(CALL_BACK_EVENT, CALL_BACK_EVENT_ERROR);
                JSONObject errorJson = new JSONObject();
                errorJson.put("code", error.getCode());
                errorJson.put("msg", error.getMessage());
                // The error is nested, so the body looks like
                // {"id":"7","event":"onError","result":{"code":...,"msg":...}}.
                json.put(CALL_BACK_EVENT_RESULT, errorJson);
                String body = json.toString();
                synchronized (LOCK_CALLBACK) {
                    if (mJsCallback != null) {
                        mJsCallback.callback(CALL_BACK_ACTION_PLAY, body);
                    }
                }
                Logger.d(TAG, "play onError():" + body);
            } catch (JSONException e) {
                Logger.e(TAG, "play onError() error:" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 开始顺序播放
     *
     * @param playList 播放列表<br>
     *                 json内容说明：<br>
     *                 ownerId:播放owner<br>
     *                 playType:播放类型，0文件，1文本<br>
     *                 playFilePathArray:文件列表，JSONArray类型<br>
     *                 textArray:文本列表，JSONArray类型
     */
    @AjxMethod(value = "startPlayGroup", invokeMode = "sync")
    public String startPlayGroup(String playList) {
        if (TextUtils.isEmpty(playList)) {
            Logger.e(TAG, "startPlayGroup() param error:" + playList);
            return "";
        }
        String result = "";

        try {
            JSONObject json = new JSONObject(playList);
            // ownerId is read as a long with -1 as the fallback and is narrowed to short below,
            // which wraps values beyond the short range just as startPlay does.
            long ownerId = json.optLong(KEY_OWNER_ID, INVALID_VALUE);
            int type = json.optInt("playType", INVALID_VALUE);

            // For example, {"ownerId":3} with no playType yields a type of -1, so "" is returned
            // and no task is built.
            if (INVALID_VALUE == ownerId || INVALID_VALUE == type) {
                Logger.e(TAG, "startPlayGroup() ownerId,playType error:" + playList);
                return result;
            }

            PlayGroupTask playGroupTask = new PlayGroupTask((short) ownerId);
            if (type == PLAY_TYPE_TEXT) {
                // With org.json, optString returns a nested array value as its JSON text. Both
                // "textArray":["a","b"] and a string holding that array text therefore parse
                // below.
                String textArray = json.optString("textArray", "");
                if (TextUtils.isEmpty(textArray)) {
                    Logger.e(TAG, "startPlayGroup() textArray is empty " + playList);
                    return result;
                }

                JSONArray textJson = new JSONArray(textArray);
                // Each element is read with optString, so non-string elements are added as their
                // text form. The text "[]" passes the emptiness check and produces a group with no
                // entries.
                for (int i = 0, j = textJson.length(); i < j; i++) {
                    playGroupTask.addText(textJson.optString(i));
                }

            } else if (type == PLAY_TYPE_FILE) {
                String fileArray = json.optString("playFilePathArray", "");
                if (TextUtils.isEmpty(fileArray)) {
                    Logger.e(TAG, "startPlayGroup() playFilePathArray is empty " + playList);
                    return result;
                }

                JSONArray fileJson = new JSONArray(fileArray);
                for (int i = 0, j = fileJson.length(); i < j; i++) {
                    playGroupTask.addFile(fileJson.optString(i));
                }
            } else {
                Logger.e(TAG, "startPlayGroup() playType is error param:" + playList);
                return result;
            }
            // When the service is null, the built group is dropped and "" is returned. Only the
            // final log line records the call.
            if (mAudioService != null) {
                playGroupTask.setCallback(new PlayCallback(String.valueOf(playGroupTask.getId())));
                result = String.valueOf(mAudioService.play(playGroupTask));
            }
        } catch (JSONException e) {
            Logger.e(TAG, "startPlayGroup() parse json error:" + Log.getStackTraceString(e));
            // A parse failure returns "" before the final log line is written.
            return result;
        }

        Logger.d(TAG, "startPlayGroup() param:" + playList + ",taskId:" + result);
        return result;
    }

    /**
     * 打开录音机
     *
     * @param recordJson 录音机信息<br>
     *                   encodeType:编码<br>
     *                   fileType:文件格式<br>
     *                   maxDuration:最大录制时长<br>
     *                   recordFilePath:录音存放路径<br>
     *                   ownerId:发起者<br>
     */
    @AjxMethod(value = "startRecord", invokeMode = "sync")
    public String startRecord(String recordJson) {
        if (TextUtils.isEmpty(recordJson)) {
            Logger.e(TAG, "startRecord() param is null.");
            return "";
        }
        String result = "";
        try {
            JSONObject json = new JSONObject(recordJson);
            // Every field is optional. Missing numbers become 0 and a missing path becomes "".
            int ownerId = json.optInt(KEY_OWNER_ID);
            int encodeType = json.optInt("encodeType");
            int fileType = json.optInt("fileType");
            String filePath = json.optString("recordFilePath");
            long maxDuration = json.optLong("maxDuration");

            RecordTask recordTask = new RecordTask((short) ownerId);
            // Only positive values are applied, so a 0 from a missing key leaves the RecordTask
            // setting as it was. The path and duration below follow the same rule.
            if (encodeType > 0) {
                recordTask.setEncodeType(encodeType);
            }
            if (fileType > 0) {
                recordTask.setFileType(fileType);
            }
            if (!TextUtils.isEmpty(filePath)) {
                recordTask.setFilePath(filePath);
            }
            if (maxDuration > 0) {
                recordTask.setMaxDuration(maxDuration);
            }
            recordTask.setCallback(new RecordCallback(String.valueOf(recordTask.getId())));
            // Recording tasks go through startRecord, whereas play and group tasks go through
            // play.
            if (mAudioService != null) {
                result = String.valueOf(mAudioService.startRecord(recordTask));
            }
            Logger.d(TAG, "startRecord() param:" + recordJson + ",taskId:" + result);
            ActionLog.write("ajx.audio.startRecord", "param:" + recordJson + ",taskId:" + result);
        } catch (JSONException e) {
            Logger.e(TAG, "startRecord() json error:" + Log.getStackTraceString(e));
        }
        return result;
    }

    /**
     * 录音结果回调类
     */
    public class RecordCallback implements RecordListener {
        /**
         * This id is echoed as "id" in every record event body.
         */
        public String taskId;

        public RecordCallback(String taskId) {
            this.taskId = taskId;
        }

        @Override
        public void onStart() {
            JSONObject json = new JSONObject();
            String body = null;
            try {
                json.put(CALL_BACK_EVENT_ID, taskId);
                json.put(CALL_BACK_EVENT, CALL_BACK_EVENT_START);
                body = json.toString();
                synchronized (LOCK_CALLBACK) {
                    if (mJsCallback != null) {
                        mJsCallback.callback(CALL_BACK_ACTION_RECORD, body);
                    }
                }
                Logger.d(TAG, "record onStart():" + body);
            } catch (JSONException e) {
                Logger.e(TAG, "record onPlayEvent() error:" + Log.getStackTraceString(e));
            }
        }

        @Override
        public void onFinish(RecordResult recordResult) {
            if (recordResult == null) {
                Logger.e(TAG, "record onFinish() error recordResult is null.");
                return;
            }
            try {
                JSONObject json = new JSONObject();
                json.put(CALL_BACK_EVENT_ID, taskId);
                json.put(CALL_BACK_EVENT, CALL_BACK_EVENT_FINISH);
                JSONObject result = new JSONObject();
                result.put("localPath", recordResult.getFilePath());
                result.put("duration", recordResult.getDuration());
                result.put("stopReason", recordResult.getStopReason());
                // The finish result carries localPath, duration and stopReason as returned by the
                // RecordResult result object, for example
                // {"localPath":...,"duration":...,"stopReason":...}.
                json.put(CALL_BACK_EVENT_RESULT, result);
                String body = json.toString();
                synchronized (LOCK_CALLBACK) {
                    if (mJsCallback != null) {
                        mJsCallback.callback(CALL_BACK_ACTION_RECORD, body);
                    }
                }
                Logger.d(TAG, "record onFinish():" + body);
            } catch (JSONException e) {
                Logger.e(TAG, "record onFinish() error:" + Log.getStackTraceString(e));
            }
        }

        @Override
        public void onError(AudioError error) {

            // A null error is only logged, and no record event is sent.
            if (error == null) {
                Logger.e(TAG, "record onError() error error is null.");
                return;
            }
            try {
                //error回调
                JSONObject json = new JSONObject();
                json.put(CALL_BACK_EVENT_ID, taskId);
                json.put(CALL_BACK_EVENT, CALL_BACK_EVENT_ERROR);
                JSONObject errorJson = new JSONObject();
                errorJson.put("code", error.getCode());
                errorJson.put("msg", error.getMessage());
                json.put(CALL_BACK_EVENT_RESULT, errorJson);
                String body = json.toString();
                synchronized (LOCK_CALLBACK) {
                    if (mJsCallback != null) {
                        mJsCallback.callback(CALL_BACK_ACTION_RECORD, body);
                    }
                }
                Logger.d(TAG, "record onFinish():" + body);
            } catch (JSONException e) {
                Logger.e(TAG, "record onError() error:" + Log.getStackTraceString(e));
            }
        }

        @Override
        public void onCancel() {
            //cancel回调
            JSONObject json = new JSONObject();
            String body = null;
            try {
                json.put(CALL_BACK_EVENT_ID, taskId);
                // The cancel body has no "result" key, only "id" and "event":"onCancel" under the
                // "record" action.
                json.put(CALL_BACK_EVENT, CALL_BACK_EVENT_CANCEL);
                body = json.toString();
                synchronized (LOCK_CALLBACK) {
                    if (mJsCallback != null) {
                        mJsCallback.callback(CALL_BACK_ACTION_RECORD, body);
                    }
                }
                Logger.d(TAG, "record onCancel():" + body);
            } catch (JSONException e) {
                Logger.e(TAG, "record onPlayEvent() error:" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 停止所有播放
     */
    @AjxMethod(value = "stopAllPlay", invokeMode = "sync")
    public void stopAllPlay() {
        if (mAudioService != null) {
            // No id is needed. When the service is null the call does nothing and logs nothing.
            mAudioService.stopAllPlay();
            Logger.d(TAG, "mAudioService()");
        }
    }

    /**
     * 根据taskId停止播放
     *
     * @param taskId 任务Id
     */
    @AjxMethod(value = "stopPlayWithTaskId", invokeMode = "sync")
    public void stopPlayWithTaskId(String taskId) {
        // The same digits-only rule as cancelRecord applies here. The service check comes
        // afterwards, so a valid id with no service is ignored without logging.
        if (TextUtils.isEmpty(taskId) || !TextUtils.isDigitsOnly(taskId)) {
            Logger.e(TAG, "stopPlayWithTaskId() param error:" + taskId);
            return;
        }
        if (mAudioService != null) {
            mAudioService.stopPlay(Long.valueOf(taskId));
            Logger.d(TAG, "stopPlayWithTaskId() param:" + taskId);
        }
    }


    /**
     * 根据ownerId停止播放
     *
     * @param ownerId 指定的taskId发起者
     */
    @AjxMethod(value = "stopPlayWithOwner", invokeMode = "sync")
    public void stopPlayWithOwnerId(String ownerId) {
        Short id;
        try {
            // Short.valueOf accepts a leading minus sign, unlike the task id checks. It throws for
            // null, empty input, non-numeric input or values outside -32768 to 32767, such as
            // "40000", and the broad catch turns every one of these cases into a logged return.
            id = Short.valueOf(ownerId);
        } catch (Exception e) {
            Logger.e(TAG, "stopPlayWithTaskId() param error:" + ownerId);
            return;
        }

        if (mAudioService != null) {
            mAudioService.stopPlayByOwner(id);
            Logger.d(TAG, "stopPlayWithTaskId() param:" + ownerId);
        }
    }

    /**
     * 停止录音
     *
     * @param taskId 任务id
     */
    @AjxMethod(value = "stopRecord", invokeMode = "sync")
    public void stopRecord(String taskId) {
        if (TextUtils.isEmpty(taskId) || !TextUtils.isDigitsOnly(taskId) || mAudioService == null) {
            Logger.e(TAG, "stopRecord() param taskId error:" + taskId + ",service:" + mAudioService);
            return;
        }
        // Stopping goes to the service's stopRecord, and cancelRecord to its cancelRecord. The two requests
        // therefore reach different service methods, and the record callback's onCancel event
        // exists separately from its finish event.
        mAudioService.stopRecord(Long.valueOf(taskId));
        Logger.d(TAG, "stopRecord() taskId:" + taskId);
        ActionLog.write("ajx.audio.stopRecord", "taskId:" + taskId);
    }
}
