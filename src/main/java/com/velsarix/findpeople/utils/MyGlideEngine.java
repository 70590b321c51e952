package com.velsarix.findpeople.utils;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The image engine handed to the picture chooser (FeedbackActivity). The chooser asks it for no
 * thumbnails here, so it has nothing to draw.
 */
public class MyGlideEngine implements ImageEngine {
}
