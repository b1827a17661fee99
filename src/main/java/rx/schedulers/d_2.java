/*
 * Removes its timed action from the owning worker's scheduler queue, returned as the handle for
 * undelayed actions.
 */
package rx.schedulers;

class d_2 implements rx.c.a_2 {
    final b_2 b;
    final e_2 a;

    d_2(b_2 worker, e_2 timedAction) {
        this.b = worker;
        this.a = timedAction;
    }

    @Override
    public void b() {
        this.b.a.b.remove(this.a);
    }
}
