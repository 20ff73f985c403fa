/*
 * Shared date formatters plus two helpers: parsing a fixed timestamp pattern to epoch
 * milliseconds, and rendering a duration as a compact Chinese day/hour/minute/second string. Each
 * static formatter is one SimpleDateFormat instance shared by all callers, and SimpleDateFormat is
 * not thread-safe, so use from several threads needs outside coordination.
 */
package utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils
{
  /**
   * The formats from here to chineseDateTimeFormat use Locale.CHINA. Those below use the device
   * default locale.
   */
  public static final DateFormat yearMonthFormat = new SimpleDateFormat("yyyy年M月", Locale.CHINA);

  public static final DateFormat monthDayFormat = new SimpleDateFormat("M月d日", Locale.CHINA);

  public static final DateFormat monthFormat = new SimpleDateFormat("M月", Locale.CHINA);

  public static final DateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm",Locale.CHINA);

  public static final DateFormat hourMinuteSecondFormat = new SimpleDateFormat("HH:mm:ss",Locale.CHINA);

  public static final DateFormat yesterdayTimeFormat = new SimpleDateFormat("昨天 HH:mm",Locale.CHINA);

  public static final DateFormat chineseDateFormat = new SimpleDateFormat("yyyy年M月d日",Locale.CHINA);

  public static final DateFormat monthDayTimeFormat = new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA);

  public static final DateFormat chineseDateTimeFormat = new SimpleDateFormat("yyyy年M月d日HH:mm", Locale.CHINA);

  /**
   * The default-locale formatters are non-final, so any caller can replace them for everyone.
   */
  public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  public static SimpleDateFormat dateMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

  public static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");

  public static SimpleDateFormat isoYearMonthFormat = new SimpleDateFormat("yyyy-MM");

  public static SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");

  public static SimpleDateFormat dotTimeFormat = new SimpleDateFormat("HH.mm");

  public static SimpleDateFormat dayOfMonthFormat = new SimpleDateFormat("dd");

  /** 将日期字符串转换为毫秒时间戳 格式：yyyy-MM-dd HH:mm:ss */
  public static long parseDateTime(String dateTime) throws ParseException {
    // A fresh formatter per call keeps parsing apart from the shared fields; the device default
    // time zone applies, and text that does not match throws ParseException.
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    return df.parse(dateTime).getTime();
  }

  /** 倒计时格式化 */
  public static String formatDuration(long miliseconds) {
    // Negative durations are clamped to zero, so they print as 0秒.
    if (miliseconds < 0) miliseconds = 0;
    // Each unit is the total count minus what larger units already took; e.g. 90061000 ms gives 1
    // day, 1 hour, 1 minute and 1 second, and leftover milliseconds are dropped.
    long days = miliseconds / (24 * 60 * 60 * 1000);
    long hours = miliseconds / (60 * 60 * 1000) - days * 24;
    long minutes = miliseconds / (60 * 1000) - days * 24 * 60 - hours * 60;
    long seconds = miliseconds / 1000 - days * 24 * 3600 - hours * 60 * 60 - 60 * minutes;

    // Leading zero units are skipped but inner ones stay, e.g. 3600000 ms prints 1小时0分0秒.
    if (days > 0) {
      return days + "天" + hours + "小时" + minutes + "分" + seconds + "秒";
    } else if (hours > 0) {
      return hours + "小时" + minutes + "分" + seconds + "秒";
    } else if (minutes > 0) {
      return minutes + "分" + seconds + "秒";
    } else if (seconds > 0) {
      return seconds + "秒";
    } else {
      return "0秒";
    }
  }
}
