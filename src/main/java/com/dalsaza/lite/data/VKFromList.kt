package com.dalsaza.lite.data

/** A page of a list with the server's cursor of the next page (nextFrom). */
typealias VKFromList<T> = VKList<T>
