// Stand-in for legacy AdMob (com.google.ads, not served by any registry): an ad source, as passed
// to AdListener.
package com.google.ads;

public interface Ad {
}
