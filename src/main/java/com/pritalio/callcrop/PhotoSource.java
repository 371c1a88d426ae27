package com.pritalio.callcrop;

/**
 * Source for obtaining an image.
 */
public enum PhotoSource {

    /**
     * Pick an image from the local album.
     */
    ALBUM,
    /**
     * Capture an image from a camera
     */
    CAMERA,
}
