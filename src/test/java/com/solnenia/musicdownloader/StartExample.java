/*
 * Makes no assertions: it passes once the screen shows Alpha and the artwork view has a drawable.
 * printTexts then walks the view tree, and the decor view is drawn into a bitmap. NATIVE graphics
 * mode makes that drawing produce real pixels, which the PNG file keeps.
 */
package com.solnenia.musicdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.ui.activities.LocalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import example.backend.BackendServer;

/**
 * The app's start under Robolectric (README): starts the backend stand-in, puts a few songs in the
 * media store stand-in, launches the launcher LocalActivity, prints the texts on its screen and
 * saves a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        LibraryTest.fillMediaStore(RuntimeEnvironment.getApplication());
        LocalActivity activity = Robolectric.buildActivity(LocalActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        ImageView tileIcon = activity.findViewById(R.id.artwork);
        // Both must hold: the text shows the songs are listed, and the drawable shows the artwork
        // has loaded.
        LibraryTest.waitFor(() -> LibraryTest.find(root, "Alpha") != null && tileIcon.getDrawable() != null);
        // One more second of looper time runs any remaining posted work before the capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        printTexts(root);
        // The bitmap has the laid-out decor view's size, which setup has already fixed.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + root.getWidth() + "x" + root.getHeight() + " saved to target/start.png");
    }

    private static void printTexts(View view) {
        // A hidden view and everything under it is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with text is printed, an empty one prints nothing, and a ViewGroup is walked
        // child by child.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
