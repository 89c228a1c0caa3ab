/*
 * Simulates the camera by registering a capture activity, writing a 40x30 JPEG to the FileProvider
 * uri the app supplies, and answering RESULT_OK. Each test then checks the upload toast, the file
 * under target/stub-ftp/aa named after the employee, the bitmap on the row's ImageView, and that
 * FtpStub reports no open connections. A failed upload is forced by changing the "ftphost"
 * preference.
 */
package com.selravo.get.getpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.selravo.get.getpass.activity.ApproveActivity;
import com.selravo.get.getpass.activity.ViewEMPActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.FtpStub;

/** Photos taken from an employee row or an approval row reach the FTP stand-in and come back. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /** Plays the camera: takes the capture intent, writes a 40x30 JPEG to its uri, answers RESULT_OK. */
    private static void takePhoto(Activity activity, View photo) throws Exception {
        // FileProvider caches its roots for the process, but each test has its own files folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The package and class only have to be known to the shadow package manager; no code runs
        // for them.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // Implicit intents started with startActivity are matched only by filters that include
        // CATEGORY_DEFAULT, so without it the capture intent would resolve to nothing.
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, capture);
        photo.performClick();
        // The click must start the capture for a result, and the intent is read back to find where
        // to write.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output uri has to belong to the app's own FileProvider authority.
        assertEquals("com.selravo.get.getpass.fileprovider", output.getAuthority());
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        // No data intent is returned, because the image already sits at the output uri.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
    }

    private static void assertUploadedAndShown(String file, ImageView shown) {
        Stand.await(() -> "Uploaded Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        // A non-empty file proves bytes were uploaded under the employee's number.
        assertTrue(new File("target/stub-ftp/aa/" + file).length() > 0);
        // A width of 40 confirms the row shows the captured image.
        assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        // Zero connections shows the uploader closed its session after the upload.
        Stand.await(() -> FtpStub.connections() == 0);
    }

    @Test
    public void employeePhotoIsUploadedAndLoadedBack() throws Exception {
        Stand.signedIn(11);
        ViewEMPActivity activity = Robolectric.setupActivity(ViewEMPActivity.class);
        RecyclerView list = Stand.list(activity);
        ImageView photo = Stand.row(list, R.id.nametv, "Asha Rao").findViewById(R.id.profile_image);
        takePhoto(activity, photo);
        assertUploadedAndShown("31.png", photo);

        // A fresh activity shows the photo is fetched again, not reused from the first activity's
        // view.
        ViewEMPActivity again = Robolectric.setupActivity(ViewEMPActivity.class);
        RecyclerView reloaded = Stand.list(again);
        ImageView loaded = Stand.row(reloaded, R.id.nametv, "Asha Rao").findViewById(R.id.profile_image);
        Stand.await(() -> loaded.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) loaded.getDrawable()).getBitmap().getWidth() == 40);
    }

    @Test
    public void passPhotoBelongsToItsEmployee() throws Exception {
        Stand.signedIn(13);
        // The file is deleted first, so one left by an earlier run cannot satisfy the check.
        new File("target/stub-ftp/aa/32.png").delete();
        ApproveActivity activity = Robolectric.setupActivity(ApproveActivity.class);
        RecyclerView list = Stand.list(activity);
        ImageView photo = Stand.row(list, R.id.reasontv, "Site visit").findViewById(R.id.profile_image);
        takePhoto(activity, photo);
        assertUploadedAndShown("32.png", photo);
        // The photo is named after the pass's employee, 32, and no 44.png is written.
        assertFalse(new File("target/stub-ftp/aa/44.png").exists());
    }

    @Test
    public void failedUploadSaysSo() throws Exception {
        Stand.signedIn(11);
        // commit writes synchronously, so the activity already reads the changed host. The "Upload
        // Failed!" toast below shows the upload did not reach it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ftphost", "127.0.0.2").commit();
        ViewEMPActivity activity = Robolectric.setupActivity(ViewEMPActivity.class);
        RecyclerView list = Stand.list(activity);
        takePhoto(activity, Stand.row(list, R.id.nametv, "Asha Rao").findViewById(R.id.profile_image));
        Stand.await(() -> "Upload Failed!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
