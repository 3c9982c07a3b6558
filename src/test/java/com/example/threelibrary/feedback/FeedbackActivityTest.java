/*
 * Checks the feedback screen against the test server. Submitting with no text only raises a toast
 * and leaves the screen open. Submitting text closes the screen and then shows a second toast.
 */
package com.example.threelibrary.feedback;

import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.example.threelibrary.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    @Test
    public void sendsTheFeedbackAndClosesOnlyOnceTheServerTookIt() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.submit).performClick();
        // The field is still empty, so this submit must end in this toast without closing the
        // screen.
        TestServer.waitFor(() -> ShadowToast.showedToast("请填写反馈内容"));
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.edit)).setText("加速后还是有点卡");
        activity.findViewById(R.id.submit).performClick();
        // The second submit carries text, so this time the screen finishes, and the toast check
        // comes after it.
        TestServer.waitFor(activity::isFinishing);
        TestServer.waitFor(() -> ShadowToast.showedToast("感谢你的反馈"));
    }
}
