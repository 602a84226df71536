package com.my.target;

/** Stand-in for the myTarget ad SDK (an outside ad service): the base of its card views (CardsView), held as a type only. */
public interface r_2 {
}
