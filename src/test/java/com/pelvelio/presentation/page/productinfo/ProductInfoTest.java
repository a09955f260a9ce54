/*
 * Robolectric tests for the product info page, opened from the price comparison's "Produkt-Info"
 * footer link. They wait for the content view, then check the header texts, the active substance
 * list, the prescription label and the HTML handed to the WebView.
 */
package com.pelvelio.presentation.page.productinfo;

import android.webkit.WebView;

import com.pelvelio.R;
import com.pelvelio.RunningApp;

import org.junit.Test;

import static com.pelvelio.UserSteps.openFooterLink;
import static com.pelvelio.UserSteps.openPriceComparison;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductInfoTest extends RunningApp {

    @Test
    public void showsTheProductSheetFromThePriceComparison() {
        ProductInfoActivity info = openFooterLink(openPriceComparison("1234573"), "Produkt-Info", ProductInfoActivity.class);
        await(() -> info.findViewById(R.id.content).isShown());
        assertEquals("Ibuvera 400 mg Filmtabletten", text(info, R.id.article_name));
        assertEquals("Hanseatica Pharma", text(info, R.id.manufacturer));
        assertEquals("20 St", text(info, R.id.package_size));
        assertEquals("PZN:\u00a0\u00a01234573", text(info, R.id.pzn));
        assertEquals("400 mg Ibuprofen\n", text(info, R.id.active_substance_list));
        assertFalse(info.findViewById(R.id.recipe).isShown());
        assertTrue(info.findViewById(R.id.webview).isShown());
        // The shadow WebView records the last loadDataWithBaseURL call, so the page HTML is
        // checked as a string without rendering it.
        String page = shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<body style='color: #333; padding:0; margin:0;'><p><b>Anwendungsgebiet:</b> Leichte"));
    }

    @Test
    public void showsThatAProductNeedsAPrescription() {
        ProductInfoActivity info = openFooterLink(openPriceComparison("9988776"), "Produkt-Info", ProductInfoActivity.class);
        await(() -> info.findViewById(R.id.content).isShown());
        // For this product the recipe view shows its label, where the first test found it hidden.
        assertEquals("Rezeptpflichtig", text(info, R.id.recipe));
        assertEquals("500 mg Metamizol-Natrium\n", text(info, R.id.active_substance_list));
    }
}
