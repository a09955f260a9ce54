/*
 * Snapshot of the price-comparison screen: the product, its pharmacy offers, reports, generics, a
 * list offset, the sort order and footer entries. Fields are final, and the static setters never
 * modify the model passed in. Each setter builds a new model that copies every field except the
 * one it replaces, so references to an older snapshot keep their values. Lists are handed over by
 * reference, so snapshots derived this way share the same list objects.
 */
package com.pelvelio.presentation.model;

import com.pelvelio.data.model.tmpmodel.Footer;
import com.pelvelio.data.model.tmpmodel.GetOnlinePharmaciesByPzn;
import com.pelvelio.data.model.tmpmodel.GetReportsByPzn;
import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.presentation.page.pricecomparison.PriceComparisonPresenter;

import java.util.List;

public class PriceComparisonViewModel {
    public final Product product;
    public final GetOnlinePharmaciesByPzn getOnlinePharmaciesByPzn;
    public final List<GetReportsByPzn> getReportsByPznList;
    public final List<Product> genericList;
    public final int offset;
    /**
     * setSorting leaves the offset as it is, so a caller that wants to restart from the top must
     * also call setOffset.
     */
    public final PriceComparisonPresenter.Sorting sorting;
    public final List<Footer> footerList;

    public PriceComparisonViewModel(
            Product product,
            GetOnlinePharmaciesByPzn getOnlinePharmaciesByPzn,
            List<GetReportsByPzn> getReportsByPznList,
            List<Product> genericList,
            int offset,
            PriceComparisonPresenter.Sorting sorting,
            List<Footer> footerList) {
        this.product = product;
        this.getOnlinePharmaciesByPzn = getOnlinePharmaciesByPzn;
        this.getReportsByPznList = getReportsByPznList;
        this.genericList = genericList;
        this.offset = offset;
        this.sorting = sorting;
        this.footerList = footerList;
    }

    /**
     * Returns a copy with only the offset changed, so setOffset(m, 20) gives a model equal to m
     * except that its offset is 20.
     */
    public static PriceComparisonViewModel setOffset(PriceComparisonViewModel priceComparisonViewModel, int offset) {
        return new PriceComparisonViewModel(
                priceComparisonViewModel.product,
                priceComparisonViewModel.getOnlinePharmaciesByPzn,
                priceComparisonViewModel.getReportsByPznList,
                priceComparisonViewModel.genericList,
                offset,
                priceComparisonViewModel.sorting,
                priceComparisonViewModel.footerList
        );
    }

    public static PriceComparisonViewModel setSorting(PriceComparisonViewModel priceComparisonViewModel, PriceComparisonPresenter.Sorting sorting) {
        return new PriceComparisonViewModel(
                priceComparisonViewModel.product,
                priceComparisonViewModel.getOnlinePharmaciesByPzn,
                priceComparisonViewModel.getReportsByPznList,
                priceComparisonViewModel.genericList,
                priceComparisonViewModel.offset,
                sorting,
                priceComparisonViewModel.footerList
        );
    }

    /**
     * Replaces only the product. Offers, reports, generics and footers are carried over as they
     * are, so callers that need them to match the new product must replace them separately.
     */
    public static PriceComparisonViewModel setProduct(PriceComparisonViewModel priceComparisonViewModel, Product product) {
        return new PriceComparisonViewModel(
                product,
                priceComparisonViewModel.getOnlinePharmaciesByPzn,
                priceComparisonViewModel.getReportsByPznList,
                priceComparisonViewModel.genericList,
                priceComparisonViewModel.offset,
                priceComparisonViewModel.sorting,
                priceComparisonViewModel.footerList
        );
    }
}
