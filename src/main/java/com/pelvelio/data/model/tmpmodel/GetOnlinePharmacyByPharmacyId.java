/*
 * Immutable wrapper holding one Pharmacy result, which may be null.
 */
package com.pelvelio.data.model.tmpmodel;

public class GetOnlinePharmacyByPharmacyId {
    public final Pharmacy pharmacy;

    public GetOnlinePharmacyByPharmacyId(Pharmacy pharmacy) {
        this.pharmacy = pharmacy;
    }
}
