package com.vk.dto.profile;

/** One of a community's addresses. */
public class Address {
    /** The address's phone number. */
    public String phone;
}
