/*
 * A raw Comparator that casts both arguments to RecordBean and leaves the ordering to
 * RecordRepositoryGetData2.compareByLastModifiedDesc; any other type throws ClassCastException.
 */
package remove.watermark.watermarkremove.mvvm.model;

import java.util.Comparator;

import remove.watermark.watermarkremove.mvvm.model.bean.RecordBean;

public final class RecordBeanComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        return RecordRepositoryGetData2.compareByLastModifiedDesc((RecordBean) o1, (RecordBean) o2);
    }
}
