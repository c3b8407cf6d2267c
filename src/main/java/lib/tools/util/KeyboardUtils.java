/*
 * Static keyboard helpers. The show calls focus the target view first, and the hide calls need a
 * view only for its window token; the Activity and keyboard-named overloads delegate to the
 * Context versions.
 */
package lib.tools.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard through InputMethodManager.
 */
public class KeyboardUtils {

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) return;
        // The input method attaches only to a focused view, so focus is forced before the show
        // request.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(Context context, EditText editText) {
        showSoftInput(context, editText);
        if (editText != null) {
            // Puts the cursor at the end of the text; for the text abc the selection is 3.
            editText.setSelection(editText.getText().length());
        }
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view supplies the window token, which still closes
            // the keyboard for that window.
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(activity, view);
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }
}
