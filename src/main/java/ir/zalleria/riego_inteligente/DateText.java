package ir.zalleria.riego_inteligente;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Builds a one-line date for display, in Gregorian or Solar Hijri form. The static name fields are
 * written as a side effect of creating a PersianDate and are read afterwards.
 */
public class DateText {
    public static String weekdayName = "";
    public static String monthName = "";
    public static String yearText = "";
    public static String extraText = "";

    public DateText(){

    }

    public static String getPersianDateText(){
        DateText dt = new DateText();
        DateText.PersianDate pd = dt.new PersianDate();
        // The PersianDate constructor fills weekdayName and monthName, so it must run before they
        // are read. "%2d" pads one-digit days with a space, so 5 becomes " 5". No space separates
        // the month name from the year.
        return weekdayName + " " + String.format(Locale.US, "%2d", pd.dayOfMonth) + " " + monthName + String.valueOf(pd.year);
    }
    public static String getGregorianDateText(){
        // Use calendar class to get exact date info
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR); // Integer value
        int month = cal.get(Calendar.MONTH); // Returns zero(0) based integer value
        int day = cal.get(Calendar.DAY_OF_MONTH); // Returns Integer value
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK); // Returns one(1) based integer value, Sunday first

        // Use DateFormatSymbols class to get short string equivalent values for Month and Day of week.
        DateFormatSymbols symbols = new DateFormatSymbols();
        String[] months = symbols.getShortMonths();
        String monthO = months[month];
        String[] weekdays = symbols.getShortWeekdays();
        // getShortWeekdays leaves index 0 empty, so the 1-based DAY_OF_WEEK indexes it directly.
        // The 0-based MONTH likewise indexes getShortMonths directly.
        String dayOfW = weekdays[dayOfWeek];

        return dayOfW + " "+ String.valueOf(day) + " " + monthO + String.valueOf(year);
    }
    private class PersianDate {
        int year;
        int monthNumber;
        int dayOfMonth;

        public PersianDate(){
            convertToPersian(new Date());
        }

        // Converts a Gregorian date to the Solar Hijri calendar and sets the month and weekday names.
        private void convertToPersian(Date gregorianDate) {
            int PersianYear, Day;
            int PersianMonth;
            int gy, gm, gd, gdc, gdn;
            // Days before the first of each month, for common and leap years. For example, March
            // in a common year starts after 59 days.
            int[] Gregoriandayspmonth ={0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
            int[] GregoriandayspmonthL ={0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};
            int wk;
            // getYear counts from 1900, getMonth is 0-based and getDay is 0 for Sunday.
            gy = gregorianDate.getYear() + 1900;
            gm = gregorianDate.getMonth() + 1;
            gd = gregorianDate.getDate();
            wk = gregorianDate.getDay();
            // Every year divisible by 4 is treated as a leap year.
            if (gy%4 != 0) {
// Sets the value of Day
                Day = gd + Gregoriandayspmonth[gm - 1];
                if (Day <= 79) {
                    PersianYear = gy - 622;
// Finds the value of the rest day of the year for the Hijri calendar.
                    if (gy > 1996 && gy%4 == 1) gdn= 11; else gdn=10;
// Finds the value of the Persian day in the Hijri calendar
                    Day = Day + gdn;
                    // Example: 1 January 2019 gives 1 + 10 = 11, so month 11/30 + 10 = 10 and day
                    // 11. Exact multiples of 30 are day 30 of the earlier month rather than day 0.
                    if (Day%30 != 0) {
// Finds Persian month digit.
                        PersianMonth = (Day/30) + 10;
// Finds the day of Day in Persian month
                        Day = (Day % 30);
                    } else {
// Finds Persian month digit.
                        PersianMonth = (Day/30) + 9;
// Finds the day of Day in Persian month
                        Day = 30;
                    }
                } else {
                    // Example: 21 March 2019 is day 80, giving 80 - 79 = 1, so month 1, day 1 of
                    // 1398.
                    PersianYear = gy - 621;
                    Day = Day - 79;
// Finds the day of Day in Persian calendar
                    if (Day <= 186) {
                        if (Day % 31 != 0) {
// Finds Persian month digit.
                            PersianMonth = (Day / 31) + 1;
// Finds the day of Day in Persian month
                            Day = (Day % 31);
                        } else {
// Finds Persian month digit.
                            PersianMonth = (Day / 31);
// Finds the day of Day in Persian month
                            Day = 31;
                        }
                    } else {
                        // After the 186 days of the six 31-day months, the rest is counted in
                        // 30-day months from month 7.
                        Day = Day - 186;
                        if (Day % 30 != 0) {
// Finds Persian month digit.
                            PersianMonth = (Day/30) + 7;
// Finds the day of Day in Persian month
                            Day = (Day % 30);
                        } else {
// Finds Persian month digit.
                            PersianMonth = (Day/30) + 6;
// Finds the day of Day in Persian month
                            Day = 30;
                        }
                    }
                }
            } else {
// Sets the value of Day in a leap year.
                Day = gd + GregoriandayspmonthL[gm - 1];
                // The last day of the old Persian year in leap years.
                if (gy < 1996) gdc = 80; else gdc = 79;
                if (Day <= gdc) {
// Calculates the value of the Hijri year.
                    PersianYear = gy - 622;
// Calculates the value of the Persian day Hijri month
                    Day = Day + 10;
                    if (Day%30 != 0) {
// Calculates the Persian month digit.
                        PersianMonth = (Day/30) + 10;
// Calculates the day of day in the Persian month.
                        Day = Day % 30;
                    } else {
// Calculates the Persian month digit in Hijri.
                        PersianMonth = (Day/30) + 9;
// Calculates the day of Day in the Persian month.
                        Day = 30;
                    }
                } else {
                    PersianYear = gy - 621;
                    Day = Day - gdc;
                    if (Day <= 186) {
                        if (Day % 31 != 0) {
// Calculates the Persian month digit.
                            PersianMonth = (Day/31) + 1;
// Calculates the days in Persian month,in the Persian calendar.
                            Day = (Day % 31);
                        } else {
// Calculates the Persian month digit.
                            PersianMonth = (Day/31);
// Calculates the days in Persian month,in the Persian calendar.
                            Day = 31;
                        }
                    } else {
                        Day = Day - 186;
                        if (Day % 30 != 0) {
// Calculates the Persian month digit.
                            PersianMonth = (Day/30) + 7;
// Calculates the days in Persian month,in the Persian calendar.
                            Day = (Day % 30);
                        } else {
// Calculates the Persian month digit.
                            PersianMonth = (Day/30) + 6;
// Calculates the days in Persian month,in the Persian calendar.
                            Day = 30;
                        }
                    }
                }
            }// رسم تاریخ شمسی
            year = PersianYear;
            monthNumber = PersianMonth;
            dayOfMonth = Day;
            switch (PersianMonth) {
                case 1:
                    monthName = "فروردين";
                    break;
                case 2:
                    monthName = "ارديبهشت";
                    break;
                case 3:
                    monthName = "خرداد";
                    break;
                case 4:
                    monthName = "تير";
                    break;
                case 5:
                    monthName = "مرداد";
                    break;
                case 6:
                    monthName = "شهريور";
                    break;
                case 7:
                    monthName = "مهر";
                    break;
                case 8:
                    monthName = "آبان";
                    break;
                case 9:
                    monthName = "آذر";
                    break;
                case 10:
                    monthName = "دي";
                    break;
                case 11:
                    monthName = "بهمن";
                    break;
                case 12:
                    monthName = "اسفند";
                    break;

            }

            // The index follows Date.getDay, with Sunday as 0.
            switch (wk) {
                case 0:
                    weekdayName = "يکشنبه";
                    break;
                case 1:
                    weekdayName = "دوشنبه";
                    break;
                case 2:
                    weekdayName = "سه شنبه";
                    break;
                case 3:
                    weekdayName = "چهارشنبه";
                    break;
                case 4:
                    weekdayName = "پنج شنبه";
                    break;
                case 5:
                    weekdayName = "جمعه";
                    break;
                case 6:
                    weekdayName = "شنبه";
                    break;
            }
        }
    }
}
