package com.lorvirio.alarmx.smartalarm;

import java.util.ArrayList;

/** Division questions with whole answers for the math challenge. */
public class ProveiderList2 {
    public final ArrayList<ProveiderList1.Question> details = new ArrayList<>();

    public ProveiderList2() {
        for (int b = 2; b <= 9; b++) {
            for (int q = 3; q <= 12; q += 3) {
                details.add(new ProveiderList1.Question(b * q + "/" + b, q));
            }
        }
    }
}
