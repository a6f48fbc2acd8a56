// Stand-in for RxGalleryFinal's ImageCropBean: a picked image or video.
package cn.finalteam.rxgalleryfinal.bean;

public class ImageCropBean {
    private final String path;

    public ImageCropBean(String path) {
        this.path = path;
    }

    /** The local file path. */
    public String getOriginalPath() {
        return path;
    }
}
