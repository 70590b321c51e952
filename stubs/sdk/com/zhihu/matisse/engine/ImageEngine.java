// Stand-in for Matisse's ImageEngine (com.zhihu.android:matisse): the system chooser draws its own thumbnails, so no members.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
