/*
 * Walks the new-scene flow from a scene list hosted in a bare FragmentActivity. An empty submit is
 * refused with a toast, a background is picked on a separate screen whose result is handed back by
 * hand, and the execute type is chosen from a popup. returnResult and text are private helpers for
 * this flow.
 */
package com.pelretra.dabai.scene;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SceneJobsTest {

    /** Nothing in this build shows SceneListFragment: it runs in the plain FragmentActivity a host gives it. */
    @Test
    public void newSceneShowsTheBackgroundAndExecuteTypeChosen() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SceneListFragment()).commitNow();
        // A freshly added fragment must show its empty view before the add button is followed.
        assertEquals(View.VISIBLE, host.findViewById(R.id.empty_view).getVisibility());
        AddNewSceneActivity scene = Jobs.follow(host, R.id.tv_add_scene, AddNewSceneActivity.class);

        Jobs.click(scene, R.id.btn_submit);
        Jobs.awaitToast("请输入场景名称");

        SceneBgSelectorActivity backgrounds = Jobs.follow(scene, R.id.rl_scene_bg, SceneBgSelectorActivity.class);
        ListView list = backgrounds.findViewById(R.id.lv_scene);
        assertEquals(4, list.getAdapter().getCount());
        // Position 2 is the third of the four backgrounds, which is why the scene later shows 场景3.
        shadowOf(list).performItemClick(2);
        Jobs.click(backgrounds, R.id.btn_complete);
        // Robolectric does not pass results between activities by itself, so the selector's result
        // is delivered to the scene before its label is read.
        returnResult(backgrounds, scene);
        assertEquals("场景3", text(scene, R.id.tv_scene_bg));

        Jobs.click(scene, R.id.rl_scene_execute);
        PopupWindow type = shadowOf(scene.getApplication()).getLatestPopupWindow();
        type.getContentView().findViewById(R.id.item_two).performClick();
        // Idling the main looper runs whatever the click posted, so the popup's dismissal is done
        // before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(type.isShowing());
        assertEquals("自动", text(scene, R.id.tv_scene_execute));
    }

    /** Hands the finished screen's result back to the one that started it for a result, as Android does. */
    private static void returnResult(Activity finished, Activity caller) {
        // The result code and data are read only once the screen is finishing, after it has set
        // them.
        assertEquals(true, finished.isFinishing());
        // getNextStartedActivityForResult takes the caller's pending request off its queue, so
        // each call pairs with one startActivityForResult made by the caller.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
