/*
 * Checks how English topic screens hand their documents to a viewer. A tap copies the named PDF
 * asset into the app's files directory and starts an ACTION_VIEW intent for a content Uri with
 * read permission granted. TopicScreens supplies the list of topic screens and taps every topic on
 * one. Further tests cover screens with no PDF viewer installed and the storage permission request
 * that a document screen makes on opening.
 */
package com.norvino.farming;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;

/** In English a topic copies its PDF asset into the files dir and hands it to a viewer. */
@RunWith(RobolectricTestRunner.class)
public class EnglishDocumentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void english() throws Exception {
        // The language is a static field that topic taps read, so each test sets it to English
        // before any screen is built.
        AppConfig.mLanguageCode = "en";
        TopicScreens.forgetFileProviderRoots();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        // The try-with-resources block closes the stream even when readAllBytes throws, so asset
        // and content streams are not left open.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void topicRowAndButtonCopyTheAssetAndStartTheViewer() throws Exception {
        Activity construction = Robolectric.buildActivity(ConstructionActivityPic1.class).setup().get();
        File copy = new File(app.getFilesDir(), "2Construction principles.pdf");
        // The row and the button are tested alike. The copy is deleted first, so each pass proves
        // that its own tap wrote the file.
        for (int id : new int[] {R.id.llb, R.id.btnb}) {
            copy.delete();
            construction.findViewById(id).performClick();

            Intent viewer = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            assertEquals("application/pdf", viewer.getType());
            // The Uri is built from the com.norvino.farming authority and the "files" root; the
            // space in the asset name is encoded as %20.
            assertEquals("content://com.norvino.farming/files/2Construction%20principles.pdf", viewer.getDataString());
            assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            byte[] asset = readAll(app.getAssets().open("2Construction principles.pdf"));
            assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));
            // Reading through the content resolver proves that the Uri resolves to the copied
            // bytes, not only that it has the right form.
            assertArrayEquals(asset, readAll(app.getContentResolver().openInputStream(viewer.getData())));
        }
    }

    @Test
    public void everyEnglishTopicOpensAShippedPdf() throws Exception {
        Set<String> opened = new TreeSet<>();
        for (Class<? extends Activity> screen : TopicScreens.ALL) {
            for (Intent started : TopicScreens.tapEveryTopic(screen)) {
                if (Intent.ACTION_VIEW.equals(started.getAction())) {
                    // getLastPathSegment decodes %20, so the name matches the file in getFilesDir.
                    String name = started.getData().getLastPathSegment();
                    byte[] copy = Files.readAllBytes(new File(app.getFilesDir(), name).toPath());
                    // A copy must begin with the PDF header "%PDF-"; a copy shorter than five
                    // bytes makes new String throw, which also fails the test.
                    assertTrue(name, new String(copy, 0, 5, "US-ASCII").equals("%PDF-"));
                    opened.add(name);
                }
            }
        }
        // The TreeSet drops duplicates, so 76 counts distinct documents; two topics that open the
        // same PDF count once.
        assertEquals(76, opened.size());
    }

    @Test
    public void withNoPdfViewerEveryTopicSaysSo() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        for (Class<? extends Activity> screen : TopicScreens.ALL) {
            // The toasts are reset for each screen, so every screen must show its own message
            // rather than pass on an earlier one.
            ShadowToast.reset();
            TopicScreens.tapEveryTopic(screen);
            assertTrue(screen.getSimpleName(), ShadowToast.showedToast("No Application available to view PDF"));
        }
    }

    @Test
    public void documentScreenAsksForStorageOnlyWhenWriteIsNotGranted() {
        Activity denied = Robolectric.buildActivity(HousingActivityPic1.class).setup().get();
        // Without write permission, the screen requests read and then write, in that order, as it
        // opens.
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(denied).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity granted = Robolectric.buildActivity(HousingActivityPic1.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }
}
