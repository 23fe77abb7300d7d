// Stand-in for Umeng social sharing: only the type is used.
package com.umeng.analytics.social;

public interface UMSocialService {
}
