/*
 * Hooks and display calls for popups. BasePopupWindow calls onCreateView and then onViewCreated
 * while it is being constructed.
 */
package com.ralvabex.louleme.view.ios;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public interface PopupWindowInterface {

    View onCreateView(Context context);

    void onViewCreated(Context context, PopupWindow popupWindow);

    void show();

    void dismiss();

    void show(View parent);
}
