/*
 * Runs the album pick flow. PickImageHelper starts PickImageActivity for a result from a caller,
 * PickImageActivity starts a GET_CONTENT request, and the test answers it with a generated PNG
 * file. One test turns on cropping and checks the returned file path; the other uses default
 * options and checks the returned photo list. Native graphics mode makes Bitmap encoding and
 * decoding work on real pixels.
 */
package com.melrovel.library.pickerimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.melrovel.library.pickerimage.activity.PickImageActivity;
import com.melrovel.library.pickerimage.model.PhotoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickImageActivityTest {

    @Test
    public void croppedAlbumImageReturnsAsFilePath() throws IOException {
        // Single selection, cropped to 360 by 360.
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.multiSelect = false;
        option.crop = true;
        option.cropOutputImageWidth = 360;
        option.cropOutputImageHeight = 360;
        ShadowActivity caller = pick(option);
        // Peek leaves the start request queued; only its intent is taken, to launch the picker by
        // hand.
        Intent album = caller.peekNextStartedActivityForResult().intent;

        // setup alone must make the picker start the album request.
        Activity picker = Robolectric.buildActivity(PickImageActivity.class, album).setup().get();
        ShadowActivity.IntentForResult albumRequest = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, albumRequest.intent.getAction());
        // The source is 800 by 600, so a 360 by 360 result shows the crop settings were applied.
        shadowOf(picker).receiveResult(albumRequest.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(imageFile(800, 600))));

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result carries a path in file_path; decoding those bytes gives the output's real
        // size.
        byte[] bytes = Files.readAllBytes(Paths.get(shadowOf(picker).getResultIntent().getStringExtra("file_path")));
        Bitmap cropped = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(360, cropped.getWidth());
        assertEquals(360, cropped.getHeight());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pickedAlbumImageReturnsAsLocalPhotoList() throws IOException {
        // Default options, without crop.
        ShadowActivity caller = pick(new PickImageHelper.PickImageOption());
        Activity picker = Robolectric.buildActivity(PickImageActivity.class,
                caller.peekNextStartedActivityForResult().intent).setup().get();
        File source = imageFile(40, 30);
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));

        Intent result = shadowOf(picker).getResultIntent();
        // Without crop, the image comes back flagged as local in photo_list instead of file_path.
        assertTrue(result.getBooleanExtra("from_local", false));
        List<PhotoInfo> photos = (List<PhotoInfo>) result.getSerializableExtra("photo_list");
        assertEquals(1, photos.size());
        // The returned file must have the same length as the source.
        assertEquals(source.length(), new File(photos.get(0).getAbsolutePath()).length());
    }

    private ShadowActivity pick(PickImageHelper.PickImageOption option) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 7 must reach the caller's startActivityForResult unchanged.
        PickImageHelper.pickImageFromAlbum(caller, 7, option);
        assertEquals(7, shadowOf(caller).peekNextStartedActivityForResult().requestCode);
        return shadowOf(caller);
    }

    private File imageFile(int width, int height) throws IOException {
        // A unique temp file in the app cache dir on each call.
        File file = File.createTempFile("album", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The stream is closed before the file is returned and read.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
