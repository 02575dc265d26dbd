/*
 * Makes ImageDecoder sources backed by a file descriptor decodable under Robolectric. The
 * descriptor-based native creator is redirected to the shadow's stream-based one with an 8 KiB
 * read buffer. PendingOrdersActivityTest installs it through @Config.
 */
package com.pelbenia.lylecodes.serviceproviderapp;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/** Robolectric's legacy ImageDecoder lacks SDK 35's nCreate(FileDescriptor, ...); read the file as a stream. */
@Implements(ImageDecoder.class)
public class ShadowFdImageDecoder extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
            ImageDecoder.Source source) {
        return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, source);
    }
}
