/*
 * Tests for the about screen, the reduced about screen and the cancellation screen, each built
 * through Robolectric's full lifecycle and driven by clicks. Shared helpers find a view by its
 * exact text and check the class of the next started activity. Another helper builds the expected
 * version label from the package manager, and agreement links are checked against the base URL of
 * the test server from TestSupport.
 */
package com.welverex.sns.rest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.TestSupport;
import com.welverex.sns.activity.AboutUSActivity;
import com.welverex.sns.activity.AboutUSExmineActivity;
import com.welverex.sns.activity.CancellationActivity;
import com.welverex.sns.activity.CustomeChatActivity;
import com.welverex.sns.activity.FeedbackActivity;
import com.welverex.sns.activity.LoginActivity;
import com.welverex.sns.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.welverex.sns.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose text equals the string exactly, or null when none matches.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Consumes the next started-activity record, so consecutive calls check consecutive launches
     * in order; the target is compared by class name.
     */
    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String label(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds e.g. "Version 1.0.0" from versionName; flags 0 asks for no extra package details.
     */
    private static String version(Activity activity) throws Exception {
        return "Version " + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
    }

    @Test
    public void aboutShowsVersionAndOpensContactFeedbackAndAgreements() throws Exception {
        // The agreement pages are expected under the test server's root plus "/web".
        String web = TestSupport.server().url() + "/web";
        AboutUSActivity about = Robolectric.buildActivity(AboutUSActivity.class).setup().get();
        assertEquals("About us", label(about, R.id.title_tv));
        assertEquals(version(about), label(about, R.id.version_name_tv));
        // Pins the build's versionName, because the label check above compares two values that
        // come from the same source.
        assertEquals("Version 1.0.0", version(about));

        click(about.findViewById(R.id.contact_us_tv));
        next(about, CustomeChatActivity.class);
        click(about.findViewById(R.id.feed_back_tv));
        next(about, FeedbackActivity.class);

        // The agreement entries are located by their visible text, searched from the content root.
        View root = about.findViewById(android.R.id.content);
        click(withText(root, "Registration Agreement"));
        Intent page = next(about, WebViewActivity.class);
        // The registration URL is checked in full, including the appName query; the privacy URL
        // only by its suffix.
        assertEquals(web + "/protocol/android_register.php?appName=Welverex", page.getStringExtra("url"));
        assertEquals("Registration Agreement", page.getStringExtra("title"));
        click(withText(root, "Privacy Policy"));
        page = next(about, WebViewActivity.class);
        assertTrue(page.getStringExtra("url").endsWith("/protocol/android_privacy.php?appName=Welverex"));
        assertEquals("Privacy Policy", page.getStringExtra("title"));

        click(about.findViewById(R.id.back_img));
        assertTrue(about.isFinishing());
    }

    @Test
    public void reducedAboutShowsVersionAndCloses() throws Exception {
        AboutUSExmineActivity about = Robolectric.buildActivity(AboutUSExmineActivity.class).setup().get();
        assertEquals(version(about), label(about, R.id.version_name_tv));
        click(about.findViewById(R.id.back_img));
        assertTrue(about.isFinishing());
    }

    @Test
    public void cancellationIgnoresBackAndItsButtonOpensLogin() {
        CancellationActivity screen = Robolectric.buildActivity(CancellationActivity.class).setup().get();
        // Back is swallowed and the screen keeps running; only the logout button leaves, opening
        // login and finishing this screen.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        click(screen.findViewById(R.id.btn_login_out));
        next(screen, LoginActivity.class);
        assertTrue(screen.isFinishing());
    }
}
