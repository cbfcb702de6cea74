/*
 * Drives the app's sign-in screens in Robolectric tests through taps and typed text, and gives the
 * account tests shared ways to wait, read what a screen or toast shows, and read codes the stub
 * server issued. Nearly everything moves forward through waitFor, which alternates a real sleep,
 * so request threads can answer, with AppStart.idle on the main looper. withSmsCode chains
 * openLogin, type, smsCode and next. smsCode and captchaShown read the state of the server that
 * AppStart.server() returns. freshPreferences resets singletons that outlive one test's
 * Application, so it belongs before the steps of a test.
 */
package com.norreza.weike.android.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norreza.weike.android.AppStart;
import com.norreza.weike.android.HomeActivity;
import com.norreza.weike.android.R;
import com.norreza.weike.stubserver.StubServer;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: signs in the way a user does (home -> "my" tab -> login screen -> SMS code from the server
 * stand-in), and small waits/readers the account tests share.
 */
public final class SignIn {
    private SignIn() {
    }

    /**
     * Signed out, with no code countdown running: the user preferences and the countdown manager are singletons that
     * outlive a test's Application (and the test clock starts again with each test).
     */
    public static void freshPreferences() {
        com.norreza.epwk_lib.cache.SharedManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).clean();
        // Nulling the static field named instance by reflection discards the countdown manager an
        // earlier test left behind; ReflectionHelpers throws if that class has no field of this
        // name.
        ReflectionHelpers.setStaticField(com.norreza.epwk_lib.util.TimeCountManager.class, "instance", null);
    }

    /** Every text shown under the activity's window. */
    public static String texts(Activity a) {
        // Passes shownOnly true, so only visible TextViews count; for visible views showing "A"
        // and "B" the result is "A\nB\n".
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb, true);
        return sb.toString();
    }

    /**
     * Takes hidden views too: a toast's own view is not attached to a window, and a view without
     * an attached parent chain reports isShown() false, so the shown-only walk would find nothing
     * in it.
     */
    static String allTexts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb, false);
        return sb.toString();
    }

    /** The view under v that shows the text, or null. */
    public static View find(View v, String text) {
        // Depth-first, parent before children; the first exact full-text match wins, hidden views
        // and EditTexts (a TextView subclass) included.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Pre-order walk, so text comes out in layout order, one line per TextView.
     */
    private static void collect(View v, StringBuilder sb, boolean shownOnly) {
        if (v instanceof TextView && (!shownOnly || v.isShown())) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb, shownOnly);
            }
        }
    }

    /** Runs the main looper (and lets the request threads work) until the condition holds or 10 s pass. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before any sleep, so one that already holds returns at once;
        // after 200 rounds of 50 ms it returns silently, and callers must check the condition
        // again themselves, as next and smsCode do.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            AppStart.idle(50);
        }
    }

    /** The text of the toast last shown (the app's toasts are posted to the main thread and may carry their own view). */
    public static String toast() {
        // Runs posted work first, so a toast the app posted but has not yet shown is counted.
        AppStart.idle(0);
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // A toast with its own view yields all of that view's texts trimmed; a plain toast yields
        // its set text; no toast gives null.
        return toast.getView() != null ? allTexts(toast.getView()).trim() : ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a toast with the given text is shown; returns the last toast's text. */
    public static String waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(toast()));
        // Reads the latest toast again, so after a timeout this is whatever was shown last,
        // possibly null, and the caller must compare it.
        return toast();
    }

    /** The activity the given one started next (waiting for it while requests run), created as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals but
        // must hand the intent out.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            // the system's permission dialog is not one of the app's screens
            while (intent != null && intent.getComponent() == null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                // getNextStartedActivity consumes each intent, so skipped permission requests are
                // gone for later calls too.
                intent = shadowOf(from).getNextStartedActivity();
            }
            found[0] = intent;
            return intent != null;
        });
        Intent intent = found[0];
        // A timeout ends in an AssertionError naming the activity that started nothing.
        if (intent == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        // Only explicit intents work here: the class comes from the intent's component.
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // returned screen is ready to tap.
        return (T) org.robolectric.Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Types into a field as a user does: a tap on the field (shown, with room), it takes the focus, then the text. */
    public static void type(Activity a, int id, String text) {
        // The id must name an EditText, or the assignment throws ClassCastException.
        EditText field = a.findViewById(id);
        AppStart.idle(50); // the screen as the user sees it, laid out
        AppStart.tap(field);
        field.requestFocus();
        field.setText(text);
    }

    /** The screen goes to the back and comes to the front again (as when a screen it started closes). */
    public static void backToFront(Activity a) {
        ReflectionHelpers.callInstanceMethod(a, "performPause");
        // The arguments match performResume(boolean, String); ReflectionHelpers throws if the
        // running SDK's Activity has no such method.
        ReflectionHelpers.callInstanceMethod(a, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(String.class, "test"));
        // Runs what onResume posted before the caller looks at the screen.
        AppStart.idle(0);
    }

    /** From home: the "my" tab, its login prompt; the login screen once it has its config (one-key login offered). */
    public static AppPhoneLoginActivity openLogin(HomeActivity home) throws Exception {
        AppStart.server();
        AppStart.tap(home.findViewById(R.id.tab_mine));
        // Lets the tab switch lay out before the hint icon is looked up and tapped.
        AppStart.idle(100);
        AppStart.tap(home.findViewById(R.id.user_center_login_hint_icon));
        AppPhoneLoginActivity login = next(home);
        // Either form counts as ready; on timeout it returns the screen anyway.
        waitFor(() -> login.findViewById(R.id.ll_akey_to_login).isShown() || login.findViewById(R.id.ll_phone_login).isShown());
        return login;
    }

    /** Another device logs in to the account with its password (a plain POST to S:/user/login); returns the reply. */
    public static String loginElsewhere(String username, String password) throws Exception {
        StubServer server = AppStart.server();
        // The route goes in the do query parameter of the server's base URL.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "?do=/epwk/v1/user/login").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (java.io.OutputStream out = c.getOutputStream()) {
            // Values are sent without URL-encoding, so they must not contain &, = or +.
            out.write(("username=" + username + "&password=" + password).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an HTTP error status, so a failed reply surfaces as
        // an exception rather than as returned text.
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Does what sends a code to the phone or address, and returns the new code the server stand-in sent. */
    public static String smsCode(String target, Runnable send) throws Exception {
        StubServer server = AppStart.server();
        // Later checks compare this entry by reference, so any replacement counts as a new code
        // even with an equal value; when there was no entry, any entry counts.
        Object before = server.state().codes.get(target);
        send.run();
        waitFor(() -> server.state().codes.get(target) != before);
        // The current toast is included because it usually carries the app's reason for not
        // sending.
        if (server.state().codes.get(target) == before) throw new AssertionError("no code sent to " + target + "; toast: " + toast());
        AppStart.settle(); // the reply lands (and shows its toast) before the user goes on
        return server.lastCode(target);
    }

    /** Waits until the captcha image shows, and returns the text of the newest captcha the server stand-in drew. */
    public static String captchaShown(Activity a) throws Exception {
        StubServer server = AppStart.server();
        // R.id.iv_code must be an ImageView on this screen.
        android.widget.ImageView image = a.findViewById(R.id.iv_code);
        waitFor(() -> image.getDrawable() != null);
        String best = null;
        long at = -1;
        for (com.norreza.weike.stubserver.State.Code c : server.state().captchas.values()) {
            // Picks the unused captcha with the largest issuedAt; with >= a later one in iteration
            // order wins ties, and starting at -1 lets issuedAt 0 count; for used 9, unused 5 and
            // unused 7 it returns the one at 7, and null if all are used.
            if (!c.used && c.issuedAt >= at) {
                at = c.issuedAt;
                best = c.value;
            }
        }
        return best;
    }

    /**
     * From home: "my" tab, its login prompt, the login screen; one-key login is offered, the user switches to
     * phone + SMS code, asks for a code, types the code the server sent, agrees and logs in. Returns the login
     * screen (finished once the profile is stored).
     */
    public static AppPhoneLoginActivity withSmsCode(HomeActivity home, String phone) throws Exception {
        StubServer server = AppStart.server();
        AppPhoneLoginActivity login = openLogin(home);
        // Leaves the one-key login that openLogin waited for and opens the phone and code form.
        AppStart.tap(login.findViewById(R.id.tv_change_phone));
        AppStart.idle(100); // the phone form is laid out
        type(login, R.id.cet_phone, phone);
        String code = smsCode(phone, () -> AppStart.tap(login.findViewById(R.id.tv_code)));
        type(login, R.id.cet_code, code);
        // The agreement box is ticked before the login tap.
        AppStart.tap(login.findViewById(R.id.iv_check));
        AppStart.tap(login.findViewById(R.id.tv_login));
        // On timeout nothing fails here; the caller gets the screen whether or not it finished.
        waitFor(login::isFinishing);
        return login;
    }
}
