package com.vk.im.engine.models.messages

import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.Member

/** Chat-service messages of the history (the API's "action" of a message), each with what it names. */
class MsgChatCreate(var title: String = "") : Msg()

class MsgChatTitleUpdate(var title: String = "") : Msg()

class MsgChatAvatarUpdate(var avatar: ImageList = ImageList()) : Msg()

class MsgChatAvatarRemove : Msg()

/** invitee: the member who came in (the author himself when he came back). */
class MsgChatMemberInvite(var invitee: Member = Member.empty()) : Msg()

/** invitee: the member who was removed (the author himself when he left). */
class MsgChatMemberKick(var invitee: Member = Member.empty()) : Msg()

class MsgJoinByLink : Msg()

class MsgPin : Msg()

class MsgUnPin : Msg()

/** A message of a kind the app does not know. */
class MsgUnsupported : Msg()
