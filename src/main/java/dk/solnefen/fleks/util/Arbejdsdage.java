package dk.solnefen.fleks.util;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;

/** En hjælpekode til at finde antallet af arbejdsdage i en given maaned.
 * Det giver antal dage i maaneden uden weekender
 */
public class Arbejdsdage {

  /**
   * Counts Monday to Friday only, and holidays still count. Example: February 2021 has 28 days and
   * 20 weekdays.
   */
  public static int antal(YearMonth ym) {
	LocalDate ld=LocalDate.of(ym.getYear(), ym.getMonthValue(), 1);
	int last = ym.lengthOfMonth();
	int antal=last;
	for(int i=0;i<last;i++) {
		DayOfWeek ugedag = ld.getDayOfWeek();
		switch (ugedag) {
		case SATURDAY:
		case SUNDAY:
			antal -=1;
		}
		ld=ld.plusDays(1);
		}
	
    return antal;
  }

}
