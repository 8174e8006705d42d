/*
 * Orders Wi-Fi scan results by signal level, strongest first, by comparing rhs to lhs; for
 * example, a level of -40 sorts before -70.
 */
package com.vk.t;

import android.net.wifi.ScanResult;

import java.util.Comparator;

class Vigo$1 implements Comparator<ScanResult>
{
    final /* synthetic */ Vigo vigo;

    Vigo$1(Vigo vigo) {
        this.vigo = vigo;
    }

    @Override
    public int compare(ScanResult lhs, ScanResult rhs) {
        return Integer.valueOf(rhs.level).compareTo(Integer.valueOf(lhs.level));
    }
}
