package com.android.hgj.api;

/** Stand-in for the channel SDK's marker interface of an activity that takes in-app payments (no members). */
public interface IInApp {
}
