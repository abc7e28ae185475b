/*
 * Adds a task-finished callback on top of the network result callback.
 */
package com.ralmelio.operation;

import com.hs.networkkit.NetworkListener;

public interface TaskListener extends NetworkListener{

    void onFinish_Task(BasicObject item);
}
