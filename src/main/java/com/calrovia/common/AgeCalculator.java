/*
 * Computes age in completed years from a birth time in epoch milliseconds, reading both dates from
 * one default-time-zone Calendar.
 */
package com.calrovia.common;

import java.util.Calendar;

/**
 * 根据生日计算年龄
 */
public class AgeCalculator {


    /**
     * 计算年龄
     *
     * @param birthDay  生日
     * @return  周岁
     */
    public static int calculateAge(long birthDay){
        Calendar cal = Calendar.getInstance();
        if(cal.getTimeInMillis() < birthDay){
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = (cal.get(Calendar.MONTH)+1);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        // The Calendar is reused, so today's fields must be read before it is moved.
        cal.setTimeInMillis(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = (cal.get(Calendar.MONTH)+1);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // One year is taken off while this year's birthday is still ahead. Month 3 day 10 now
        // against month 3 day 15 at birth loses a year, and so does any later birth month.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

}
