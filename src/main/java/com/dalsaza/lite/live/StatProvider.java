package com.dalsaza.lite.live;

/**
 * The screen whose broadcast's statistics a part reports to. (The end of a broadcast keeps it;
 * nothing it asks of it yet.)
 */
public interface StatProvider {
}
