package com.daltelor.wrggk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import lmsstub.LmsServer;

/**
 * What the host does for the app: the LMS stand-in on a free local port reached through the JVM proxy
 * setting, Fresco's native loader in test mode as a device would have it, and the app's Activities and
 * services started as Android would start them.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestBase {
    protected LmsServer server;
    protected Activity current;
    /** Intents the app handed to other apps (no component), in order. */
    protected final List<Intent> handedOn = new ArrayList<>();
    private final List<ActivityController<?>> stack = new ArrayList<>();

    static {
        try { // URL.getContent answers a stream, as it does on a device
            java.net.URLConnection.setContentHandlerFactory(m -> new java.net.ContentHandler() {
                @Override
                public Object getContent(java.net.URLConnection c) throws java.io.IOException {
                    return c.getInputStream();
                }
            });
        } catch (Error alreadySet) {
        }
    }

    @Before
    public void startHost() {
        server = LmsServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("http.nonProxyHosts", "");
        SoLoader.setInTestMode();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as a phone once a finger has touched it
        RuntimeEnvironment.getApplication();
    }

    @After
    public void stopHost() {
        idle(1000); // the app's requests still under way finish before the server goes
        server.stop();
    }

    /** Starts an Activity by Intent as the system would, and makes it the screen. */
    protected <T extends Activity> T start(Intent intent) {
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause(); // the screen below waits under the new one
        ActivityController<?> c = Robolectric.buildActivity(intentClass(intent), intent).setup();
        stack.add(c);
        current = c.get();
        idle(300);
        @SuppressWarnings("unchecked") T a = (T) current;
        return a;
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Starts the Activity and the user leaves the app at once (pause, state saved, stop), before its first answers arrive; setup()'s visible() would let them in first. */
    protected <T extends Activity> T startAndLeave(Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls).create().start().postCreate(null).resume();
        c.pause().saveInstanceState(new android.os.Bundle()).stop();
        return c.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets background work finish while the main looper runs, then starts what the app asked to start. */
    protected void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        followStarts();
        focus();
    }

    /** Activity.getCurrentFocus() answers the view that really has focus (Robolectric's answers only what is set). */
    private void focus() {
        if (current != null) shadowOf(current).setCurrentFocus(current.getWindow().getDecorView().findFocus());
    }

    private void followStarts() {
        Intent s;
        while ((s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            startService(s);
        }
        while (current != null && (s = shadowOf(current).getNextStartedActivity()) != null) {
            if (s.getComponent() == null) { // for another app
                handedOn.add(s);
                continue;
            }
            start(s);
        }
        while (!stack.isEmpty() && current != null && current.isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            current = stack.isEmpty() ? null : stack.get(stack.size() - 1).resume().get();
        }
    }

    protected Service startService(Intent s) {
        try {
            @SuppressWarnings("unchecked") Class<? extends Service> cls = (Class<? extends Service>) Class.forName(s.getComponent().getClassName());
            return Robolectric.buildService(cls, s).create().startCommand(0, 1).get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets ms of the app's clock pass (its delayed work runs), then draws the screen once. */
    protected void later(long ms) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
        idle(2000);
        current.getWindow().getDecorView().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** Lets ms of the app's clock pass a second at a time, so its once-a-second pollers (in-video points) see each second. */
    protected void laterBySeconds(long ms) {
        for (long t = ms; t > 0; t -= 1000) later(Math.min(t, 1000));
    }

    /** student1 is logged in, as LoginActivity leaves it. */
    protected void loggedIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putString("uId", "1001").putString("uName", "student1").commit();
        MyApplication.getInstance().updateLoginState();
    }

    /** The player of one of student1's courses, started with the extras My Courses gives it. */
    protected void startPlayer(String courseId, String classId, String title) {
        start(new Intent(RuntimeEnvironment.getApplication(), com.daltelor.wrggk.activity.courselearnplayer.CourseInterferceWebActivity.class)
                .putExtra("userId", "1001").putExtra("courseId", courseId).putExtra("classId", classId).putExtra("title", title).putExtra("courseImg", ""));
    }

    /** The device is on Wi-Fi, as the player asks before playing. */
    protected void wifi() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    /** The back key, down and up, to the dialog on top or the Activity. */
    protected void back() {
        Dialog d = dialog();
        for (int a : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent k = new KeyEvent(a, KeyEvent.KEYCODE_BACK);
            if (d != null) d.dispatchKeyEvent(k);
            else current.dispatchKeyEvent(k);
        }
        idle(300);
    }

    /** The view of that id name (the app's or the system's), or the first shown view whose text is that text, on the screen or a dialog. */
    protected View find(String idOrText) {
        for (View root : roots()) {
            int id = root.getResources().getIdentifier(idOrText, "id", "com.daltelor.wrggk");
            if (id == 0) id = root.getResources().getIdentifier(idOrText, "id", "android"); // a system dialog's button1, say
            View v = id != 0 ? root.findViewById(id) : null;
            if (v == null) v = byText(root, idOrText);
            if (v != null) return v;
        }
        throw new AssertionError("no view " + idOrText + " on " + current);
    }

    protected void tap(String idOrText) {
        View v = find(idOrText), c = v;
        while (!c.isClickable() && c.getParent() instanceof View && !(c.getParent() instanceof android.widget.AdapterView)) c = (View) c.getParent();
        if (!c.performClick()) tapRow(v);
        idle(500);
    }

    /** A row of a list is tapped through its list, as a finger would. */
    private static void tapRow(View v) {
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            View p = (View) c.getParent();
            if (p instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> l = (android.widget.AdapterView<?>) p;
                int pos = l.getPositionForView(c);
                l.performItemClick(c, pos, l.getItemIdAtPosition(pos));
                return;
            }
            if (p instanceof android.support.v7.widget.RecyclerView) {
                if (c.performClick()) return;
                float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f; // a touch on the row
                p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                p.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
    }

    protected void type(String id, String text) {
        View v = find(id);
        v.requestFocus(); // as a finger on the field gives it focus
        focus();
        ((TextView) v).setText(text);
    }

    /** A finger pulls the refresh layout holding v down (refresh) or up (load more). */
    protected void pull(View v, boolean down) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c instanceof com.scwang.smart.refresh.layout.api.RefreshLayout) {
                if (down) ((com.scwang.smart.refresh.layout.api.RefreshLayout) c).autoRefresh();
                else ((com.scwang.smart.refresh.layout.api.RefreshLayout) c).autoLoadMore();
                break;
            }
            if (c instanceof com.andview.refreshview.XRefreshView || c instanceof framework.widget.AbPullToRefreshListView) {
                if (!down && c instanceof android.widget.AbsListView) ((android.widget.AbsListView) c).setSelection(((android.widget.AbsListView) c).getCount() - 1);
                c.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, down ? 10 : 400, 0));
                c.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, down ? 400 : 10, 0));
                break;
            }
        }
        later(1000);
    }

    protected String text(String id) {
        return ((TextView) find(id)).getText().toString();
    }

    protected List<View> roots() {
        List<View> r = new ArrayList<>();
        Dialog d = dialog();
        if (d != null) r.add(d.getWindow().getDecorView());
        if (current != null) r.add(current.getWindow().getDecorView());
        return r;
    }

    /** The dialog shown over the screen: the latest shown, unless an Activity below owns it. */
    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        android.content.Context c = d == null ? null : d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return d != null && d.isShowing() && (!(c instanceof Activity) || c == current) ? d : null;
    }

    private static View byText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = shown(g, g.getChildAt(i)) ? byText(g.getChildAt(i), text) : null;
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Every shown text of the screen and its dialog, with the id names, list rows included. */
    protected String screen() {
        StringBuilder b = new StringBuilder("== " + (current == null ? "(no activity)" : current.getClass().getSimpleName()) + "\n");
        List<View> rs = roots();
        for (int i = rs.size() - 1; i >= 0; i--) {
            if (i == 0 && rs.size() > 1) b.append("-- dialog\n");
            texts(rs.get(i), b);
        }
        if (ShadowToast.getTextOfLatestToast() != null) b.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && (((TextView) v).getText().length() > 0 || v instanceof android.widget.EditText)) { // empty fields too
            String name = v.getId() > 0 ? idName(v) : "";
            b.append("  ").append(name).append(name.isEmpty() ? "" : ": ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.webkit.WebView) { // what the page was last given: a URL, or HTML as data
            org.robolectric.shadows.ShadowWebView w = shadowOf((android.webkit.WebView) v);
            if (w.getLastLoadedUrl() != null) b.append("  web: ").append(w.getLastLoadedUrl()).append('\n');
            if (w.getLastLoadDataWithBaseURL() != null) b.append("  web: ").append(w.getLastLoadDataWithBaseURL().data).append('\n');
            if (w.getLastLoadData() != null) b.append("  web: ").append(w.getLastLoadData().data).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shown(g, g.getChildAt(i))) texts(g.getChildAt(i), b);
            }
        }
    }

    /** Whether c is shown in g: a ViewPager shows its current page only. */
    protected static boolean shown(ViewGroup g, View c) {
        if (!(g instanceof android.support.v4.view.ViewPager)) return true;
        try {
            java.lang.reflect.Field f = c.getLayoutParams().getClass().getDeclaredField("position");
            f.setAccessible(true);
            return f.getInt(c.getLayoutParams()) == ((android.support.v4.view.ViewPager) g).getCurrentItem();
        } catch (ReflectiveOperationException e) {
            return true;
        }
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
