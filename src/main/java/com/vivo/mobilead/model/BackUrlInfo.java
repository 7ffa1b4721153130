package com.vivo.mobilead.model;

/**
 * What a jump out of an ad carries so that the opened app can lead back to the media app.
 * The views only hand it on to the click and jump handlers.
 */
public class BackUrlInfo {
}
