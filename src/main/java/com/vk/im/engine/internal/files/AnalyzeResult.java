/*
 * Mutable holder for a file's analyzed width, height, MIME type and size, filled in directly by
 * callers; toString renders all four fields, quoting the MIME type.
 */
package com.vk.im.engine.internal.files;

public class AnalyzeResult {
    public int width;
    public int height;
    public String mimeType;
    public long fileSize;

    public AnalyzeResult() {}

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AnalyzeResult{");
        sb.append("width=").append(this.width);
        sb.append(", height=").append(this.height);
        sb.append(", mimeType='").append(this.mimeType).append('\'');
        sb.append(", fileSize=").append(this.fileSize);
        sb.append('}');
        return sb.toString();
    }
}
