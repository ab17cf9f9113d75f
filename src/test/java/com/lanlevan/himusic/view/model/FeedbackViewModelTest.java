/*
 * Sends a feedback text and contact address through FeedbackViewModel to the local test server,
 * then waits for the model's success flag to turn true.
 */
package com.lanlevan.himusic.view.model;

import static com.lanlevan.himusic.ServerTestSupport.await;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;

import com.lanlevan.himusic.ServerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Feedback goes to v2/feedback and the page hears success. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackViewModelTest extends ServerTestSupport {

    @Test
    public void sentFeedbackSucceeds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackViewModel model = new FeedbackViewModel(RuntimeEnvironment.getApplication());

        model.sentSuggestions(activity, "The lyrics of Night Sky are late", "me@example.org");

        // await blocks until the LiveData holds a value, and the test needs that value to be true.
        assertTrue(await(model.getIsSuccess()));
    }
}
