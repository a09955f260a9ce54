/*
 * Runs the start page at 360x640dp xxhdpi with native graphics and waits for the top products to
 * load. It then prints every non-blank visible text and writes a PNG screenshot to
 * target/startpage.png.
 */
package com.pelvelio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvelio.presentation.page.startpage.StartpageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of `mvn test`): runs the app's launcher activity against the
 * stand-in server until the start page has loaded, prints what it shows and saves a screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp extends RunningApp {

    @Test
    public void start() throws Exception {
        StartpageActivity activity = Robolectric.buildActivity(StartpageActivity.class).setup().visible().get();
        final RecyclerView slider = (RecyclerView) activity.findViewById(R.id.top_products_slider);
        // Either an adapter on the slider or a shown loading view counts, so the screenshot may
        // still show loading.
        await(() -> slider.getAdapter() != null || activity.findViewById(R.id.top_products_loading).isShown());

        View screen = activity.getWindow().getDecorView();
        // 1080x1920 px is 360x640dp at xxhdpi's factor of 3. The exact measure and layout give the
        // views a size before texts are read and drawn.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        for (String text : texts(screen)) {
            if (!text.trim().isEmpty()) {
                System.out.println(text);
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/startpage.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
