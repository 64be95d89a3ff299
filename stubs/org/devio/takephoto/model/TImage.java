package org.devio.takephoto.model;

/**
 * Stand-in for TakePhoto's image record: the path of one picked or taken image.
 */
public class TImage {

    private final String originalPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
