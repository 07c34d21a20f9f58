/*
 * Simulates typing into the TextEditLayout amount field after setCashierInputFilter, one key at a
 * time, and checks what the field holds after each run of keys. The text carries over between
 * calls to type until it is cleared.
 */
package com.melrovel.library.help.filter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melrovel.library.ui.widget.layout.TextEditLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * 金额输入框（TextEditLayout.setCashierInputFilter）：逐字输入时只接受合法金额
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CashierInputFilterTest {

    private TextEditLayout layout;
    private EditText editText;

    /**
     * Each key is a separate insertion at the cursor, so the filter judges every keystroke against
     * the text so far; a rejected key leaves the text unchanged.
     */
    private String type(String keys) {
        for (char key : keys.toCharArray()) {
            editText.getText().insert(editText.getSelectionEnd(), String.valueOf(key));
        }
        return layout.getEditText();
    }

    @Test
    public void acceptsOnlyMoneyKeystrokes() {
        layout = new TextEditLayout(RuntimeEnvironment.getApplication());
        layout.setCashierInputFilter();
        // With several EditText children, the last one wins.
        for (int i = 0; i < ((ViewGroup) layout).getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof EditText) {
                editText = (EditText) layout.getChildAt(i);
            }
        }
        assertEquals("", type("."));
        // Into empty text: the first 0 is kept and the second dropped.
        assertEquals("0", type("00"));
        // Appended to "0": the point and two decimals stay, the third decimal is dropped.
        assertEquals("0.56", type(".567"));
        // A second point and a letter are both refused.
        assertEquals("0.56", type(".a"));

        editText.setText("");
        // Cleared text accepts integer digits and one decimal.
        assertEquals("120.5", type("120.5"));
    }
}
