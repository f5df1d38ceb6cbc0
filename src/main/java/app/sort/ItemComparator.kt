/*
 * Each kind from 0 to 7 selects one value type and its ordering, and any other kind reuses the
 * Booking ordering. Arguments are cast unchecked, so a null or a value of another type throws
 * instead of comparing.
 */
@file:Suppress("INVISIBLE_REFERENCE")
@file:OptIn(kotlin.uuid.ExperimentalUuidApi::class)
package app.sort

import androidx.compose.runtime.J_2
import androidx.compose.ui.node.LayoutNode

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence
import com.jallazo.gardalandexpress.models.Booking

import java.io.File
import java.util.Comparator

import kotlin.uuid.Uuid

// Compares values of the type selected by kind
class ItemComparator(val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        return when (this.kind) {
            0 -> compare(a as ByteArray, b as ByteArray)
            1 -> CrashlyticsReportPersistence.d(a as File, b as File)
            2 -> CrashlyticsReportPersistence.c(a as File, b as File)
            3 -> compareValues((a as J_2).b, (b as J_2).b)
            4 -> compare(a as LayoutNode, b as LayoutNode)
            5 -> (a as Double).compareTo(b as Double)
            6 -> compareValues(a as Uuid, b as Uuid)
            // Bookings are ordered by descending id
            7 -> (b as Booking).id.compareTo((a as Booking).id)
            else -> (b as Booking).id.compareTo((a as Booking).id)
        }
    }

    /**
     * Shorter arrays sort first. Arrays of equal length are ordered by their first differing byte
     * compared as a signed value, so 0x01 against 0xFF gives 1 - (-1) = 2 and the 0xFF array comes
     * first. Identical arrays give 0.
     */
    private fun compare(b1: ByteArray, b2: ByteArray): Int {
        return if (b1.size != b2.size) b1.size - b2.size else {
            for (i in b1.indices) if (b1[i] != b2[i]) return b1[i] - b2[i]
            b1.size - b2.size
        }
    }

    /**
     * Lower zIndex sorts first, and placeOrder breaks ties.
     */
    private fun compare(a: LayoutNode, b: LayoutNode): Int {
        val as_ = a.measurePassDelegate.zIndex
        val bs = b.measurePassDelegate.zIndex
        return if (as_ == bs) compareValues(a.placeOrder, b.placeOrder)
        else as_.compareTo(bs)
    }
}
