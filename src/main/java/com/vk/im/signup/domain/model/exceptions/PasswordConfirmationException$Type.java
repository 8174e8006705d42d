/*
 * Lists two kinds of password confirmation error, EQUALITY and LENGTH.
 */
package com.vk.im.signup.domain.model.exceptions;

enum Type {
    EQUALITY,
    LENGTH;
}
