// Stand-in for SHARE_MEDIA of the Umeng share SDK (com.umeng.socialize), which is not served.
package com.umeng.socialize.bean;

/** Where a share goes; this stand-in hands every share to Android's share sheet. */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
