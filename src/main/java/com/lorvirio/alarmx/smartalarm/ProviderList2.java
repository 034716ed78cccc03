/*
 * Builds 32 division questions, one for each divisor b from 2 to 9 and each quotient 3, 6, 9 or
 * 12.
 */
package com.lorvirio.alarmx.smartalarm;

import java.util.ArrayList;

/** Division questions with whole answers for the math challenge. */
public class ProviderList2 {
    public final ArrayList<ProviderList1.Question> details = new ArrayList<>();

    public ProviderList2() {
        for (int b = 2; b <= 9; b++) {
            for (int q = 3; q <= 12; q += 3) {
                // b * q is computed before the string join, so b=2, q=3 yields "6/2" with answer
                // 3, and the division is always exact.
                details.add(new ProviderList1.Question(b * q + "/" + b, q));
            }
        }
    }
}
