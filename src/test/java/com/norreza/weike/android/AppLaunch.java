/*
 * main runs the single test through JUnitCore so the class can be started as a program, printing
 * failure traces and exiting with 0 or 1. start reaches HomeActivity through AppStart.launchTo and
 * prints the server's base URL and the screen's class. It then lays the decor view out at a fixed
 * 720 by 1280, prints every shown text depth first, draws the view into a bitmap and writes it as
 * a PNG. Native graphics mode is what makes the drawing produce real pixels.
 */
package com.norreza.weike.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: boots the app under Robolectric as Android does (WkApplication, then the
 * launcher activity), lets the splash run through to the home screen, prints the screen in front
 * (its class and the texts it shows) and saves target/screenshots/home.png.
 * Not matched by surefire's default includes, so it is not part of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunch {

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppLaunch.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.out.println(r.wasSuccessful() ? "APP STARTED" : "START FAILED");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity a = AppStart.launchTo(HomeActivity.class);
        System.out.println("Server stand-in: " + AppStart.server().baseUrl());
        System.out.println("Screen: " + a.getClass().getName());
        View root = a.getWindow().getDecorView();
        // EXACTLY specs force the root to this size whatever its layout params say. layout then
        // places it at the origin, so drawing and text lookup see a laid-out tree.
        int w = 720, h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        printTexts(root);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/home.png");
        // Creates the folder when missing. The path is relative to the working directory.
        out.getParentFile().mkdirs();
        try (FileOutputStream fo = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View v) {
        // A view that is not shown hides its whole subtree, so the walk stops there.
        if (!v.isShown()) {
            return;
        }
        // Only non-empty texts are printed, so blank labels add no lines.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i));
            }
        }
    }
}
