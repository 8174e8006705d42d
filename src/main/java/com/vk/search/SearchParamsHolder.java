/*
 * Empty final class that declares no fields, constructors or methods.
 */
package com.vk.search;

public final class SearchParamsHolder {
}
