/*
 * Regex-based encoder that rewrites only the matched runs and copies everything else unchanged.
 */
package com.daltelor.wrggk.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyURLEncode {
    private static final Pattern NOT_ASCII = Pattern.compile("[^\\x21-\\x7e]+");

    /** 只把地址/路径中的空格与非 ASCII 字符(如中文)编码为 %XX(UTF-8)，其余原样保留 */
    public static String changeURLEncode(String url) throws UnsupportedEncodingException {
        Matcher m = NOT_ASCII.matcher(url);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // URLEncoder uses form encoding, where a space becomes +, so + is turned into %20; its
            // output never holds $ or \, so appendReplacement reads it literally.
            m.appendReplacement(sb, URLEncoder.encode(m.group(), "UTF-8").replace("+", "%20"));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
