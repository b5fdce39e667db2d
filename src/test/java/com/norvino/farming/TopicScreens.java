package com.norvino.farming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The screens whose rows and buttons open documents, and a way to tap every one of them. */
class TopicScreens {
    static final List<Class<? extends Activity>> ALL = List.of(
            ConstructionActivityPic1.class, HousingActivityPic1.class, LayoutsActivityPic1.class,
            FarmMachineryActivityPic1.class, FeedIngredientsActivityPic1.class, LegumeFodderActivityPic1.class,
            DiseasesActivityPic1.class, InfectiousDiseasesActivityPic1.class, HygieneSanitationActivityPic1.class,
            MarketingMgmtActivityPic1.class, DiseaseManagementActivityPic1.class);

    /** FileProvider keeps the files dir it first saw for the process, and each test has its own. */
    static void forgetFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Opens the screen, taps each view that has a listener (language buttons aside) and returns what each started. */
    static List<Intent> tapEveryTopic(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        List<Intent> started = new ArrayList<>();
        for (View view : clickable(activity.findViewById(android.R.id.content), new ArrayList<>())) {
            if (view.getId() == R.id.btnenglish || view.getId() == R.id.btntelugu) {
                continue;
            }
            view.performClick();
            started.add(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        return started;
    }

    private static List<View> clickable(View view, List<View> found) {
        if (view.hasOnClickListeners()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickable(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
