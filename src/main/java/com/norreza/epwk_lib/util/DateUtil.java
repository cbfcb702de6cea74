/*
 * Date and time helpers built on SimpleDateFormat and Calendar. They parse strings in fixed or
 * caller-given patterns, format epoch milliseconds, compute day and minute differences, and find
 * month and week boundaries relative to today or a given date, all in the default time zone. Many
 * static methods assign the shared static format field before using it, so its value is whatever
 * the last such call set. Instance methods, reached through the lazily created getInstance object,
 * also share a calendar field that several getters replace and getDateFromCurDate reuses. Most
 * parsers swallow ParseException and fall back to the current time or zero, while methods
 * declaring throws Exception pass parse failures to the caller.
 */
package com.norreza.epwk_lib.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Suppresses the lint warning for SimpleDateFormat instances built without an explicit Locale,
 * which most methods here do.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {
	/**
	 * Created on the first getInstance call and returned on every later one; the constructor is
	 * private, so instance methods are only reachable through it.
	 */
	private static DateUtil dateUtil=null;
    /**
     * Shared formatter that many static methods overwrite before formatting or parsing; no method
     * relies on a value left by an earlier call.
     */
    private static SimpleDateFormat format;
  


    /**
     * 时间差
     *
     * @param date 开始时间
     * @param dates 结束时间
     * @return
     */
    public static String dateDiff(String date, String dates) {
        // Either argument empty or null skips parsing entirely and yields the zero-minute text.
        if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(dates)) {
        SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long l=0;
            // If either string fails to parse, l stays 0 and the method falls through to the
            // one-minute result rather than reporting an error.
            try {
                l = fm.parse(dates).getTime() - fm.parse(date).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Example: a difference of 90061000 ms is 1 day, 1 hour, 1 minute and 1 second, giving
            // day=1, hour=1, min=1 and the text with all three units.
            long day = l / (1000 * 60 * 60 * 24);
            long hour = (l % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long min = ((l % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60);
            long s = (l % (1000 * 60 * 60 * 24)) % (1000 * 60) / 1000;
            if (day != 0)
                return day + "天" + hour + "小时" + min + "分钟";
            else {
                if (hour != 0)
                    return hour + "小时" + min + "分钟";
                else {
                    // Any positive difference under one minute, including exactly zero, is rounded
                    // up to one minute here.
                    if (min != 0)
                        return min + "分钟";
                    else
                        return "1分钟";
                }
            }
        } else {
            return "0分钟";
        }
    }
    /**
     * Parses a yyyy-MM-dd string and remaps Calendar's Sunday=1..Saturday=7 to
     * Sunday=0..Saturday=6; a parse failure is thrown to the caller.
     */
    public static int dayForWeek(String pTime) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(format.parse(pTime));
        if(c.get(Calendar.DAY_OF_WEEK) == 1){
            return 0;
        }else{
            return  c.get(Calendar.DAY_OF_WEEK)-1;
        }
    }
    /**
     * 日期转星座
     */
    public static String getTime2Tower(long tiem) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(tiem);
        String strs[] = date.split("-");
        // Has 13 entries so that index 12, reached after the late-December increment, repeats the
        // index 0 entry.
        String xz_posi[] = { "魔羯座", "水瓶座", "双鱼座",
                "牡羊座", "金牛座", "双子座",
                "巨蟹座", "狮子座", "处女座",
                "天秤座", "天蝎座", "射手座", "魔羯座" };

        // For each month (index 0..11), the last day that still belongs to the sign at the same
        // index in xz_posi; later days move to the next index.
        int[] rqjj_Arr = { 20, 18, 20, 20, 20, 21, 22, 22, 22, 22, 21, 21 };

        // 由于获取的月份是实际月份，所以要减1
        int a = (TypeConversionUtil.stringToInteger(strs[1]) - 1);
        int b = TypeConversionUtil.stringToInteger(strs[2]);

        // Example: day 25 of month index 0 exceeds 20, so a becomes 1; day 25 of month index 11
        // exceeds 21, so a becomes 12, the wrapped last entry.
        if (b > rqjj_Arr[a])
                a++;
        if (a >= 0) {
                return xz_posi[a];
        } else
                return xz_posi[11];
    }
  
    
    /**
     * 生日年龄
     */
    public static String getTime2Age(long time) {
        // Age in whole years from a birth timestamp, computed by day count divided by 365 rather
        // than by comparing calendar dates.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        long diff=0;
        try {
            // Both dates are normalized to midnight by formatting to yyyy-MM-dd and parsing back,
            // so the hour of day does not affect the count.
            date = format.parse(getDateTo3String(time));
            Date cuDate = new Date(format.parse(getCurrentDate()).getTime());
             // Counts both end days, so a birth date equal to today gives 1 day.
             diff= (cuDate.getTime()-date.getTime())/(1000*60*60*24)+1;
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        // Example: 3651 days gives 10.0027 years, formatted "10.00", whose integer part "10" is
        // returned.
        DecimalFormat df = new DecimalFormat("#.00");
        String y=df.format(diff/365f);
        String[] x=y.split("\\.");
        String s=x[0].replace("", "");
        // With the "#.00" pattern a value below 1 formats like ".50", leaving an empty integer
        // part, which is reported as "0".
        if(s.length()<1){
        	return "0";
        }
        return x[0];
    }
    
    

    /**
     * Returns the current time instead of null when the pattern or input is empty or parsing
     * fails, so callers always get a Date.
     */
    public static final Date parseDate(String pattern, String dateStr) {
        if (!TextUtils.isEmpty(pattern) && !TextUtils.isEmpty(dateStr)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                return sdf.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return new Date();
    }

    /**
     * Reformats to yyyy-MM-dd; because parseDate falls back to now, bad input yields today's date.
     */
    public  static final String  parseDateToDays(String dateTime) {
        Date date = parseDate("yyyy-MM-dd", dateTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Drops the year and seconds from a full timestamp; bad input yields the current time in MM-dd
     * HH:mm.
     */
    public static final String parseDateToMinsWithoutYear(String dateTime) {
        Date date = parseDate("yyyy-MM-dd HH:mm:ss", dateTime);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(date);
    }
    /**
     * 按与当前时间的距离格式化显示时间
     */
    public static String getTimeDistanceByHour(long lastClock) {
        // Fields of the current moment, compared one by one with the same fields of lastClock
        // below.
        Calendar ca_now = Calendar.getInstance();
        int now_year = ca_now.get(Calendar.YEAR);
        int now_month = ca_now.get(Calendar.MONTH) + 1;
        int now_day = ca_now.get(Calendar.DAY_OF_MONTH);
        int now_hour = ca_now.get(Calendar.HOUR_OF_DAY);
        int now_minute = ca_now.get(Calendar.MINUTE);
        int now_second = ca_now.get(Calendar.SECOND);
        int now_week = ca_now.get(Calendar.DAY_OF_WEEK);


        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        ca.setTimeInMillis(lastClock);//设置为指定的时间
        int year = ca.get(Calendar.YEAR);//获取年份
        int month = ca.get(Calendar.MONTH) + 1;//获取月份，从0开始所以加一
        int day = ca.get(Calendar.DAY_OF_MONTH);//获取日期 由于1月裡面日历时间从1开始，所以不需要将时间加1
        int hour = ca.get(Calendar.HOUR_OF_DAY);//24小时制
        int minute = ca.get(Calendar.MINUTE);//分钟
        int second = ca.get(Calendar.SECOND);//秒
        int week = ca.get(Calendar.DAY_OF_WEEK);//星期几，星期日为一个星期的开始 返回值 1是星期日 2星期一 ...
        // Same calendar day shows only HH:mm, with hour and minute zero-padded.
        if (now_year == year && now_month == month && now_day == day)
        {
                return returnStr(((hour < 10 ? "0" + hour : String.valueOf(hour)) + ":"),minute);

        } else if (now_year == year && now_month == month && now_day == day + 1)
        {
                return "昨天 " + returnStr(((hour < 10 ? "0" + hour : String.valueOf(hour)) + ":"),minute);
        } else if (now_year == year && now_month == month && now_day > day + 6)
        {
                return now_day - day + "天前";
        } else {
            // Month and day are not zero-padded here, unlike the HH:mm branches; this branch also
            // covers 2 to 6 days back and any other month or year.
            return year + "-" + month + "-" + day;
        }
    }
    /**
     * Appends a two-digit minute to a prefix: ("09:", 5) gives "09:05".
     */
    private static String  returnStr(String s,int i){
        if(i<10){
            return s+ "0" + i;
        }else{
            return s+i;
        }
    }
    public static DateUtil getInstance() {
		if(dateUtil==null){
			dateUtil=new DateUtil();
		}
		return dateUtil;
	}
    private DateUtil(){
    	
    }
    
    /**
     * Shared by instance methods; the no-argument getters replace it with a new instance on each
     * call.
     */
    private Calendar calendar;
    
    /**
     * Whole days from dateTime (yyyy-MM-dd) up to today, positive for past dates and truncated by
     * integer division; a parse failure returns 0.
     */
    public static long getTodaySub(String dateTime){
    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    	long today=0;
    	Date date;
    	try {
            date = format.parse(dateTime);
            today=(format.parse(getCurrentDate()).getTime()-date.getTime())/(1000*60*60*24);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    	return today;
    }

    /**
     * 今天是星期几，星期一为1，星期日为7
     */
    public static final int getWeekAndDay() {
        Calendar cal = Calendar.getInstance();
        cal.get(Calendar.WEEK_OF_MONTH);
        int week = cal.get(Calendar.DAY_OF_WEEK);
        return week != Calendar.SUNDAY ? week - 1 : 7;
    }
    
    /**
     * Whole days from str to endDate, both yyyy-MM-dd; negative when endDate is earlier, 0 on a
     * parse failure.
     */
    public static long getDaySub(String str,String endDate){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long time = 0;
        Date date;
        try {
            date = format.parse(str);
            time = (format.parse(endDate).getTime() - date.getTime()) / (1000 * 60 * 60 * 24);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String getCurrentDate() {
        format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }
    /**
     * Truncates a timestamp to the start of its day by formatting to a date string and parsing it
     * back.
     */
    public static long getCurrentLong(Long longTime) {
        format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(longTime);
        String a = format.format(date);
        return getStringToDate(a,"yyy-MM-dd");
    }

    public static String getCurrentTime() {
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }
    public static String  getCurrentTimeWeek(){
        // Locale.CHINA makes the EEEE field a Chinese weekday name.
        format = new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        return format.format(date) ;
    }
    /**
     * 获取指定格式的时间
     *
     * @param type
     * @return
     */
    public static String getDateStringFromFormat(long time, String type) {
        format = new SimpleDateFormat(type);
        Date date = new Date(time);
        return format.format(date);
    }

    public static String getDateTo3String(long time) {
        format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);
        return format.format(date);
    }

    public static String getDateTo5String(long time) {
        format = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(time);
        return format.format(date);
    }

    public static String getDateToMonth(long time) {
        format = new SimpleDateFormat("yyyy-MM");
        Date date = new Date(time);
        return format.format(date);
    }

    public static String getDateToString(long time) {
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(time);
        return format.format(date);
    }
    /**
     * 获取指定格式日期
     * @param outPattern 输出格式
     */
    public String getTimeByLongTime(String outPattern,long time){
    	SimpleDateFormat format = new SimpleDateFormat(outPattern,Locale.CHINA);
        Date date = new Date(time);
        return format.format(date);
    }
    
    public static String getDateToString(long time,String type) {
    	format = new SimpleDateFormat(type, Locale.CHINA);
        Date date = new Date(time);
        return format.format(date);
    }

    /**
     * Returns the current time's milliseconds when timeStr does not match the pattern.
     */
    public static long getStringToDate(String timeStr,String type) {
        format = new SimpleDateFormat(type, Locale.CHINA);
        Date date=new Date();
        try {
            date = format.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }
    /**
     * Converts between two patterns; on a parse failure the current time is formatted in type2
     * instead.
     */
    public static String getStringToString(String timeStr,String type1, String type2) {
    	Date date=new Date();
        try {
        	SimpleDateFormat sdf = new SimpleDateFormat(type1);
            date = sdf.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sd = new SimpleDateFormat(type2);
        return sd.format(date);
    }

    public  String getNowTime(String outPattern){
    	 Date d=new Date();
    	 SimpleDateFormat sd = new SimpleDateFormat(outPattern,Locale.CHINA);
    	 
    	 return sd.format(d) ;
    }
    /**
     * Both catch clauses wrap the cause in a plain Exception, so callers see one exception type
     * for any failure.
     */
    public  Date getStrToDate(String timeStr,String inPattern) throws Exception{
	   	 Date date=null;
	        try {
	            SimpleDateFormat sdf = new SimpleDateFormat(inPattern,Locale.CHINA);
	            date = sdf.parse(timeStr);
	        } catch (ParseException e) {
	            throw new Exception(e);
	        } catch (Exception e) {
	            throw new Exception(e);
	        }
	        return date;
    }
    
    /**
     * Unlike the static converter, parse failures propagate instead of falling back to now.
     */
    public String getStrToStr(String timeStr,String inPattern,String outPattern) throws Exception{
    	SimpleDateFormat sd = new SimpleDateFormat(inPattern,Locale.CHINA);
    	Date clearTime = sd.parse(timeStr);
    	SimpleDateFormat sdf = new SimpleDateFormat(outPattern,Locale.CHINA);
    	return sdf.format(clearTime) ;
    }
    /**
     * 在指定时间上增加时间量
     * @param time 时间字符串
     * @param addType 增加的Calendar字段，如天、小时、分钟
     * @param timeType 增加的数量
     * @param nowFormate 时间格式
     */
    public String dateTimeAddToStr(String time,int addType,int timeType,String nowFormate) throws Exception
    {
    	// The same pattern both parses the input and formats the result, so the output keeps the
    	// input's shape.
    	SimpleDateFormat sdf = new SimpleDateFormat(nowFormate,Locale.CHINA);
    	Calendar nowTime = GregorianCalendar.getInstance(Locale.CHINA);
    	Date clearTime;
		try {
			clearTime = sdf.parse(time);
			nowTime.setTime(clearTime);
	    	// Calendar.add carries over into larger fields: day 31 of a 31-day month plus one DATE
	    	// becomes day 1 of the next month.
	    	nowTime.add(addType, timeType);
			return sdf.format(nowTime.getTime());
		} catch (ParseException e) {
			throw new Exception(e);
		}
    	
    }
    /**
     * Same as dateTimeAddToStr but also returns the resulting day of month as an Integer in the
     * second slot.
     */
    public Object[] dateTimeAddToObj(String time,int addType,int timeType,String nowFormate) throws Exception
    {
    	SimpleDateFormat sdf = new SimpleDateFormat(nowFormate,Locale.CHINA);
    	Calendar nowTime = GregorianCalendar.getInstance(Locale.CHINA);
    	Date clearTime;
		try {
			clearTime = sdf.parse(time);
			nowTime.setTime(clearTime);
	    	nowTime.add(addType, timeType);
	    	int day=nowTime.get(Calendar.DAY_OF_MONTH);
			return new Object[]{sdf.format(nowTime.getTime()), day};
		} catch (ParseException e) {
			throw new Exception(e);
		}
    	
    }
    /**
     * Returns Calendar's numbering, 1 for Sunday through 7 for Saturday.
     */
    public int getWeedDay(Date time)  {
    	Calendar nowTime = GregorianCalendar.getInstance(Locale.CHINA);
    	nowTime.setTime(time);
    	return nowTime.get(Calendar.DAY_OF_WEEK);
    }
    public int getWeekDay(){
    		calendar=GregorianCalendar.getInstance(Locale.CHINA);
        	return calendar.get(Calendar.DAY_OF_WEEK);
    }
    
    /**
     * Sunday-first so that DAY_OF_WEEK minus 1 indexes it directly.
     */
    String[] weeks = new String[] { "星期日", "星期一", "星期二", "星期三",
            "星期四", "星期五", "星期六" };
    
    /**
     * Valid indexes are 0..6; anything else throws ArrayIndexOutOfBoundsException.
     */
    public String getWeekDayStr(int index) {
    	
    	return weeks[index];
    }
    public String getCurrentWeekDayStr() {
    	
    	return weeks[getWeekDay()-1];
    }
    public int getYear(){
    		calendar=GregorianCalendar.getInstance(Locale.CHINA);
        	return calendar.get(Calendar.YEAR);
    }
    public int getYear(Date date){
		Calendar c=GregorianCalendar.getInstance(Locale.CHINA);
		c.setTime(date);
    	return c.get(Calendar.YEAR);
}
    /**
     * Zero-based month, 0 for January, as Calendar reports it.
     */
    public int getMonth(){
    		calendar=GregorianCalendar.getInstance(Locale.CHINA);
        	return calendar.get(Calendar.MONTH);
    }
    public int getMonth(Date date){
		Calendar c=GregorianCalendar.getInstance(Locale.CHINA);
		c.setTime(date);
    	return c.get(Calendar.MONTH);
}
    public int getDay(){
    		calendar=GregorianCalendar.getInstance(Locale.CHINA);
        	return calendar.get(Calendar.DATE);
    }
    public int getDay(Date date){
		Calendar c=GregorianCalendar.getInstance(Locale.CHINA);
		c.setTime(date);
    	return c.get(Calendar.DATE);
}
    public int getHour(){
    		calendar=GregorianCalendar.getInstance(Locale.CHINA);
        	return calendar.get(Calendar.HOUR_OF_DAY);
    }
    public int getMinute(){
    		calendar=GregorianCalendar.getInstance(Locale.CHINA);
        	return calendar.get(Calendar.MINUTE);
    }
    public int getSecond(){
    		calendar=GregorianCalendar.getInstance(Locale.CHINA);
        	return calendar.get(Calendar.SECOND);
    }
    
    /**
     * Parses time with the given pattern and returns 1 (Sunday) to 7 (Saturday); parse failures
     * propagate.
     */
    public int getWeedDay(String time,String formate) throws Exception {
    	SimpleDateFormat sdf = new SimpleDateFormat(formate,Locale.CHINA);
    	Date clearTime = sdf.parse(time);
    	Calendar nowTime = GregorianCalendar.getInstance(Locale.CHINA);
    	nowTime.setTime(clearTime);
    	return nowTime.get(Calendar.DAY_OF_WEEK);
    }
    
    public int getDay(String time,String formate) throws Exception {
    	SimpleDateFormat sdf = new SimpleDateFormat(formate,Locale.CHINA);
    	Date clearTime = sdf.parse(time);
    	Calendar nowTime = GregorianCalendar.getInstance(Locale.CHINA);
    	nowTime.setTime(clearTime);
    	return nowTime.get(Calendar.DAY_OF_MONTH);
    }
    /**
     * 得到本月的第一天
     * @return
     */
    public static String getMonthOne() {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
 Calendar cal_1 = Calendar.getInstance();
 // Adding zero months leaves the calendar unchanged; only the day-of-month change matters.
 cal_1.add(Calendar.MONTH, 0);
 cal_1.set(Calendar.DAY_OF_MONTH, 1);// 设置为1号,当前日期既为本月第一天
 return sdf.format(cal_1.getTime());
    }
    /**
     * 得到上月的第一天
     * @return
     */
    public static String getPreMonthFirst() {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
         // 获取前月的第一天
         Calendar cal_1 = Calendar.getInstance();
         // Calendar.add clamps the day to the target month's length, so stepping back from a 31st
         // does not spill into the current month.
         cal_1.add(Calendar.MONTH, -1);
         cal_1.set(Calendar.DAY_OF_MONTH, 1);// 设置为1号,当前日期既为上月第一天
         return sdf.format(cal_1.getTime());
    }
    /**
     * 得到上月的最后一天
     * @return
     */
    public static String getPreMonthLast() {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
       // 获取前月的最后一天
       Calendar cal_2 = Calendar.getInstance();
       cal_2.add(Calendar.MONTH, -1);
       // Reads the maximum after moving back, so the length is that of the previous month, such as
       // 28 or 29 for February.
       cal_2.set(Calendar.DAY_OF_MONTH, cal_2.getActualMaximum(Calendar.DAY_OF_MONTH));// 设置为该月最大天数
       return sdf.format(cal_2.getTime());
    }
    /**
     * 得到本周的第一天
     * @return
     */
    public static String getWeekFirst() {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
     // 获取当前日期
     Calendar cal = Calendar.getInstance();
     // The week is taken to start on Monday regardless of the default locale.
     cal.setFirstDayOfWeek(Calendar.MONDAY);
     cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
     return sdf.format(cal.getTime());
    }
    /**
     * 得到本周的最后一天
     * @return
     */
    public static String getWeekLast() {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
         Calendar cal_2 = Calendar.getInstance();
         cal_2.setFirstDayOfWeek(Calendar.MONDAY);
         // Adding zero weeks has no effect; the Sunday below is the one ending the current
         // Monday-based week.
         cal_2.add(Calendar.WEEK_OF_MONTH, 0);//本周
         // 设置为星期日
         cal_2.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
         return sdf.format(cal_2.getTime());
    }
    /**
     * 得到上周的最后一天
     * @return
     */
    public static String getPreWeekLast() {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
         Calendar cal_2 = Calendar.getInstance();
         // The week is taken to start on Monday regardless of the default locale.
         cal_2.setFirstDayOfWeek(Calendar.MONDAY);
         // Steps back one week first, so the Sunday chosen below ends the previous Monday-based
         // week.
         cal_2.add(Calendar.WEEK_OF_MONTH, -1);//上周
         // 设置为星期日
         cal_2.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
         return sdf.format(cal_2.getTime());
    }
    /**
     * 得到上周的第一天
     * @return
     */
    public static String getPreWeekFirst() {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
     // 获取当前日期
     Calendar cal = Calendar.getInstance();
     cal.setFirstDayOfWeek(Calendar.MONDAY);
     // One week back, then Monday of that Monday-based week.
     cal.add(Calendar.WEEK_OF_MONTH, -1);//上周
     cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
     return sdf.format(cal.getTime());
    }
    /**
     * 得到昨天的时间
     * @return
     */
    public static String getYesterday() {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	Calendar cal = Calendar.getInstance();
    	cal.add(Calendar.DATE, -1);
    	return sdf.format(cal.getTime());
    }
    /**
     * Any type other than 1 counts as before; this reuses the shared calendar field, creating it
     * on first use.
     */
    public Date getDateFromCurDate(int num, int type /* 0 before, 1 after */ ) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendar.setTime(new Date());
        if (type == 1) {
            // Relies on Calendar's default lenient mode: a day past the month's end, such as 30 +
            // 5, rolls into the next month, and a value below 1 rolls back.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + num);
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - num);
        }
        return calendar.getTime();
    }
    public String getAfterDate(int day) {
    	Date date = getDateFromCurDate(day, 1);
		 return new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA).format(date);
    }
    public String getBeforeDate(int day) {
    	Date date = getDateFromCurDate(day, 0);
		 return new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA).format(date);
    }
    public int getDays(int year,int month) {
	    Calendar time=Calendar.getInstance();
	    time.set(Calendar.DAY_OF_MONTH, 1);
	    time.set(Calendar.YEAR,year);
	    time.set(Calendar.MONTH, month-1);//注意,Calendar对象默认一月为0              
	    // getActualMaximum accounts for leap years, e.g. year 2024 and month 2 gives 29. The
	    // day is set to 1 so the maximum is computed for the requested month.
	    int day=time.getActualMaximum(Calendar.DAY_OF_MONTH);//本月份的天数
	    return day;
    }
    
    /**
     * 两个时间相差的分钟数
     */
    public static String dateTimeAddToStr(String dateStart,String dateEnd)
    {
   	 	
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long minut=0;
        try {
            // Positive when dateStart is later than dateEnd, truncated toward zero to whole
            // minutes; "0" on a parse failure.
            minut = (format.parse(dateStart).getTime() - format.parse(dateEnd).getTime())/(1000*60);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return String.valueOf(minut);
    }
    /**
     * 得到本月的最后一天
     * @return
     */
    public static String getMonthLast() {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
           Calendar cal_2 = Calendar.getInstance();
           // Sets the day to the current month's length, giving its last day.
           cal_2.set(Calendar.DAY_OF_MONTH, cal_2.getActualMaximum(Calendar.DAY_OF_MONTH));// 设置为本月最大天数
           return sdf.format(cal_2.getTime());
        }

    /**
     * Parses time with originalFormat (falling back to now), shifts by month months, moves to that
     * month's last day and formats with todaystr.
     */
    public static String getMonthLast(String time,String originalFormat , String todaystr,int month) {
    	SimpleDateFormat sdf = new SimpleDateFormat(todaystr,Locale.CHINA);
    	format=new SimpleDateFormat(originalFormat,Locale.CHINA);
    	Date todayy=new Date();
    	try {
    		todayy=format.parse(time);
    	} catch (ParseException e) {
    		e.printStackTrace();
    	}
           Calendar cal_2 = Calendar.getInstance();
           cal_2.setTime(todayy);
           cal_2.add(Calendar.MONTH, month);
           cal_2.set(Calendar.DAY_OF_MONTH, cal_2.getActualMaximum(Calendar.DAY_OF_MONTH));// 设置为该月最大天数
           return sdf.format(cal_2.getTime());
    }
    
    /**
     * Same flow as the matching getMonthLast overload but moves to day 1 of the shifted month.
     */
    public static String getMonthOne(String time,String originalFormat , String todaystr,int month) {
    	SimpleDateFormat sdf = new SimpleDateFormat(todaystr,Locale.CHINA);
    	format=new SimpleDateFormat(originalFormat,Locale.CHINA);
    	Date todayy=new Date();
    	try {
    		todayy=format.parse(time);
    	} catch (ParseException e) {
    		e.printStackTrace();
    	}
           Calendar cal_2 = Calendar.getInstance();
           cal_2.setTime(todayy);
           cal_2.add(Calendar.MONTH, month);
           cal_2.set(Calendar.DAY_OF_MONTH, 1);// 设置为1号,当前日期既为该月第一天
           return sdf.format(cal_2.getTime());
    }

    /**
     * Previous calendar day of time, reformatted; an unparsable input gives yesterday relative to
     * now.
     */
    public static String getPre(String time,String originalFormat,String outFormat){
        SimpleDateFormat sdf = new SimpleDateFormat(outFormat,Locale.CHINA);
        format=new SimpleDateFormat(originalFormat,Locale.CHINA);
        Date d=new Date();
        try {
            d=format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(Calendar.DATE,-1);
        return sdf.format(cal.getTime());
    }
    /**
     * Next calendar day of time, reformatted; an unparsable input gives tomorrow relative to now.
     */
    public static String getNext(String time,String originalFormat,String outFormat){
        SimpleDateFormat sdf = new SimpleDateFormat(outFormat,Locale.CHINA);
        format=new SimpleDateFormat(originalFormat,Locale.CHINA);
        new SimpleDateFormat("yyyy-MM-dd");
        Date d=new Date();
        try {
            d=format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(Calendar.DATE,1);
        return sdf.format(cal.getTime());
    }
}
