/*
 * Shrinks an activity's root content so that its visible part is not covered by the soft keyboard.
 * The constructor attaches a global layout listener to the first child of the content frame. On
 * each layout pass, the listener compares the window's visible height with the frame's measured
 * height and rewrites the child's layout height. detach removes the listener.
 */
package com.obraren.overseas;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.obraren.seahorsesdk.base.utils.ActivityUtils2;

/**
 * 计算虚拟键盘高度工具
 */
public class KeyboardHeightObserver {

    private final FrameLayout contentView;
    private View contentChild;
    private int lastVisibleHeight;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private FrameLayout.LayoutParams contentLayoutParams;

    public KeyboardHeightObserver(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        // Precondition: the activity's content view must already be set, or this is null and the
        // listener registration below fails.
        contentChild = contentView.getChildAt(0);

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        };

        ViewTreeObserver viewTreeObserver = contentChild.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
        // The same params object is changed later in adjustContentHeight, and requestLayout
        // applies the change.
        contentLayoutParams = (FrameLayout.LayoutParams) contentChild.getLayoutParams();
    }

    private int computeVisibleHeight() {
        Rect rect = new Rect();
        contentChild.getWindowVisibleDisplayFrame(rect);
        // The visible window frame excludes the area covered by the keyboard, so its height
        // shrinks while the keyboard is shown.
        return rect.bottom - rect.top;
    }

    private void adjustContentHeight() {
        int visibleHeight = computeVisibleHeight();
        // Skipping unchanged heights stops the requestLayout below from re-running the adjustment
        // on every layout pass it triggers.
        if (visibleHeight == lastVisibleHeight) {
            return;
        }

        int contentHeight = contentView.getMeasuredHeight();
        int keyboardHeight = contentHeight - visibleHeight;
        // A gap above a quarter of the content height counts as a keyboard. For example, content
        // 2000 px and visible 1200 px gives an 800 px gap, which exceeds 500, so the height
        // becomes 1200 plus the status bar on newer systems. A 100 px gap resets the height to
        // 2000.
        if (keyboardHeight > contentHeight / 4) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 安卓4.4以上虚拟键盘弹出时，需要加上状态栏高度
                contentLayoutParams.height = contentHeight - keyboardHeight + ActivityUtils2.readStatusBarHeight(contentView.getResources());
            } else {
                contentLayoutParams.height = contentHeight - keyboardHeight;
            }
        } else {
            // keyboard probably just became hidden
            contentLayoutParams.height = contentHeight;
        }
        contentChild.requestLayout();
        lastVisibleHeight = visibleHeight;
    }

    public void detach() {
        // Nulling the listener makes any later call to detach do nothing.
        if (layoutListener != null && contentChild != null) {
            contentChild.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
    }
}
