/*
 * Final pairing of a product with a single GetReportsByPzn entry, both stored as given and not
 * checked for null.
 */
package com.pelvelio.presentation.model;

import com.pelvelio.data.model.tmpmodel.GetReportsByPzn;
import com.pelvelio.data.model.tmpmodel.Product;

public class ReportAdapterViewModel {
    public final Product product;
    public final GetReportsByPzn getReportsByPzn;

    public ReportAdapterViewModel(Product product, GetReportsByPzn getReportsByPzn) {
        this.product = product;
        this.getReportsByPzn = getReportsByPzn;
    }
}
