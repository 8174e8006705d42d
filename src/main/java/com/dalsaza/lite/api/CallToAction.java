package com.dalsaza.lite.api;

/** A community page's action button (call, write, open a site...). */
public class CallToAction {
}
