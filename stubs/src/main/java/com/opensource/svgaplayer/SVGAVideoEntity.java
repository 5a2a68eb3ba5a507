// Stand-in for SVGAPlayer (com.opensource.svgaplayer): no animation is rendered.
package com.opensource.svgaplayer;

/** The raw bytes of one .svga file. */
public class SVGAVideoEntity {
    public final byte[] data;

    public SVGAVideoEntity(byte[] data) {
        this.data = data;
    }
}
