/*
 * Formats epoch times for display and compares calendar days, all in the default time zone via
 * Calendar and SimpleDateFormat. formatYearMonthDay and formatDate take seconds and multiply by
 * 1000, while formatTimeAgo, isSameDay and getTodayStartMillis work in milliseconds. formatTimeAgo
 * picks its wording with the day comparators below, uses the shared HH:mm timeFormat for
 * yesterday, and divides by 1000 before handing older dates to formatDate.
 */
package unnamed

import android.annotation.SuppressLint
import com.garnenix.us.maga.ResourceUtils
import com.xunzhijishu.ciyuanmao.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

object TimeUtils {
    /**
     * A single shared formatter, exposed to Java as a plain static field, used by formatTimeAgo
     * for yesterday's times.
     */
    @SuppressLint("SimpleDateFormat")
    @JvmField
    val timeFormat: DateFormat = SimpleDateFormat("HH:mm")

    @JvmStatic
    fun getTodayStartMillis():Long{
        // The new calendar holds the current instant in the default zone; zeroing hour, minute,
        // second and millisecond yields local midnight at the start of today.
        val calendar = GregorianCalendar()
        // 设置时间
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }


    /**
     * 将秒转为字符串 yyyy - MM - dd
     * @param seconds 秒数
     * @return 返回yyyy - MM - dd格式字符串
     */
    fun formatYearMonthDay(seconds: Long): String {
        val calendar = Calendar.getInstance()
        // Input is seconds; e.g. 0 in a UTC zone gives 1970 - 01 - 01.
        val mills = seconds * 1000
        calendar.timeInMillis = mills
        val monthStr: String
        val dayStr: String
        // Calendar.MONTH is zero-based, hence the + 1; month and day are zero-padded to two
        // digits.
        val month: Int = calendar.get(Calendar.MONTH) + 1
        monthStr =
            if (month < 10) "0$month" else month.toString() + ""
        val day: Int = calendar.get(Calendar.DATE)
        dayStr =
            if (day < 10) "0$day" else day.toString() + ""
        return calendar.get(Calendar.YEAR).toString() + " - " +
                monthStr + " - " +
                dayStr
    }

        /**
         * 获取月份简写
         *
         * @param month month
         * @return 月份简写
         */
        fun getMonthAbbreviation(month: Int): String {
            // Only 1 to 12 map to a resource string; any other value, such as 0 or 13, yields an
            // empty string.
            return when (month) {
                1 -> ResourceUtils.getStringById(R.string.jan)
                2 -> ResourceUtils.getStringById(R.string.feb)
                3 -> ResourceUtils.getStringById(R.string.mar)
                4 -> ResourceUtils.getStringById(R.string.apr)
                5 -> ResourceUtils.getStringById(R.string.may)
                6 -> ResourceUtils.getStringById(R.string.jun)
                7 -> ResourceUtils.getStringById(R.string.jul)
                8 -> ResourceUtils.getStringById(R.string.aug)
                9 -> ResourceUtils.getStringById(R.string.sep)
                10 -> ResourceUtils.getStringById(R.string.oct)
                11 -> ResourceUtils.getStringById(R.string.nov)
                12 -> ResourceUtils.getStringById(R.string.des)
                else -> ""
            }
        }

        fun formatDate(time: Long, resultType: Int = 0): String {
            // time is in seconds. resultType 1 selects yyyy年MM月dd日 and any other value yyyy.MM.dd,
            // with a fresh formatter built per call.
            val date = Date(time * 1000)
            val sdf: SimpleDateFormat = when (resultType) {
                1 -> SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
                else -> SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
            }
            return sdf.format(date)
        }

        /**
         * 将毫秒时间格式化为相对当前时间的描述
         */
        fun formatTimeAgo(mills: Long): String {
            // Zero short-circuits to a fixed resource string before any calendar work.
            if (mills == 0L) {
                return ResourceUtils.getStringById(R.string.tbtimeutils_1001)
            }
            val currentTimeMillis = System.currentTimeMillis()
            val currentCalendar = Calendar.getInstance()
            currentCalendar.timeInMillis = currentTimeMillis
            val otherCalendar = Calendar.getInstance()
            otherCalendar.timeInMillis = mills
            // The checks run in order today, yesterday, same year, so the first match decides the
            // wording; anything older falls through to formatDate.
            val today = isSameDayOfYear(currentCalendar, otherCalendar)
            val yesterday = isYesterday(currentCalendar, otherCalendar)
            val sameYear = isSameYear(currentCalendar, otherCalendar)
            val resultString = StringBuilder()
            if (today) {
                val ms = currentTimeMillis - mills
                // Under one minute always shows 1 with the same unit string as the minute branch.
                // From a minute up, whole minutes are floored, e.g. 150,000 ms gives 2. From an
                // hour up, whole hours are used, e.g. 7,300,000 ms gives 2.
                if (ms < 60 * 1000) {
                    resultString.append("1").append(" ")
                        .append(ResourceUtils.getStringById(R.string.tbtimeutils_1003))
                } else if (ms < 60 * 60 * 1000) {
                    val minutes = (ms / 1000 / 60).toInt()
                    resultString.append(minutes).append(" ").append(ResourceUtils.getStringById(R.string.tbtimeutils_1003))
                } else {
                    val hour = (ms / 1000 / 60 / 60).toInt()
                    resultString.append(hour).append(" ").append(ResourceUtils.getStringById(R.string.tbtimeutils_1004))
                }
            } else if (yesterday) {
                val date = Date()
                date.time = mills
                resultString.append(ResourceUtils.getStringById(R.string.tbtimeutils_1005)).append(" ").append(timeFormat.format(date))
            } else if (sameYear) {
                // Same-year dates show a zero-padded day and the month abbreviation, e.g. the 5th
                // of March becomes 05 followed by the mar string.
                val day = otherCalendar[Calendar.DAY_OF_MONTH]
                resultString.append(if (day > 9) day.toString() else "0$day")
                    .append(" ")
                    .append(getMonthAbbreviation(otherCalendar[Calendar.MONTH] + 1))
            } else {
                // formatDate expects seconds, so the milliseconds are divided by 1000 first.
                return formatDate(mills / 1000, 1)
            }
            return resultString.toString()
        }

        /**
         * 判断两个时间是否是同一天
         *
         * @param time1 time1 单位：毫秒
         * @param time2 time2 单位：毫秒
         * @return true -- 是同一天
         */
        fun isSameDay(time1: Long, time2: Long): Boolean {
            val cal1 = Calendar.getInstance()
            cal1.timeInMillis = time1
            val cal2 = Calendar.getInstance()
            cal2.timeInMillis = time2
            return isSameDayOfYear(cal1, cal2)
        }

        /**
         * 判断传入时间是否是同一天
         *
         * @param cal1 cal1
         * @param cal2 cal2
         * @return 是或否
         */
        fun isSameDayOfYear(cal1: Calendar?, cal2: Calendar?): Boolean {
            // Each comparator throws IllegalArgumentException on a null calendar rather than
            // returning false.
            if (cal1 == null || cal2 == null) {
                throw IllegalArgumentException("The dates must not be null")
            }
            // Day of year, year and era must all match, so the same date in different years is not
            // the same day.
            return (cal1[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR]
                    && cal1[Calendar.YEAR] == cal2[Calendar.YEAR]
                    && cal1[Calendar.ERA] == cal2[Calendar.ERA])
        }

        /**
         * 传入的时间是否是今年
         *
         * @param currentCalendar currentCalendar
         * @param cal2            cal2
         * @return 是或否
         */
        fun isSameYear(currentCalendar: Calendar?, cal2: Calendar?): Boolean {
            if (currentCalendar == null || cal2 == null) {
                throw IllegalArgumentException("The dates must not be null")
            }
            return (currentCalendar[Calendar.ERA] == cal2[Calendar.ERA]
                    && currentCalendar[Calendar.YEAR] == cal2[Calendar.YEAR])
        }

        /**
         * 两个时间是否是昨天与今天
         *
         * @param cal1 cal1
         * @param cal2 cal2
         * @return 是或否
         */
        fun isYesterday(cal1: Calendar?, cal2: Calendar?): Boolean {
            if (cal1 == null || cal2 == null) {
                throw IllegalArgumentException("The dates must not be null")
            }
            // Order matters: cal1 must be the later day, one day-of-year after cal2 in the same
            // year and era. E.g. cal1 on day 100 and cal2 on day 99 gives true, and swapped gives
            // false.
            return (cal1[Calendar.ERA] == cal2[Calendar.ERA]
                    && (cal1[Calendar.YEAR] == cal2[Calendar.YEAR]
                    && cal1[Calendar.DAY_OF_YEAR] - 1 == cal2[Calendar.DAY_OF_YEAR]))
        }
    }
