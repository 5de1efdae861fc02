/* Stand-in for the Play Billing library: the store details of one product, from the stand-in's catalogue. */
package com.android.billingclient.api;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;

public class SkuDetails {

    private final String sku;
    private final String type;
    private final long priceMicros;
    private final String currency;
    private final String title;

    SkuDetails(String sku, String type, long priceMicros, String currency, String title) {
        this.sku = sku;
        this.type = type;
        this.priceMicros = priceMicros;
        this.currency = currency;
        this.title = title;
    }

    public String getSku() {
        return sku;
    }

    /** The product id. */
    public String h() {
        return sku;
    }

    /** The price formatted in its currency for the default locale, e.g. "$1.99". */
    public String c() {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(currency));
        return format.format(BigDecimal.valueOf(priceMicros, 6));
    }

    /** The price in micro-units (1,000,000 = 1 unit of the currency). */
    public long d() {
        return priceMicros;
    }

    /** The ISO 4217 currency code. */
    public String g() {
        return currency;
    }

    /** The formatted price. */
    public String e() {
        return c();
    }

    /** The product's text from the catalogue. */
    public String a() {
        return title;
    }

    /** The product type. */
    public String i() {
        return type;
    }
}
