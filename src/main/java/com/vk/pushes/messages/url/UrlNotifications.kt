/*
 * Names the kinds of link push, each a UrlNotification with nothing added. Title, text, picture,
 * buttons and tap all come from the push's data, so the kinds differ only by class. A new kind
 * needs only another one-line class like these.
 */
package com.vk.pushes.messages.url

import android.content.Context
import android.graphics.Bitmap

// The kinds of link pushes the app tells apart by their "type"; each is shown as a UrlNotification.

class BirthdayNotification(ctx: Context, data: Map<String, String>, bitmap: Bitmap?) : UrlNotification(ctx, data, bitmap)

/**
 * Like every class here, it keeps SimpleNotification's tag (the push's type) and id (the hash of
 * its data map), so two pushes with equal data replace each other.
 */
class CommentNotification(ctx: Context, data: Map<String, String>, bitmap: Bitmap?) : UrlNotification(ctx, data, bitmap)

class FriendFoundNotification(ctx: Context, data: Map<String, String>, bitmap: Bitmap?) : UrlNotification(ctx, data, bitmap)

class FriendRequestNotification(ctx: Context, data: Map<String, String>, bitmap: Bitmap?) : UrlNotification(ctx, data, bitmap)

class GroupInviteNotification(ctx: Context, data: Map<String, String>, bitmap: Bitmap?) : UrlNotification(ctx, data, bitmap)

class MissedCallNotification(ctx: Context, data: Map<String, String>, bitmap: Bitmap?) : UrlNotification(ctx, data, bitmap)

/**
 * Unlike MoneySendNotification, it takes no sender name, so a push with no "title" shows no title.
 */
class MoneyRequestNotification(ctx: Context, data: Map<String, String>, bitmap: Bitmap?) : UrlNotification(ctx, data, bitmap)

class MsgRequestAcceptedNotification(ctx: Context, data: Map<String, String>, bitmap: Bitmap?) : UrlNotification(ctx, data, bitmap)

class MsgRequestPendingNotification(ctx: Context, data: Map<String, String>, bitmap: Bitmap?) : UrlNotification(ctx, data, bitmap)

class PostNotification(ctx: Context, data: Map<String, String>, bitmap: Bitmap?) : UrlNotification(ctx, data, bitmap)

class TagPhotoNotification(ctx: Context, data: Map<String, String>, bitmap: Bitmap?) : UrlNotification(ctx, data, bitmap)
