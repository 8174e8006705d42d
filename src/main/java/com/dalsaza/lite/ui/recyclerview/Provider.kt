package com.dalsaza.lite.ui.recyclerview

/**
 * Gives the number of items a decoration works over.
 */
interface Provider {
    val item: Int
}
