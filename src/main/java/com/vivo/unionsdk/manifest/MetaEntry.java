package com.vivo.unionsdk.manifest;

// A <meta-data> entry the SDK expects in the game's manifest.
public class MetaEntry extends ComponentInfo {
    private final String value;

    public MetaEntry(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
