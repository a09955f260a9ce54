/*
 * Immutable, flat record of the default country settings that Pharmacy holds in default_country.
 * It groups ids, numbered amount and cost pairs, recipe and cost flags, free-text notes, a run of
 * per-method flag, fee and info groups, and finally a guest-order flag, a sender and a list of
 * country strings. Every field is set once by the single constructor; nothing is computed,
 * defaulted or validated.
 */
package com.pelvelio.data.model.tmpmodel;

import java.util.List;

public class PharmacyDefaultCountry {
    /**
     * Three int identifiers; nothing in this type resolves them to other objects, and as
     * primitives they are never null.
     */
    public final int id;
    public final int country_id;
    public final int shipment_id;

    /**
     * First of three amount_free and costs pairs; only this first pair has a min alongside it, and
     * the later pairs keep the same double layout.
     */
    public final double amount_free;
    public final double costs;
    public final double min;

    /**
     * Second pair, named with a _2 suffix; the constructor stores it as given, with no check that
     * it relates to the first pair in order or size.
     */
    public final double amount_free_2;
    public final double costs_2;

    /**
     * Third and last pair; adding a fourth would need a new field, a new constructor parameter in
     * the matching position and a new assignment.
     */
    public final double amount_free_3;
    public final double costs_3;

    /**
     * Of recipe_no_min, costs_recipe_free, costs_recipe_count and costs_bonus, only the count is
     * an int; the other three are booleans.
     */
    public final boolean recipe_no_min;
    public final boolean costs_recipe_free;
    public final int costs_recipe_count;
    public final boolean costs_bonus;
    /**
     * costs_special and delivery_time are Strings, not numbers or durations, so they can only be
     * shown or compared as text.
     */
    public final String costs_special;
    public final String delivery_time;
    public final String info;
    /**
     * payment is a lone boolean with no fee or info, kept apart from the per-method groups that
     * follow.
     */
    public final boolean payment;
    public final String special;

    /**
     * First of eighteen groups, running from prepayment to billpay, each starting with a boolean
     * flag followed by a double fee and a String info text; constructor parameters repeat the same
     * order.
     */
    public final boolean prepayment;
    public final double prepayment_fee;
    public final String prepayment_info;

    public final boolean charge;
    public final double charge_fee;
    public final String charge_info;

    /**
     * credit_card is the only group with two fees, credit_card_fee and credit_card_fee_percent,
     * and this type applies neither to any amount.
     */
    public final boolean credit_card;
    public final double credit_card_fee;
    public final double credit_card_fee_percent;
    public final String credit_card_info;

    public final boolean charge_forward; // Nachnahme
    public final double charge_forward_fee;
    public final String charge_forward_info;

    public final boolean paypal;
    public final double paypal_fee;
    public final String paypal_info;

    /**
     * bill alone adds a fourth field, bill_known_user, after its info text; the constructor takes
     * it in that same position.
     */
    public final boolean bill; // Rechnung
    public final double bill_fee;
    public final String bill_info;
    public final boolean bill_known_user;

    public final boolean sueberweisung;
    public final double sueberweisung_fee;
    public final String sueberweisung_info;

    public final boolean amazon_payments;
    public final double amazon_payments_fee;
    public final String amazon_payments_info;

    public final boolean google_wallet;
    public final double google_wallet_fee;
    public final String google_wallet_info;

    public final boolean paypal_express;
    public final double paypal_express_fee;
    public final String paypal_express_info;

    /**
     * paypal, paypal_express, paypal_onetouch and paypal_plus are four independent groups; setting
     * one flag changes nothing on the others.
     */
    public final boolean paypal_onetouch;
    public final double paypal_onetouch_fee;
    public final String paypal_onetouch_info;

    public final boolean paypal_plus;
    public final double paypal_plus_fee;
    public final String paypal_plus_info;

    public final boolean financing;
    public final double financing_fee;
    public final String financing_info;

    public final boolean cash;
    public final double cash_fee;
    public final String cash_info;

    public final boolean clickandbuy;
    public final double clickandbuy_fee;
    public final String clickandbuy_info;

    public final boolean giropay;
    public final double giropay_fee;
    public final String giropay_info;

    public final boolean skrill;
    public final double skrill_fee;
    public final String skrill_info;

    public final boolean billpay;
    public final double billpay_fee;
    public final String billpay_info;

    /**
     * guest_order and sender come after all payment groups and have no fee or info fields of their
     * own.
     */
    public final boolean guest_order;
    public final String sender;

    /**
     * Kept by reference as given; it may be null, since the constructor checks nothing.
     */
    public final List<String> countries;


    /**
     * Takes all 78 fields positionally in declaration order; with long runs of boolean, double and
     * String parameters, swapping two of the same type still compiles, so check each position
     * against the field list when editing.
     */
    public PharmacyDefaultCountry(int id, int country_id, int shipment_id, double amount_free,
                                  double costs, double min, double amount_free_2, double costs_2,
                                  double amount_free_3, double costs_3, boolean recipe_no_min,
                                  boolean costs_recipe_free, int costs_recipe_count,
                                  boolean costs_bonus, String costs_special, String delivery_time,
                                  String info, boolean payment, String special, boolean prepayment,
                                  double prepayment_fee, String prepayment_info, boolean charge,
                                  double charge_fee, String charge_info, boolean credit_card,
                                  double credit_card_fee, double credit_card_fee_percent,
                                  String credit_card_info, boolean charge_forward,
                                  double charge_forward_fee, String charge_forward_info,
                                  boolean paypal, double paypal_fee, String paypal_info,
                                  boolean bill, double bill_fee, String bill_info,
                                  boolean bill_known_user, boolean sueberweisung,
                                  double sueberweisung_fee, String sueberweisung_info,
                                  boolean amazon_payments, double amazon_payments_fee,
                                  String amazon_payments_info, boolean google_wallet,
                                  double google_wallet_fee, String google_wallet_info,
                                  boolean paypal_express, double paypal_express_fee,
                                  String paypal_express_info, boolean paypal_onetouch,
                                  double paypal_onetouch_fee, String paypal_onetouch_info,
                                  boolean paypal_plus, double paypal_plus_fee,
                                  String paypal_plus_info, boolean financing, double financing_fee,
                                  String financing_info, boolean cash, double cash_fee,
                                  String cash_info, boolean clickandbuy, double clickandbuy_fee,
                                  String clickandbuy_info, boolean giropay, double giropay_fee,
                                  String giropay_info, boolean skrill, double skrill_fee,
                                  String skrill_info, boolean billpay, double billpay_fee,
                                  String billpay_info, boolean guest_order, String sender,
                                  List<String> countries) {
        // Assignments mirror the declarations one to one; a field added above but not assigned
        // here fails to compile because every field is final.
        this.id = id;
        this.country_id = country_id;
        this.shipment_id = shipment_id;
        this.amount_free = amount_free;
        this.costs = costs;
        this.min = min;
        this.amount_free_2 = amount_free_2;
        this.costs_2 = costs_2;
        this.amount_free_3 = amount_free_3;
        this.costs_3 = costs_3;
        this.recipe_no_min = recipe_no_min;
        this.costs_recipe_free = costs_recipe_free;
        this.costs_recipe_count = costs_recipe_count;
        this.costs_bonus = costs_bonus;
        this.costs_special = costs_special;
        this.delivery_time = delivery_time;
        this.info = info;
        this.payment = payment;
        this.special = special;
        this.prepayment = prepayment;
        this.prepayment_fee = prepayment_fee;
        this.prepayment_info = prepayment_info;
        this.charge = charge;
        this.charge_fee = charge_fee;
        this.charge_info = charge_info;
        this.credit_card = credit_card;
        this.credit_card_fee = credit_card_fee;
        this.credit_card_fee_percent = credit_card_fee_percent;
        this.credit_card_info = credit_card_info;
        this.charge_forward = charge_forward;
        this.charge_forward_fee = charge_forward_fee;
        this.charge_forward_info = charge_forward_info;
        this.paypal = paypal;
        this.paypal_fee = paypal_fee;
        this.paypal_info = paypal_info;
        this.bill = bill;
        this.bill_fee = bill_fee;
        this.bill_info = bill_info;
        this.bill_known_user = bill_known_user;
        this.sueberweisung = sueberweisung;
        this.sueberweisung_fee = sueberweisung_fee;
        this.sueberweisung_info = sueberweisung_info;
        this.amazon_payments = amazon_payments;
        this.amazon_payments_fee = amazon_payments_fee;
        this.amazon_payments_info = amazon_payments_info;
        this.google_wallet = google_wallet;
        this.google_wallet_fee = google_wallet_fee;
        this.google_wallet_info = google_wallet_info;
        this.paypal_express = paypal_express;
        this.paypal_express_fee = paypal_express_fee;
        this.paypal_express_info = paypal_express_info;
        this.paypal_onetouch = paypal_onetouch;
        this.paypal_onetouch_fee = paypal_onetouch_fee;
        this.paypal_onetouch_info = paypal_onetouch_info;
        this.paypal_plus = paypal_plus;
        this.paypal_plus_fee = paypal_plus_fee;
        this.paypal_plus_info = paypal_plus_info;
        this.financing = financing;
        this.financing_fee = financing_fee;
        this.financing_info = financing_info;
        this.cash = cash;
        this.cash_fee = cash_fee;
        this.cash_info = cash_info;
        this.clickandbuy = clickandbuy;
        this.clickandbuy_fee = clickandbuy_fee;
        this.clickandbuy_info = clickandbuy_info;
        this.giropay = giropay;
        this.giropay_fee = giropay_fee;
        this.giropay_info = giropay_info;
        this.skrill = skrill;
        this.skrill_fee = skrill_fee;
        this.skrill_info = skrill_info;
        this.billpay = billpay;
        this.billpay_fee = billpay_fee;
        this.billpay_info = billpay_info;
        this.guest_order = guest_order;
        this.sender = sender;
        this.countries = countries;
    }
}
