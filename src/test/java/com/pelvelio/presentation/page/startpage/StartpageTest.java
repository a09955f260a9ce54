package com.pelvelio.presentation.page.startpage;

import android.support.v7.widget.RecyclerView;

import com.pelvelio.R;
import com.pelvelio.RunningApp;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartpageTest extends RunningApp {

    @Test
    public void showsTheTopProductsOfTheServer() {
        StartpageActivity activity = Robolectric.buildActivity(StartpageActivity.class).setup().get();
        final RecyclerView slider = (RecyclerView) activity.findViewById(R.id.top_products_slider);
        await(() -> slider.getAdapter() != null);
        slider.measure(0, 0);
        slider.layout(0, 0, 3000, 1000);
        List<String> texts = texts(slider);
        assertEquals(8, slider.getAdapter().getItemCount());
        assertTrue(texts.toString(), texts.contains("Ibuvera 400 mg Filmtabletten"));
    }
}
