package remove.watermark.watermarkremove.mvvm.model.bean;

/**
 * Three int fields, iconRes, titleRes and desRes, each 0 until set. The getters and setters are
 * final and check nothing, so callers must supply valid values.
 */
public final class VipAuthorityBean {
    private int iconRes;
    private int titleRes;
    private int desRes;

    public final int getDesRes() {
        return this.desRes;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final void setDesRes(int desRes) {
        this.desRes = desRes;
    }

    public final void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public final void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }
}
