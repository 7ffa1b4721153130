package com.vivo.mobilead.util.sdk;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class SdkCheckTest {

    @Test
    public void versionCheckReportsThatThePresentSdksAreNotTheExpectedOnes() {
        // the Pangle and Kuaishou SDKs present are stand-ins, whose versions are not the expected ones
        assertFalse(TtSdkCheck.isTtSdk());
        assertFalse(KsSdkCheck.isKsSdk());
    }
}
