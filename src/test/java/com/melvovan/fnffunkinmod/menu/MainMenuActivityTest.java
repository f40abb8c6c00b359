/*
 * Checks that the app's launcher entry resolves to MainMenuActivity and that its Play button
 * starts GamePlayActivity. The test builds the activity from the real launch intent, so it
 * exercises the same path the home screen uses.
 */
package com.melvovan.fnffunkinmod.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.melvovan.fnffunkinmod.R;
import com.melvovan.fnffunkinmod.gameplay.GamePlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    @Test
    public void launcherMenuPlayOpensTheLevel() {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager resolves this intent from the manifest's launcher entry, so a
        // changed manifest shows up here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainMenuActivity.class.getName(), launch.getComponent().getClassName());

        // The activity is created with the launch intent, as the home screen would create it, and
        // setup() takes it through resume.
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class, launch).setup().get();
        activity.findViewById(R.id.play).performClick();

        // getNextStartedActivity returns the intent the click started, recorded by Robolectric
        // instead of launching a screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), started.getComponent().getClassName());
    }
}
