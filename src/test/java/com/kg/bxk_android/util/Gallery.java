package com.kg.bxk_android.util;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The device's gallery, which MediaStore.Images.Media.insertImage adds the shared images to, as
 * far as Robolectric (sdk 35, legacy graphics) lacks it.
 */
public class Gallery {

    /**
     * Lets the gallery take its first images: Robolectric numbers the inserted ones from 1.
     */
    public static void accept(Context context) {
        for (int i = 1; i <= 10; i++) {
            shadowOf(context.getContentResolver()).registerOutputStreamSupplier(
                    Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + i), ByteArrayOutputStream::new);
        }
    }

    /**
     * Robolectric's ImageDecoder decodes streams but not sdk 35's files, from which insertImage
     * reads the image to add: this reads a file as a stream.
     */
    @Implements(ImageDecoder.class)
    public static class FileDecoder extends ShadowImageDecoder {

        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                                              ImageDecoder.Source src) throws IOException {
            return nCreate(new FileInputStream(fd), new byte[16 * 1024], preferAnimation, src);
        }
    }
}
