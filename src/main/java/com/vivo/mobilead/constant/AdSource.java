package com.vivo.mobilead.constant;

/** Where an ad comes from: vivo's own server or one of the networks it mediates. */
public class AdSource {

    public interface Type {
        int VIVO = 1;
        int THIRD_PARTY = 2;
        int TT = 3;
        int KS = 4;
    }
}
