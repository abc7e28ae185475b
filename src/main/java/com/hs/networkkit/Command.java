/*
 * Orders queued requests for a priority queue: compareTo ranks a higher priority first and, for
 * equal priorities, the command built earlier first, so ties leave in the order they were made.
 */
package com.hs.networkkit;

/**
 * One queued request of IMCore. The queue hands out the highest priority first, and commands of
 * equal priority in the order they were put.
 */
public class Command implements Comparable<Command> {

	/**
	 * Shared counter behind order; each constructor takes the next value under the class lock, so
	 * no two commands get the same number.
	 */
	private static long sequence = 0;

	public MockRunnable runnable;
	public NetworkListener listener;
	public String action;
	public int priority;
	public boolean sendByUI;
	/** How often IMCore may re-queue a background command that could not start. */
	public int retryTime = 3;
	private final long order;

	public Command(MockRunnable runnable, NetworkListener listener, String action,
			int priority, boolean sendByUI) {
		this.runnable = runnable;
		this.listener = listener;
		this.action = action;
		this.priority = priority;
		this.sendByUI = sendByUI;
		synchronized (Command.class) {
			order = sequence++;
		}
	}

	@Override
	public int compareTo(Command another) {
		if (priority != another.priority) {
			return priority > another.priority ? -1 : 1;
		}
		// Two commands of priority 5 numbered 7 and 9 compare as -1, so number 7 leaves first.
		return order < another.order ? -1 : (order == another.order ? 0 : 1);
	}
}
