/*
 * An immutable record of one video: display title, playable path, thumbnail location and size in
 * bytes, all set once by the constructor. Utility builds it from JSON or from files on disk.
 * Screens pass it to CideoiActivity as a serializable Intent extra.
 */
package com.torvavel.video.Katthiyavadi;

import java.io.Serializable;

/**
 * One video: its title, where it plays from, its thumbnail and its size in bytes. Serializable so
 * it can travel in an Intent.
 */
public class ModelVideo implements Serializable {
    private final String title;
    private final String videoPath;
    /**
     * Null for videos found on disk by Utility.findVideos.
     */
    private final String thumbImage;
    /**
     * In bytes. VideoFileAdapter turns it into a B, KB or MB label.
     */
    private final long fileSize;

    public ModelVideo(String title, String videoPath, String thumbImage, long fileSize) {
        this.title = title;
        this.videoPath = videoPath;
        this.thumbImage = thumbImage;
        this.fileSize = fileSize;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public long getFileSize() {
        return fileSize;
    }
}
