// Stand-in for Matisse (com.zhihu.android:matisse): picks images through the system chooser (ACTION_GET_CONTENT).
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Matisse {
    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> types) {
        return new SelectionCreator(this, types);
    }

    // The chosen Uris: the result's clip data when it has some, else its data Uri.
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
