// Stand-in for XBanner (com.stx.xhb.xbanner).
package com.stx.xhb.xbanner.transformers;

/** Page animation names; the stand-in stores the choice only. */
public enum Transformer {
    Default, Alpha, Rotate, Cube, Flip, Accordion, ZoomFade, Fade, ZoomCenter, ZoomStack, Stack, Depth, Zoom, Scale, OverLap
}
