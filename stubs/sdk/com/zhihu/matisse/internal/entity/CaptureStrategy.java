// Stand-in for Matisse's CaptureStrategy (com.zhihu.android:matisse): where camera captures would be stored.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
