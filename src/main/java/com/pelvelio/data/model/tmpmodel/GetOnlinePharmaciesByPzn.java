/*
 * Immutable wrapper around a list of Pharmacy results, stored without copying.
 */
package com.pelvelio.data.model.tmpmodel;

import java.util.List;

public class GetOnlinePharmaciesByPzn {
    public final List<Pharmacy> pharmacyList;

    public GetOnlinePharmaciesByPzn(List<Pharmacy> pharmacyList) {
        this.pharmacyList = pharmacyList;
    }
}
