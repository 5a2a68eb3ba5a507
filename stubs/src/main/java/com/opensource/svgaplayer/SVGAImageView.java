// Stand-in for SVGAPlayer (com.opensource.svgaplayer): no animation is rendered.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    public SVGAVideoEntity videoItem;
    public SVGACallback callback;
    private final Runnable finish = () -> {
        if (callback != null) callback.onFinished();
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** With andPlay the (unrendered) playback ends at once: onFinished follows on the main looper. */
    public void stepToFrame(int frame, boolean andPlay) {
        if (andPlay && videoItem != null) post(finish);
    }

    public void stopAnimation() {
        removeCallbacks(finish);
    }
}
