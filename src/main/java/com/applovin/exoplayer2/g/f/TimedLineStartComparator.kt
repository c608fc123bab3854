package com.applovin.exoplayer2.g.f

import com.github.dnbn.submerge.api.subtitle.common.TimedLine

/** Orders parsed subtitle lines by their start time (kinds 8 and 9: a picked file, a stored one). */
class TimedLineStartComparator(private val kind: Int) : Comparator<Any?> {
    /**
     * kind is not read, and lines with equal starts compare equal.
     */
    override fun compare(a: Any?, b: Any?): Int =
        (a as TimedLine).time.start.compareTo((b as TimedLine).time.start)
}
