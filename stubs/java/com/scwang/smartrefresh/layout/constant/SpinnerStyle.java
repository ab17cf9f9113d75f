// Stand-in for SmartRefreshLayout 1.x's SpinnerStyle (com.scwang.smartrefresh.layout, not served
// here): Translate, the header moving down with the content, is the style this layout draws.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
