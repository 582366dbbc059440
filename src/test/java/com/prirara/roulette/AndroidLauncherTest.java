/*
 * Checks under Robolectric that launching AndroidLauncher puts a GameFragment into the GameView
 * container and gives the ad banner a single slide-in. The shadow's checkGL20 answers true, which
 * lets libGDX's Android graphics start where the test environment has no EGL. A second ad load is
 * then run through the main looper to confirm that no further animation is queued.
 */
package com.prirara.roulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import androidx.fragment.app.Fragment;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidLauncherTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

    /** Stands in for the device's GL: Robolectric has no EGL, so libGDX's OpenGL ES 2.0 check passes. */
    @Implements(AndroidGraphics.class)
    public static class ShadowAndroidGraphics {
        @Implementation
        protected boolean checkGL20() {
            return true;
        }
    }

    @Test
    public void startPutsTheGameInGameViewAndSlidesTheBannerInOnce() {
        // setup() carries the activity through creation, start and resume, so the fragment's view
        // exists and the first ad load has run.
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

        Fragment fragment = launcher.getSupportFragmentManager().findFragmentById(R.id.GameView);
        assertTrue(fragment instanceof GameFragment);
        assertTrue(fragment.getView() instanceof GLSurfaceView);
        // The GLSurfaceView must be a direct child of the GameView container.
        assertSame(launcher.findViewById(R.id.GameView), fragment.getView().getParent());

        AdView adView = launcher.findViewById(R.id.adView);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, adView.getLayoutParams().height);
        assertEquals(1, shadowOf(adView).getAnimations().size());
        assertTrue(shadowOf(adView).getAnimations().get(0) instanceof TranslateAnimation);

        // The listener is cleared after the first load, so a refresh does not slide the banner again.
        adView.loadAd(new AdRequest.Builder().build());
        // AdView.loadAd posts onAdLoaded to the main thread. Without idling the looper, the
        // listener would never run and the count below would hold however the listener behaved.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(adView).getAnimations().size());
    }
}
