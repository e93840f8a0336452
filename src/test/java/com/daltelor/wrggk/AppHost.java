package com.daltelor.wrggk;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The app's host, not a test: starts the launcher Activity as a launcher would and carries out a person's
 * steps read from the file named by -Dsteps, one a line, printing the screen after each:
 * tap ID-OR-TEXT | type ID TEXT | back | page N | wait [MS]. Lines starting with # are skipped.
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
                    case "back": back(); break;
                    case "page": pager(current.getWindow().getDecorView()).setCurrentItem(Integer.parseInt(w[1])); later(500); break;
                    case "wait": later(w.length > 1 ? Long.parseLong(w[1]) : 2000); break;
                    default: System.out.println("unknown step");
                }
            } catch (RuntimeException | AssertionError e) {
                System.out.println("step failed: " + e);
            }
            if (current != null) later(300); // a moment passes: frames are laid out and drawn
            System.out.print(screen());
            org.robolectric.shadows.ShadowToast.reset(); // each toast is shown once
        }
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
