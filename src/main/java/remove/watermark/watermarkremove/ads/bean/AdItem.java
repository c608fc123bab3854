/*
 * Plain holder for one ad entry (an id, a name and an int flag), each field read and set through
 * its own accessor, with toString giving a compact bracketed form.
 */
package remove.watermark.watermarkremove.ads.bean;

import androidx.annotation.NonNull;

public class AdItem {

    private String ad_id;
    private String name;
    private int is_incentive;

    public String getAd_id() {
        return ad_id;
    }

    public int getIs_incentive() {
        return is_incentive;
    }

    public String getName() {
        return name;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setIs_incentive(int is_incentive) {
        this.is_incentive = is_incentive;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Example: id "a1", name "x", flag 1 gives "[id:a1 ,x ,1]"; a string field that was never set
     * prints as null.
     */
    @NonNull
    @Override
    public String toString() {
        return "[id:" + ad_id +
                " ," + name +
                " ," + is_incentive +
                "]";
    }
}
