package com.hs.networkkit;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.PriorityBlockingQueue;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;

/**
 * This is the core class for providing http get/post methods for the multiple
 * uses.
 * 
 */
public class IMCore implements Runnable, IIMCore {
	/**
	 * Passed into Command; queue order follows Command's own ordering.
	 */
	public static final int PRIORITY_BACKGROUND = 1;
	public static final int PRIORITY_LOW = 2;
	public static final int PRIORITY_MEDIUM = 3;
	public static final int PRIORITY_HIGH = 4;
	public static final int PRIORITY_TOP = 5;

	private static IMCore instance = null;
	/**
	 * Milliseconds to wait between attempts in putCommand.
	 */
	public static final int PUT_COMMAND_RETRY_INTERVAL = 200;

	/**
	 * Listeners to recieve NetworkListener
	 * */
	private static Set<NetworkListener> mListeners = new CopyOnWriteArraySet<NetworkListener>();

	/**
	 *  using blocking queue to access command
	 */
	private BlockingQueue<Command> mCommands = new PriorityBlockingQueue<Command>();

	private String authKey = "";
	private int isLogon = 0;
	private boolean connected = true;
	/**
	 * Retry backoff in milliseconds: 10 s, then 30 s, 3 min, 5 min, staying at 5 min.
	 */
	public int sleepTime = 10000;
	private byte[] connectionLock = new byte[0];
	private Context mApplication;
	private Thread mThread;
	private IProtocol protocol;
	private HttpParams httpParams;
	private HttpClient httpClient;
	public IMCore serviceCore = null;
	public Thread threadHttpHeartBeat;
	public Thread threadUDPHeartBeatSender;
	public Thread threadUDPHeartBeatReceiver;

	boolean coreFlag = true;

	public IMCore(Context mApplication) {
		this.mApplication = mApplication;

		protocol = new JSONProtocol(this.mApplication, this); // for JSON
																	// data
																	// processing

		mThread = new Thread(this);
		mThread.setName("IMCore");
		mThread.start(); // start the thread

		getHttpClient(); // initialize http client

	}

	public int getIsLogon() {
		return isLogon;
	}

	public void setIsLogon(int isLogon) {
		this.isLogon = isLogon;
	}

	/**
	 * This thread is used for executing http get/post requests.
	 */
	@Override
	public void run() {
		// Dispatcher runs at display priority so queued requests start promptly.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);

		coreFlag = true;

		while (coreFlag) {
			try {
				final Command command = mCommands.take(); // take out command

				// While disconnected, UI-started commands get timeoutCallback and are dropped;
				// background commands still run.
				if (!connected && command != null && command.sendByUI) {
					command.runnable.timeoutCallback();
					continue;
				}

				if (command != null) {
					try {
						// Each command runs on its own thread after a 33 ms pause, so commands
						// overlap; priority orders only their start. A command that throws is
						// handled as one that could not start.
						new Thread() {
							@Override
							public void run() {
								try {
									Thread.sleep(33);
									boolean done = false;
									try {
										// execute the command
										command.runnable.run();
										done = true;
									} catch (ClientProtocolException e) {
										e.printStackTrace();
									} catch (JSONException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}

									if (done) {
										// reset the sleep time
										resetSleepTime();
									} else {
										// a failed request is handled as one that could not run
										couldNotRun(command);
									}
								} catch (InterruptedException e) {
								}
							}
						}.start();
					} catch (Exception e) {
						// Only reached if starting the worker thread fails.
						couldNotRun(command);
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
			}
		}
	}

	/**
	 * A command that could not run: a UI command is told through timeoutCallback; a background
	 * command is re-queued after backoff while retryTime stays above zero.
	 */
	private void couldNotRun(final Command command) {
		if (command.sendByUI) {
			// just mark the error and inform ui
			command.runnable.timeoutCallback();
		} else if (command.retryTime > 0) {
			command.retryTime--;
			new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(increaseSleepTime());
						mCommands.put(command);
					} catch (InterruptedException e) {
					}
				}
			}.start();
		}
	}

	/**
	 * Registers a non-null listener, then returns the live shared set.
	 */
	@Override
	public Set<NetworkListener> getListeners(NetworkListener listener) {
		if (listener != null) {
			mListeners.add(listener);
		}
		return mListeners;
	}

	private void resetSleepTime() {
		sleepTime = 10 * 1 * 1000;
	}

	private int increaseSleepTime() {
		if (sleepTime == 10 * 1 * 1000) {
			sleepTime = 30 * 1 * 1000;
		} else if (sleepTime == 30 * 1 * 1000) {
			sleepTime = 3 * 60 * 1000;
		} else if (sleepTime == 3 * 60 * 1000) {
			sleepTime = 5 * 60 * 1000;
		}
		return sleepTime;
	}

	/**
	 * The first call's context is kept for the instance's lifetime; later contexts are ignored.
	 */
	public static IMCore getInstance(Context mApplication) {
		if (instance == null)
			instance = new IMCore(mApplication);
		return instance;
	}

	public void addListener(NetworkListener listener) {
		if (listener != null) {
			mListeners.add(listener);
		}
	}

	public void removeListener(NetworkListener listener) {
		mListeners.remove(listener);
	}

	@Override
	public IProtocol getProtocol() {
		return protocol;
	}

	@Override
	public String getAuthKey() {
		return authKey;
	}

	@Override
	public Context getContext() {
		return mApplication;
	}

	public int getLogon() {
		return isLogon;
	}

	/**
	 * 
	 * @param listener
	 *            : callback to handle the response
	 * @param action
	 *            : request action
	 * @param priority
	 *            : priority level of request
	 * @param runnable
	 *            : runnable for the request
	 * @param sendByUI
	 *            : if it is started by UI call
	 */
	public void put(NetworkListener listener, String action, int priority,
			MockRunnable runnable, boolean sendByUI) {
		putCommand(mCommands, action, listener, runnable, priority, sendByUI);
	}

	/**
	 * This method is used to put a command into the queue, retrying up to 10
	 * times when interrupted.
	 */
	private void putCommand(BlockingQueue<Command> queue, String action,
			NetworkListener observer, MockRunnable runnable, int priority,
			boolean sendByUI) {
		// Up to 10 attempts 200 ms apart; after 10 interruptions an Error wraps the last one.
		int countdown = 10;
		Exception last = null;
		while (countdown-- > 0) {
			try {
				Command command = new Command(runnable, observer, action,
						priority, sendByUI);
				queue.put(command);
				return;
			} catch (InterruptedException e) {
				last = e;
				try {
					Thread.sleep(PUT_COMMAND_RETRY_INTERVAL);
				} catch (InterruptedException e1) {
				}
			}
		}
		throw new Error(last);
	}

	/**
	 * Returns the last non-loopback address found, IPv4 or IPv6, or "" if none.
	 */
	public String GetIp() throws SocketException {
		String ipaddr = "";
		for (Enumeration<NetworkInterface> en = NetworkInterface
				.getNetworkInterfaces(); en.hasMoreElements();) {
			NetworkInterface intf = en.nextElement();
			for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
					.hasMoreElements();) {
				InetAddress inetAddress = enumIpAddr.nextElement();
				if (!inetAddress.isLoopbackAddress())
					ipaddr = inetAddress.getHostAddress().toString();
			}
		}
		return ipaddr;
	}

	public static Set<NetworkListener> getAllListeners(NetworkListener listener) {
		final Set<NetworkListener> allListeners;
		// A null listener returns the live shared set; otherwise a copy plus the listener, leaving
		// the shared set unchanged.
		if (listener == null) {
			allListeners = mListeners;
		} else {
			allListeners = new HashSet<NetworkListener>(mListeners);
			allListeners.add(listener);
		}
		return allListeners;
	}

	/**
	 * This method is used to initialize the DefaultHttpClient
	 */
	@Override
	public HttpClient getHttpClient() {
		// Built once: 30 s connect and read timeouts, 8 KiB socket buffer, redirects followed.
		if (httpParams == null) {
			httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			HttpClientParams.setRedirecting(httpParams, true);
		}
		if (httpClient == null)
			httpClient = new DefaultHttpClient(httpParams);
		return httpClient;
	}

}
