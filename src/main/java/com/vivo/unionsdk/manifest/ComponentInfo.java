package com.vivo.unionsdk.manifest;

// A manifest component (activity, service, provider...) by class name.
public class ComponentInfo {
    private final String name;

    public ComponentInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return String.valueOf(name);
    }
}
