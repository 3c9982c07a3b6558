package com.lanlerix.a9u.jiasuqi.tabmain;

/** What a DefaultClickListener is attached for. */
interface ClickTarget {
}
