/*
 * Robolectric tests drive the app's screens through their language buttons and topic rows, then
 * check the labels shown and the activities started. The chosen language lives in the static
 * AppConfig.mLanguageCode, which carries it from one screen to the next. The @Before method
 * therefore resets that code to "en" and clears FileProvider's cached roots, so each test starts
 * from the same state. The topic tests follow the Intent a tap starts and check that the named
 * asset loads and has a UTF-8 charset and a Telugu heading.
 */
package com.norvino.farming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The language buttons redraw a screen in Telugu and back, and Telugu topics open their pages. */
@RunWith(RobolectricTestRunner.class)
public class TeluguTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void english() throws Exception {
        // The static code outlives each test, so a test that ends in Telugu would otherwise leak
        // that language into the next one.
        AppConfig.mLanguageCode = "en";
        TopicScreens.forgetFileProviderRoots();
    }

    private static String label(ActivityController<? extends Activity> screen, int id) {
        return ((Button) screen.get().findViewById(id)).getText().toString();
    }

    private static void tap(ActivityController<? extends Activity> screen, int id) {
        screen.get().findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, so labels read afterwards show
        // the redrawn screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void languageButtonsSwitchEveryScreenBothWays() {
        List<Class<? extends Activity>> screens = List.of(CategoriesActivityPic.class,
                ManagerialInformationActivityPic1.class, TechnicalInformationActivityPic1.class,
                FeedingMgmtActivityPic1.class, FodderProductionActivityPic1.class, HealthCareMgmtActivityPic1.class,
                DiseaseControlMgmtActivityPic1.class, HousingManagementActivityPic1.class, ConstructionActivityPic1.class,
                HousingActivityPic1.class, LayoutsActivityPic1.class, FarmMachineryActivityPic1.class,
                FeedIngredientsActivityPic1.class, LegumeFodderActivityPic1.class, DiseasesActivityPic1.class,
                InfectiousDiseasesActivityPic1.class, HygieneSanitationActivityPic1.class, MarketingMgmtActivityPic1.class);
        for (Class<? extends Activity> screen : screens) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            // The screen's class name is the assertion message, so a failure names the screen that
            // did not switch.
            assertEquals(screen.getName(), "English", label(controller, R.id.btnenglish));

            tap(controller, R.id.btntelugu);
            // The tap changes the shared code, not just this screen's labels.
            assertEquals("te", AppConfig.mLanguageCode);
            assertEquals(screen.getName(), "ఇంగ్లీష్", label(controller, R.id.btnenglish));
            assertEquals(screen.getName(), "తెలుగు", label(controller, R.id.btntelugu));

            // Switching back on the same instance tests the reverse direction and leaves the code
            // at "en" for the next screen in the loop.
            tap(controller, R.id.btnenglish);
            assertEquals("en", AppConfig.mLanguageCode);
            assertEquals(screen.getName(), "Telugu", label(controller, R.id.btntelugu));
        }
    }

    @Test
    public void chosenLanguageHoldsForTheNextScreenOpened() {
        ActivityController<CategoriesActivityPic> categories = Robolectric.buildActivity(CategoriesActivityPic.class).setup();
        tap(categories, R.id.btntelugu);
        assertEquals("సాంకేతిక సమాచారం", label(categories, R.id.btnb));

        // No tap happens on this screen, so its Telugu label can only come from the shared code
        // set on the categories screen.
        ActivityController<TechnicalInformationActivityPic1> technical =
                Robolectric.buildActivity(TechnicalInformationActivityPic1.class).setup();
        assertEquals("పశువుల వసతి నిర్వహణ", label(technical, R.id.btna));
    }

    @Test
    public void teluguTopicOpensItsPageInTheDocumentScreen() {
        AppConfig.mLanguageCode = "te";
        Activity construction = Robolectric.buildActivity(ConstructionActivityPic1.class).setup().get();
        construction.findViewById(R.id.llh).performClick();

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(TeluguDocumentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Main building units.html", page.getStringExtra("File"));
        // Building the document screen from the captured intent gives it the same "File" extra
        // that the row sent.
        TeluguDocumentActivity document = Robolectric.buildActivity(TeluguDocumentActivity.class, page).setup().get();
        // The loaded URL is the asset prefix plus the file name, with its space kept as is.
        assertEquals("file:///android_asset/Main building units.html", shadowOf(document.webView).getLastLoadedUrl());
    }

    @Test
    public void everyTeluguTopicHasAPageWithATeluguHeading() throws Exception {
        AppConfig.mLanguageCode = "te";
        Set<String> pages = new TreeSet<>();
        for (Class<? extends Activity> screen : TopicScreens.ALL) {
            for (Intent started : TopicScreens.tapEveryTopic(screen)) {
                String file = started.getStringExtra("File");
                // Taps whose intent carries no file name are skipped and not counted.
                if (file != null) {
                    try (InputStream in = app.getAssets().open(file)) {
                        String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                        // (?s) lets .* span lines, and the heading may hold only Telugu-block
                        // characters, spaces, parentheses and slashes, so a heading with any Latin
                        // letter fails.
                        assertTrue(file, html.contains("<meta charset=\"utf-8\">") && html.matches("(?s).*<h1>[\\u0C00-\\u0C7F ()/]+</h1>.*"));
                    }
                    // The TreeSet counts a page that several screens open only once.
                    pages.add(file);
                }
            }
        }
        // The test expects 46 distinct file names across all topic screens.
        assertEquals(46, pages.size());
    }
}
