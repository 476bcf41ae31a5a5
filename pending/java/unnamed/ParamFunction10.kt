/*
 * Ten-parameter function type returning R; adds no members to FunctionBase.
 */
package unnamed

interface ParamFunction10<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, out R> : FunctionBase<R>
