// Stand-in for the gift library's (com.zc.giftlibrary) custom gift animation com.zc.giftlibrary.widget.CustormAnim.
// The stand-in's GiftControl shows gifts without animation, so this carries nothing.
package com.zc.giftlibrary.widget;

public class CustormAnim {
}
