/*
 * Glide app module that turns off reading Glide modules from the manifest.
 */
package com.teldalia.byelone.uitls;

import com.bumptech.glide.module.AppGlideModule;

public class GeneratedAppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
