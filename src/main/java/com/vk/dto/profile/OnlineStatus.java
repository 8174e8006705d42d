package com.vk.dto.profile;

/** Whether a community is answering messages now. */
public class OnlineStatus {
}
