/*
 * Starts each launcher activity through Robolectric's full setup lifecycle and drains the main
 * looper, then checks what the first screen must show. Both tests count the same recycler id at 30
 * items, one per plan day, so both activities must fill that list before the looper goes idle.
 */
package com.jaldarel.loseweightin30days;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaldarel.loseweightin30days.Main.MainActivity;
import com.jaldarel.loseweightin30days.TrainingList.TrainingListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The two launcher screens start through their real lifecycle and show the 30-day list. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void mainActivityShowsThreeTabsWithThePlan() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the messages posted during setup. Without it, an adapter that is filled
        // asynchronously could still be empty when it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        RecyclerView days = activity.findViewById(R.id.recycler_view_training_days);
        assertEquals(30, days.getAdapter().getItemCount());
    }

    @Test
    public void trainingListActivityShowsItsToolbarAndList() {
        AppCompatActivity activity = Robolectric.buildActivity(TrainingListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A non-null support action bar shows that the activity installed its toolbar while it was
        // being created.
        assertNotNull(activity.getSupportActionBar());
        RecyclerView days = activity.findViewById(R.id.recycler_view_training_days);
        assertEquals(30, days.getAdapter().getItemCount());
    }
}
