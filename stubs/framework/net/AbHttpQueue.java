// Stand-in for the AndBase-style framework.net module (app-local, never published), written from the app's calls:
// one worker thread runs the items' get() one after another; each update() is then posted to the main thread.
package framework.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AbHttpQueue {
    private static AbHttpQueue instance;
    private final ThreadPoolExecutor worker = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized AbHttpQueue getInstance() {
        if (instance == null) {
            instance = new AbHttpQueue();
        }
        return instance;
    }

    public void download(AbHttpItem item) {
        worker.execute(() -> {
            item.callback.get();
            main.post(item.callback::update);
        });
    }

    /** Drops the items still waiting, then queues this one. */
    public void downloadBeforeClean(AbHttpItem item) {
        worker.getQueue().clear();
        download(item);
    }
}
