/*
 * Maps a count of cycle units to days, using one fixed length per unit.
 */
package com.sysalor.googlepay.data

import java.io.Serializable

enum class CycleUnit : Serializable {
    DAY {
        override fun toDays(count: Int) = count
    },
    WEEK {
        override fun toDays(count: Int) = count * 7
    },
    MONTH {
        // Months always count as 30 days and years as 365, so 2 MONTH gives 60 days whatever the
        // calendar.
        override fun toDays(count: Int) = count * 30
    },
    YEAR {
        override fun toDays(count: Int) = count * 365
    };

    abstract fun toDays(count: Int): Int
}
