package com.vivo.mobilead.platform;

import com.vivo.mobilead.constant.AdSource;

/** The mediated networks as report platforms (the same ids as {@link AdSource.Type}). */
public class PlatformConstants {

    public interface Platform {
        Integer KS = AdSource.Type.KS;
    }
}
