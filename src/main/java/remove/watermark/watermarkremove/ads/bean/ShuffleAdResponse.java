/*
 * Bean holding four string fields, one list of AdItem entries and eight int fields, with a getter
 * and a setter for each and a toString that prints all thirteen. Setters store what they are given
 * without checks, and getters return the stored values directly. Nothing in this class fills it,
 * so an instance holds only what its setters were given.
 */
package remove.watermark.watermarkremove.ads.bean;

import java.util.List;

public class ShuffleAdResponse {
    /**
     * The four string fields are null until set; toString wraps them in single quotes, so an unset
     * one prints as 'null'.
     */
    private String ordinaryForever;
    private String ordinaryYear;
    private String ordinaryMonth;
    private String ordinaryWeek;
    /**
     * Stays null until setToolUnlockAccSuportAdChannelsList runs, and toString then prints the
     * field as null rather than as a list.
     */
    private List<AdItem> toolUnlockAccSuportAdChannelsList;
    /**
     * The eight int fields read 0 until set, and toString prints them without quotes.
     */
    private int charglock_country_status;
    private int guideType;
    private int remove_count_number;
    private int ad_unlock_count_number;
    private int ad_open_time;
    private int ad_open_time_number;
    private int ad_inter_time;
    private int ad_inter_time_number;

    public int getAd_inter_time() {
        return ad_inter_time;
    }

    public int getAd_inter_time_number() {
        return ad_inter_time_number;
    }

    public int getAd_open_time() {
        return ad_open_time;
    }

    public int getAd_open_time_number() {
        return ad_open_time_number;
    }

    public int getAd_unlock_count_number() {
        return ad_unlock_count_number;
    }

    public int getCharglock_country_status() {
        return charglock_country_status;
    }

    public int getGuideType() {
        return guideType;
    }


    public String getOrdinaryForever() {
        return ordinaryForever;
    }

    public String getOrdinaryMonth() {
        return ordinaryMonth;
    }

    public String getOrdinaryWeek() {
        return ordinaryWeek;
    }

    public String getOrdinaryYear() {
        return ordinaryYear;
    }

    public int getRemove_count_number() {
        return remove_count_number;
    }

    /**
     * Returns the stored list object itself, so adding or removing entries through the result
     * changes this response's list too.
     */
    public List<AdItem> getToolUnlockAccSuportAdChannelsList() {
        return toolUnlockAccSuportAdChannelsList;
    }

    public void setAd_inter_time(int ad_inter_time) {
        this.ad_inter_time = ad_inter_time;
    }

    public void setAd_inter_time_number(int ad_inter_time_number) {
        this.ad_inter_time_number = ad_inter_time_number;
    }

    public void setAd_open_time(int ad_open_time) {
        this.ad_open_time = ad_open_time;
    }

    public void setAd_open_time_number(int ad_open_time_number) {
        this.ad_open_time_number = ad_open_time_number;
    }

    public void setAd_unlock_count_number(int ad_unlock_count_number) {
        this.ad_unlock_count_number = ad_unlock_count_number;
    }

    public void setCharglock_country_status(int charglock_country_status) {
        this.charglock_country_status = charglock_country_status;
    }

    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }

    public void setOrdinaryForever(String ordinaryForever) {
        this.ordinaryForever = ordinaryForever;
    }

    public void setOrdinaryMonth(String ordinaryMonth) {
        this.ordinaryMonth = ordinaryMonth;
    }

    public void setOrdinaryWeek(String ordinaryWeek) {
        this.ordinaryWeek = ordinaryWeek;
    }

    public void setOrdinaryYear(String ordinaryYear) {
        this.ordinaryYear = ordinaryYear;
    }

    public void setRemove_count_number(int remove_count_number) {
        this.remove_count_number = remove_count_number;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes the caller makes to that list
     * also show up here.
     */
    public void setToolUnlockAccSuportAdChannelsList(List<AdItem> toolUnlockAccSuportAdChannelsList) {
        this.toolUnlockAccSuportAdChannelsList = toolUnlockAccSuportAdChannelsList;
    }

    /**
     * Builds one line in a fixed order that differs from declaration order, with the list and
     * charglock_country_status first. For a standard list such as ArrayList, the list part joins
     * each AdItem's toString, so one item with id "a1", name "x" and flag 1 prints as
     * toolUnlockAccSuportAdChannelsList=[[id:a1 ,x ,1]].
     */
    @Override
    public String toString() {
        return "ShuffleAdResponse{" +
                "toolUnlockAccSuportAdChannelsList=" + toolUnlockAccSuportAdChannelsList +
                ", charglock_country_status=" + charglock_country_status +
                ", ordinaryForever='" + ordinaryForever + '\'' +
                ", ordinaryYear='" + ordinaryYear + '\'' +
                ", ordinaryMonth='" + ordinaryMonth + '\'' +
                ", ordinaryWeek='" + ordinaryWeek + '\'' +
                ", guideType=" + guideType +
                ", remove_count_number=" + remove_count_number +
                ", ad_unlock_count_number=" + ad_unlock_count_number +
                ", ad_open_time=" + ad_open_time +
                ", ad_open_time_number=" + ad_open_time_number +
                ", ad_inter_time=" + ad_inter_time +
                ", ad_inter_time_number=" + ad_inter_time_number +
                '}';
    }
}
