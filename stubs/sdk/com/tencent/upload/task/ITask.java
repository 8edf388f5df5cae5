// Stand-in for the Tencent cloud upload SDK: an upload task and its states.
package com.tencent.upload.task;

public abstract class ITask {

    public enum TaskState {
        SENDING, SUCCEED, FAILED
    }
}
