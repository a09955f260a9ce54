/*
 * Immutable wrapper holding one Pharmacy, shaped the same as GetOnlinePharmacyByPharmacyId.
 */
package com.pelvelio.data.model.tmpmodel;

public class GetOnlinePharmacyDetailsByPharmacyId {
    public final Pharmacy pharmacy;

    public GetOnlinePharmacyDetailsByPharmacyId(Pharmacy pharmacy) {
        this.pharmacy = pharmacy;
    }
}
