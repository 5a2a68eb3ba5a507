// Stand-in for orcameralib's CameraActivity (com.gamerole.orcameralib): takes a photo with the system camera.
package com.gamerole.orcameralib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

/** Writes the camera's picture (its "data" bitmap) as a JPEG to the "outputFilePath" extra and answers RESULT_OK, else RESULT_CANCELED. */
public class CameraActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        try {
            // Without EXTRA_OUTPUT the system camera returns only a small thumbnail, so the JPEG
            // saved here is smaller than the photo the real library's camera screen saves.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = getIntent().getStringExtra("outputFilePath");
        Bitmap photo = resultCode == RESULT_OK && data != null && data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
        int result = RESULT_CANCELED;
        if (photo != null && path != null) {
            try (FileOutputStream out = new FileOutputStream(path)) {
                if (photo.compress(Bitmap.CompressFormat.JPEG, 90, out)) result = RESULT_OK;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setResult(result);
        finish();
    }
}
