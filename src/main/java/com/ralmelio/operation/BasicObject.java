package com.ralmelio.operation;

/**
 * The result object handed to TaskListener.onFinish_Task.
 */
public class BasicObject {
}
