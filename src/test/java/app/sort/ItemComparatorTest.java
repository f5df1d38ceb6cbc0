/*
 * Checks three modes of ItemComparator, each chosen by the constructor argument: 7 sorts bookings
 * by descending id, 0 sorts byte arrays and 5 sorts doubles.
 */
package app.sort;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.jallazo.gardalandexpress.models.Booking;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ItemComparatorTest {

    private static Booking booking(int id) {
        // Only the id matters to the comparator here; the other arguments are zeros, nulls and
        // falses.
        return new Booking(id, null, false, 0, null, null, 0, null, 0, 0, 0, 0, 0, 0, false, null);
    }

    @Test
    public void ordersBookingsByDescendingIdBytesByLengthThenSignedValueAndDoubles() {
        List<Object> bookings = new ArrayList<>(Arrays.asList(booking(3), booking(12), booking(7)));
        // Sorting ids 3, 12 and 7 gives 12, 7, 3.
        bookings.sort(new ItemComparator(7));
        assertEquals(12, ((Booking) bookings.get(0)).getId());
        assertEquals(3, ((Booking) bookings.get(2)).getId());

        // Shorter arrays come first, and equal lengths compare by signed byte, so 0x80 (-128)
        // sorts before 0x7F (127) and the two-byte array goes last.
        Object[] bytes = {new byte[]{1, 0}, new byte[]{0x7F}, new byte[]{(byte) 0x80}};
        Arrays.sort(bytes, new ItemComparator(0));
        assertArrayEquals(new Object[]{new byte[]{(byte) 0x80}, new byte[]{0x7F}, new byte[]{1, 0}}, bytes);

        Object[] doubles = {2.5, -1.0, 0.0};
        Arrays.sort(doubles, new ItemComparator(5));
        assertArrayEquals(new Object[]{-1.0, 0.0, 2.5}, doubles);
    }
}
