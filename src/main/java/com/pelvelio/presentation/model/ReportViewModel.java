/*
 * Final holder of a product and its list of GetReportsByPzn entries. The list is stored by
 * reference and is not copied.
 */
package com.pelvelio.presentation.model;

import com.pelvelio.data.model.tmpmodel.GetReportsByPzn;
import com.pelvelio.data.model.tmpmodel.Product;

import java.util.List;

public class ReportViewModel {
    public final Product product;
    public final List<GetReportsByPzn> getReportsByPzn;

    public ReportViewModel(Product product, List<GetReportsByPzn> getReportsByPzn) {
        this.product = product;
        this.getReportsByPzn = getReportsByPzn;
    }
}
