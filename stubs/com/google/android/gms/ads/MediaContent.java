// Stand-in for Google Mobile Ads' MediaContent: the stand-in's ads have no video.
package com.google.android.gms.ads;

public class MediaContent {
    private final VideoController videoController = new VideoController();

    public VideoController getVideoController() {
        return videoController;
    }
}
