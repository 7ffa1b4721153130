package com.vivo.ad.d.a;

/** Listener of the abstract video player com.vivo.ad.c.a_2, which only stores it. */
public interface a_2 {
}
