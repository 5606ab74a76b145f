package unnamed;

import g.a.a.a.t0.b.i0;
import g.x.b.a;
import g.x.c.j_2;

/**
 * Kinds 0 and 1 both return the stored target cast to i0. Any other kind throws
 * NullPointerException.
 */
public final class ReturnValueFunction extends j_2 implements a<i0> {
    public final int kind;
    public final Object target;

    @Override
    public final i0 a() {
        final int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            return (i0)this.target;
        }
        else {
            return (i0)this.target;
        }
    }

    public ReturnValueFunction(final int kind, final Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }
}
