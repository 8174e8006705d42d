/*
 * Maps Target ordinals to switch case numbers: WALL becomes 1, every other target stays 0.
 */
package com.vk.upload;

public final class DocumentUploadTargetMap {
    public static final int[] $EnumSwitchMapping$0 = new int[DocumentUploadJob.Target.values().length];

    static {
        $EnumSwitchMapping$0[DocumentUploadJob.Target.WALL.ordinal()] = 1;
    }
}
