// Stand-in for the AndBase-style framework.net module (app-local, never published), written from the app's calls:
// one job for AbHttpQueue.
package framework.net;

public class AbHttpItem {
    public AbHttpCallback callback;
}
