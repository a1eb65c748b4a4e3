/*
 * Checks that a browsable web link to the shop host resolves through the manifest's intent filters
 * to DeepLinkActivity. The activity must then start with a FrameLayout as its content view.
 */
package com.teldaren.ridervapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    @Test
    public void shopLinkOpensTheDeepLinkScreen() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://cloud-shop.example/product/42"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        String target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name;
        assertEquals(DeepLinkActivity.class.getName(), target);

        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
    }
}
