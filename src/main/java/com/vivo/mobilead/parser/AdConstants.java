package com.vivo.mobilead.parser;

import com.vivo.mobilead.constant.AdSource;

/** Constants the ad responses are read with: the ad's source (the same ids as {@link AdSource.Type}). */
public class AdConstants {

    public interface SourceType {
        int THIRD_PARTY = AdSource.Type.THIRD_PARTY;
    }
}
