/*
 * Data holder that Gson fills by reflection from one JSON object of shipment and payment settings,
 * matching each key named in @SerializedName to a private field. It has no methods, so the values
 * are reachable only through reflection or Gson itself. The declared field types decide which JSON
 * is accepted: Integer fields reject fractional numbers, Object fields accept any JSON value, and
 * wrapper types stay null when a key is missing. Each payment method is described by a flag key,
 * an "_info" key and a "_fee" key.
 */
package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Api_1615 {

    /**
     * A wrapper Integer, so a missing "shipment_id" leaves null rather than 0; unboxing it without
     * a check throws NullPointerException.
     */
    @SerializedName("shipment_id")
    @Expose
    private Integer shipmentId;
    /**
     * Declared as Object, so Gson picks the runtime type from the JSON: a string gives String, any
     * number gives Double, an object gives LinkedTreeMap, an array gives ArrayList. Readers must
     * test with instanceof before casting.
     */
    @SerializedName("delivery_time")
    @Expose
    private Object deliveryTime;
    /**
     * Double accepts both 3.95 and 4; the Integer "costs_2" below would fail on 3.95 with a
     * JsonSyntaxException that aborts the whole parse.
     */
    @SerializedName("costs")
    @Expose
    private Double costs;
    @SerializedName("costs_2")
    @Expose
    private Integer costs2;
    @SerializedName("costs_special")
    @Expose
    private Object costsSpecial;
    @SerializedName("amount_free")
    @Expose
    private Integer amountFree;
    @SerializedName("amount_free_2")
    @Expose
    private Integer amountFree2;
    /**
     * The initializer runs because Gson builds this class through its implicit no-arg constructor,
     * so a missing "countries" key leaves an empty list; an explicit JSON null still overwrites it
     * with null.
     */
    @SerializedName("countries")
    @Expose
    private List<String> countries = new ArrayList<String>();
    @SerializedName("info")
    @Expose
    private Object info;
    @SerializedName("special")
    @Expose
    private Object special;
    @SerializedName("payment")
    @Expose
    private Object payment;
    /**
     * Boolean rather than boolean, so the flag has three states: true, false, or null when the key
     * is absent.
     */
    @SerializedName("prepayment")
    @Expose
    private Boolean prepayment;
    @SerializedName("prepayment_info")
    @Expose
    private Object prepaymentInfo;
    @SerializedName("prepayment_fee")
    @Expose
    private Integer prepaymentFee;
    @SerializedName("clickandbuy")
    @Expose
    private Object clickandbuy;
    @SerializedName("clickandbuy_info")
    @Expose
    private Object clickandbuyInfo;
    @SerializedName("clickandbuy_fee")
    @Expose
    private Integer clickandbuyFee;
    @SerializedName("credit_card")
    @Expose
    private Boolean creditCard;
    @SerializedName("credit_card_info")
    @Expose
    private Object creditCardInfo;
    @SerializedName("credit_card_fee")
    @Expose
    private Integer creditCardFee;
    /**
     * Only whole numbers parse here; a JSON value of 1.5 makes Gson throw instead of rounding.
     */
    @SerializedName("credit_card_fee_percent")
    @Expose
    private Integer creditCardFeePercent;
    @SerializedName("paypal")
    @Expose
    private Boolean paypal;
    @SerializedName("paypal_info")
    @Expose
    private Object paypalInfo;
    @SerializedName("paypal_fee")
    @Expose
    private Integer paypalFee;
    @SerializedName("google_wallet")
    @Expose
    private Object googleWallet;
    @SerializedName("google_wallet_info")
    @Expose
    private Object googleWalletInfo;
    @SerializedName("google_wallet_fee")
    @Expose
    private Integer googleWalletFee;
    @SerializedName("paypal_onetouch")
    @Expose
    private Object paypalOnetouch;
    @SerializedName("paypal_onetouch_info")
    @Expose
    private Object paypalOnetouchInfo;
    @SerializedName("paypal_onetouch_fee")
    @Expose
    private Integer paypalOnetouchFee;
    @SerializedName("amazon_payments")
    @Expose
    private Object amazonPayments;
    @SerializedName("amazon_payments_info")
    @Expose
    private Object amazonPaymentsInfo;
    @SerializedName("amazon_payments_fee")
    @Expose
    private Integer amazonPaymentsFee;
    @SerializedName("paypal_express")
    @Expose
    private Boolean paypalExpress;
    @SerializedName("paypal_express_info")
    @Expose
    private Object paypalExpressInfo;
    @SerializedName("paypal_express_fee")
    @Expose
    private Integer paypalExpressFee;
    @SerializedName("paypal_plus")
    @Expose
    private Object paypalPlus;
    @SerializedName("paypal_plus_info")
    @Expose
    private Object paypalPlusInfo;
    /**
     * Unlike the Integer fee fields, this one is Object, so a JSON 2 arrives as the Double 2.0 and
     * a string arrives unchanged, never raising a parse error.
     */
    @SerializedName("paypal_plus_fee")
    @Expose
    private Object paypalPlusFee;
    @SerializedName("sueberweisung")
    @Expose
    private Boolean sueberweisung;
    @SerializedName("sueberweisung_info")
    @Expose
    private Object sueberweisungInfo;
    @SerializedName("sueberweisung_fee")
    @Expose
    private Integer sueberweisungFee;
    @SerializedName("giropay")
    @Expose
    private Object giropay;
    @SerializedName("giropay_info")
    @Expose
    private Object giropayInfo;
    @SerializedName("giropay_fee")
    @Expose
    private Integer giropayFee;
    @SerializedName("skrill")
    @Expose
    private Object skrill;
    @SerializedName("skrill_info")
    @Expose
    private Object skrillInfo;
    @SerializedName("skrill_fee")
    @Expose
    private Integer skrillFee;
    @SerializedName("bill")
    @Expose
    private Boolean bill;
    @SerializedName("bill_info")
    @Expose
    private Object billInfo;
    @SerializedName("bill_fee")
    @Expose
    private Integer billFee;
    @SerializedName("bill_known_user")
    @Expose
    private Object billKnownUser;
    @SerializedName("billpay")
    @Expose
    private Object billpay;
    @SerializedName("billpay_info")
    @Expose
    private Object billpayInfo;
    @SerializedName("billpay_fee")
    @Expose
    private Integer billpayFee;
    @SerializedName("financing")
    @Expose
    private Object financing;
    @SerializedName("financing_info")
    @Expose
    private Object financingInfo;
    @SerializedName("financing_fee")
    @Expose
    private Integer financingFee;
    @SerializedName("charge")
    @Expose
    private Boolean charge;
    @SerializedName("charge_info")
    @Expose
    private Object chargeInfo;
    @SerializedName("charge_fee")
    @Expose
    private Integer chargeFee;
    @SerializedName("charge_forward")
    @Expose
    private Object chargeForward;
    @SerializedName("charge_forward_info")
    @Expose
    private Object chargeForwardInfo;
    @SerializedName("charge_forward_fee")
    @Expose
    private Integer chargeForwardFee;
    /**
     * Object here, while "bill" and "charge" are Boolean: JSON true yields Boolean.TRUE, but a
     * number or string is also kept instead of failing.
     */
    @SerializedName("cash")
    @Expose
    private Object cash;
    @SerializedName("cash_info")
    @Expose
    private Object cashInfo;
    @SerializedName("cash_fee")
    @Expose
    private Integer cashFee;
}
