/*
 * Walks the menu tree in Robolectric by tapping a view, taking the intent that the tap started,
 * checking its target class and building that screen from the intent. The first test starts at the
 * launcher entry in the manifest and follows rows and Back buttons through several levels. The
 * second builds every activity declared in the manifest to show that each one opens.
 */
package com.norvino.farming;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its launcher, and rows and Back buttons reach the screens they name. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void english() {
        // The document language is static and topic taps read it, so it is reset to English before
        // each test.
        AppConfig.mLanguageCode = "en";
    }

    private static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component name, so open works for any screen that a
        // tap or the manifest names.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the intent lets its extras reach the screen; setup drives it through create,
        // start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the view and opens the screen that the tap started, which must be the one expected. */
    private Activity tap(Activity from, int id, Class<? extends Activity> expected) throws Exception {
        from.findViewById(id).performClick();
        // getNextStartedActivity removes the oldest recorded start, so each tap must start exactly
        // one screen for the queue to stay in step.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(next);
    }

    @Test
    public void launcherRowsAndBackReachTheirScreens() throws Exception {
        Activity categories = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(CategoriesActivityPic.class, categories.getClass());

        // Earlier screens stay usable after later ones open, so managerial and categories are
        // tapped again further down.
        Activity managerial = tap(categories, R.id.lla, ManagerialInformationActivityPic1.class);
        Activity healthCare = tap(managerial, R.id.btnc, HealthCareMgmtActivityPic1.class);
        Activity diseaseControl = tap(healthCare, R.id.llc, DiseaseControlMgmtActivityPic1.class);
        Activity diseases = tap(diseaseControl, R.id.lla, DiseasesActivityPic1.class);
        Activity infectious = tap(diseases, R.id.btna, InfectiousDiseasesActivityPic1.class);
        tap(infectious, R.id.btnback, DiseasesActivityPic1.class);
        tap(managerial, R.id.btnb, FeedingMgmtActivityPic1.class);
        tap(managerial, R.id.btnback, CategoriesActivityPic.class);

        Activity technical = tap(categories, R.id.btnb, TechnicalInformationActivityPic1.class);
        Activity fodder = tap(technical, R.id.llb, FodderProductionActivityPic1.class);
        Activity legumes = tap(fodder, R.id.btna, LegumeFodderActivityPic1.class);
        tap(legumes, R.id.btnback, FodderProductionActivityPic1.class);
        tap(fodder, R.id.btnback, TechnicalInformationActivityPic1.class);
        tap(technical, R.id.btnback, CategoriesActivityPic.class);

        tap(categories, R.id.llc, DFIActivityPic1.class);
        Activity diseaseManagement = tap(categories, R.id.btnd, DiseaseManagementActivityPic1.class);
        tap(diseaseManagement, R.id.btnback, CategoriesActivityPic.class);
    }

    @Test
    public void everyScreenInTheManifestOpens() throws Exception {
        ActivityInfo[] screens = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // The manifest must declare exactly 26 activities; adding or removing a screen means
        // changing this count.
        assertEquals(26, screens.length);
        for (ActivityInfo screen : screens) {
            // Each screen is built with an intent that has no extras and only needs to open
            // without throwing.
            open(new Intent().setClassName(app, screen.name));
        }
    }
}
