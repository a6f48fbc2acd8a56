// Stand-in for RxGalleryFinal's single-pick result event.
package cn.finalteam.rxgalleryfinal.rxbus.event;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;

public class ImageRadioResultEvent {
    private final ImageCropBean bean;

    public ImageRadioResultEvent(ImageCropBean bean) {
        this.bean = bean;
    }

    /** The picked item. */
    public ImageCropBean getResult() {
        return bean;
    }
}
