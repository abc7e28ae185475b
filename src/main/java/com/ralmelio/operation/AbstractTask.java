/*
 * Base for network tasks that run through the networkkit core. Each constructor takes the listener
 * set, auth key and protocol from a core so subclasses can use them in run. The one-argument form
 * uses the shared instance, and the two-argument form uses the supplied core.
 */
package com.ralmelio.operation;

import com.hs.networkkit.CoreUtil;
import com.hs.networkkit.IIMCore;
import com.hs.networkkit.IMCore;
import com.hs.networkkit.IProtocol;
import com.hs.networkkit.MockRunnable;
import com.hs.networkkit.NetworkListener;

import java.util.Set;

public abstract class AbstractTask extends CoreUtil implements MockRunnable {

    protected Set<NetworkListener> listeners = null;

    protected String authKey;

    protected IProtocol json;

    protected IIMCore core;

    /**
     * Leaves listeners, authKey, json and core unset, so a subclass using this form must fill them
     * itself.
     */
    public AbstractTask() {

    }

    public AbstractTask(NetworkListener listeners) {
        // the app's shared core, which keeps the context it was first given
        core = IMCore.getInstance(null);
        this.listeners = core.getListeners(listeners);

        authKey = core.getAuthKey();

        json = core.getProtocol();
    }

    public AbstractTask(NetworkListener listeners, IIMCore core) {
        this.listeners = core.getListeners(listeners);
        this.core = core;
        authKey = core.getAuthKey();

        json = core.getProtocol();
    }
}
