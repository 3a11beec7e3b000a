/*
 * Static helpers that turn date strings into Date objects and back using SimpleDateFormat
 * patterns, compare two dates, count the days between them, and compute a date or a month number.
 * Each method builds a fresh SimpleDateFormat on each call, so the shared pattern fields are the
 * only state. Parse failures are absorbed: callers get 0, false, an empty string or null depending
 * on the method, not an exception.
 */
package com.privevia.hljairrecharge.util;

import android.annotation.SuppressLint;

import com.privevia.log.LogUtil;

import org.apache.commons.lang3.exception.ExceptionUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * These patterns are public and not final, so reassigning dateFormat changes what formatDate
     * outputs for every caller.
     */
    public static String dateFormatCompact="yyyyMMdd";
    //日期时间格式化
    public static String dateTimeFormat ="yyyy-MM-dd HH:mm:ss";
    //日期格式化
    public static String dateFormat ="yyyy-MM-dd";
    public static String monthFormat = "yyyy-MM";

    /**
     * 返回两个时间相差的天数
     * @param pattern 时间格式【dateFormat】、【dateTimeFormat】
     * @return 相差天数；不足一天按一天计，结束早于开始或解析失败时为0
     */
    public static long getDaysBetween(String startDate,String endDate,String pattern) {
        //如果想比较日期则写成"yyyy-MM-dd"就可以了
        //获取时间【将字符串形式的时间转为Date类型的时间】
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Integer division truncates toward zero. A 47-hour difference gives quot 1, and a
        // difference of minus 5 hours gives 0.
        long quot = 0;//时间差（天）
        try {
            Date date1 = sdf.parse(startDate);
            Date date2 = sdf.parse(endDate);
            //将日期转换成毫秒
            long diff = date2.getTime() - date1.getTime();
            //将毫秒转换成天
            quot = diff / (24 * 3600 * 1000L);

            //计算差多少小时
            long hour = diff % (24 * 3600 * 1000L) / (3600 * 1000L);
            //计算差多少分钟
            long minute = diff % (24 * 3600 * 1000L) % (3600 * 1000L) / (60 * 1000L);
            //计算差多少秒//输出结果
            long second = diff % (24 * 3600 * 1000L) % (3600 * 1000L) % (60 * 1000L) / 1000L;
            // hour, minute and second only feed this console line and do not affect the return
            // value.
            System.out.println("时间相差："+quot+"天"+hour+"小时"+minute+"分钟"+second+"秒。");
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        // quot 0 means less than a full day in either direction, so a gap of minus 5 hours also
        // counts as one day. Only a gap of minus 24 hours or more returns 0.
        if(quot>=1){
            return quot;
        }else if(quot==0){
            return 1;
        }else{
            return 0;
        }
    }

    /**
     * 格式化日期
     */
    public static String formatDate(Date date){
        return formatDateWithPattern(date,dateFormat);
    }

    /***
     * 格式化日期，并指定输出格式
     * @return 按指定格式输出的日期字符串
     */
    public static String formatDateWithPattern(Date date,String pattern){
        // Locale.CHINA fixes locale-dependent text such as month or weekday names, while the other
        // methods here use the default locale.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(date);
    }

    /**
     *
     * @param days 当前时间的后几天
     * @return 日期字符串 yyyy-MM-dd
     */
    public static String getDateAfterDays(int days){
        Calendar calendar = Calendar.getInstance();
        // add rolls the month and year over as needed, and a negative days moves backward. The
        // result uses the device's default time zone.
        calendar.add(Calendar.DATE, days);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String afterDate = simpleDateFormat.format(calendar.getTime());
        return afterDate;
    }

    /**
     * 实例化Calendar对象:
     * calendar.get(Calendar.YEAR):从calendar中拿到年份
     * calendar.get(Calendar.MONTH)+1:从calendar中拿到月份
     * calendar.get(Calendar.DAY_OF_MONTH):从calendar中拿到日期
     * @param ym 日期格式yyyy-MM
     * @return 月份，解析失败时为空字符串
     */
    public static String getMonthNumber(String ym){
        // 声明一个SimpleDateFormat格式对象
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        try {
            // 将输入的字符串转化为日期对象
            java.util.Date date = sdf.parse(ym);
            // 实例化Calendar对象
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.MONTH is zero-based, hence the +1. The result has no leading zero, e.g. "7"
            // rather than "07".
            int mouth = calendar.get(Calendar.MONTH)+1; // 获得月份
            System.out.println("提取到的月份为："+mouth);
            return String.valueOf(mouth);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 比较两个日期大小
     * @param firstDate  时间 日期格式 yyyy-MM-dd
     * @param secondDate  时间 日期格式 yyyy-MM-dd
     * @return Boolean 是否firstDate<=secondDate
     */
    public static Boolean isDateNotAfter(String firstDate, String secondDate){
        //注意：SimpleDateFormat构造函数的样式与strDate的样式必须相符
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        //必须捕获异常
        try {
            Date date1 = dateFormat.parse(firstDate);
            Date date2 = dateFormat.parse(secondDate);

            // after(date1) 当前时间在date1之后 true; before(date1) 当前时间在date1之前 true
            if(date1.after(date2)){
                return false;
            }
        } catch(ParseException px) {
            LogUtil.e("异常信息","错误信息打印：" + px.getMessage());
            // Unparseable input yields false, the same as firstDate being later, so callers cannot
            // tell the two cases apart.
            return false;
        }
        return true;
    }

    /**
     * 其中formatStr描述了日期的格式，例如"yyyy-MM-dd"表示格式是第一个四个字符为年份（yyyy为年份编号），
     * 然后是"-"接着是两个字符表示的月份(MM)、然后是"-"、接着是两个字符表示的日期(DD)
     * 字符串的日期格式转换为Date日期格式
     * @param dateFormatStr  日期字符串，为null时返回当前时间
     * @param formatStr  日期组织格式
     * @return Date 时间，解析失败时为null
     */
    @SuppressLint("SimpleDateFormat")
    public static Date parseDate(String dateFormatStr,String formatStr){
        // A null string gives the current time. An unparseable string gives null instead.
        if(dateFormatStr==null){
            return new Date();
        }
        // Default lenient parsing rolls out-of-range fields over; for example, month 13 becomes
        // January of the next year.
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatStr);
        Date date=null;
        try {
            date = dateFormat.parse(dateFormatStr);
        } catch (ParseException e) {
            LogUtil.e("异常信息","错误信息打印：" + ExceptionUtils.getStackTrace(e));
        }
        return date;
    }

    /**
     * Converts a date string from formatStr1 to formatStr2. A null input formats the current time.
     * A parse failure leaves a null Date that formatting fails on, and the catch turns that into
     * an empty string.
     */
    public static String reformatDate(String dateFormatStr,String formatStr1,String formatStr2){
        try{
            Date date = parseDate(dateFormatStr,formatStr1);
            return formatDateWithPattern(date,formatStr2);
        }catch (Exception e){
            LogUtil.e("异常信息","错误信息打印：" + e.getMessage());
            return "";
        }
    }
}
