/*
 * Walks through a launch as a user sees it, with no assertions: Splash runs its 2 s, then
 * MainActivity is built from the intent Splash started. It prints the drawer entries, the tab
 * titles, the list heading and the row titles. It then waits for the first GIF image, advances the
 * clock 65 s and draws the window into a bitmap saved as a PNG. NATIVE graphics mode gives real
 * pixels when the window is drawn. Any wait that times out fails through Screens.until.
 */
package com.galmevo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.TransitionDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevo.Adapter.Rows;
import com.galmevo.Model.SingleGif;
import com.galmevo.gifforwhatsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tenor.TenorStandIn;

/**
 * Starts the app under Robolectric as a phone would, against the Tenor stand-in, and prints what
 * it shows; the screen goes to target/screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TenorStandIn.start();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Two seconds is the splash delay pinned in SplashTest, so the next started activity is
        // MainActivity.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Built from Splash's own intent, so MainActivity gets whatever extras Splash put there.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("In front: " + main.getClass().getName() + " (splash finished: " + splash.isFinishing() + ")");

        System.out.println("Drawer:");
        // The drawer entries are the siblings of trendingTV; each child is cast to TextView, so a
        // child of another type would throw ClassCastException.
        ViewGroup entries = (ViewGroup) main.findViewById(R.id.trendingTV).getParent();
        for (int i = 0; i < entries.getChildCount(); i++) {
            System.out.println("  " + ((TextView) entries.getChildAt(i)).getText());
        }
        // findViewById returns the first gifList in the view tree, which is the trending page
        // shown at launch.
        final RecyclerView list = main.findViewById(R.id.gifList);
        Screens.until("the trending list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        TabLayout tabs = main.findViewById(R.id.tabs);
        System.out.print("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.print(" | " + tabs.getTabAt(i).getText());
        }
        System.out.println();
        // The page view holding the topicAbout heading is two parents above the list.
        View page = (View) list.getParent().getParent();
        System.out.println("List: " + ((TextView) page.findViewById(R.id.topicAbout)).getText());
        List<SingleGif> rows = Rows.of(list);
        for (int i = 0; i < rows.size(); i++) {
            System.out.println("  " + (i + 1) + ". " + rows.get(i).getTitle());
        }

        final ImageView firstGif = Screens.row(list, 0).findViewById(R.id.gifImage);
        // The first GIF counts as loaded once its ImageView holds a TransitionDrawable.
        Screens.until("the first GIF", () -> firstGif.getDrawable() instanceof TransitionDrawable);
        // the ad strip's close button shows after 65 s
        ShadowLooper.idleMainLooper(65, TimeUnit.SECONDS);
        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; ARGB_8888 uses 4 bytes a pixel.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // the first drawing starts the GIF's cross-fade, the second shows it done
        screen.draw(new Canvas(bitmap));
        Screens.settle();
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream creates no folders,
        // so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }
}
