// Stand-in for Matisse's MimeType (com.zhihu.android:matisse): the image types the chooser offers.
package com.zhihu.matisse;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Only three image types here; Matisse's MimeType also lists other image formats and video types.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif");

    final String mimeType;

    MimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        Set<MimeType> types = EnumSet.of(type);
        Collections.addAll(types, rest);
        return types;
    }

    @Override
    public String toString() {
        return mimeType;
    }
}
