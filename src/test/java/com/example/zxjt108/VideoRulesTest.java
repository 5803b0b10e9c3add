/*
 * Checks that IdCardUtil.IDCardValidate accepts 18-digit numbers with either case of X and
 * 15-digit numbers, and returns a distinct message for a bad check digit, an impossible birth date
 * and an unknown region code. It also checks that Utility.isChinese detects a Han character.
 */
package com.example.zxjt108;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.zxjt108.util.IdCardUtil;
import com.example.zxjt108.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checks the ID login rests on. */
@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {
	@Test
	public void idNumberCheck() throws Exception {
		assertEquals("", IdCardUtil.IDCardValidate("11010519491231002X"));
		assertEquals("", IdCardUtil.IDCardValidate("11010519491231002x"));
		assertEquals("", IdCardUtil.IDCardValidate("110105491231002"));
		assertEquals("身份证无效，不是合法的身份证号码", IdCardUtil.IDCardValidate("110105194912310021"));
		// A birth month of 02 with day 30 cannot exist, so the date check rejects this number.
		assertEquals("身份证生日无效。", IdCardUtil.IDCardValidate("110105194902300029"));
		assertEquals("身份证地区编码错误。", IdCardUtil.IDCardValidate("010105194912310025"));
		assertTrue(Utility.isChinese("11010519491231002中"));
		assertFalse(Utility.isChinese("11010519491231002X"));
	}
}
