/*
 * Background job contract: TaskMain's boolean result selects which outcome callback runs
 * afterward.
 */
package com.ralmelio.thread;

/**
 * TaskBackgroundListener是另一个线程要实现的接口方法
 */
public interface TaskBackgroundListener {

	boolean TaskMain();
	boolean OnTaskSuccess();
	boolean OnTaskFail();
}
