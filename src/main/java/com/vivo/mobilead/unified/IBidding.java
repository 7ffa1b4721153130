package com.vivo.mobilead.unified;

/** An ad that was offered for bidding: its price (a negative value when it has none). */
public interface IBidding {

    int getPrice();
}
