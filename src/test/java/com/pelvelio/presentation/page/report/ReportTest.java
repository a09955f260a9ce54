/*
 * Robolectric test for the reports page reached from the price comparison's "Erfahrungsberichte"
 * footer link. It lays out the list by hand, then checks that the product header comes first and
 * that the report texts, including one by an unregistered user, are bound.
 */
package com.pelvelio.presentation.page.report;

import android.support.v7.widget.RecyclerView;

import com.pelvelio.R;
import com.pelvelio.RunningApp;

import org.junit.Test;

import java.util.List;

import static com.pelvelio.UserSteps.openFooterLink;
import static com.pelvelio.UserSteps.openPriceComparison;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReportTest extends RunningApp {

    @Test
    public void showsTheProductAndItsReportsFromThePriceComparison() {
        ReportActivity reports = openFooterLink(openPriceComparison("1234573"), "Erfahrungsberichte", ReportActivity.class);
        final RecyclerView list = (RecyclerView) reports.findViewById(R.id.listview);
        await(() -> list.getAdapter() != null);
        // The RecyclerView makes item views only in a layout pass, and the tall box gives the four
        // items room, so texts can read them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        assertEquals(4, list.getAdapter().getItemCount());
        List<String> texts = texts(list);
        assertEquals("Ibuvera 400 mg Filmtabletten", texts.get(0));
        assertTrue(texts.toString(), texts.contains("MariaK"));
        assertTrue(texts.toString(), texts.contains("12.03.2024"));
        assertTrue(texts.toString(), texts.contains("Hilft schnell"));
        assertTrue(texts.toString(), texts.contains("Nicht registrierter Nutzer"));
    }
}
