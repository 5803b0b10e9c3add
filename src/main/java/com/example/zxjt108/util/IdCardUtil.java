/*
 * IDCardValidate checks length, digits, region prefix, birth date and, for 18 characters, the
 * check character, in that order. It returns the reason of the first check that fails. A 15-digit
 * number is first widened to the 17-digit body by inserting "19" before its two-digit birth year.
 */
package com.example.zxjt108.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Checks a resident identity card number (GB 11643: 15 digits, or 17 digits and a check character).
 */
public class IdCardUtil {
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	/**
	 * @return "" when the number is valid, else the reason.
	 */
	public static String IDCardValidate(String idStr) throws ParseException {
		if (idStr == null || (idStr.length() != 15 && idStr.length() != 18)) {
			return "身份证号码长度应该为15位或18位。";
		}
		// Example: 110105491231002 becomes 11010519491231002, whose birth part (characters 6 to
		// 13) is 19491231.
		String ai = idStr.length() == 18 ? idStr.substring(0, 17)
				: idStr.substring(0, 6) + "19" + idStr.substring(6, 15);
		if (!ai.matches("\\d+")) {
			return "身份证15位号码都应为数字 ; 18位号码除最后一位外，都应为数字。";
		}
		int province = Integer.parseInt(ai.substring(0, 2));
		if (province < 11 || province > 91) {
			return "身份证地区编码错误。";
		}
		String birth = ai.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects dates such as 19990230 instead of rolling them into March.
		format.setLenient(false);
		Date date;
		try {
			date = format.parse(birth);
		} catch (ParseException e) {
			return "身份证生日无效。";
		}
		Calendar cal = Calendar.getInstance();
		int year = Integer.parseInt(birth.substring(0, 4));
		if (year < 1900 || date.after(cal.getTime())) {
			return "身份证生日不在有效范围。";
		}
		if (idStr.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (ai.charAt(i) - '0') * WEIGHTS[i];
			}
			// The weighted digit sum mod 11 picks the expected last character. For example, a sum
			// of 200 gives 200 % 11 = 2 and so 'X'. A lowercase x passes through toUpperCase.
			char check = CHECK[sum % 11];
			if (Character.toUpperCase(idStr.charAt(17)) != check) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}
}
