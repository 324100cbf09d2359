// Stand-in for the photo library: the camera and the gallery are other apps, reached through intents;
// compression and crop settings are not applied.
package org.a.a.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.a.a.c.k;

public class a_2 {

    private static final int CAPTURE_REQUEST_CODE = 1001;

    private static final int PICK_REQUEST_CODE = 1002;

    public interface Listener {
        void onSuccess(String path);

        void onFail(String message);
    }

    private final Activity activity;

    private final Listener listener;

    private Uri output;

    public a_2(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void a(org.a.a.b.a_2 config, boolean showProgress) {
    }

    public void a(k cropOptions) {
    }

    public void b(Uri output, org.a.a.c.a_2 options) {
        this.output = output;
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output), CAPTURE_REQUEST_CODE);
    }

    public void a(Uri output, org.a.a.c.a_2 options) {
        this.output = output;
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CAPTURE_REQUEST_CODE && requestCode != PICK_REQUEST_CODE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onFail("Cancelled");
            return;
        }
        if (requestCode == PICK_REQUEST_CODE) {
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(output.getPath())) {
                in.transferTo(out);
            } catch (Exception e) {
                listener.onFail(e.getMessage());
                return;
            }
        }
        listener.onSuccess(output.getPath());
    }
}
