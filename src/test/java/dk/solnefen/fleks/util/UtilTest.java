/*
 * Checks the weekday count per month and the two rounding helpers against hand-counted cases.
 */
package dk.solnefen.fleks.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.YearMonth;

import org.junit.jupiter.api.Test;

class UtilTest {

	@Test
	void arbejdsdageUdenWeekender() {
		// February 2021 starts on a Monday, so four whole weeks give 20 days. December 2026 counts
		// Christmas Day, a Friday, in its 23, so only weekends are left out.
		assertEquals(20, Arbejdsdage.antal(YearMonth.of(2021, 2)));
		assertEquals(23, Arbejdsdage.antal(YearMonth.of(2026, 12)));
		// 1. august 2026 er en lørdag
		assertEquals(21, Arbejdsdage.antal(YearMonth.of(2026, 8)));
	}

	@Test
	void afrunding() {
		// ned drops the fraction toward zero; normal rounds halves away from zero.
		assertEquals(-2, Afrunding.ned(-2.7));
		assertEquals(2, Afrunding.ned(2.7));
		assertEquals(3, Afrunding.normal(2.5));
		assertEquals(-3, Afrunding.normal(-2.5));
		assertEquals(12345, Afrunding.normal(12344.6));
	}
}
