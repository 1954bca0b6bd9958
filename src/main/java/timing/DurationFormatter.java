/*
 * Formats a signed millisecond duration as text such as +1h2m3s4ms in a shared static char buffer,
 * optionally right-aligned and zero-padded to a field width. printDuration holds lock while it
 * formats and prints, because formatDuration writes the shared buffer and returns only the length
 * used. unitLength predicts the width of each part so the padding can be worked out before
 * appendUnit writes the digits.
 */
package timing;

import java.io.PrintWriter;

public final class DurationFormatter {
       public static final Object lock = new Object();
       public static char[] buffer = new char[24];

       public static void printDuration(long millis, PrintWriter pw, int fieldLen) {
           synchronized (lock) {
               int len = formatDuration(millis, fieldLen);
               pw.print(new String(buffer, 0, len));
           }
       }

       /**
        * Callers other than printDuration need to hold lock, because the result lives in buffer
        * and is valid only up to the returned length.
        */
       public static int formatDuration(long millis, int fieldLen) {
           // Grow buffer if requested field width doesn't fit entirely.
           if (buffer.length < fieldLen) {
                buffer = new char[fieldLen];
           }

           char[] outBuf = buffer;
           // Zero gets no sign and no unit: a fieldLen of 4 gives three spaces followed by 0.
           if (millis == 0) {
                int pos = 0;
                while (fieldLen-- > 1) {
                       outBuf[pos++] = ' ';
                }
                outBuf[pos++] = '0';
                return pos;
           }

           int sign;
           if (millis > 0) {
               sign = '+';
           } else {
               sign = '-';
               millis = -millis;
           }

           // Example: 3723004 ms gives ms 4, and the remaining 3723 s splits into hours 1, minutes
           // 2 and seconds 3.
           int days = 0, hours = 0, minutes = 0, seconds = 0, ms = (int) (millis % 1000);

           int duration = (int) Math.floor(millis / 1000);
           if (duration > 86400) {
               days = duration / 86400;
               duration -= days * 86400;
           }
           if (duration > 3600) {
               hours = duration / 3600;
               duration -= hours * 3600;
           }
           if (duration > 60) {
               minutes = duration / 60;
               duration -= minutes * 60;
           }
           seconds = duration;

           int pos = 0;
           // With a nonzero width, every unit after the first one shown gets two digits and ms
           // gets three, so 3723004 ms measures 2+3+3+5 plus 1 for the sign, which is 14; spaces
           // fill any shortfall on the left.
           if (fieldLen != 0) {
               int myLen = unitLength(days, 1, false, 0);
               myLen += unitLength(hours, 1, myLen > 0, 2);
               myLen += unitLength(minutes, 1, myLen > 0, 2);
               myLen += unitLength(seconds, 1, myLen > 0, 2);
               myLen += unitLength(ms, 2, true, myLen > 0 ? 3 : 0) + 1;
               while (myLen < fieldLen) {
                      outBuf[pos++] = ' ';
                      myLen++;
               }
           }

           outBuf[pos++] = (char) sign;

           // dayPad only turns zero padding on; with a fieldLen of 0 the same value prints as
           // +1h2m3s4ms.
           int dayPad = fieldLen != 0 ? 1 : 0;
           int start = pos;
           pos = appendUnit(outBuf, days, 'd', pos, false, 0);
           pos = appendUnit(outBuf, hours, 'h', pos, pos != start, dayPad != 0 ? 2 : 0);
           pos = appendUnit(outBuf, minutes,  'm', pos, pos != start, dayPad != 0 ? 2 : 0);
           pos = appendUnit(outBuf, seconds,  's', pos, pos != start, dayPad != 0 ? 2 : 0);
           int millisPad = dayPad != 0 && pos != start ? 3 : 0;
           pos = appendUnit(outBuf, ms,  'm', pos, true, millisPad);
           // appendUnit writes only the m of ms, so the s is added here.
           outBuf[pos] = 's';
           pos++;
           return pos;
        }

       /**
        * Writes up to three digits and then the unit letter. Once a hundreds digit is written, the
        * tens digit follows even when it is zero, so 105 prints as 105.
        */
       public static int appendUnit(char[] out, int value, char units, int pos, boolean always, int zeroPad) {
           if (always || value > 0) {
               final int start = pos;
               if (value > 99 || (always && zeroPad >= 3)) {
                   int num = value / 100;
                   out[pos++] = (char) (num + '0');
                   value -= (num * 100);
               }
               if (value > 9 || (always && zeroPad >= 2) || pos != start) {
                   int num = value / 10;
                   out[pos++] = (char) (num + '0');
                   value -= (num * 10);
               }
               out[pos++] = (char) (value + '0');
               out[pos++] = units;
            }
            return pos;
       }


       /**
        * Follows the same width rules as appendUnit, with units as the length of the suffix, so 2
        * for ms; a value that would be skipped returns 0.
        */
       public static int unitLength(int value, int units, boolean always, int zeroPad) {
           if (always || value > 0) {
               if (value > 99 || (always && zeroPad >= 3)) {
                   return units + 3;
               }
               if (value > 9 || (always && zeroPad >= 2)) {
                   return units + 2;
               }
               return units + 1;
           }
           return 0;
       }
}
