/*
 * A function of four parameters returning R, extending FunctionBase<R> and callable with call
 * syntax.
 */
package unnamed

public interface Invokable4<P1, P2, P3, P4, R> : FunctionBase<R> {

    public operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4): R

}
