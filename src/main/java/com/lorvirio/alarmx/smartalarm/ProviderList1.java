/*
 * Builds a fixed list of 60 arithmetic questions in the constructor, each held by the nested
 * Question type with its answer as decimal text.
 */
package com.lorvirio.alarmx.smartalarm;

import java.util.ArrayList;

/** Addition, subtraction and multiplication questions for the math challenge. */
public class ProviderList1 {
    public final ArrayList<Question> details = new ArrayList<>();

    public ProviderList1() {
        // a takes 12, 15, 18, 21, 24 and b takes 3, 5, 7, 9, giving 20 pairs with three questions
        // each. a always exceeds b, so differences stay positive; for example, 12-3 gives 9 and
        // 12x3 gives 36.
        for (int a = 12; a <= 24; a += 3) {
            for (int b = 3; b <= 9; b += 2) {
                details.add(new Question(a + "+" + b, a + b));
                details.add(new Question(a + "-" + b, a - b));
                details.add(new Question(a + "x" + b, a * b));
            }
        }
    }

    /** A question text and its answer as text. */
    public static class Question {
        private final String question, answer;

        public Question(String question, int answer) {
            this.question = question;
            this.answer = String.valueOf(answer);
        }

        public String getQuestion() { return question; }
        public String getAnswer() { return answer; }
    }
}
