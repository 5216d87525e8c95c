// Stands in for Tencent IM's V2TIMFaceElem.
package com.tencent.imsdk.v2;

public class V2TIMFaceElem extends V2TIMElem {
    private final int index;
    private final byte[] data;

    V2TIMFaceElem(int index, byte[] data) {
        this.index = index;
        this.data = data;
    }

    public int getIndex() { return index; }
    public byte[] getData() { return data; }
}
