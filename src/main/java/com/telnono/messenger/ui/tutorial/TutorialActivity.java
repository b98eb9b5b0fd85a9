/*
 * Shows a five-page ViewPager of video slides, each built from the same index of the four resource
 * arrays. Page changes stop the slide recorded in prevActivePosition before starting the newly
 * selected one, and onResume starts whichever page is current. The close button finishes the
 * activity and logs completion events to AppsFlyer and the analytics manager.
 */
package com.telnono.messenger.ui.tutorial;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.messenger.R;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TutorialActivity extends AppCompatActivity {

    /**
     * Event name sent to AppsFlyer when the close button is tapped.
     */
    public final static String AF_TUTORIAL_COMPLETED = "af_tutorial_completed";
    /**
     * TITLES, DESCRIPTIONS, PREVIEWS and VIDEOS are read at the same index while createSlides
     * loops over TITLES.length, so all four need the same five entries.
     */
    private final static int[] TITLES = {R.string.first_slide_title, R.string.second_slide_title, R.string.third_slide_title, R.string.forth_slide_title, R.string.fifth_slide_title};
    private final static int[] DESCRIPTIONS = {R.string.first_slide_description, R.string.second_slide_description, R.string.third_slide_description, R.string.forth_slide_description, R.string.fifth_slide_description};
    private final static int[] PREVIEWS = {R.drawable.tut_1c, R.drawable.tut_2c, R.drawable.tut_3c, R.drawable.tut_4c, R.drawable.tut_5c};
    private final static String[] VIDEOS = {"tut_1.mp4", "tut_2.mp4", "tut_3.mp4", "tut_4.mp4", "tut_5.mp4"};
    @BindView(R.id.guide_view_pager)
    ViewPager guideViewPager;
    @BindView(R.id.close_guide_button)
    Button closeButton;
    @Inject
    PreferencesHolder preferencesHolder;
    private TutorialPagerAdapter tutorialPagerAdapter;
    private int prevActivePosition = 0;

    /**
     * Starts the tutorial with fade_in_book and fade_out_book as the enter and exit animations.
     */
    public static void showTutorial(Activity activity) {
        activity.startActivity(new Intent(activity, TutorialActivity.class), ActivityOptions
                .makeCustomAnimation(activity, R.anim.fade_in_book, R.anim.fade_out_book).toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);
        // The adapter holds the slide list built here; after recreation its instantiateItem swaps
        // in the restored fragments, so getItem returns the live ones.
        tutorialPagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager(), createSlides());
        guideViewPager.setAdapter(tutorialPagerAdapter);
        // Keeps one page on each side of the current one alive.
        guideViewPager.setOffscreenPageLimit(1);
        guideViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Stops the previously playing slide before starting the selected one, e.g. moving
            // from page 0 to 1 releases page 0's player and builds page 1's.
            @Override
            public void onPageSelected(int position) {
                ((TutorialSlideFragment) tutorialPagerAdapter.getItem(prevActivePosition)).stopPlaying();
                ((TutorialSlideFragment) tutorialPagerAdapter.getItem(position)).startPlaying();
                // Remembered so the next selection knows which slide to stop.
                prevActivePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        closeButton.setOnClickListener(view -> {
            finish();
            AppsFlyerLib.getInstance().trackEvent(TutorialActivity.this.getApplicationContext(), AF_TUTORIAL_COMPLETED, null);
            AnalyticsManager.log(AnalyticsManager.EventType.TUTORIAL_COMPLETED);
            // The page is logged 1-based, so closing on the last slide (index 4) logs 5.
            AnalyticsManager.log(AnalyticsManager.EventType.START_BUTTON_TOUCHED, new Pair<String, Object>("page", guideViewPager.getCurrentItem() + 1));
        });
        AnalyticsManager.log(AnalyticsManager.EventType.TUTORIAL_SCREEN_SHOWN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted rather than called directly, so it runs after the current onResume work. The
        // current page is the one started here.
        guideViewPager.post(() -> {
            // Recorded here too, so the first page change after resuming stops the slide started
            // here.
            prevActivePosition = guideViewPager.getCurrentItem();
            ((TutorialSlideFragment) tutorialPagerAdapter.getItem(prevActivePosition)).startPlaying();
        });
    }

    private List<TutorialSlideFragment> createSlides() {
        List<TutorialSlideFragment> slides = new ArrayList<>();
        // One fragment per title, with the resource ids and the asset file name passed as
        // arguments.
        for (int i = 0; i < TITLES.length; i++) {
            slides.add(TutorialSlideFragment.newInstance(TITLES[i], DESCRIPTIONS[i], VIDEOS[i], PREVIEWS[i]));
        }
        return slides;
    }
}
