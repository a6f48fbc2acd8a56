/*
 * Built on the client through setters rather than parsed. It exposes no getters, and videoTime
 * takes the seconds already turned into a string.
 */
package com.welverex.sns.bean;

/**
 * A picked video: its cover image, the video file and its length in seconds.
 */
public class MyVideoItemBean {
    private String imageUrl;
    private String videoUrl;
    private String videoTime;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }
}
