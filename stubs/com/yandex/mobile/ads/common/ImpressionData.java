// Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), not served by the registry: impression data
// (never produced, since the stand-in shows no ad).
package com.yandex.mobile.ads.common;

/**
 * Declares no getRawData(), unlike the SDK's interface.
 */
public interface ImpressionData {
}
