// Stands in for Tencent IM's V2TIMTextElem.
package com.tencent.imsdk.v2;

public class V2TIMTextElem extends V2TIMElem {
    private final String text;

    V2TIMTextElem(String text) { this.text = text; }

    public String getText() { return text; }
}
