/*
 * Orders timed actions by scheduled time, breaking ties with the d field.
 */
package rx.schedulers;

import java.util.Comparator;

final class a_2 implements Comparator<e_2> {
    a_2() {
    }

    @Override
    public int compare(e_2 action1, e_2 action2) {
        // Equal times fall back to d: times 5 and 5 with d 1 and 2 give -1.
        if (action1.a == action2.a) {
            if (action1.d >= action2.d) {
                return action1.d > action2.d ? 1 : 0;
            } else {
                return -1;
            }
        } else if (action1.a >= action2.a) {
            return action1.a > action2.a ? 1 : 0;
        } else {
            return -1;
        }
    }
}
