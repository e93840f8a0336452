// Stand-in for the AndBase-style framework.net module (app-local, never published), written from the app's calls:
// get() runs on the queue's worker thread, update() afterwards on the main thread.
package framework.net;

public interface AbHttpCallback {
    void get();

    void update();
}
