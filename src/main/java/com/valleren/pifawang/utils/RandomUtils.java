/*
 * Hands out random numbers below len without repeats, using the caller's used list as the record.
 */
package com.valleren.pifawang.utils;

import java.util.List;
import java.util.Random;

/**
 * 不重复的随机数
 */
public class RandomUtils {
	private Random random = new Random();

	/**
	 * 取一个小于 len 且不在 used 中的随机数，并记入 used；全部用过后重新开始
	 */
	public int getUnusedRandom(int len, List<Integer> used) {
		// Once used holds len numbers it is cleared, so with len 3 the fourth call starts a new
		// round; len must be positive, or nextInt throws.
		if (used.size() >= len) {
			used.clear();
		}
		int ran = random.nextInt(len);
		while (used.contains(ran)) {
			ran = random.nextInt(len);
		}
		used.add(ran);
		return ran;
	}
}
