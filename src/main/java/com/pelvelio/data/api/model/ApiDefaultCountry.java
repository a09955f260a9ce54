/*
 * Gson model of a pharmacy's default country settings: shipping thresholds and costs, order rules,
 * and a long run of payment methods. Most payment methods appear as a triple of keys (name,
 * name_fee and name_info) mapped to a Boolean, a Double and a String. Every field uses a wrapper
 * type, so any key absent from the JSON stays null and can be told apart from false or zero. The
 * class has no accessors, so its values are reachable only through reflection, as Gson uses.
 */
package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiDefaultCountry {
	/**
	 * The Integer fields must fit in 32 bits. A larger JSON number makes Gson fail the whole
	 * parse.
	 */
	@SerializedName("id")
	@Expose
	private Integer id;

	@SerializedName("country_id")
	@Expose
	private Integer countryId;

	@SerializedName("shipment_id")
	@Expose
	private Integer shipmentId;

	/**
	 * Three amount_free/costs pairs follow this field, the second and third keyed with _2 and _3
	 * suffixes. All are Doubles and stay null when their key is missing.
	 */
	@SerializedName("min")
	@Expose
	private Double min;

	@SerializedName("amount_free")
	@Expose
	private Double amountFree;

	@SerializedName("costs")
	@Expose
	private Double costs;

	@SerializedName("amount_free_2")
	@Expose
	private Double amountFree2;

	@SerializedName("costs_2")
	@Expose
	private Double costs2;

	@SerializedName("amount_free_3")
	@Expose
	private Double amountFree3;

	@SerializedName("costs_3")
	@Expose
	private Double costs3;

	/**
	 * costs_special is text, unlike the numeric costs fields. Gson's string adapter also accepts a
	 * bare JSON number or boolean here and keeps its text form.
	 */
	@SerializedName("costs_special")
	@Expose
	private String costsSpecial;

	@SerializedName("costs_bonus")
	@Expose
	private Boolean costsBonus;

	@SerializedName("costs_recipe_free")
	@Expose
	private Boolean costsRecipeFree;

	/**
	 * This is an Integer, so a fractional value such as 2.5 fails the parse, while 2.0 is accepted
	 * as 2.
	 */
	@SerializedName("costs_recipe_count")
	@Expose
	private Integer costsRecipeCount;

	@SerializedName("guest_order")
	@Expose
	private Boolean guestOrder;

	@SerializedName("recipe_no_min")
	@Expose
	private Boolean recipeNoMin;

	/**
	 * delivery_time is held as free text rather than as a number.
	 */
	@SerializedName("delivery_time")
	@Expose
	private String deliveryTime;

	@SerializedName("special")
	@Expose
	private String special;

	@SerializedName("info")
	@Expose
	private String info;

	/**
	 * The payment method triples start here. Each Boolean flag is followed by its _fee Double and
	 * its _info String.
	 */
	@SerializedName("payment")
	@Expose
	private Boolean payment;

	@SerializedName("bill")
	@Expose
	private Boolean bill;

	@SerializedName("bill_fee")
	@Expose
	private Double billFee;

	@SerializedName("bill_info")
	@Expose
	private String billInfo;

	/**
	 * bill_known_user is a fourth key in the bill group, a Boolean beside the usual flag, fee and
	 * info.
	 */
	@SerializedName("bill_known_user")
	@Expose
	private Boolean billKnownUser;

	@SerializedName("paypal")
	@Expose
	private Boolean paypal;

	@SerializedName("paypal_fee")
	@Expose
	private Double paypalFee;

	@SerializedName("paypal_info")
	@Expose
	private String paypalInfo;

	@SerializedName("credit_card")
	@Expose
	private Boolean creditCard;

	@SerializedName("credit_card_fee")
	@Expose
	private Double creditCardFee;

	/**
	 * credit_card carries an extra key, credit_card_fee_percent, alongside its flat fee.
	 */
	@SerializedName("credit_card_fee_percent")
	@Expose
	private Double creditCardFeePercent;

	@SerializedName("credit_card_info")
	@Expose
	private String creditCardInfo;

	@SerializedName("prepayment")
	@Expose
	private Boolean prepayment;

	@SerializedName("prepayment_fee")
	@Expose
	private Double prepaymentFee;

	@SerializedName("prepayment_info")
	@Expose
	private String prepaymentInfo;

	@SerializedName("cash")
	@Expose
	private Boolean cash;

	@SerializedName("cash_fee")
	@Expose
	private Double cashFee;

	@SerializedName("cash_info")
	@Expose
	private String cashInfo;

	@SerializedName("sueberweisung")
	@Expose
	private Boolean sueberweisung;

	@SerializedName("sueberweisung_fee")
	@Expose
	private Double sueberweisungFee;

	@SerializedName("sueberweisung_info")
	@Expose
	private String sueberweisungInfo;

	@SerializedName("billpay")
	@Expose
	private Boolean billpay;

	@SerializedName("billpay_fee")
	@Expose
	private Double billpayFee;

	@SerializedName("billpay_info")
	@Expose
	private String billpayInfo;

	@SerializedName("charge")
	@Expose
	private Boolean charge;

	@SerializedName("charge_fee")
	@Expose
	private Double chargeFee;

	@SerializedName("charge_info")
	@Expose
	private String chargeInfo;

	@SerializedName("clickandbuy")
	@Expose
	private Boolean clickandbuy;

	@SerializedName("clickandbuy_fee")
	@Expose
	private Double clickandbuyFee;

	@SerializedName("clickandbuy_info")
	@Expose
	private String clickandbuyInfo;

	@SerializedName("charge_forward")
	@Expose
	private Boolean chargeForward;

	@SerializedName("charge_forward_fee")
	@Expose
	private Double chargeForwardFee;

	@SerializedName("charge_forward_info")
	@Expose
	private String chargeForwardInfo;

	@SerializedName("amazon_payments")
	@Expose
	private Boolean amazonPayments;

	@SerializedName("amazon_payments_fee")
	@Expose
	private Double amazonPaymentsFee;

	@SerializedName("amazon_payments_info")
	@Expose
	private String amazonPaymentsInfo;

	/**
	 * sender is a lone String between the payment triples and belongs to none of them.
	 */
	@SerializedName("sender")
	@Expose
	private String sender;

	@SerializedName("financing")
	@Expose
	private Boolean financing;

	@SerializedName("financing_fee")
	@Expose
	private Double financingFee;

	@SerializedName("financing_info")
	@Expose
	private String financingInfo;

	@SerializedName("giropay")
	@Expose
	private Boolean giropay;

	@SerializedName("giropay_fee")
	@Expose
	private Double giropayFee;

	@SerializedName("giropay_info")
	@Expose
	private String giropayInfo;

	@SerializedName("skrill")
	@Expose
	private Boolean skrill;

	@SerializedName("skrill_fee")
	@Expose
	private Double skrillFee;

	@SerializedName("skrill_info")
	@Expose
	private String skrillInfo;

	@SerializedName("paypal_plus")
	@Expose
	private Boolean paypalPlus;

	@SerializedName("paypal_plus_fee")
	@Expose
	private Double paypalPlusFee;

	@SerializedName("paypal_plus_info")
	@Expose
	private String paypalPlusInfo;

	@SerializedName("google_wallet")
	@Expose
	private Boolean googleWallet;

	@SerializedName("google_wallet_fee")
	@Expose
	private Double googleWalletFee;

	@SerializedName("google_wallet_info")
	@Expose
	private String googleWalletInfo;

	@SerializedName("paypal_express")
	@Expose
	private Boolean paypalExpress;

	@SerializedName("paypal_express_fee")
	@Expose
	private Double paypalExpressFee;

	@SerializedName("paypal_express_info")
	@Expose
	private String paypalExpressInfo;

	@SerializedName("paypal_onetouch")
	@Expose
	private Boolean paypalOnetouch;

	@SerializedName("paypal_onetouch_fee")
	@Expose
	private Double paypalOnetouchFee;

	@SerializedName("paypal_onetouch_info")
	@Expose
	private String paypalOnetouchInfo;
}
