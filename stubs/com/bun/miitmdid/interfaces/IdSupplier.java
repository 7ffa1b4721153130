package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA (China Mobile Security Alliance) OAID SDK's id supplier.
 */
public interface IdSupplier {

    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
