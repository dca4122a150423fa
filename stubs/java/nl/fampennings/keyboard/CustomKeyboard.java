// Small stand-in for the outside library nl.fampennings.keyboard, written for this app.
package nl.fampennings.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * An in-app keyboard shown in a KeyboardView that types into registered EditTexts instead of the
 * system soft keyboard. Key 55007 fires the field's IME_ACTION_GO editor action.
 */
public class CustomKeyboard implements KeyboardView.OnKeyboardActionListener {
    private static final int KEYCODE_GO = 55007;

    /** Told about every key press and release on the keyboard. */
    public interface CustomKeyboardKeyListener {
        void onPress(int keyCode);
        void onRelease(int keyCode);
    }

    private final Activity host;
    private final KeyboardView view;
    private final List<EditText> fields = new ArrayList<EditText>();
    private CustomKeyboardKeyListener keyListener;

    public CustomKeyboard(Activity host, KeyboardView view, int xmlLayoutResId) {
        this.host = host;
        this.view = view;
        view.setKeyboard(new Keyboard(host, xmlLayoutResId));
        view.setPreviewEnabled(false);
        view.setOnKeyboardActionListener(this);
    }

    public void setCustomKeyboardKeyListener(CustomKeyboardKeyListener listener) {
        this.keyListener = listener;
    }

    /** Makes the field use this keyboard: the system soft keyboard stays hidden, ours shows on focus/click. */
    public void registerEditText(EditText editText) {
        fields.add(editText);
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus does nothing in this stub, so the keyboard stays visible; the real
                // library hides it when the field loses focus.
                if (hasFocus) showCustomKeyboard(v);
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomKeyboard(v);
            }
        });
    }

    private void showCustomKeyboard(View v) {
        view.setVisibility(View.VISIBLE);
        view.setEnabled(true);
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private EditText target() {
        for (EditText f : fields) {
            if (f.hasFocus()) return f;
        }
        return fields.isEmpty() ? null : fields.get(fields.size() - 1);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        EditText field = target();
        if (field == null) return;
        if (primaryCode == KEYCODE_GO) {
            field.onEditorAction(EditorInfo.IME_ACTION_GO);
            return;
        }
        Editable text = field.getText();
        int a = field.getSelectionStart(), b = field.getSelectionEnd();
        if (a < 0 || b < 0) a = b = text.length();
        int start = Math.min(a, b), end = Math.max(a, b);
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (start == end && start > 0) start--;
            if (start < end) text.delete(start, end);
            field.setSelection(Math.min(start, text.length()));
        } else if (primaryCode >= 32) {
            String s = new String(Character.toChars(primaryCode));
            text.replace(start, end, s);
            field.setSelection(Math.min(start + s.length(), text.length()));
        }
    }

    @Override
    public void onPress(int primaryCode) {
        if (keyListener != null) keyListener.onPress(primaryCode);
    }

    @Override
    public void onRelease(int primaryCode) {
        if (keyListener != null) keyListener.onRelease(primaryCode);
    }

    @Override public void onText(CharSequence text) { }
    @Override public void swipeLeft() { }
    @Override public void swipeRight() { }
    @Override public void swipeDown() { }
    @Override public void swipeUp() { }
}
