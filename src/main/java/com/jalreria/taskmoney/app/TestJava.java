/*
 * Prints the double 100 * 0.12 from main; validateMobilePhone accepts exactly eleven digits
 * starting with 1.
 */
package com.jalreria.taskmoney.app;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TestJava {
    public static void main(String[] args) {
        System.out.print(100 *  0.12);

    }
    public static boolean validateMobilePhone(String phone) {
        Pattern p = Pattern.compile("^[1]\\d{10}$");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

}
