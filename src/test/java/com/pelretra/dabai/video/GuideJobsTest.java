/*
 * Follows the installation guides from the landlord home against StandInBackend, where the helper
 * list holds one video guide and one picture guide. Each row opens its own screen, and the
 * check-in guide reached from the home shortcuts plays a step video. played reads the address
 * loaded by the ExoPlayer of a video screen.
 */
package com.pelretra.dabai.video;

import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.pelretra.dabai.Jobs;
import com.pelretra.lease.CheckInGuideActivity;
import com.pelretra.lease.home.LandlordHomeActivity;
import com.pelretra.lfdx.R;
import com.pelretra.standin.StandInBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GuideJobsTest {

    private static String played(VideoShowActivity screen) {
        // Reads the uri of the player's current media item, so it throws if the view has no player
        // or the player has no item.
        return ((PlayerView) screen.findViewById(R.id.exo_player)).getPlayer().getCurrentMediaItem().playbackProperties.uri.toString();
    }

    @Test
    public void guidesTheStandInHoldsListAndOpenTheirVideoOrPicturesAndTheCheckInGuidePlaysItsSteps() throws Exception {
        // The helper answer is a JSON array whose btype selects the screen: the video row must
        // open VideoShowActivity with its video address, and the image row must open
        // ImageGuideShowActivity with its two images.
        StandInBackend.start().put(6088, "helper", "[{\"btype\":\"video\",\"title\":\"门锁安装\",\"video\":\"http://media.video-host.example/lock.mp4\"},"
                + "{\"btype\":\"image\",\"title\":\"门禁安装\",\"images\":[\"http://images.example:6088/gate1.png\",\"http://images.example:6088/gate2.png\"]}]");
        LandlordHomeActivity home = Jobs.landlordHome(Jobs.newPhone());

        VideoListActivity guides = Jobs.follow(home, R.id.iv_installation_tutorial, VideoListActivity.class);
        RecyclerView list = ((UltimateRecyclerView) guides.findViewById(R.id.lv_user)).mRecyclerView;
        Jobs.await(() -> list.getAdapter().getItemCount() == 2);
        // The RecyclerView has no real window size under Robolectric, so it is measured and laid
        // out at 1080 by 1920 to create the row views that getChildAt returns.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("门锁安装", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        list.getChildAt(0).performClick();
        VideoShowActivity video = Jobs.open(VideoShowActivity.class, Jobs.next(guides, VideoShowActivity.class));
        assertEquals("门锁安装", ((TextView) video.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://media.video-host.example/lock.mp4", played(video));

        list.getChildAt(1).performClick();
        ImageGuideShowActivity pictures = Jobs.open(ImageGuideShowActivity.class, Jobs.next(guides, ImageGuideShowActivity.class));
        assertEquals("门禁安装", ((TextView) pictures.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, ((RecyclerView) pictures.findViewById(R.id.rv_images)).getAdapter().getItemCount());

        GridView shortcuts = home.findViewById(R.id.dsgv_product);
        // Position 2 of the home shortcut grid must open the check-in guide.
        shortcuts.performItemClick(null, 2, 2);
        CheckInGuideActivity checkIn = Jobs.open(CheckInGuideActivity.class, Jobs.next(home, CheckInGuideActivity.class));
        VideoShowActivity step = Jobs.follow(checkIn, R.id.iv_video_1, VideoShowActivity.class);
        assertEquals("http://media.video-host.example/step_1_2.mp4", played(step));
    }
}
