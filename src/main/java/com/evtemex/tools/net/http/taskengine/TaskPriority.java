/*
 * Task priorities ranked by declaration order, lowest first; the ordinal drives queue order.
 * isActive accepts every value except NONE_TASK_PRIORITY and judges its argument, not this.
 */
package com.evtemex.tools.net.http.taskengine;

public enum TaskPriority {
    NONE_TASK_PRIORITY,
    MIN_TASK_PRIORITY,
    FILE_TASK_PRIORITY,
    IAMGE_TASK_PRIORITY,
    NORMAL_TASK_PRIORITY,
    MAX_TASK_PRIORITY;
    public boolean isActive(TaskPriority taskPriority) {
        boolean ret = false;
        if (taskPriority.ordinal() > NONE_TASK_PRIORITY.ordinal()
                && taskPriority.ordinal() <= MAX_TASK_PRIORITY.ordinal()) {
            ret = true;
        }
        return ret;
    }
}
