package com.prirolix.lib.base.service;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * A module's background service: it registers its IM listeners and bus collectors in
 * {@link #initService}. The app registers its services once; they start after the IM login,
 * each once.
 */
public class ServiceKTInitializer {
    private static final List<ServiceKTInitializer> services = new ArrayList<>();

    private final CoroutineScope serviceIOScope = ServiceScopeKt.serviceScope(Dispatchers.getIO());
    private final CoroutineScope serviceMainScope = ServiceScopeKt.serviceScope(Dispatchers.getMain());
    private boolean started;

    /** Registers the services, each in place of an earlier one of its class. */
    public static synchronized void register(ServiceKTInitializer... all) {
        for (ServiceKTInitializer s : all) {
            services.removeIf(old -> old.getClass() == s.getClass());
            services.add(s);
        }
    }

    /** Starts the registered services that have not started yet. */
    public static synchronized void startAll(Context context) {
        for (ServiceKTInitializer s : services) {
            if (s.started) continue;
            s.started = true;
            s.initService(context);
        }
    }

    public void initService(Context context) {
    }

    public CoroutineScope getServiceIOScope() {
        return serviceIOScope;
    }

    public CoroutineScope getServiceMainScope() {
        return serviceMainScope;
    }
}
