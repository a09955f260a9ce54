/*
 * Immutable local pharmacy record with identity, rating, address, distance and coordinates; every
 * field is a boxed type or String, so any may be null.
 */
package com.pelvelio.data.model.tmpmodel;

public class LocalPharmacy {

    /**
     * LocalPharmaciesMerger keys its HashMap on this String, so two entries with equal id count as
     * duplicates and the entry from the first list is kept.
     */
    public final String id;
    public final String name;
    public final String nick;
    public final Double ratingAvg;
    public final Long ratingCount;
    public final String street;
    public final String number;
    public final String zip;
    public final Double distance;
    public final String city;
    public final Double latitude;
    public final Double longitude;

    public LocalPharmacy(String id, String name, String nick, Double ratingAvg,
                         Long ratingCount, String street, String number, String zip,
                         Double distance, String city, Double latitude, Double longitude) {
        this.id = id;
        this.name = name;
        this.nick = nick;
        this.ratingAvg = ratingAvg;
        this.ratingCount = ratingCount;
        this.street = street;
        this.number = number;
        this.zip = zip;
        this.distance = distance;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
