/*
 * Groups callback interfaces by arity. The IAction variants take zero to four parameters and
 * return nothing. The IFunc variants take the same arities and return a value of type R.
 */
package com.lanlevan.himusic.interfaces;

public class FP {

    public interface IAction {
        void invoke();
    }

    public interface IAction1<T1> {
        void invoke(T1 p1);
    }

    public interface IAction2<T1, T2> {
        void invoke(T1 p1, T2 p2);
    }

    public interface IAction3<T1, T2, T3> {
        void invoke(T1 p1, T2 p2, T3 p3);
    }

    public interface IAction4<T1, T2, T3, T4> {
        void invoke(T1 p1, T2 p2, T3 p3, T4 p4);
    }


    /**
     * The result type R is always the last type parameter.
     */
    public interface IFunc<R> {
        R invoke();
    }

    public interface IFunc1<T1, R> {
        R invoke(T1 p1);
    }

    public interface IFunc2<T1, T2, R> {
        R invoke(T1 p1, T2 p2);
    }

    public interface IFunc3<T1, T2, T3, R> {
        R invoke(T1 p1, T2 p2, T3 p3);
    }

    public interface IFunc4<T1, T2, T3, T4, R> {
        R invoke(T1 p1, T2 p2, T3 p3, T4 p4);
    }

}
