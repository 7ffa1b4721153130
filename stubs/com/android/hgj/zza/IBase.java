package com.android.hgj.zza;

/** Stand-in for the channel SDK's base marker interface (no members). */
public interface IBase {
}
