/*
 * Tests the tutorial pager shown over the login screen. Robolectric's MediaPlayer is told that
 * every clip lasts 3 s. The tests then read each slide's MediaPlayer by reflection, through the
 * private field "player" on the slide and "mediaPlayer" on that player. Renaming either field
 * makes the lookup fail. One test swipes through all five slides, checking that each plays with
 * its own title and that the slide before has let go of its player. The other recreates the
 * activity and checks that the restored fragment for the third slide is the one that plays.
 */
package com.telnono.messenger.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.telnono.AppHost;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.tutorial.TutorialActivity;
import com.telnono.messenger.ui.tutorial.TutorialSlideFragment;
import com.telnono.stubs.server.StandInServer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The tutorial over the login screen plays each of its five clips as it is swiped to, then closes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialTest {

    /**
     * Title strings in slide order; index i is the title of page i.
     */
    private static final int[] TITLES = {R.string.first_slide_title, R.string.second_slide_title,
            R.string.third_slide_title, R.string.forth_slide_title, R.string.fifth_slide_title};

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Robolectric's MediaPlayer plays any clip it is told of: each asset is a 3 s clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The MediaPlayer under the slide's player, or null when the slide holds no player. */
    private static MediaPlayer clip(TutorialSlideFragment slide) throws Exception {
        // A slide whose player field is null holds no clip, and the second lookup is skipped.
        Object player = field(slide, "player");
        return player == null ? null : (MediaPlayer) field(player, "mediaPlayer");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, so the
        // field must be declared there.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static boolean playing(TutorialSlideFragment slide) {
        try {
            MediaPlayer clip = clip(slide);
            return clip != null && clip.isPlaying();
        } catch (Exception e) {
            // Rethrows reflection failures unchecked so playing can be called inside idleUntil's
            // condition lambda.
            throw new AssertionError(e);
        }
    }

    @Test
    public void fiveSlidesPlayTheirClipsAndClose() throws Exception {
        AppHost.launch();
        LoginActivity login = FirstRunSteps.next(LoginActivity.class);
        TutorialActivity tutorial = FirstRunSteps.next(TutorialActivity.class);
        ViewPager pager = tutorial.findViewById(R.id.guide_view_pager);
        // The adapter offers exactly five pages, matching the five titles.
        assertEquals(5, pager.getAdapter().getCount());

        TutorialSlideFragment previous = null;
        for (int i = 0; i < 5; i++) {
            pager.setCurrentItem(i);
            TutorialSlideFragment slide = (TutorialSlideFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
            assertTrue("slide " + (i + 1) + " plays", AppHost.idleUntil(() -> playing(slide), 5000));
            assertEquals(tutorial.getString(TITLES[i]),
                    ((TextView) slide.getView().findViewById(R.id.title)).getText().toString());
            if (previous != null) {
                // Once the pager has moved on, the slide before must have dropped its player.
                assertNull("slide " + i + " stopped", clip(previous));
            }
            previous = slide;
            AppHost.screenshot(tutorial, "tutorial_" + (i + 1));
        }

        tutorial.findViewById(R.id.close_guide_button).performClick();
        assertTrue(tutorial.isFinishing());
        // Closing the tutorial leaves the login screen under it open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void aRecreatedTutorialPlaysTheSlideItShows() throws Exception {
        // setup takes the activity through create, start and resume, so the pager is laid out
        // before the page is changed.
        ActivityController<TutorialActivity> controller = Robolectric.buildActivity(TutorialActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.guide_view_pager)).setCurrentItem(2);
        // Lets the page change to the third slide settle before the activity is recreated.
        AppHost.pass(200);

        // As after a rotation: the pager shows the slides the fragment manager restores.
        controller.recreate();
        TutorialActivity tutorial = controller.get();
        TutorialSlideFragment[] shown = new TutorialSlideFragment[1];
        // Searches the fragments the manager restored for one that plays; the title check then
        // proves it is the third slide.
        assertTrue(AppHost.idleUntil(() -> {
            for (Fragment fragment : tutorial.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof TutorialSlideFragment && playing((TutorialSlideFragment) fragment)) {
                    shown[0] = (TutorialSlideFragment) fragment;
                }
            }
            return shown[0] != null;
        }, 5000));
        assertEquals(tutorial.getString(TITLES[2]),
                ((TextView) shown[0].getView().findViewById(R.id.title)).getText().toString());
    }
}
