package remove.watermark.watermarkremove.mvvm.model.bean;

import android.graphics.Bitmap;

/**
 * Plain public-field holder for a notification's text, bitmap, class name, progress and state.
 */
public class NotificationInfoBean {
    public String title; //标题
    public String tip; //提示

    public Bitmap bitmap;
    public String clsName;
    public int progress;
    public int state;

}
