/*
 * Checks the rates loaded by Satser: the list of years, the last index, lookups by year as text
 * and as number, and the order of the three ledighedsydelse rates. Both lookups return the same
 * object, and a year outside the list gives null.
 */
package dk.solnefen.flekssatser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SatserTest {

	@Test
	void årOgSatser() {
		Satser s = new Satser(null, null, true);
		assertArrayEquals(new String[] { "2024", "2025", "2026" }, s.getÅrListe());
		assertEquals(2, s.getLastIndex());
		uc5rSats år = s.getÅrSats("2025");
		assertSame(år, s.getÅrSats(2025));
		assertEquals(2025, år.getÅr());
		assertEquals(19952, år.getDPsats());
		assertEquals(0.55, år.getHøjttrækPct());
		assertNull(s.getÅrSats(2023));
		assertTrue(s.ÅrExist(2024));
		assertFalse(s.ÅrExist(2027));
		// samme rækkefølge som YdelsesBeregnings Ledighedssatser
		assertEquals(år.getLYsats(), år.getLYsats(0));
		assertEquals(år.getKTHForsørger(), år.getLYsats(1));
		assertEquals(år.getKTHEnlig(), år.getLYsats(2));
		// Only the three indices 0 to 2 exist.
		assertThrows(IndexOutOfBoundsException.class, () -> år.getLYsats(3));
	}
}
