package com.vivo.advv.vaf.virtualview.core;

/** Stand-in for the ad SDK's relocated copy of Alibaba VirtualView (com.vivo.advv, served by no registry; a renderer is not rebuilt): an Android view that holds a rendered template, whose root element it gives. */
public interface IContainer {

    ViewBase getVirtualView();
}
