package com.facebook.ads;

/** Stand-in for the Meta Audience Network SDK (an outside ad service): an ad its listeners hear of. */
public interface Ad {
}
