package e.a.a.a;

import com.google.android.exoplayer2.Renderer;

/** Default {@link Renderer} methods. To be used via a delegation from an implementing class. */
@SuppressWarnings("unused")
public final class RendererDefaults {

    /**
     * No-op: a renderer delegating here ignores operating-rate changes.
     */
    public static void setOperatingRate(Renderer renderer, float operatingRate) {
    }

}
