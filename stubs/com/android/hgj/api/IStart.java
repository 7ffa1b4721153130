package com.android.hgj.api;

/**
 * Stand-in for the channel SDK's marker interface of the game's start activity (no members).
 * The start activity is also the one that takes in-app payments (VivoPayChannel.init asks for an IInApp).
 */
public interface IStart extends IInApp {
}
