/*
 * Package-private enum of four RTMP command response kinds, with UNKNOWN first.
 */
package com.dorsara.libstream;

enum RTMPCommandResponse {
    RTMP_COMMAND_RESPONSE_UNKNOWN,
    RTMP_COMMAND_RESPONSE_CONNECT,
    RTMP_COMMAND_RESPONSE_CREATE_STREAM,
    RTMP_COMMAND_RESPONSE_PUBLISH
}
