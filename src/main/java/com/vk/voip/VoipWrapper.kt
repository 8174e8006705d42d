/*
 * Bridges the Voip2 calling engine and the app. It creates the engine lazily, moves signaling JSON
 * between the engine and a VoipAppBinding, and forwards engine events to that binding. Messages
 * the engine wants sent arrive in SendVoipMsg: applyOutgoingFlags adds support flags and
 * orientation, sendMessage stamps an id, and trackOutgoing records session guids. Messages from
 * the app enter onVoipMessage, where shouldProcess filters them and handleIncoming records peer
 * facts and consumes custom messages; the rest go to the engine. setBinding must be called first,
 * and call-control paths go through ensureInitializedAndHaveUser, which initializes the engine and
 * registers the current account.
 */
package com.vk.voip

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.view.TextureView
import java.io.InputStream
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import ru.pelraro.voip2.Types
import ru.pelraro.voip2.Voip2
import ru.pelraro.voip2.VoipException2

/**
 * Acts as both the engine's Observer and its VoipConnection; initialize2 registers this single
 * object for both roles through RegisterObservers(this, this). As a Kotlin object, all state below
 * is process-wide and shared by every caller.
 */
object VoipWrapper : Voip2.Observer, Voip2.VoipConnection {

    // -------------------------------------------------------------------------
    // State enum
    // -------------------------------------------------------------------------
    enum class State {
        Initial,
        /**
         * Set when Create throws CreateError or setup throws VoipException. initialize2 returns
         * early only on Initialized, so the next ensureInitialized call tries creation again.
         */
        NativeLibraryLoadFailure,
        NativeCrash,
        Initialized
    }

    // -------------------------------------------------------------------------
    // Private fields
    // -------------------------------------------------------------------------
    private var voip: Voip2? = null
    /**
     * Must be assigned through setBinding before most other calls, because reading an unassigned
     * lateinit property throws UninitializedPropertyAccessException.
     */
    private lateinit var voipAppBinding: VoipAppBinding

    // userId -> UserInfo
    private val userInfos = mutableMapOf<Int, UserInfo>()

    // Lifecycle state
    private var state: State = State.Initial

    // Camera state
    private var camerasReady: Boolean = false
    /**
     * Number of video capture devices the engine reported. initCameras fills it, and switchCamera
     * reads it to decide whether index 1 exists.
     */
    private var cameraCount: Int = 0
    /**
     * Device uids in engine index order, so camUids[i] matches GetDevice(VideoCapturing, i).
     * Filled under cameraLock through switchCamera.
     */
    private val camUids = mutableListOf<String>()
    /**
     * Holds the requested lens before switchCamera runs, then whether the chosen uid contains
     * "front". setOrientation also sends it as the mirroring flag.
     */
    private var useFrontCamera: Boolean = true
    /**
     * Account id last passed to SetAccount, with 0 meaning none. hasCameras treats any value not
     * above 0 as no user, which makes the gated public paths return early.
     */
    private var currentUserId: Int = 0

    // Tracking session GUIDs
    private var acceptSessionGuid: String = ""
    /**
     * Guid of the last invite this side sent. An incoming ringing message calls onRemoteRinging
     * only when its guid equals this one.
     */
    private var inviteSessionGuid: String = ""
    /**
     * Sessions this side declined as busy. shouldProcess drops a later handled-by-another-instance
     * decline for these sessions. Guarded by this.
     */
    private val declinedBusySessionGuids = mutableSetOf<String>()
    /**
     * Hashes of messages handleIncoming has already inspected, which isDuplicate checks against.
     * Guarded by this.
     */
    private val processedMsgHashes = mutableSetOf<String>()
    /**
     * Sessions whose peer announced support_video_request in an invite or accept. Each of these
     * three sets is guarded by its own monitor rather than by this.
     */
    private val videoRequestSessionGuids = mutableSetOf<String>()
    /**
     * Sessions whose peer's payload announced support_video_orientation; isOrientationSession
     * queries it.
     */
    private val orientationSessionGuids = mutableSetOf<String>()
    /**
     * Sessions known to be video calls, added for video invites in both directions.
     * applyOutgoingFlags uses it to mark declines of these sessions with video=true.
     */
    private val videoSessionGuids = mutableSetOf<String>()

    // Mask state
    private var maskCallback: (() -> Unit)? = null
    /**
     * True from the InitMaskEngine request until the engine reports a mask init result, so
     * setMaskCallback does not request it twice.
     */
    private var maskInitRequested: Boolean = false
    /**
     * Set once MaskRenderInitStatusChanged reports ready. From then on setMaskCallback runs its
     * callback at once instead of waiting.
     */
    private var maskRenderReady: Boolean = false

    // Sync objects
    private val initLock = Any()
    /**
     * Serializes switchCamera so camera discovery and device selection do not interleave. initLock
     * separately serializes initialize2.
     */
    private val cameraLock = Any()

    // Message counter
    private var messageCounter: Int = 0

    // Feature flags
    private val supportsVideoRequest: Boolean = true
    /**
     * Both feature flags are fixed at true. They are advertised to peers in invites and accepts
     * and are checked before peer support is recorded.
     */
    private val supportsOrientation: Boolean = true

    // -------------------------------------------------------------------------
    // Constants
    // -------------------------------------------------------------------------
    private const val TAG = "VoipWrapper"

    // JSON keys
    private const val userIdKey = "user_id"
    private const val firstNameKey = "first_name"
    private const val lastNameKey = "last_name"
    private const val photoMaxKey = "photo_max"
    private const val sexKey = "sex"
    private const val typeKey = "type"
    private const val subtypeKey = "subtype"
    private const val clientGuidKey = "client_guid"
    private const val acceptType = "accept"
    private const val declineType = "decline"
    private const val busySubtype = "busy"
    private const val inviteType = "invite"
    private const val iceConfigurationKey = "ice_configuration"
    private const val ringingType = "ringing"
    private const val handledByAnotherInstanceSubtype = "handled_by_another_instance"
    private const val signalingDataKey = "signaling_data"
    /**
     * Key holding the call session guid. The tracking sets and the ringing, accept and busy checks
     * all compare against it, and a missing value reads as an empty string through optString.
     */
    private const val SESSION_GUID_KEY = "sessionGuid"
    /**
     * Hash used for duplicate filtering. isDuplicate never rejects a message whose hash is missing
     * or blank.
     */
    private const val MSG_HASH_KEY = "msg_hash"
    /**
     * sendMessage stamps this key on outgoing messages as userId_counter; on incoming messages
     * handleIncoming only logs it.
     */
    private const val androidMsgIdKey = "android_msg_id"
    private const val supportVideoRequestKey = "support_video_request"
    private const val videoKey = "video"
    /**
     * Type value for custom messages. handleIncoming consumes these and returns true, so
     * onVoipMessage does not pass them to the engine, and applyOutgoingFlags adds no orientation
     * to them.
     */
    private const val vkType = "vk"

    // Custom subtypes
    private const val callMinimizedSubtype = "vk_call_minimized"
    private const val maskInfoSubtype = "vk_mask_info"
    private const val changeOrientationSubtype = "vk_change_orientation"
    private const val declineVideoRequestSubtype = "vk_decline_video_request"

    // Payload keys
    private const val payloadKey = "vk_payload"
    private const val maskIdKey = "mask_id"
    private const val VK_ORIENTATION_KEY = "orientation"
    private const val mirroringKey = "mirroring"
    private const val supportVideoOrientationKey = "support_video_orientation"

    // -------------------------------------------------------------------------
    // Private methods
    // -------------------------------------------------------------------------

    private fun sendMessage(userId: Int, data: JSONObject, isInvite: Boolean, isRemoteOffer: Int?) {
        // Stamping and incrementing happen under one lock so concurrent senders get distinct ids.
        // For example, with currentUserId 42 and messageCounter 7 the message gets "42_7" and the
        // counter becomes 8. The stamp changes data itself, and the binding call runs outside the
        // lock.
        synchronized(this) {
            VoipUtils.log(TAG, "voipAndroid: VOIP_SENDING ${currentUserId}_$messageCounter")
            data.put(androidMsgIdKey, "${currentUserId}_${messageCounter}")
            messageCounter++
        }
        VoipUtils.log(TAG, "VoipInOut: SendingVoipMsg: jsonPayload = $data")
        voipAppBinding.sendMessage(userId, data, isInvite, isRemoteOffer)
    }

    /**
     * Picks the sound source from the string's form. Text that is not empty and does not parse as
     * an Int is passed as a file uri. "0" clears the event's sound by passing null data, and any
     * other number is read as a raw resource id. An empty string matches no branch and leaves the
     * event unchanged. The repeat pattern's length goes with it, or 0 when the pattern is null.
     */
    private fun playSound(resources: Resources, pathOrIndex: String, soundEvent: Types.SoundEvent, repeatPattern: LongArray?) {
        val resourceId = pathOrIndex.toIntOrNull()

        when {
            resourceId == null && !TextUtils.isEmpty(pathOrIndex) -> {
                // File path
                voip!!.SetSystemSoundFileUri(soundEvent, pathOrIndex, repeatPattern, repeatPattern?.size ?: 0)
            }
            resourceId != null -> {
                var stream: InputStream? = null
                try {
                    if (resourceId == 0) {
                        // Resource id 0 passes no sound data
                        voip!!.SetSystemSound(soundEvent, null, 0, repeatPattern, repeatPattern?.size ?: 0)
                    } else {
                        stream = resources.openRawResource(resourceId)
                        val available = stream!!.available()
                        // Nothing is set when available() reports 0 bytes for the resource.
                        if (available > 0) {
                            val bytes = ByteArray(available)
                            stream.read(bytes, 0, available)
                            voip!!.SetSystemSound(soundEvent, bytes, bytes.size, repeatPattern, repeatPattern?.size ?: 0)
                        }
                    }
                } catch (e: Throwable) {
                    // Any failure, such as Resources.NotFoundException for an unknown id, is
                    // logged and swallowed, so one bad sound does not stop loadSounds.
                    VoipUtils.logError(TAG, "Failed to load sounds: $e", e)
                } finally {
                    // The stream is closed whether or not loading failed, and errors from close
                    // are ignored.
                    try {
                        stream?.close()
                    } catch (ignored: Exception) {}
                }
            }
        }
    }

    private fun setState(newState: State) {
        state = newState
    }

    /**
     * Edits a message from the engine before it is sent: invites and accepts advertise both
     * feature flags, with the orientation flag inside the payload. isInvite, isAccept and
     * isDecline use get, so a message without typeKey throws JSONException; SendVoipMsg catches it
     * and drops the message.
     */
    private fun applyOutgoingFlags(data: JSONObject) {
        val isInvite = isInvite(data)
        val isAccept = isAccept(data)
        if (isInvite || isAccept) {
            data.put(supportVideoRequestKey, supportsVideoRequest)
            getPayload(data).put(supportVideoOrientationKey, supportsOrientation)
        }
        val sessionGuid = data.optString(SESSION_GUID_KEY)
        // Recording an outgoing video invite here lets a later decline of the same session be
        // marked as video below.
        if (isInvite && isVideo(data)) {
            synchronized(videoSessionGuids) {
                videoSessionGuids.add(sessionGuid)
            }
        }
        if (isDecline(data)) {
            if (isVideoSession(sessionGuid)) {
                data.put(videoKey, true)
            }
        }
        // Messages that are not custom carry the sender's current device orientation and mirroring
        // in their payload, read from the binding when the message is sent.
        if (!isVoipType(data)) {
            setOrientation(data, voipAppBinding.deviceOrientation())
        }
    }

    /**
     * Runs after sendMessage and records which sessions this side accepted, invited or declined as
     * busy, so that shouldProcess and handleIncoming can match incoming messages against them. A
     * later accept or invite replaces the stored guid.
     */
    private fun trackOutgoing(jsonPayloadToSend: JSONObject) {
        if (jsonPayloadToSend.optString(typeKey) == acceptType) {
            acceptSessionGuid = jsonPayloadToSend.optString(SESSION_GUID_KEY)
        }
        if (jsonPayloadToSend.optString(typeKey) == inviteType) {
            inviteSessionGuid = jsonPayloadToSend.optString(SESSION_GUID_KEY)
        }
        if (jsonPayloadToSend.optString(typeKey) == declineType) {
            if (jsonPayloadToSend.optString(subtypeKey) == busySubtype) {
                synchronized(this) {
                    declinedBusySessionGuids.add(jsonPayloadToSend.optString(SESSION_GUID_KEY))
                }
                VoipUtils.log(TAG, "VoipInOut: added to declinedBusySettings : ${jsonPayloadToSend.optString(SESSION_GUID_KEY)}")
            }
        }
    }

    private fun setCurrentUser(userId: Int) {
        // Calls SetAccount only when the engine is initialized and the id has changed. Because
        // currentUserId starts at 0, a binding user id of 0 never registers an account.
        if (state == State.Initialized && currentUserId != userId) {
            VoipUtils.log(TAG, "setCurrentUser $userId")
            voip!!.SetAccount(userId.toString(), Types.AccountType.AccountType_Native)
            currentUserId = userId
        }
    }

    private fun loadHangupSound(isRemote: Boolean) {
        // true reinstalls the remote-hangup sound from the binding, while false passes "0", which
        // playSound turns into clearing that sound. SessionEvent passes true for incoming invites
        // and accepted outgoing calls, and false when an outgoing call starts.
        VoipUtils.log(TAG, "loadUnloadHangupSound load = $isRemote")
        val resources = getContext().resources
        val soundSetting = if (isRemote) {
            voipAppBinding.soundUri(SoundEvent.HangupRemote)
        } else {
            "0"
        }
        playSound(resources, soundSetting, Types.SoundEvent.SoundEvent_HangupRemote, null)
    }

    private fun shouldProcess(data: JSONObject): Boolean {
        // Rejects a message in two cases: its hash was already processed, or it is a decline with
        // subtype handled_by_another_instance for a session this instance itself accepted or
        // declined as busy. Every other message passes, including messages without a hash.
        if (isDuplicate(data)) {
            return false
        }
        if (data.optString(typeKey) == declineType) {
            if (data.optString(subtypeKey) == handledByAnotherInstanceSubtype) {
                val sessionGuid = data.optString(SESSION_GUID_KEY)
                if (sessionGuid == acceptSessionGuid) {
                    return false
                }
                synchronized(this) {
                    if (declinedBusySessionGuids.contains(sessionGuid)) {
                        return false
                    }
                }
            }
        }
        return true
    }

    private fun isDuplicate(data: JSONObject): Boolean {
        // Reads the hash outside the lock and checks membership inside it. Hashes are added later
        // by handleIncoming, not here.
        val hash = getMsgHash(data)
        return synchronized(this) {
            hash.isNotBlank() && processedMsgHashes.contains(hash)
        }
    }

    private fun getMsgHash(jsonData: JSONObject): String {
        return jsonData.optString(MSG_HASH_KEY, "")
    }

    private fun getContext(): Context {
        return voipAppBinding.context()
    }

    private fun handleIncoming(jsonData: JSONObject): Boolean {
        // Records what an incoming message says about the peer and the session, and fires binding
        // callbacks for custom messages. It returns true only for vkType messages, which must not
        // reach the engine. It runs under the onVoipMessage lock, after shouldProcess has accepted
        // the message.
        val isInvite = isInvite(jsonData)
        val isRinging = isRinging(jsonData)
        val isAccept = isAccept(jsonData)
        val isVideo = isVideo(jsonData)
        val sessionGuid = jsonData.optString(SESSION_GUID_KEY, "")

        if (isInvite) {
            // getInt throws when an invite has no user_id, and onVoipMessage then drops the
            // invite. The cached UserInfo is what SessionEvent reads for SE_INCOMING_INVITE_*, so
            // the invite must pass through here before it is forwarded to the engine.
            val userId = jsonData.getInt(userIdKey)
            val userInfo = UserInfo(
                userId,
                jsonData.optString(firstNameKey, "UNKNOWN"),
                jsonData.optString(lastNameKey, ""),
                jsonData.optString(photoMaxKey, ""),
                jsonData.optInt(sexKey, 0) == 1
            )
            userInfos[userId] = userInfo

            // Send RINGING back
            val ringingData = JSONObject(jsonData.toString())
            ringingData.put(typeKey, ringingType)
            ringingData.remove(MSG_HASH_KEY)
            sendMessage(userId, ringingData, false, null)
        }

        if (isRinging) {
            // A ringing message from a session other than the one this side last invited is
            // ignored.
            if (inviteSessionGuid == sessionGuid) {
                voipAppBinding.onRemoteRinging()
            }
        }

        val msgHash = getMsgHash(jsonData)
        val hasVideoRequest = jsonData.optBoolean(supportVideoRequestKey)
        // Video-request support is a top-level flag, but orientation support sits inside the
        // payload object.
        val hasVideoOrientation = jsonData.has(payloadKey) &&
                jsonData.getJSONObject(payloadKey).optBoolean(supportVideoOrientationKey, false)

        if ((isInvite || isAccept) && supportsVideoRequest && hasVideoRequest) {
            if (!sessionGuid.isBlank()) {
                synchronized(videoRequestSessionGuids) {
                    videoRequestSessionGuids.add(sessionGuid)
                }
            }
        }
        if ((isInvite || isAccept) && supportsOrientation && hasVideoOrientation) {
            if (!sessionGuid.isBlank()) {
                synchronized(orientationSessionGuids) {
                    orientationSessionGuids.add(sessionGuid)
                }
            }
        }
        if (isInvite) {
            if (isVideo) {
                synchronized(videoSessionGuids) {
                    videoSessionGuids.add(sessionGuid)
                }
            }
        }
        // The hash is stored only after the message has been inspected, so a repeat delivery is
        // rejected by isDuplicate when it arrives again.
        if (msgHash.isNotBlank()) {
            synchronized(this) {
                processedMsgHashes.add(msgHash)
            }
        }

        val androidKey = jsonData.optString(androidMsgIdKey)
        if (androidKey.isNotEmpty()) {
            VoipUtils.log(TAG, "voipAndroid: VOIP_RECEIVED $androidKey")
        }

        // Any message with a payload triggers an orientation update, not only change-orientation
        // messages. A payload without an orientation string, such as a mask-info payload, maps
        // through orientationToDegrees' default to 0 degrees. user_id falls back to 0 when absent.
        if (jsonData.has(payloadKey)) {
            if (supportsOrientation) {
                val userId = jsonData.optInt(userIdKey)
                val payload = jsonData.getJSONObject(payloadKey)
                val orientation = payload.optString(VK_ORIENTATION_KEY)
                val mirroring = payload.optBoolean(mirroringKey)
                val degrees = orientationToDegrees(orientation, mirroring)
                voipAppBinding.onRemoteOrientationChanged(userId, sessionGuid, degrees)
            }
        }

        // Only custom-typed messages return true. Two subtypes get callbacks here;
        // change-orientation was handled by the payload branch above, and other subtypes are
        // consumed without a callback.
        if (isVoipType(jsonData)) {
            if (jsonData.optString(subtypeKey) == declineVideoRequestSubtype) {
                val userId = jsonData.optInt(userIdKey)
                voipAppBinding.onVideoRequestDeclined(userId, sessionGuid)
            }
            if (jsonData.optString(subtypeKey) == maskInfoSubtype) {
                if (jsonData.has(payloadKey)) {
                    val userId = jsonData.optInt(userIdKey)
                    val payload = jsonData.getJSONObject(payloadKey)
                    val maskId = payload.optString(maskIdKey)
                    voipAppBinding.onMaskInfo(userId, sessionGuid, maskId)
                }
            }
            return true
        }
        return false
    }

    private fun getLogPath(): String {
        return ""
    }

    private fun isInvite(data: JSONObject): Boolean {
        return data.get(typeKey) == inviteType
    }

    private fun buildLogConfig(): String {
        // With an empty log path the config is an empty string. Otherwise the path is filled into
        // a fixed JSON template of logging options for the engine.
        if (TextUtils.isEmpty(getLogPath())) {
            return ""
        }
        return String.format(
            "{\"logMode\":\"1\",\"logPath\":\"%s\",\"rtpDumpMode\":\"1\",\"apmFileTrace\":\"voip.apm\"}",
            getLogPath()
        ).also { return it }
    }

    private fun isRinging(data: JSONObject): Boolean {
        return data.get(typeKey) == ringingType
    }

    private fun hasCameras(): Boolean {
        // Tests only currentUserId, returning true once a positive user id has been set.
        return currentUserId > 0
    }

    private fun isAccept(data: JSONObject): Boolean {
        return data.get(typeKey) == acceptType
    }

    private fun initialize2(): Boolean {
        // Creates and configures the engine lazily under initLock, so concurrent callers wait and
        // then see Initialized. Only Initialized returns early, so after any failure the next call
        // tries again.
        synchronized(initLock) {
            VoipUtils.log(TAG, "initialize() currentState=$state")
            if (state == State.Initialized) {
                return true
            }
            return try {
                val t0 = System.currentTimeMillis()
                // Create gets the context, log path, calls host and log config. A CreateError
                // thrown here sets NativeLibraryLoadFailure in the catch below.
                voip = Voip2.Create(getContext(), getLogPath(), voipAppBinding.callsHost(), buildLogConfig(), null)
                // If Init fails, the engine is destroyed, voip is reset to null and the state
                // returns to Initial, so a later call starts over from Create.
                try {
                    voip?.Init()
                } catch (e: Exception) {
                    VoipUtils.logError(TAG, "Failed to initialize VOIP", e)
                    Voip2.Destroy()
                    voip = null
                    setState(State.Initial)
                    return false
                }
                // The setup steps below all run before the state becomes Initialized. Until then
                // setCurrentUser and enableVideo, which check the state, do not act on the engine.
                VoipUtils.handleCrashDumps(Voip2.GetCrashDumpFiles(getContext()))
                voip?.EnableMsgQueue()
                voip?.DisableAutomaticSpeakerphoneModeChange()
                voip?.DisableVideoShutdownOnLowBandwidth()
                // This object receives both the observer callbacks and the requests to send
                // messages through SendVoipMsg.
                voip?.RegisterObservers(this, this)
                voip?.EnableRtpDump(false)
                voip?.DisableIceConfigurationRequest()
                loadSounds()
                // Called without an argument, this only starts mask engine init, and it does that
                // only when mask render is not ready and no request is outstanding.
                setMaskCallback()
                setState(State.Initialized)
                val t1 = System.currentTimeMillis()
                VoipUtils.log(TAG, "Voip initialization took: ${t1 - t0} ms.")
                true
            } catch (e: VoipException2.CreateError) {
                setState(State.NativeLibraryLoadFailure)
                VoipUtils.logError(TAG, "Failed to initialize VOIP", e)
                false
            } catch (e: Voip2.VoipException) {
                VoipUtils.logError(TAG, "Failed to initialize VOIP", e)
                setState(State.NativeLibraryLoadFailure)
                false
            }
        }
    }

    private fun isDecline(data: JSONObject): Boolean {
        return data.get(typeKey) == declineType
    }

    private fun loadSounds() {
        // The incoming-call sound gets the repeat pattern [1000, 500], and every other event gets
        // none. Each event's source string comes from the binding and playSound interprets it.
        val ringPattern = LongArray(2)
        var i = 0
        while (i < ringPattern.size) {
            ringPattern[i] = if (i == 0) 1000L else 500L
            i++
        }
        val resources = getContext().resources
        playSound(resources, voipAppBinding.soundUri(SoundEvent.IncomingCall), Types.SoundEvent.SoundEvent_IncomingInvite, ringPattern)

        val resources2 = getContext().resources
        playSound(resources2, voipAppBinding.soundUri(SoundEvent.HangupByError), Types.SoundEvent.SoundEvent_HangupByError, null)

        val resources3 = getContext().resources
        playSound(resources3, voipAppBinding.soundUri(SoundEvent.HangupLocal), Types.SoundEvent.SoundEvent_HangupLocal, null)

        val resources4 = getContext().resources
        playSound(resources4, voipAppBinding.soundUri(SoundEvent.HangupHandledByAnotherInstance), Types.SoundEvent.SoundEvent_HangupHandledByAnotherInstance, null)

        val resources5 = getContext().resources
        playSound(resources5, voipAppBinding.soundUri(SoundEvent.HangupRemote), Types.SoundEvent.SoundEvent_HangupRemote, null)

        val resources6 = getContext().resources
        playSound(resources6, voipAppBinding.soundUri(SoundEvent.CallHold), Types.SoundEvent.SoundEvent_Hold, null)

        val resources7 = getContext().resources
        playSound(resources7, voipAppBinding.soundUri(SoundEvent.HangupRemoteBusy), Types.SoundEvent.SoundEvent_HangupRemoteBusy, null)

        val resources8 = getContext().resources
        playSound(resources8, voipAppBinding.soundUri(SoundEvent.WaitingForAccept), Types.SoundEvent.SoundEvent_WaitingForAccept, null)

        val resources9 = getContext().resources
        playSound(resources9, voipAppBinding.soundUri(SoundEvent.WaitingForAcceptConfirmed), Types.SoundEvent.SoundEvent_WaitingForAccept_Confirmed, null)

        val resources10 = getContext().resources
        playSound(resources10, voipAppBinding.soundUri(SoundEvent.Connected), Types.SoundEvent.SoundEvent_Connected, null)

        val resources11 = getContext().resources
        playSound(resources11, voipAppBinding.soundUri(SoundEvent.Connecting), Types.SoundEvent.SoundEvent_Connecting, null)

        val resources12 = getContext().resources
        playSound(resources12, voipAppBinding.soundUri(SoundEvent.Reconnecting), Types.SoundEvent.SoundEvent_Reconnecting, null)
    }

    private fun isVoipType(data: JSONObject): Boolean {
        return data.get(typeKey) == vkType
    }

    private fun initCameras(): Boolean {
        // The engine is queried only until at least one camera has been found; after that the
        // cached list is reused. With zero cameras camerasReady stays false, so each switchCamera
        // call queries again.
        if (camerasReady) {
            return true
        }
        cameraCount = voip!!.GetDevicesNumber(Types.DeviceType.VideoCapturing)
        camUids.clear()
        if (cameraCount > 0) {
            var idx = cameraCount
            // Walks the indices downward and inserts each uid at the front, so the list ends up in
            // engine order. With 2 cameras, idx 1 gives [uid1] and idx 0 then gives [uid0, uid1].
            while (--idx >= 0) {
                val deviceInfo = voip!!.GetDevice(Types.DeviceType.VideoCapturing, idx)
                camUids.add(0, deviceInfo._devUid)
                VoipUtils.log(TAG, "Camera num: $idx NAME=${deviceInfo._devName} UUID=${deviceInfo._devUid}")
            }
        }
        camerasReady = cameraCount > 0
        VoipUtils.log(TAG, "Cam initialized, cam count = $cameraCount")
        return cameraCount > 0
    }

    private fun isVideo(data: JSONObject): Boolean {
        return data.optBoolean(videoKey)
    }

    private fun ensureInitializedAndHaveUser(): Boolean {
        // Gate for call control, SendVoipMsg and onVoipMessage. It initializes the engine if
        // needed and registers the binding's current user, returning false when init failed or the
        // user id is not positive.
        if (!ensureInitialized()) {
            VoipUtils.log(TAG, "ensureInitializedAndHaveUser: ensureInitialized returned FALSE")
            return false
        }
        val userId = voipAppBinding.userId()
        setCurrentUser(userId)
        return hasCameras()
    }

    // -------------------------------------------------------------------------
    // Voip2.Observer / Voip2.VoipConnection callbacks
    // -------------------------------------------------------------------------

    override fun AudioDeviceMuteChange(type: Types.DeviceType?, mute: Boolean) {
        VoipUtils.log(TAG, "AudioDeviceMuteChanged deviceType=$type, mute=$mute")
    }

    override fun AudioDeviceSpeakerphoneChanged(speakerphoneOn: Boolean) {
        // Of the audio-device callbacks, only speakerphone changes reach the binding; mute and
        // volume changes are just logged.
        VoipUtils.log(TAG, "AudioDeviceSpeakerphoneChanged speakerphoneOn=$speakerphoneOn")
        voipAppBinding.onSpeakerphoneChanged(speakerphoneOn)
    }

    override fun AudioDeviceVolumeChange(type: Types.DeviceType?, volume: Float) {
        VoipUtils.log(TAG, "AudioDeviceVolumeChanged deviceType=$type, value=$volume")
    }

    override fun DeviceListChange(type: Types.DeviceType?) {
        VoipUtils.log(TAG, "DeviceListChanged deviceType=$type")
    }

    override fun DeviceStatusChanged(type: Types.DeviceType?, status: Types.DeviceStatus?) {
        // A start failure is reported as a device error and returns early, skipping the
        // camera-state update. For the video capturer the binding gets true only for Started or
        // Resumed; any other status, such as a stop, gives false.
        VoipUtils.log(TAG, "DeviceStatusChanged: deviceType=$type, deviceStatus=$status")
        if (status == Types.DeviceStatus.DeviceStatus_Stopped_StartFail) {
            VoipUtils.logWarning(TAG, "DeviceError status=$status")
            voipAppBinding.onDeviceError()
            return
        }
        if (type == Types.DeviceType.VideoCapturing) {
            voipAppBinding.onLocalCameraStateChanged(
                status == Types.DeviceStatus.DeviceStatus_Started ||
                status == Types.DeviceStatus.DeviceStatus_Resumed
            )
        }
    }

    override fun FaceDetectorResultChanged(value: Int) {
        VoipUtils.log(TAG, "FaceDetectorResultChanged")
    }

    override fun FirstFramePreviewForSnapReady(bytes: ByteArray?, width: Int, height: Int) {
    }

    override fun FrameSizeChanged(ratio: Float) {
        VoipUtils.log(TAG, "FrameSizeChanged ratio=$ratio")
    }

    override fun InternalCrashOccurred(reason: String?): Boolean {
        // The reason is wrapped into a message for the binding, and false is returned to the
        // engine.
        VoipUtils.log(TAG, "OnInternalCrashOccurred reason=$reason")
        voipAppBinding.onInternalCrash("VOIP Internal crash with reason: $reason")
        return false
    }

    override fun InterruptByGsmCall(started: Boolean) {
        VoipUtils.log(TAG, "InterruptByGsmCall started=$started")
    }

    override fun MaskLoadStatusChanged(maskPath: String?, status: Types.MaskLoadStatus?) {
        VoipUtils.log(TAG, "MaskLoadStatusChanged($maskPath, $status)")
    }

    override fun MaskModelInitStatusChanged(ready: Boolean, message: String) {
        // A failed model init clears the pending request and callback, so a later setMaskCallback
        // can request InitMaskEngine again. On success nothing changes until the render init
        // callback below.
        VoipUtils.log(TAG, "MaskModelInitStatusChanged($ready, $message)")
        if (!ready) {
            maskInitRequested = false
            maskCallback = null
        }
    }

    override fun MaskRenderInitStatusChanged(ready: Boolean) {
        // Render init ends the pending request whether it succeeded or not. On success the stored
        // callback runs once and is dropped, and maskRenderReady makes later setMaskCallback calls
        // run at once. On failure the callback is dropped without running.
        VoipUtils.log(TAG, "MaskRenderInitStatusChanged($ready)")
        maskInitRequested = false
        if (ready) {
            maskRenderReady = true
            maskCallback?.invoke()
            maskCallback = null
        } else {
            maskCallback = null
        }
    }

    override fun MinimalBandwidthModeStateChanged(enabled: Boolean) {
        VoipUtils.log(TAG, "MinimalBandwidthModeStateChanged minimalModeEnabled=$enabled")
    }

    override fun MissedCall(from: String?, to: String?, data: String?, ts: Long) {
        VoipUtils.log(TAG, "MissedCall: account=$from, userId=$to")
    }

    override fun RenderMouseTap(type: String?, mouseTap: Types.MouseTap?, viewArea: Types.ViewArea?) {
        VoipUtils.log(TAG, "RenderMouseTap: type=$type, mouseTap=$mouseTap")
    }

    override fun SendVoipMsg(from: String?, msg: Types.VoipOutgoingMsg?, data: ByteArray?, msgIdx: Int) {
        // The engine asks here for a signaling message to be delivered; the bytes decode to a JSON
        // object whose user_id names the recipient. Flags are added first so they go out with the
        // message, then the message is stamped and sent with msgIdx as the remote-offer argument,
        // and finally trackOutgoing records its session. Nothing is sent when the gate fails, and
        // parse or JSON errors are logged and the message is dropped.
        VoipUtils.log(TAG, "SendVoipMsg from: $from, voipOutgoingMsg=$msg, msgIdx=$msgIdx")
        if (ensureInitializedAndHaveUser()) {
            try {
                val str = VoipUtils.bytesToString(data)
                val json = JSONObject(str)
                val userIdTo = json.getString(userIdKey).toInt()
                applyOutgoingFlags(json)
                sendMessage(userIdTo, json, isInvite(json), msgIdx)
                trackOutgoing(json)
            } catch (e: Exception) {
                VoipUtils.logError(TAG, "SendVoipMsg failed e=$e, data = $data", e)
            }
        }
    }

    override fun SessionEvent(callSetId: String?, sessionId: String?, data: String?, event: Types.SessionEvent?) {
        VoipUtils.log(TAG, ":::: SessionEvent: account=$callSetId, peerId=$sessionId, param=$data, sessionEvent=$event")
        // sessionId carries the peer's user id as a decimal string, so a null or non-numeric id
        // throws at this parse.
        val userId = sessionId!!.toInt()

        // Closing events are recognised by numeric code range: every code from
        // SE_CLOSED_BY_REMOTE_DECLINE up to, but not including, SE_CLOSED_BY_LOCAL_BUSY reports
        // onCallClosed. This depends on the engine's code ordering.
        if (event != null &&
            event.get() >= Types.SessionEvent.SE_CLOSED_BY_REMOTE_DECLINE.get() &&
            event.get() < Types.SessionEvent.SE_CLOSED_BY_LOCAL_BUSY.get()
        ) {
            val isBusy = event.get() == Types.SessionEvent.SE_CLOSED_BY_REMOTE_BUSY.get()
            // Within that range, busy means exactly the remote-busy code, and error means the
            // inclusive span from the no-accept timeout to the reconnect timeout. A plain remote
            // decline therefore gives busy=false and error=false.
            val isError = event.get() >= Types.SessionEvent.SE_CLOSED_BY_TIMEOUT_NO_ACCEPT_FROM_REMOTE.get() &&
                    event.get() <= Types.SessionEvent.SE_CLOSED_BY_TIMEOUT_RECONNECT.get()
            voipAppBinding.onCallClosed(userId, isBusy, isError)
        } else {
            when (event) {
                Types.SessionEvent.SE_INCOMING_INVITE_AUDIO -> {
                    // userInfos must already hold this peer from the invite cached in
                    // handleIncoming, or the !! throws.
                    voipAppBinding.onIncomingCall(userId, userInfos[userId]!!, data, false)
                    loadHangupSound(true)
                }
                Types.SessionEvent.SE_INCOMING_INVITE_VIDEO -> {
                    voipAppBinding.onIncomingCall(userId, userInfos[userId]!!, data, true)
                    loadHangupSound(true)
                }
                Types.SessionEvent.SE_OUTGOING_ACCEPTED_AUDIO -> {
                    voipAppBinding.onOutgoingCallAccepted(userId, false)
                    loadHangupSound(true)
                }
                Types.SessionEvent.SE_OUTGOING_ACCEPTED_VIDEO -> {
                    voipAppBinding.onOutgoingCallAccepted(userId, true)
                    loadHangupSound(true)
                }
                Types.SessionEvent.SE_REMOTE_CAM_ON -> {
                    voipAppBinding.onRemoteCameraStateChanged(true)
                }
                Types.SessionEvent.SE_REMOTE_CAM_OFF -> {
                    voipAppBinding.onRemoteCameraStateChanged(false)
                }
                Types.SessionEvent.SE_CONNECTED -> {
                    VoipUtils.log(TAG, "voipAndroid: CONNECTED")
                    voipAppBinding.onConnectionStateChanged(userId, true)
                }
                Types.SessionEvent.SE_DISCONNECTED -> {
                    VoipUtils.log(TAG, "voipAndroid: DISCONNECTED")
                    voipAppBinding.onConnectionStateChanged(userId, false)
                }
                Types.SessionEvent.SE_OUTGOING_STARTED_AUDIO -> {
                    voipAppBinding.onOutgoingCallStarted(userId, data, false)
                    loadHangupSound(false)
                }
                Types.SessionEvent.SE_OUTGOING_STARTED_VIDEO -> {
                    voipAppBinding.onOutgoingCallStarted(userId, data, true)
                    loadHangupSound(false)
                }
                Types.SessionEvent.SE_CONNECTED_EXT_AUDIO_RELAY,
                Types.SessionEvent.SE_CONNECTED_EXT_VIDEO_RELAY -> {
                    voipAppBinding.onRelayConnected(userId, data)
                }
                Types.SessionEvent.SE_CIPHER_ENABLED -> {
                    // The short authentication string is passed on only when the engine returns a
                    // non-empty one.
                    val sas = voip!!.GetCipherSAS(sessionId)
                    if (!sas.isNullOrEmpty()) {
                        voipAppBinding.onCipherEnabled(userId, sas)
                    }
                }
                Types.SessionEvent.SE_QUALITY_BAD -> {
                    // Quality levels map to 1 for bad, 2 for audio OK and 3 for audio and video
                    // OK.
                    voipAppBinding.onQualityChanged(userId, data, 1)
                }
                Types.SessionEvent.SE_QUALITY_AUDIO_OK -> {
                    voipAppBinding.onQualityChanged(userId, data, 2)
                }
                Types.SessionEvent.SE_QUALITY_AUDIO_VIDEO_OK -> {
                    voipAppBinding.onQualityChanged(userId, data, 3)
                }
                else -> {}
            }
        }
    }

    override fun SnapRecordingStatusChanged(path: String?, status: Types.SnapRecordingStatus?, width: Int, height: Int, bytes: ByteArray?) {
        VoipUtils.log(TAG, "onSnapRecordingStatusChanged, fileName=$path, snapRecordingStatus=$status height=$height")
    }

    override fun StillImageReady(bytes: ByteArray?, width: Int, height: Int) {
        VoipUtils.log(TAG, "StillImageReady, imageSize=${bytes?.size}, w=$width, h=$height")
    }

    override fun VideoDeviceCapabilityChanged(cameraUid: String?, capability: Voip2.VideoDeviceCapability?) {
        VoipUtils.log(TAG, "VideoDeviceCapability camera_uid=$cameraUid, capability.canFlash=${capability?.canFlash}, " +
                "capability.flashOn=${capability?.flashOn}, capability.flashAuto=${capability?.flashAuto}")
    }

    override fun VideoStreamChanged(streamId: String?, enabled: Boolean) {
        VoipUtils.log(TAG, "VideoStreamChanged: s=$streamId, b=$enabled")
    }

    // -------------------------------------------------------------------------
    // Public API
    // -------------------------------------------------------------------------

    fun orientationToDegrees(orientationStr: String, mirroring: Boolean): Int {
        // Converts an orientation name to a rotation in degrees. Mirroring swaps the sign of the
        // two landscape cases: landscapeRight is 90 unmirrored and -90 mirrored. Unknown or empty
        // names give 0.
        return if (!mirroring) {
            when (orientationStr) {
                "portrait" -> 0
                "landscapeRight" -> 90
                "portraitUpsideDown" -> 180
                "landscapeLeft" -> -90
                else -> 0
            }
        } else {
            when (orientationStr) {
                "portrait" -> 0
                "landscapeRight" -> -90
                "portraitUpsideDown" -> 180
                "landscapeLeft" -> 90
                else -> 0
            }
        }
    }

    fun getPayload(jsonData: JSONObject): JSONObject {
        // Returns the live nested payload object, first creating and attaching an empty one if
        // absent, so puts on the result change jsonData itself.
        if (!jsonData.has(payloadKey)) {
            jsonData.put(payloadKey, JSONObject())
        }
        return jsonData.getJSONObject(payloadKey)
    }

    fun startCall(userId: Int) {
        // Enables outgoing audio before CallStart and then turns the loudspeaker off. Does nothing
        // when the gate fails.
        VoipUtils.log(TAG, "startCall peerId=$userId")
        if (!ensureInitializedAndHaveUser()) {
            VoipUtils.logWarning(TAG, "User is not logged in or initialization failed, ignoring startCall")
            return
        }
        voip!!.EnableOutgoingAudio(true)
        voip!!.CallStart(userId.toString())
        voip!!.SetLoudspeakerMode(false)
    }

    fun declineVideoRequest(userId: Int, sessionGuid: String) {
        // Builds a custom message that handleIncoming, on receipt, turns into
        // onVideoRequestDeclined. It goes straight to sendMessage, skipping applyOutgoingFlags and
        // trackOutgoing.
        val json = JSONObject()
        json.put(typeKey, vkType)
        json.put(subtypeKey, declineVideoRequestSubtype)
        json.put(userIdKey, userId)
        json.put(SESSION_GUID_KEY, sessionGuid)
        sendMessage(userId, json, false, null)
    }

    fun changeOrientation(userId: Int, sessionGuid: String, orientation: Int) {
        // The name and current mirroring go into the payload through setOrientation. On receipt,
        // the payload branch of handleIncoming converts them back with orientationToDegrees.
        if (supportsOrientation) {
            val json = JSONObject()
            json.put(typeKey, vkType)
            json.put(subtypeKey, changeOrientationSubtype)
            json.put(userIdKey, userId)
            json.put(SESSION_GUID_KEY, sessionGuid)
            setOrientation(json, orientation)
            sendMessage(userId, json, false, null)
        }
    }

    fun sendMaskInfo(userId: Int, sessionGuid: String, maskId: String) {
        // The mask id travels in the payload; handleIncoming reads it back and calls onMaskInfo.
        val json = JSONObject()
        json.put(typeKey, vkType)
        json.put(subtypeKey, maskInfoSubtype)
        json.put(userIdKey, userId)
        json.put(SESSION_GUID_KEY, sessionGuid)
        getPayload(json).put(maskIdKey, maskId)
        sendMessage(userId, json, false, null)
    }

    fun applyMask(userId: Int, sessionGuid: String, maskId: String?, maskPath: String?, overRide: Boolean) {
        // Queues LoadMask as the mask callback, which runs now if render is ready or otherwise
        // after render init succeeds. The peer is told only for a real session (non-zero user and
        // non-blank guid) and only when overRide is false. A null maskId is sent as an empty
        // string.
        setMaskCallback {
            voip!!.LoadMask(maskPath)
        }
        if (userId != 0 && !sessionGuid.isBlank() && !overRide) {
            sendMaskInfo(userId, sessionGuid, maskId ?: "")
        }
    }

    fun ackVoip(userId: Int, ack: Boolean) {
        voip?.ReadVoipAck(userId, ack)
    }

    fun declineOrHang(userId: Int, isBusy: Boolean = false, stopCall: Boolean = true) {
        // After the gate, CallDecline runs with the busy flag, and CallStop follows unless
        // stopCall is false.
        VoipUtils.log(TAG, "declineOrHang peerId=$userId")
        if (!ensureInitializedAndHaveUser()) {
            VoipUtils.logWarning(TAG, "User is not logged in or initialization failed, ignoring declineOrHang")
            return
        }
        voip!!.CallDecline(userId.toString(), isBusy)
        if (stopCall) {
            voip!!.CallStop()
        }
    }

    fun addWindows(wndBig: TextureView, wndThumb: TextureView) {
        // Registers two views with different settings: the first with preview disabled and layout
        // type 0, the second as preview-only with layout type 1. Nothing is registered before the
        // engine exists.
        val nullWindow = Voip2.WindowSettings()
        val nullWindow2 = Voip2.WindowSettings()
        nullWindow._previewDisable = true
        nullWindow._layoutParams[0]._layoutType = 0
        nullWindow2._previewSolo = true
        nullWindow2._layoutParams[0]._layoutType = 1
        voip?.WindowAdd(wndBig, nullWindow)
        voip?.WindowAdd(wndThumb, nullWindow2)
    }

    fun setBinding(voipAppBinding: VoipAppBinding) {
        // The same binding is also passed to VoipUtils.
        this.voipAppBinding = voipAppBinding
        VoipUtils.setBinding(voipAppBinding)
    }

    fun setMaskCallback(callback: (() -> Unit)? = null) {
        // Stores the callback, replacing any pending one. Once render is ready the callback runs
        // at once. Otherwise InitMaskEngine is requested only if no request is outstanding, and
        // the callback waits for MaskRenderInitStatusChanged.
        maskCallback = callback
        if (maskRenderReady) {
            maskCallback?.invoke()
        } else if (!maskInitRequested) {
            maskInitRequested = true
            voip?.InitMaskEngine(voipAppBinding.maskEnginePath())
        }
    }

    fun setOrientation(jsonData: JSONObject, orientation: Int) {
        // Writes the orientation name from orientationToString, and the mirroring flag taken from
        // useFrontCamera, into the payload.
        if (supportsOrientation) {
            val payload = getPayload(jsonData)
            payload.put(VK_ORIENTATION_KEY, orientationToString(orientation))
            payload.put(mirroringKey, useFrontCamera)
        }
    }

    fun onVoipMessage(data: JSONObject, source: String) {
        // Entry point for signaling from the app. The whole path runs under this object's monitor,
        // which sendMessage and the hash checks also take; JVM monitors are reentrant, so these
        // nested acquisitions do not block.
        synchronized(this) {
            if (ensureInitializedAndHaveUser()) {
                try {
                    if (shouldProcess(data)) {
                        VoipUtils.log(TAG, "VoipInOut: reading incoming message from $source:  $data=data")
                        // Messages not consumed here go to the engine as a one-element JSON array
                        // encoded as UTF-8 bytes.
                        if (!handleIncoming(data)) {
                            val array = JSONArray()
                            array.put(data)
                            val incomingMsg = Types.VoipIncomingMsg.Native_Incoming_msg
                            val jsonBytes = array.toString().toByteArray(Charsets.UTF_8)
                            voip!!.ReadVoipMsg(incomingMsg, jsonBytes, null)
                        }
                    }
                } catch (e: Exception) {
                    VoipUtils.logError(TAG, "ReadVoipMsg failed e=$e, data = $data", e)
                }
            } else {
                VoipUtils.logWarning(TAG, "User is not logged in or initialization failed, ignoring incoming message")
            }
        }
    }

    fun setMicMuted(muted: Boolean) {
        voip?.SetDeviceMute(Types.DeviceType.AudioRecording, muted)
    }

    fun isVideoRequestSupported(): Boolean {
        return supportsVideoRequest
    }

    fun isVideoRequestSession(sessionGuid: String): Boolean {
        // True when handleIncoming saw the peer announce video-request support for this guid in an
        // invite or accept.
        if (supportsVideoRequest) {
            synchronized(videoRequestSessionGuids) {
                return videoRequestSessionGuids.contains(sessionGuid)
            }
        }
        return false
    }

    fun acceptCall(userId: Int) {
        // Guarded like startCall, and the loudspeaker is turned off after accepting.
        // acceptSessionGuid is set later by trackOutgoing when an accept message is sent.
        VoipUtils.log(TAG, "acceptCall peerId=$userId")
        if (!ensureInitializedAndHaveUser()) {
            VoipUtils.logWarning(TAG, "User is not logged in or initialization failed, ignoring acceptCall")
            return
        }
        voip!!.CallAccept(userId.toString())
        voip!!.SetLoudspeakerMode(false)
    }

    fun sendCallMinimized(userId: Int, sessionGuid: String) {
        // A custom message with no payload; on receipt, handleIncoming consumes it without any
        // callback.
        val json = JSONObject()
        json.put(typeKey, vkType)
        json.put(subtypeKey, callMinimizedSubtype)
        json.put(userIdKey, userId)
        json.put(SESSION_GUID_KEY, sessionGuid)
        sendMessage(userId, json, false, null)
    }

    fun removeWindows(wndBig: TextureView, wndThumb: TextureView) {
        voip?.WindowRemove(wndBig)
        voip?.WindowRemove(wndThumb)
    }

    fun enableVideo(enable: Boolean) {
        // When video is enabled on an initialized engine, a camera is selected first so outgoing
        // video starts from it. Disabling only turns outgoing video off.
        if (enable && state == State.Initialized) {
            switchCamera()
        }
        voip?.EnableOutgoingVideo(enable)
    }

    fun isOrientationSupported(): Boolean {
        return supportsOrientation
    }

    fun isOrientationSession(sessionGuid: String): Boolean {
        if (supportsOrientation) {
            synchronized(orientationSessionGuids) {
                return orientationSessionGuids.contains(sessionGuid)
            }
        }
        return false
    }

    fun getCameraCount(): Int {
        // Stays 0 until initCameras has run.
        return cameraCount
    }

    fun orientationToString(orientation: Int): String {
        // The inverse of unmirrored orientationToDegrees. Any other angle, such as 270, falls back
        // to portrait.
        return when (orientation) {
            0 -> "portrait"
            90 -> "landscapeRight"
            180 -> "portraitUpsideDown"
            -90 -> "landscapeLeft"
            else -> "portrait"
        }
    }

    fun setLoudspeaker(enable: Boolean) {
        voip?.SetLoudspeakerMode(enable)
    }

    fun isVideoSession(sessionGuid: String): Boolean {
        // Covers video invites in both directions.
        synchronized(videoSessionGuids) {
            return videoSessionGuids.contains(sessionGuid)
        }
    }

    fun ensureInitialized(): Boolean {
        // Public name for initialize2.
        return initialize2()
    }

    fun toggleCamera() {
        // Flips the requested lens and applies it. switchCamera then overwrites the flag with what
        // the chosen uid indicates.
        useFrontCamera = !useFrontCamera
        switchCamera()
    }

    fun switchCamera(): Boolean {
        // Holding cameraLock, it makes sure the camera list exists, then picks index 1 when the
        // front lens is wanted and there are at least two cameras, and index 0 otherwise. The flag
        // is then set from whether the lower-cased uid contains "front". With one camera whose uid
        // lacks it, asking for front gives index 0 and useFrontCamera becomes false.
        synchronized(cameraLock) {
            if (!initCameras()) {
                VoipUtils.logWarning(TAG, "Failed to open camera!")
                return false
            }
            val cameraIndex = when {
                useFrontCamera && cameraCount > 1 -> 1
                else -> 0
            }
            val uuid = camUids[cameraIndex]
            val isFront = uuid.lowercase(Locale.getDefault()).contains("front")
            useFrontCamera = isFront
            voip!!.SetDevice(Types.DeviceType.VideoCapturing, camUids[cameraIndex])
            return true
        }
    }
}
