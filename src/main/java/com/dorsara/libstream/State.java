package com.dorsara.libstream;

/**
 * The steps of a codec's lifecycle (MediaCodecState).
 */
enum State {
    Uninitialized,
    Configured,
    Executing,
    Released
}
