// Stand-in for RxGalleryFinal's single-pick result event (obfuscated names kept).
package cn.finalteam.rxgalleryfinal.e.a;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;

public class d_2 {
    private final ImageCropBean bean;

    public d_2(ImageCropBean bean) {
        this.bean = bean;
    }

    /** The picked item. */
    public ImageCropBean a() {
        return bean;
    }
}
