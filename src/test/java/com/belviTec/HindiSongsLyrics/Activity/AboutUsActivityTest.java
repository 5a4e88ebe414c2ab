/*
 * Robolectric test of the about screen: it checks the header text and the hidden search icon,
 * clicks the social button and inspects the view intent it starts, then clicks back and expects a
 * fade animation before the activity finishes.
 */
package com.belviTec.HindiSongsLyrics.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belviTec.HindiSongsLyrics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsHeaderOpensFacebookAndGoesBack() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(activity.getString(R.string.about_us), ((TextView) activity.findViewById(R.id.tv_header_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_search).getVisibility());

        activity.findViewById(R.id.facebook_button).performClick();
        // Idling the main looper runs any work the click posted, so the started intent is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.facebook_link), intent.getDataString());

        View back = activity.findViewById(R.id.iv_back_home);
        back.performClick();
        assertNotNull("back icon fades", back.getAnimation());
        // isFinishing is checked only after idling, since the finish may be queued behind the
        // fade.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
