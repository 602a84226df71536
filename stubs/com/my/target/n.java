package com.my.target;

/** Stand-in for the myTarget ad SDK (an outside ad service): the SDK's own native-ad slot object, held as a type only. */
public class n {
}
