package com.zallebex.ghorar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * SDCards and G.loadSDCARD: the saved path while it holds the data folder, else the first card
 * (largest first) holding it, else the largest card; the user is told when a saved path is replaced.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DataPathTest.MoreVolumes.class)
public class DataPathTest {

    /** The device's part: more mounted volumes besides the primary one. */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class MoreVolumes extends ShadowContextImpl {
        static File[] cards;

        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            // Slot 0 stays the primary volume's dir as Robolectric gives it, and the cards follow
            // in the given order.
            File[] dirs = new File[cards.length + 1];
            dirs[0] = super.getExternalFilesDirs(type)[0];
            for (int i = 0; i < cards.length; i++)
                dirs[i + 1] = new File(cards[i], "Android/data/com.zallebex.ghorar/files");
            return dirs;
        }
    }

    private static File mount(String name, int blocks) {
        File card = ShadowEnvironment.addExternalDir(name);
        ShadowEnvironment.setExternalStorageState(card, Environment.MEDIA_MOUNTED);
        // Total blocks are as given, with half of them free and half available; cards are compared
        // by these sizes.
        ShadowStatFs.registerStats(card, blocks, blocks / 2, blocks / 2);
        return card;
    }

    @Test
    public void dataPathFollowsSavedPathThenCardWithDataThenLargestCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File primary = Environment.getExternalStorageDirectory();
        File card = mount("card", 1000);
        MoreVolumes.cards = new File[]{card};
        // The primary is twice the card's size, so it is the largest, and it would win if the card
        // had no data folder.
        ShadowStatFs.registerStats(primary, 2000, 1000, 1000);
        assertTrue(new File(card, "ZalleBex").mkdirs());

        // First run: the smaller card holding the data folder wins over the larger primary.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals(card.getPath(), G.DEFAULT_PATH);
        assertEquals(card.getPath(), G.loaclSDCards.getList()[0]);
        assertEquals(card + "/ZalleBex/Data/", G.WRITABLE_PATH);
        assertTrue(new File(G.WRITABLE_PATH, "ghorar.db3").exists());

        // The saved path keeps its place while it holds the folder.
        assertTrue(new File(primary, "ZalleBex").mkdirs());
        G.loadPrefrences(menu);
        assertEquals(card.getPath(), G.DEFAULT_PATH);

        // A saved path that lost its folder gives way to the first card holding one, and is told.
        G.preferences.edit().putString("DefaultPath", card + "/gone").commit();
        G.loadPrefrences(menu);
        assertEquals(primary.getPath(), G.DEFAULT_PATH);
        assertEquals(primary + "/ZalleBex/Data/", G.WRITABLE_PATH);
        assertEquals(primary.getPath(), G.preferences.getString("DefaultPath", null));
        // This runs queued main-thread work, so the notice dialog exists before its message is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(menu.getString(R.string.مسیر_اتوماتیک_تغییر_کرد, primary + "/ZalleBex/"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void cardsOfEqualSizeStayInOrderBeforeSmallerOnes() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File primary = Environment.getExternalStorageDirectory();
        // twin matches the primary's 1000 blocks, and small has 500. Largest first gives primary,
        // twin, small, and the primary is the first of them with a data folder, so it wins over
        // small.
        ShadowStatFs.registerStats(primary, 1000, 500, 500);
        File small = mount("small", 500);
        MoreVolumes.cards = new File[]{mount("twin", 1000), small};
        assertTrue(new File(primary, "ZalleBex").mkdirs());
        assertTrue(new File(small, "ZalleBex").mkdirs());

        Robolectric.buildActivity(MenuActivity.class).setup();
        assertEquals(primary.getPath(), G.DEFAULT_PATH);
    }
}
