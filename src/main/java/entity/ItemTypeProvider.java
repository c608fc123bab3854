package entity;

/** An item of a list that holds rows of several kinds: its kind (for VideoFileData 2 is a date header). */
public interface ItemTypeProvider {
    /**
     * Kinds are numbered per implementing class; 2 means a date header only for VideoFileData.
     */
    int getItemType();
}
