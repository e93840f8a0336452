package com.daltelor.wrggk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.TextView;

import com.example.qr_codescan.MipcaActivityCapture;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's host, not a test: starts the launcher Activity as a launcher would and carries out a person's
 * steps read from the file named by -Dsteps, one a line, printing the screen after each (README, "Start the app").
 * Lines starting with # are skipped.
 */
public class AppHost extends AppTestBase {
    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(launch);
        System.out.print(screen());
        String steps = System.getProperty("steps");
        if (steps == null) return;
        for (String line : Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "tap": tap(line.substring(4).trim()); break;
                    case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "back": for (int k = w.length > 1 ? Integer.parseInt(w[1]) : 1; k > 0; k--) back(); break;
                    case "page": pager(current.getWindow().getDecorView()).setCurrentItem(Integer.parseInt(w[1])); later(500); break;
                    case "wait": laterBySeconds(w.length > 1 ? Long.parseLong(w[1]) : 2000); break;
                    case "scroll": scroll(line.substring(7).trim()); break;
                    case "ime": ime((TextView) find(w[1])); break;
                    case "wifi": wifi(); break;
                    case "pull": pull(find(w[2]), w[1].equals("down")); break;
                    case "start": start(declared(line.split("\\s+"))); break;
                    case "camera":
                        MipcaActivityCapture.cameraImage = w[1];
                        if (current instanceof MipcaActivityCapture) ((MipcaActivityCapture) current).look(w[1]);
                        break;
                    default: System.out.println("unknown step");
                }
            } catch (Exception | AssertionError e) {
                System.out.println("step failed: " + e);
            }
            if (current != null) later(300); // a moment passes: frames are laid out and drawn
            System.out.print(screen());
            for (Intent i : handedOn) System.out.println("-- intent: " + i.getAction() + " " + i.getData() + " " + i.getType());
            handedOn.clear();
            org.robolectric.shadows.ShadowToast.reset(); // each toast is shown once
        }
    }

    /** An Intent for the declared Activity named by w[1] (its class name or the end of it), with w[2..] key=value string extras. */
    private static Intent declared(String[] w) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (ActivityInfo a : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (!a.name.equals(w[1]) && !a.name.endsWith("." + w[1])) continue;
            Intent i = new Intent().setClassName(app, a.name);
            for (int k = 2; k < w.length; k++) i.putExtra(w[k].substring(0, w[k].indexOf('=')), w[k].substring(w[k].indexOf('=') + 1));
            return i;
        }
        throw new IllegalArgumentException("no declared Activity " + w[1]);
    }

    /** The keyboard's action key on the field. */
    private static void ime(TextView t) {
        int a = t.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        t.onEditorAction(a == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : a);
    }

    /** Brings the view of that id or text into sight; until it is there, the lists and scroll views shown go half a screen down, then up. */
    private void scroll(String idOrText) {
        for (int d = 1; ; ) {
            try {
                View v = find(idOrText);
                v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
                return;
            } catch (AssertionError e) {
                List<View> lists = new ArrayList<>();
                for (View r : roots()) scrollables(r, d, lists);
                if (lists.isEmpty() && d == -1) throw e;
                if (lists.isEmpty()) d = -1;
                for (View l : lists) {
                    if (l instanceof AbsListView) ((AbsListView) l).scrollListBy(d * l.getHeight() / 2);
                    else l.scrollBy(0, d * l.getHeight() / 2);
                }
                later(300);
            }
        }
    }

    private static void scrollables(View v, int d, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.canScrollVertically(d)) out.add(v);
        if (!(v instanceof ViewGroup)) return;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) if (shown(g, g.getChildAt(i))) scrollables(g.getChildAt(i), d, out);
    }

    private static ViewPager pager(View v) {
        if (v instanceof ViewPager) return (ViewPager) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = pager(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }
}
