/*
 * Extends IdInfo with an OAID; the VAID goes to the parent constructor.
 */
package com.vivo.unionsdk.config;

import com.vivo.unionsdk.open.IdInfo;

// Device ids that include the OAID.
public class OaidIdInfo extends IdInfo {
    private final String oaid;

    /**
     * The OAID is the first argument and the VAID the second, the reverse of the order of the
     * getters.
     */
    public OaidIdInfo(String oaid, String vaid) {
        super(vaid);
        this.oaid = oaid;
    }

    public String getOaid() {
        return oaid;
    }
}
